/*
 * Holds one public constant identifier string as a static field.
 */
package com.zendano.kingkids.imagecache;

public class AppIdConfig {
    public static final String g_id = "YOUR_APP_ID";
}
