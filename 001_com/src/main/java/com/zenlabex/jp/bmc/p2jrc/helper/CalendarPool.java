/*
 * Reuses up to POOL_SIZE Calendars in an array stack whose height is s_poolCount, locking the
 * class so array and count change together.
 */
package com.zenlabex.jp.bmc.p2jrc.helper;

import java.util.Calendar;

public class CalendarPool {
	public static final int POOL_SIZE = 10;
	
	// pool of previously used Calendars
	protected static Calendar[] s_pool = new Calendar[POOL_SIZE];
	protected static int s_poolCount = 0;
	
	public static Calendar getInstance() {
		Calendar cal = null;
		synchronized (CalendarPool.class) {
			if (s_poolCount == 0) {
				cal = Calendar.getInstance();
			} else {
				cal = s_pool[--s_poolCount];
				s_pool[s_poolCount] = null;
				// Only the time is reset to now; other settings from the last user stay.
				cal.setTimeInMillis(System.currentTimeMillis());
			}
		}
		
		return cal;
	}
	
	public static void recycle(Calendar cal) {
		synchronized (CalendarPool.class) {
			if (cal != null && s_poolCount < POOL_SIZE) {
				s_pool[s_poolCount] = cal;
				++s_poolCount;
			}
		}
	}
}
