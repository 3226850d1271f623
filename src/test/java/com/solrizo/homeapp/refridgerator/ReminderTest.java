/*
 * Robolectric tests for the expiration reminders. They cover the daily check that posts one
 * notification per item, the alarm-type preference, the boot receiver that starts the check
 * service, and the DailyIterator and Scheduler pair that times it. Each test begins from the state
 * start builds with removeDatabases and launch, and it stores its items through store. The
 * notification ids the tests read back are those item ids cast to int. runDailyCheck calls the
 * service's check method directly, so the notification tests wait on no clock, while the last test
 * drives Scheduler on its own with real threads.
 */
package com.solrizo.homeapp.refridgerator;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.preference.PreferenceManager;

import com.solrizo.homeapp.refridgerator.scheduling.DailyIterator;
import com.solrizo.homeapp.refridgerator.scheduling.ScheduleIterator;
import com.solrizo.homeapp.refridgerator.scheduling.Scheduler;
import com.solrizo.homeapp.refridgerator.scheduling.SchedulerTask;
import com.solrizo.homeapp.refridgerator.utils.DateUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Method;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import static com.solrizo.homeapp.refridgerator.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReminderTest {
    private Context app;
    /**
     * Read back through shadowOf, which lists what was posted; the tests count it and fetch
     * notifications from it by id.
     */
    private NotificationManager notifications;

    @Before
    public void start() {
        removeDatabases();
        launch();
        app = RuntimeEnvironment.getApplication();
        notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** Runs the service's daily task, as its scheduler does at the alarm time. */
    private static CheckExpirationService runDailyCheck() throws Exception {
        CheckExpirationService service = Robolectric.buildService(CheckExpirationService.class).create().get();
        // Looked up by name through reflection, so renaming checkExpiration or giving it
        // parameters fails only at run time, with NoSuchMethodException.
        Method check = CheckExpirationService.class.getDeclaredMethod("checkExpiration");
        check.setAccessible(true);
        check.invoke(service);
        return service;
    }

    @Test
    public void dailyCheckNotifiesAlarmedItemsWithinTheReminderDaysOnce() throws Exception {
        // commit writes synchronously, so the reminder type is stored before the service reads it;
        // the key must match the app's own string exactly.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("Reminder Type", ReminderType.THREE_AGO).commit();
        long milk = store("Milk", 18, 1, 0, 1.5, true);
        long ham = store("Ham", 4, 1, 1, -1.5, true);
        // Juice, with false as its last argument, and Cheese, with 10 instead of ±1.5, are
        // expected to be skipped, which is why exactly 2 notifications follow.
        store("Juice", 22, 1, 0, 1.5, false);
        store("Cheese", 19, 1, 0, 10, true);

        runDailyCheck();
        assertEquals(2, shadowOf(notifications).size());
        Notification soon = shadowOf(notifications).getNotification((int) milk);
        assertEquals("Milk (D-2)", soon.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(app.getString(R.string.expiration_date) + " : " + DateUtil.getFormatString(app, read(milk).getExpirationDate()),
                soon.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(app.getString(R.string.msg_expire_2days), soon.tickerText.toString());
        // No Alarm Type is set in this test, so the sound bit must come from the default alarm
        // type.
        assertTrue("beep by default", (soon.defaults & Notification.DEFAULT_SOUND) != 0);
        Notification past = shadowOf(notifications).getNotification((int) ham);
        assertEquals("Ham (D+1)", past.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(app.getString(R.string.msg_passed_shelf_life), past.tickerText.toString());

        Intent open = shadowOf(soon.contentIntent).getSavedIntent();
        assertEquals(ItemInfoActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(milk, open.getLongExtra(ItemInfoActivity.EXTRA_ITEM_ID, 0));

        // After clearing, a second run must post nothing, so the test requires the service to keep
        // track of the items it already notified instead of reposting them on each run.
        notifications.cancelAll();
        runDailyCheck();
        assertEquals("each item is notified once", 0, shadowOf(notifications).size());
    }

    @Test
    public void vibrateAlarmTypeVibratesInsteadOfBeeping() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("Alarm Type", AlarmType.VIBRATE).commit();
        long milk = store("Milk", 18, 1, 0, -0.2, true);
        runDailyCheck();
        Notification today = shadowOf(notifications).getNotification((int) milk);
        assertEquals(app.getString(R.string.msg_expire_today), today.tickerText.toString());
        assertEquals(0, today.defaults & Notification.DEFAULT_SOUND);
        // Vibrate is expected to drop the sound bit and run the vibrator for 500 ms, as the
        // Vibrator shadow records it.
        assertEquals(500, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
    }

    @Test
    public void bootStartsTheReminderService() {
        // Clearing first keeps a service started earlier by launch from satisfying the check
        // below.
        shadowOf((android.app.Application) app).clearStartedServices();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // The broadcast reaches its receiver only when the main looper runs, so the started
        // service is not recorded before this.
        ShadowLooper.idleMainLooper();
        assertEquals(CheckExpirationService.class.getName(),
                shadowOf((android.app.Application) app).getNextStartedService().getComponent().getClassName());
    }

    /**
     * Milliseconds are zeroed because DailyIterator receives only the hour, minute and second, and
     * the dates it returns are compared with equals.
     */
    private static Calendar secondsFromNow(int seconds) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.SECOND, seconds);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    @Test
    public void dailyIteratorStartsAtTheNextTimeOfDayThenStepsADay() {
        // A minute ahead is still in the future when next computes, so the first date is today at
        // that time and the second exactly one day later.
        Calendar ahead = secondsFromNow(60);
        DailyIterator today = new DailyIterator(ahead.get(Calendar.HOUR_OF_DAY), ahead.get(Calendar.MINUTE),
                ahead.get(Calendar.SECOND));
        assertEquals(ahead.getTime(), today.next());
        ahead.add(Calendar.DATE, 1);
        assertEquals(ahead.getTime(), today.next());

        // A minute ago has already passed, so the first date is tomorrow: a check at 10:00:30
        // builds 09:59:30 and expects tomorrow at 09:59:30.
        Calendar passed = secondsFromNow(-60);
        DailyIterator tomorrow = new DailyIterator(passed.get(Calendar.HOUR_OF_DAY), passed.get(Calendar.MINUTE),
                passed.get(Calendar.SECOND));
        passed.add(Calendar.DATE, 1);
        assertEquals(passed.getTime(), tomorrow.next());
    }

    @Test
    public void schedulerRunsTheTaskAtEachDateUntilCancelled() throws Exception {
        final AtomicInteger runs = new AtomicInteger();
        final CountDownLatch three = new CountDownLatch(3);
        Scheduler scheduler = new Scheduler();
        scheduler.schedule(new SchedulerTask() {
            @Override
            public void run() {
                runs.incrementAndGet();
                three.countDown();
            }
        }, new ScheduleIterator() {
            @Override
            public Date next() {
                // Each call returns 20 ms from now, so the task reruns about every 20 ms and three
                // runs fit well within the 5 s wait.
                return new Date(System.currentTimeMillis() + 20);
            }
        });
        assertTrue(three.await(5, TimeUnit.SECONDS));
        scheduler.cancel();
        int afterCancel = runs.get();
        Thread.sleep(200);
        // One run may already be under way when cancel returns, so one extra run is allowed; 200
        // ms is about ten periods, enough to expose a schedule that kept going.
        assertTrue(runs.get() <= afterCancel + 1);
    }
}
