/*
 * Converts bytes to lowercase hex by looking up each 4-bit half in a table.
 */
package com.iss.upnptest.utils;

public class HexString {

	private static final char[] DIGITS = "0123456789abcdef".toCharArray();

	/** 字节数组转小写十六进制字符串，每字节两位，如 {0x0f, (byte) 0xa0} 得到 "0fa0"。 */
	public static String bytes2Hex(byte[] bytes) {
		char[] out = new char[bytes.length * 2];
		for (int i = 0; i < bytes.length; i++) {
			// The shift copies the sign bit in, so the mask is needed. (byte) 0xa0 >> 4 is -6, and
			// & 0x0f makes it 10.
			out[i * 2] = DIGITS[(bytes[i] >> 4) & 0x0f];
			out[i * 2 + 1] = DIGITS[bytes[i] & 0x0f];
		}
		return new String(out);
	}
}
