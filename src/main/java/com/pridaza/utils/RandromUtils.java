/*
 * Draws from 0..size-2 and shifts values at or above old up one, so size 5 with old 2 gives 0, 1,
 * 3 or 4.
 */
package com.pridaza.utils;

import java.util.Random;

public class RandromUtils {

	private static Random random = new Random();

	/** 在0到size之间随机取一个与old不同的位置(size为1时只能是0) */
	public static int radrom(int size, int old) {
		if (size <= 1) return 0;
		int i = random.nextInt(size - 1);
		return i >= old ? i + 1 : i;
	}
}
