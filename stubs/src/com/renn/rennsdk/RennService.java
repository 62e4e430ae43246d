/*
 * Stand-in for the Renren SDK's RennService: sends API requests. Renren cannot be reached here, so
 * each request ends in CallBack.onFailed, as the SDK reports a failed connection.
 */
package com.renn.rennsdk;

import com.renn.rennsdk.exception.RennException;
import com.renn.rennsdk.param.PutFeedParam;

public class RennService {
	/**
	 * Fails at once on the caller's thread, not later as the SDK's asynchronous request does.
	 */
	public void sendAsynRequest(PutFeedParam param, RennExecutor.CallBack callBack) throws RennException {
		callBack.onFailed("-1", "无法连接到人人网");
	}
}
