/*
 * Holds four named integer color constants.
 */
package com.pridaza.utils;

public class MyColor {
	public final static int GREEN = 267926578;
	public final static int BLUE = -12623999;
	public final static int YELLOW = 0xFFFF8A00;
	public final static int BLACK=0xFF000000;
}
