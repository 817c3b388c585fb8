/*
 * Encodes a text with a key into a fixed 20-character string. Encrypt builds a 20-character
 * base-62 block from a random letter, a check character derived from the key and the text length,
 * the text itself and random lowercase padding. ConvertToStr64 then reads that block as two
 * 10-digit base-62 numbers and rewrites each one as 10 digits of a custom 64-symbol alphabet. The
 * ConvertTo* helpers are the per-character digit maps for both alphabets. No state is kept, and
 * because of the random characters the same input gives different output on each call.
 */
package com.example.tools;

import java.math.BigInteger;
import java.util.Random;

public class ErpEncryptHelper {

	public static String Encrypt(String sText, String sKey) {

		// Each key character is multiplied by its index, so the first character never counts; the
		// sum is reduced below to the range 3..21.
		long nSumChar = 0, nKeyLen;
		int rdm;
		for (int i = 0; i < sKey.length(); i++) {
			nSumChar += sKey.charAt(i) * i;
		}

		nSumChar %= 19;
		nSumChar += 3;
		nKeyLen = sText.length();

		Random rd = new Random();
		// The first character is a random 'A'..'Y', since nextInt(25) gives 0..24. The second is
		// sum + length + 7 as a base-62 digit. Example: key "ab" gives 98 % 19 + 3 = 6, and text
		// "pwd" then gives 6 + 3 + 7 = 16, which maps to 'G'. Totals above 61 map to '0'.
		String sCode = "" + (char) ( rd.nextInt(25) + 65)
				+ ConvertToChr62((int) (nSumChar + nKeyLen + 3 + 3 + 1));
		sCode += sText;
		// Counts the two leading characters so the padding below brings the block to exactly 20. A
		// text longer than 18 leaves more than 20 characters, and ConvertToStr64 reads only the
		// first 20.
		nKeyLen += 2;
		// 不足20位时用随机小写字母补齐
		if (nKeyLen < 20) {
			for (int i = 20 - (int) nKeyLen; i > 0; i--) {
				// Padding characters are random 'a'..'y'.
				rdm = rd.nextInt(25) + 97;
				sCode += (char) rdm;
			}
		}
		sCode = ConvertToStr64(sCode);
		return sCode;
	}	 

	public static String ConvertToStr64(String pStr) {
		BigInteger L1 = new BigInteger("0");
		BigInteger L2 = new BigInteger("0");
		BigInteger Rem = new BigInteger("0");
		String sStr1 = "";
		String sStr2 = "";
		int iRet;
		// Each half is read most significant digit first. An input shorter than 20 characters
		// throws StringIndexOutOfBoundsException.
		for (int i = 0; i < 10; i++) {
			L1 = L1.multiply(new BigInteger("" + 62)).add(
					new BigInteger("" + ConvertToInt62(pStr.charAt(i))));
			L2 = L2.multiply(new BigInteger("" + 62)).add(
					new BigInteger("" + ConvertToInt62(pStr.charAt(i + 10))));
		}
        
		Rem=L1; 
		// Ten base-64 digits always suffice because 62^10 is less than 64^10, so each half yields
		// exactly 10 characters, most significant first.
		for(int j=0; j<=9; j++)
		{
		iRet=Rem.mod(new BigInteger (""+64)).intValue();
		// Subtracting the remainder leaves an exact multiple of 64, so the division gives the
		// value of the remaining higher digits.
		Rem=Rem.subtract(new BigInteger(""+iRet));
		Rem=Rem.divide(new BigInteger (""+64));
        sStr1=""+ConvertToChr64(iRet)+sStr1;
		}
		Rem=L2;
		for(int j=0; j<=9; j++)
		{
		iRet=Rem.mod(new BigInteger (""+64)).intValue();
		Rem=Rem.subtract(new BigInteger(""+iRet));
		Rem=Rem.divide(new BigInteger (""+64));
        sStr2=""+ConvertToChr64(iRet)+sStr2;
		}
		sStr1=sStr1+sStr2;
		return sStr1;
	}

	/**
	 * Reads the two 10-character halves as base-64 numbers through ConvertToInt64, which is the
	 * reverse of the digit map that ConvertToStr64 writes.
	 */
	private static String ConvertToStr62(String pStr) {
		BigInteger L1 = new BigInteger("0");
		BigInteger L2 = new BigInteger("0");
		BigInteger Rem = new BigInteger("0");
		String sStr1 = "";
		String sStr2 = "";
		BigInteger iRet;
		for (int i = 0; i < 10; i++) {
			L1 = L1.multiply(new BigInteger("" + 64)).add(
					new BigInteger("" + ConvertToInt64(pStr.charAt(i))));
			L2 = L2.multiply(new BigInteger("" + 64)).add(
					new BigInteger("" + ConvertToInt64(pStr.charAt(i + 10))));
		}
		Rem = L1;
		for (int j = 0; j <= 9; j++) {
			iRet = Rem.divide(new BigInteger("" + 62));
			Rem = Rem.subtract(iRet);
			Rem = Rem.divide(new BigInteger("" + 62));
			sStr1 = "" + ConvertToChr62(iRet.intValue()) + sStr1;
		}
		Rem = L2;
		for (int j = 0; j <= 9; j++) {
			iRet = Rem.divide(new BigInteger("" + 62));
			Rem = Rem.subtract(iRet);
			Rem = Rem.divide(new BigInteger("" + 62));
			sStr2 = "" + ConvertToChr62(iRet.intValue()) + sStr2;
		}
		sStr1 = sStr1 + sStr2;
		return sStr1;
	}

	/**
	 * Maps '0'-'9', 'A'-'Z' and 'a'-'z' to 0-61 in that order. Every other character reads as 0,
	 * the same value as '0'.
	 */
	public static int ConvertToInt62(char ch) {
		int p = (int) ch;
		if (p >= 48 && p <= 57)
			return p - 48;
		else if (p >= 65 && p <= 90)
			return p - 55;
		else if (p >= 97 && p <= 122)
			return p - 61;
		else
			return 0;
	}

	/**
	 * Inverse of ConvertToInt62; any value outside 0..61 gives '0'.
	 */
	public static char ConvertToChr62(int ch) {
		if (ch >= 0 && ch <= 9)
			return (char) (ch + 48);
		else if (ch >= 10 && ch <= 35)
			return (char) (ch + 55);
		else if (ch >= 36 && ch <= 61)
			return (char) (ch + 61);
		else
			return '0';
	}

	/**
	 * The 64-symbol order is: 0-25 give 'Z' down to 'A', 26-35 give '9' down to '0', 36-61 give
	 * 'a'-'z', and 62-63 give '*' and '+'. For example, 27 gives 83 - 27 = 56, which is '8'.
	 * Values above 63 give '{'.
	 */
	public static char ConvertToChr64(int ch) {
		if (ch <= 25)
			return (char) (90 - ch);
		else if (ch <= 35)
			return (char) (83 - ch);
		else if (ch <= 61)
			return (char) (ch + 61);
		else if (ch <= 63)
			return (char) (ch - 20);
		else
			return '{';
	}

	/**
	 * Inverse of ConvertToChr64. An unlisted character returns 123, because the char literal '{'
	 * widens to int.
	 */
	public static int ConvertToInt64(char ch) {
		int p = (int) ch;
		if (p >= 97 && p <= 122)
			return p - 61;
		if (p >= 48 && p <= 57)
			return 83 - p;
		if (p >= 65 && p <= 90)
			return 90 - p;
		if (p >= 42 && p <= 43)
			return p + 20;
		return '{';
	}

}
