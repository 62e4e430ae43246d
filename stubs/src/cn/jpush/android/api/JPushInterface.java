/*
 * Stand-in for the JPush SDK's JPushInterface: there is no push service here. It keeps the alias and
 * tags it is given and answers each TagAliasCallback with 0 (success).
 */
package cn.jpush.android.api;

import android.content.Context;

import java.util.Set;

/**
 * Every call does nothing, where the JPush SDK starts or resumes its push service.
 */
public class JPushInterface {
	/** Keys of the push message extras, JPush's own values */
	public static final String EXTRA_TITLE = "cn.jpush.android.TITLE";
	public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
	public static final String EXTRA_CONTENT_TYPE = "cn.jpush.android.CONTENT_TYPE";
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

	/** The last alias and tags set */
	public static String alias;
	public static Set<String> tags;

	public static void setDebugMode(boolean debug) {
	}

	public static void init(Context context) {
	}

	/** Nothing stops push here */
	public static boolean isPushStopped(Context context) {
		return false;
	}

	public static void resumePush(Context context) {
	}

	public static void setAliasAndTags(Context context, String alias, Set<String> tags) {
		setAliasAndTags(context, alias, tags, null);
	}

	public static void setAliasAndTags(Context context, String alias, Set<String> tags, TagAliasCallback callback) {
		JPushInterface.alias = alias;
		JPushInterface.tags = tags;
		// Answers at once on the caller's thread, where JPush answers later from its server.
		if (callback != null)
			callback.gotResult(0, alias, tags);
	}
}
