package com.dornetia.beatmastersns.util;

import java.security.MessageDigest;

/** MD5 digests for the song lock codes and the server's signatures. */
public class MD5Security {

	/** The lower-case 32-digit hex MD5 of the text's UTF-8 bytes. */
	public static String md5(String _text) throws Exception {
		byte[] digest = MessageDigest.getInstance("MD5").digest(_text.getBytes("UTF-8"));
		StringBuilder builder = new StringBuilder();
		for (byte b : digest) {
			builder.append(String.format("%02x", b & 0xff));
		}
		return builder.toString();
	}

	/** The signature of a value under a key: the MD5 of the value followed by the key. */
	public static String privacyStringTo(String _value, String _key) throws Exception {
		return md5(_value + _key);
	}
}
