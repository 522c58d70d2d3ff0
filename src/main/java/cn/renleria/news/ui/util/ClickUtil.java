/*
 * Singleton click throttle: onClick returns true only when more than 1000 ms (or the given time)
 * have passed since the last accepted click. Rejected clicks do not restart the wait.
 */
package cn.renleria.news.ui.util;

public class ClickUtil {
	private static ClickUtil ourInstance = new ClickUtil();

	public static ClickUtil getInstance() {
		return ourInstance;
	}

	private ClickUtil() {
	}

	long lastTime = System.currentTimeMillis() - 1000;

	public boolean onClick() {
		boolean canIt = (System.currentTimeMillis() - lastTime) > 1000;
		if (canIt) {
			lastTime = System.currentTimeMillis();
		}

		return canIt;
	}

	public boolean onClick(long time) {
		boolean canIt = (System.currentTimeMillis() - lastTime) > time;
		if (canIt) {
			lastTime = System.currentTimeMillis();
		}

		return canIt;
	}
}
