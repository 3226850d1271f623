/*
 * One Calendar holds the last date given. The constructor sets it to the requested time on the
 * current day, and each next() moves it one day forward and returns a new Date for it.
 */
package com.solrizo.homeapp.refridgerator.scheduling;

import java.util.Calendar;
import java.util.Date;

/**
 * Gives the same time of day on each following day. The first date is the next one from now:
 * today if that time is still ahead, else tomorrow.
 */
public class DailyIterator implements ScheduleIterator {
	private final Calendar calendar = Calendar.getInstance();

	public DailyIterator(int hourOfDay, int minute, int second) {
		calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
		calendar.set(Calendar.MINUTE, minute);
		calendar.set(Calendar.SECOND, second);
		calendar.set(Calendar.MILLISECOND, 0);
		// Step back one day so that the first next() lands on the first time still ahead.
		if (calendar.getTimeInMillis() > System.currentTimeMillis()) {
			calendar.add(Calendar.DATE, -1);
		}
	}

	@Override
	public Date next() {
		// Example: built at 10:00 for 09:00, the calendar is left at today 09:00, so the first
		// next() gives tomorrow 09:00; built at 08:00, it steps back to yesterday and the first
		// next() gives today 09:00.
		calendar.add(Calendar.DATE, 1);
		return calendar.getTime();
	}
}
