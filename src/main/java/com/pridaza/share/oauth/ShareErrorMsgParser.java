/*
 * Turns a platform error code into a readable message by streaming an XML file from the app's
 * assets with a pull parser and stopping at the first match. Both methods fall back to returning a
 * code when nothing matches or anything throws, such as a missing asset or a tag without
 * attributes.
 */
package com.pridaza.share.oauth;

import android.content.Context;
import android.util.Xml;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

public class ShareErrorMsgParser {

	/**
	 * Returns the text of the first error_code tag whose first attribute equals errorCode,
	 * otherwise errorCode itself; for example, errorCode "21" with no such tag yields "21".
	 */
	public static String parserErrorMsg(Context mContext,String errorCode,String assetsMsgName){
		String returnValue = errorCode;
		boolean continueFind = true;
		try {
			InputStream isa = mContext.getResources().getAssets()
					.open(assetsMsgName);
			XmlPullParser pullParser = Xml.newPullParser();
			pullParser.setInput(isa, "UTF-8");
			int event = pullParser.getEventType();
			while (event != XmlPullParser.END_DOCUMENT && continueFind) {
				switch (event) {
				case XmlPullParser.START_TAG:
					if ("errors".equals(pullParser.getName())) {

					}

					if ("error_code".equals(pullParser.getName())) {
						String attrValue = pullParser.getAttributeValue(0);
						if (errorCode.equals(attrValue)) {
							returnValue = pullParser.nextText();
							continueFind = false;
						}
					}
					break;
				case XmlPullParser.END_TAG:
					if ("errors".equals(pullParser.getName())) {

					}
					break;
				}
				event = pullParser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
			returnValue = errorCode;
		}
		return returnValue;
	}
	
	
	/**
	 * QQ微博返回错误消息需要依赖ret字段。
	 */
	public static String parserErrorMsgForQQ(Context mContext,String ret,String errorCode,String assetsMsgName){
		
		// Unmatched input returns ret, but an exception returns errorCode instead.
		String returnValue = ret;
		boolean continueFind = true;
		// Becomes ret once an errors tag's first attribute equals ret and then stays that way, so
		// only error_code tags from that point onward are compared.
		String	tempRet="-1";
		try {
			InputStream isa = mContext.getResources().getAssets()
					.open(assetsMsgName);
			XmlPullParser pullParser = Xml.newPullParser();
			pullParser.setInput(isa, "UTF-8");
			int event = pullParser.getEventType();
			while (event != XmlPullParser.END_DOCUMENT && continueFind) {
				switch (event) {
				case XmlPullParser.START_TAG:
					if ("errors".equals(pullParser.getName())) {
						String attrValue = pullParser.getAttributeValue(0);
						if(attrValue.equals(ret)){
							tempRet=attrValue;
						}
					}
					if(tempRet.equals(ret)){
						if ("error_code".equals(pullParser.getName())) {
							String attrValue = pullParser.getAttributeValue(0);
							if (errorCode.equals(attrValue)) {
								returnValue = pullParser.nextText();
								continueFind = false;
							}
						}
					}
					break;
				case XmlPullParser.END_TAG:
					if ("errors".equals(pullParser.getName())) {

					}
					break;
				}
				event = pullParser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
			returnValue = errorCode;
		}
		return returnValue;
	}
}
