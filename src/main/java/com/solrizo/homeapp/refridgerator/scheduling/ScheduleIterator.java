/*
 * Declares one method, next(), through which implementations supply a Date on each call.
 */
package com.solrizo.homeapp.refridgerator.scheduling;

import java.util.Date;

public interface ScheduleIterator {
	Date next();
}
