/*
 * Supplies one of four fixed loading tips, chosen at random.
 */
package com.Xt.WawaCartoon.util;

import java.util.Random;

public class CommonUtil {
	
	private static final String[] TIPS = { "正在加载，请稍候…", "漫画马上就来…", "正在努力翻页…", "好看的漫画就在后面…" };
	
	/**
	 * One of the loading tips, picked at random.
	 */
	public static String GetTips() {
		// nextInt(4) gives 0 to 3, so every index is valid and equally likely.
		return TIPS[new Random().nextInt(TIPS.length)];
	}
}
