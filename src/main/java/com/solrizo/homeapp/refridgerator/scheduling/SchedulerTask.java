/*
 * Subclasses supply run(), which the Scheduler calls on its timer thread.
 */
package com.solrizo.homeapp.refridgerator.scheduling;

/**
 * The work that a Scheduler runs at each date of its ScheduleIterator.
 */
public abstract class SchedulerTask implements Runnable {
	public abstract void run();
}
