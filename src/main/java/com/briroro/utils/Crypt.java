/*
 * Loads a key from application.properties once, when the class loads, and decrypts hex-encoded DES
 * ciphertext with a key passed to each call.
 */
package com.briroro.utils;

import java.io.InputStream;
import java.util.Properties;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import org.apache.commons.codec.binary.Hex;

/**
 * DES加解密类, 密钥取自application.properties的crypt.key
 */
public class Crypt {
	public static byte[] key;

	static {
		try {
			InputStream in = Crypt.class.getResourceAsStream("/application.properties");
			Properties props = new Properties();
			props.load(in);
			in.close();
			key = props.getProperty("crypt.key").getBytes("UTF-8");
		} catch (Exception e) {
			// Any load failure, including a missing file or property, stops the class from
			// initialising.
			throw new ExceptionInInitializerError(e);
		}
	}

	/**
	 * 解密: src为十六进制密文
	 */
	public static byte[] decode(byte[] src, byte[] key) throws Exception {
		Cipher cipher = Cipher.getInstance("DES");
		cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES")
				.generateSecret(new DESKeySpec(key)));
		// The bytes are read as ISO-8859-1, one character per byte, to get the hex text back
		// before hex decoding.
		return cipher.doFinal(Hex.decodeHex(new String(src, "ISO-8859-1").toCharArray()));
	}
}
