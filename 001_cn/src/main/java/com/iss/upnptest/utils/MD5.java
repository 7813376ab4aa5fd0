/*
 * Computes the MD5 digest of a string as hex text, plus a 16-character form cut from the middle of
 * the full 32-character result.
 */
package com.iss.upnptest.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {
	private static final String TAG = "MD5";

	public static String getMD5Str(String strSrc) {
		String md5Str = null;
		// getBytes uses the platform default charset, so non-ASCII input can give different
		// digests on platforms with different defaults.
		byte[] bt = strSrc.getBytes();
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(bt);
			md5Str = HexString.bytes2Hex(md.digest());
		} catch (NoSuchAlgorithmException e) {
			LogUtil.e(TAG, e, e.getMessage());
		}
		// Null only when no MD5 MessageDigest is available.
		return md5Str;
	}

	/**
	 * Instance method, so it needs an MD5 object; a null from getMD5Str is passed back instead of
	 * being cut.
	 */
	public String get16MD5Str(String strSrc) {
		String md5Str32 = getMD5Str(strSrc);
		if (md5Str32 != null) {
			// The 16-character MD5 is the middle of the 32: hex characters 8 to 23.
			return md5Str32.substring(8, 24);
		}
		return null;
	}
}
