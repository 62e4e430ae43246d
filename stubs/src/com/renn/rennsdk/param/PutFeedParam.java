/*
 * Stand-in for the Renren SDK's PutFeedParam: the fields of a new feed entry.
 */
package com.renn.rennsdk.param;

/**
 * This stub only stores the values, and nothing reads them back; the Renren SDK's class has to
 * pass them on so that the feed can be posted.
 */
public class PutFeedParam {
	private String message;
	private String title;
	private String description;
	private String imageUrl;
	private String targetUrl;
	private String actionName;
	private String actionTargetUrl;

	public void setMessage(String message) {
		this.message = message;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
	}

	public void setActionName(String actionName) {
		this.actionName = actionName;
	}

	public void setActionTargetUrl(String actionTargetUrl) {
		this.actionTargetUrl = actionTargetUrl;
	}
}
