/*
 * Holds the SharedPreferences key strings; every reader and writer of a setting must use these
 * exact names so that values line up.
 */
package com.solrizo.homeapp.refridgerator;

/**
 * Preference key names.
 */
class PreferencesKey {
	public static final String VERSION_CODE = "Version Code";
	
	public static final String ALARM_TYPE = "Alarm Type";
	public static final String REMINDER_TYPE = "Reminder Type";
	public static final String THEME_TYPE = "Theme Type";
	public static final String ALARM_TIME = "Alarm Time";
	public static final String AUTO_DELETE = "Auto Delete";
	
	public static final String SORT_TYPE = "Sort Type";
}
