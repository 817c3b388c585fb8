// Stand-in for andbase's AbStrUtil: the string test the password screen uses.
package com.ab.util;

public class AbStrUtil {
	/** True when the text is made only of the digits 0-9 and the letters a-z and A-Z. */
	public static boolean isNumberLetter(String str) {
		return str.matches("[0-9A-Za-z]+");
	}
}
