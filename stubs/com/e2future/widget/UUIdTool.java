// Stand-in for the bundled UUIdTool: DES encryption through javax.crypto, written as upper-case hex
// so the result can go into a URL.
package com.e2future.widget;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class UUIdTool {
	/** DES/ECB/PKCS5Padding of the UTF-8 text with the first 8 bytes of the key, as hex. */
	public static String encryptDES(String data, String key) {
		try {
			Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE,
					SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key.getBytes("UTF-8"))));
			StringBuilder hex = new StringBuilder();
			for (byte b : cipher.doFinal(data.getBytes("UTF-8"))) {
				hex.append(String.format("%02X", b));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
