/*
 * Each run schedules the next one itself: after the task returns, schedule asks the same iterator
 * for its following date, so one task has only one timer entry pending at a time.
 */
package com.solrizo.homeapp.refridgerator.scheduling;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Runs a task at each date that its ScheduleIterator gives, on a background timer, until cancel.
 */
public class Scheduler {
	/**
	 * A daemon timer thread, so it does not keep the process alive.
	 */
	private final Timer timer = new Timer(true);

	public void schedule(final SchedulerTask task, final ScheduleIterator iterator) {
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				task.run();
				schedule(task, iterator);
			}
		}, iterator.next());
	}

	public void cancel() {
		timer.cancel();
	}
}
