/*
 * Throttles clicks with one shared static timestamp, so callers act on at most one click per 500
 * ms.
 */
package com.torlator.fragment;

public class Utils {

	private static long lastClickTime;

	/**
	 * 距上次响应的点击不少于500毫秒时返回 true 并记录本次时间，否则返回 false
	 */
	public static synchronized boolean isFastClick() {
		long time = System.currentTimeMillis();
		if (time - lastClickTime < 500) {// 间隔时间设置为500毫秒
			return false;
		}
		lastClickTime = time;
		return true;
	}
}
