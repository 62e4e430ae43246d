/*
 * Message.what codes shared by the scan handler and the decode thread. Each value must stay
 * distinct, because the handler tells messages apart only by these values.
 */
package com.google.zxing.search;

public class TaskID {
	public static int auto_focus = 2130837504;
	public static int restart_preview = 2130837512;
	public static int decode_succeeded = 2130837507;
	public static int decode_failed = 2130837506;
	public static int decode = 2130837505;
	public static int quit = 2130837511;
	public static int return_scan_result = 2130837513;
	public static int launch_product_query = 2130837510;
	public static int encode_failed = 2130837508;
	public static int encode_succeeded = 2130837509;
}
