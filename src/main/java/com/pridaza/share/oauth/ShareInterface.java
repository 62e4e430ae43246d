package com.pridaza.share.oauth;

import android.content.Context;

/**
 * 不同分享平台都应继承该接口。
 *
 */
public interface ShareInterface {

	/**
	 * 判断当前用户是否授权
	 * @param context 上下文环境
	 * @return true：已经授权；false：未授权
	 */
	public boolean sharehVerifier(Context context);
	
	/**
	 * 初始化分享平台提供的各种工具类
	 * @param context 上下文环境
	 */
	public void instantiate(Context context);
	
	/**
	 * 进行分享
	 * @param context 上下文环境
	 * @param shareStr 分享字符串
	 * @param sharedPath 分享图片路径
	 */
	public boolean shareTwitter(Context context,String shareStr,String sharedPath);
		
	/**
	 * 
	 * @param context 上下文环境
	 * @return true：已失效；false：未失效
	 */
	public boolean checkExpire(Context context);
	
	/**
	 * 清除用户分享TOKEN缓存
	 * @param context
	 */
	public boolean clearShareInfo(Context context);
	
}
