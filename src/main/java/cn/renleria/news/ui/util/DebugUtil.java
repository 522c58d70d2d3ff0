/*
 * debug(message) has an empty body, so calling it has no effect.
 */
package cn.renleria.news.ui.util;

public class DebugUtil {
	static String TAG = "china-net";

	public static void debug(String message) {
	}
}
