package com.solrizo.homeapp.refridgerator;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.os.Vibrator;
import android.preference.PreferenceManager;

import com.solrizo.homeapp.refridgerator.object.FridgeItem;
import com.solrizo.homeapp.refridgerator.scheduling.DailyIterator;
import com.solrizo.homeapp.refridgerator.scheduling.Scheduler;
import com.solrizo.homeapp.refridgerator.scheduling.SchedulerTask;
import com.solrizo.homeapp.refridgerator.utils.DateUtil;
import com.solrizo.homeapp.refridgerator.utils.ItemDBHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * @description <p>The background service of alarm.</p>
 */
public class CheckExpirationService extends Service {
    private final Scheduler scheduler = new Scheduler();
    private SharedPreferences sharedPref;

    @Override
    public IBinder onBind(Intent intent) {
	// Started service only; binding is not supported.
	return null;
    }

    @Override
    public void onDestroy() {
	super.onDestroy();
	// Stops the daily task so no check runs after the service is gone.
	scheduler.cancel();
    }

    @Override
    public void onCreate() {
	super.onCreate();
	sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
	int hourOfDay, minute;

	// Default to 12:00 when no alarm time is stored.
	long milliseconds = sharedPref.getLong(PreferencesKey.ALARM_TIME, 0);
	// Only the hour and minute of the stored time are used, read in the default time zone; 0 means
	// no time is stored.
	if (milliseconds == 0) {
	    hourOfDay = 12;
	    minute = 0;
	} else {
	    Date alarmTime = new Date();
	    alarmTime.setTime(milliseconds);
	    hourOfDay = alarmTime.getHours();
	    minute = alarmTime.getMinutes();
	}

	// Schedule a alarm at every day.
	scheduler.schedule(new SchedulerTask() {

	    @Override
	    public void run() {
		checkExpiration();
	    }

	}, new DailyIterator(hourOfDay, minute, 0));
    }

    private void checkExpiration() {
	// Number of remaining days at which an item is reported.
	int reminder = sharedPref.getInt(PreferencesKey.REMINDER_TYPE, ReminderType.THE_DAY);

	// Query the item DB.
	ItemDBHelper DBHelper = new ItemDBHelper();
	ArrayList<FridgeItem> items = DBHelper.getFridgeItems();
	int size = items.size();
	for (int ii = 0; ii < size; ii++) {
	    FridgeItem item = items.get(ii);
	    Date expirDate = item.getExpirationDate();
	    int day = getRemainsDays(expirDate);
	    // Negative days also pass this test, so an already expired item is still reported; the
	    // notified flag limits each item to one notification.
	    if (day <= reminder && item.isAlarm() && !item.getNotified()) {
		int id = (int) item.getID();
		notifyMessage(id, item, day);
		// Mark the item as notified.
		DBHelper.updateNotified(id, true);
	    }
	}

	DBHelper.closeDB();
    }

    /**
     * The calculation method is to decrease the remains day.
     * 
     * @param expiry
     *            <p>
     *            Set the expiration date.
     *            </p>
     * @return It means today's remains or impasse.
     */
    private int getRemainsDays(Date expiry) {
	Date today = new Date();
	Calendar todayCalendar = Calendar.getInstance();
	todayCalendar.setTime(today);
	Calendar expiryCalendar = Calendar.getInstance();
	expiryCalendar.setTime(expiry);

	int days = 0;

	// Worked numbers, counted in whole calendar days from the current time of day: expiry 36 hours
	// ahead gives 2, later today gives 1, 10 hours past gives 0, 30 hours past gives -1.
	if (todayCalendar.compareTo(expiryCalendar) <= 0) {
	    while (!todayCalendar.after(expiryCalendar)) {
		days++;
		todayCalendar.add(Calendar.DATE, 1);
	    }
	    return days;
	} else {
	    days = 1;
	    while (!expiryCalendar.after(todayCalendar)) {
		days--;
		expiryCalendar.add(Calendar.DATE, 1);
	    }
	    return days;
	}
    }

    /**
     * @param id
     *            <p>
     *            Message ID
     *            </p>
     * @param item
     *            <p>
     *            A target of expiration.
     *            </p>
     * @param day
     *            <p>
     *            Decreased days.
     *            </p>
     */
    private void notifyMessage(int id, FridgeItem item, int day) {
	int icon = FridgeItem.ridIcon_2[item.getIconID()];

	// Set the ticker message.
	CharSequence tickerText = getString(R.string.msg_expire_today);
	// Only 0 to 3 have their own text; every other value, past or further ahead, gets
	// msg_passed_shelf_life.
	if (day == 0) {
	    // Expiration date impasse today.
	    tickerText = getString(R.string.msg_expire_today);
	} else if (day == 1) {
	    // Remains one day to the expiration date.
	    tickerText = getString(R.string.msg_expire_tomorrow);
	} else if (day == 3) {
	    // Remains 3 days to the expiration date.
	    tickerText = getString(R.string.msg_expire_3days);
	} else if (day == 2) {
	    // Remains 2 days to the expiration date.
	    tickerText = getString(R.string.msg_expire_2days);
	} else {
	    tickerText = getString(R.string.msg_passed_shelf_life);
	}

	// Notify the day subtract(D-day).
	CharSequence remainsDay;
	// Day 2 shows " (D-2)", day -1 shows " (D+1)" and day 0 shows " (D-0)".
	if (day < 0) {
	    remainsDay = " (D+" + (-day) + ")";
	} else {
	    remainsDay = " (D-" + day + ")";
	}

	// Set the title as the item name.
	CharSequence contentTitle = item.getName() + remainsDay;
	CharSequence expiration = getString(R.string.expiration_date);

	// Set the body as the expiration date.
	CharSequence date = DateUtil.getFormatString(this,
		item.getExpirationDate());
	CharSequence contentText = expiration + " : " + date;

	NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

	// When the user click the notification, the ItemInfoActivity opened.
	Intent intent = new Intent(this, ItemInfoActivity.class);
	intent.putExtra(ItemInfoActivity.EXTRA_ITEM_ID, item.getID());
	// The item id is both the request code and the notification id. With FLAG_UPDATE_CURRENT each
	// item keeps its own extras, and a repeat replaces that item's own notification.
	PendingIntent pendingIntent = PendingIntent.getActivity(this, id,
		intent, PendingIntent.FLAG_UPDATE_CURRENT);

	Notification notification = new Notification(icon, tickerText,
		System.currentTimeMillis());
	notification.flags |= Notification.FLAG_AUTO_CANCEL;
	// Set the type(sound, vibration) of notification.
	int type = sharedPref.getInt(PreferencesKey.ALARM_TYPE, AlarmType.BEEP);
	// 1, the default, plays the default sound; 2 vibrates for 500 ms; any other value notifies
	// silently.
	if (type == AlarmType.BEEP) {// sound
	    notification.defaults |= Notification.DEFAULT_SOUND;
	} else if (type == AlarmType.VIBRATE) { // vibrating
	    Vibrator vibe = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
	    vibe.vibrate(500);
	}

	notification.setLatestEventInfo(this, contentTitle, contentText,
		pendingIntent);
	nm.notify(id, notification);
    }

}
