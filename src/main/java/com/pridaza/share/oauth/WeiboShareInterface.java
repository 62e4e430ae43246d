package com.pridaza.share.oauth;

/**
 * A share target that must be authorized before it can share and can later be unbound.
 */
public interface WeiboShareInterface {
	/**
	 * 授权
	 */
	public void authorize(OAuthResultInterface resultInterface);

	/**
	 * 分享
	 * 
	 * @param shareContent
	 *            分享的内容
	 * @param imagePath
	 *            图片地址
	 * @param shareResultInterface
	 *            回调函数
	 */
	public void share(String shareContent, String imagePath,
			final ShareResultInterface shareResultInterface);

	/**
	 * 看是否绑定、
	 */
	public boolean isBound();

	/**
	 * 解除绑定
	 */
	public boolean clearBound();
}
