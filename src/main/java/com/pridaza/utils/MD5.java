/*
 * Returns the MD5 of the string's UTF-8 bytes as lowercase hex; if anything throws, null input
 * included, the trace is printed and an empty string returned.
 */
package com.pridaza.utils;

import java.security.MessageDigest;

/**
 * MD5加密,返回32位小写十六进制
 */
public class MD5 {

	public static String encrypt(String str) {
		StringBuffer buf = new StringBuffer();
		try {
			byte[] bytes = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			for (int i = 0; i < bytes.length; i++) {
				buf.append(String.format("%02x", bytes[i] & 0xff));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return buf.toString();
	}
}
