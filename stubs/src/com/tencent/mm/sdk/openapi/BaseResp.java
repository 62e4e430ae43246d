/*
 * Stand-in for the WeChat SDK's BaseResp: WeChat's answer (errCode 0 ok, -2 cancelled, -4 denied).
 */
package com.tencent.mm.sdk.openapi;

public abstract class BaseResp {
	public int errCode;
}
