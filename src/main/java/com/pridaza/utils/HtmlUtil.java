/*
 * Unescapes six entities, with &amp; last so "&amp;lt;" becomes "&lt;", not "<"; null stays null.
 */
package com.pridaza.utils;

/**
 * 把服务器转义过的字符串还原(如地址中的&amp;)
 */
public class HtmlUtil {

	public static String stringToHtml(String str) {
		if (str == null) return null;
		return str.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
				.replace("&#39;", "'").replace("&nbsp;", " ").replace("&amp;", "&");
	}
}
