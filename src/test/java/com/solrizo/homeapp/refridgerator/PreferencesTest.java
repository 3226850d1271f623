/*
 * Tests the settings screen opened from room 1's settings button. Alarm type, reminder, alarm time
 * and auto delete are written straight to the default SharedPreferences and read back from there.
 * A theme is chosen through chooseTheme, stored, and applied by relaunching, after which the app
 * is launched again to check the new colours and art.
 */
package com.solrizo.homeapp.refridgerator;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.solrizo.homeapp.refridgerator.ads.RequestActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Date;

import static com.solrizo.homeapp.refridgerator.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PreferencesTest {
    private FridgeActivity fridge;
    private PreferencesActivity settings;
    private SharedPreferences prefs;

    @Before
    public void start() {
        removeDatabases();
        fridge = openRoom(launch(), 1);
        fridge.findViewById(R.id.ib_setting).performClick();
        settings = next(fridge, PreferencesActivity.class);
        // Every setting is checked in the default SharedPreferences rather than only on the
        // screen.
        prefs = PreferenceManager.getDefaultSharedPreferences(settings);
    }

    @Test
    public void settingsStoreAlarmTypeReminderAlarmTimeAndAutoDelete() {
        Button beep = (Button) settings.findViewById(R.id.btn_alarmtype_sound);
        Button vibrate = (Button) settings.findViewById(R.id.btn_alarmtype_vibrate);
        // Beep is selected on a fresh install; the getInt defaults of 1 are only fallbacks for a
        // missing key, so the stored 2 for vibrate and 0 for silent are what is checked.
        assertTrue("beep by default", beep.isSelected());
        vibrate.performClick();
        assertEquals(2, prefs.getInt("Alarm Type", 1));
        assertTrue(vibrate.isSelected());
        assertFalse(beep.isSelected());
        settings.findViewById(R.id.btn_alarmtype_silent).performClick();
        assertEquals(0, prefs.getInt("Alarm Type", 1));

        // Row 2 of the reminder dialog stores ReminderType.THREE_AGO and relabels the button with
        // the three-days-before text.
        settings.findViewById(R.id.btn_reminders).performClick();
        SelectDialog reminder = (SelectDialog) ShadowDialog.getLatestDialog();
        shadowOf((ListView) reminder.findViewById(R.id.dialog_listview)).performItemClick(2);
        assertEquals(ReminderType.THREE_AGO, prefs.getInt("Reminder Type", 0));
        assertEquals(settings.getString(R.string.three_days_before),
                ((Button) settings.findViewById(R.id.btn_reminders)).getText().toString());

        // Started services are counted first because saving a new alarm time must start one more
        // service.
        int started = shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices().size();
        settings.findViewById(R.id.btn_alarmtime).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // The picker is set to 7:30 and confirmed; the value is stored as milliseconds, read back
        // as hours and minutes, and the button shows 07:30 AM.
        picker.updateTime(7, 30);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Date time = new Date(prefs.getLong("Alarm Time", 0));
        assertEquals(7, time.getHours());
        assertEquals(30, time.getMinutes());
        assertEquals("07:30 AM", ((Button) settings.findViewById(R.id.btn_alarmtime)).getText().toString());
        assertEquals("the running service restarts", started + 1,
                shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices().size());

        // A single click on the slide rail turns auto delete on.
        settings.findViewById(R.id.slide_frame_rail).performClick();
        assertTrue(prefs.getBoolean("Auto Delete", false));
    }

    /** Picks a gallery position; the dot panel marks it in the current theme's colour. */
    private void chooseTheme(int position, int selectedDot) {
        // The gallery always offers three themes; the looper is idled after setSelection so the
        // selection is handled before the dot is read.
        settings.findViewById(R.id.btn_theme).performClick();
        Theme_SelectDialog dialog = (Theme_SelectDialog) ShadowDialog.getLatestDialog();
        Gallery gallery = (Gallery) dialog.findViewById(R.id.gallery);
        assertEquals(3, gallery.getAdapter().getCount());
        gallery.setSelection(position);
        ShadowLooper.idleMainLooper();
        LinearLayout dots = (LinearLayout) dialog.findViewById(R.id.dotPanel);
        ImageView dot = (ImageView) dots.getChildAt(position);
        // The chosen dot's drawable follows the theme in force when the dialog opened, so the
        // green and pink calls expect different drawables.
        assertEquals(selectedDot, shadowOf(dot.getDrawable()).getCreatedFromResId());
        dialog.findViewById(R.id.ButtonOK).performClick();

        // OK starts PreferencesActivity again, and that new instance starts MainActivity with
        // FLAG_ACTIVITY_CLEAR_TOP.
        PreferencesActivity apply = next(settings, PreferencesActivity.class);
        Intent reopen = shadowOf(apply).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), reopen.getComponent().getClassName());
        assertTrue((reopen.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    /**
     * Returns the plain colour of a view whose background is a ColorDrawable; any other drawable
     * fails with a ClassCastException.
     */
    private static int background(View root) {
        return ((ColorDrawable) root.getBackground()).getColor();
    }

    @Test
    public void choosingGreenOrPinkStoresItAndEveryScreenUsesItsLayoutsAndArt() {
        // Gallery position 1 is green and is stored as Theme Type 1; the relaunched main screen is
        // painted green_main, and room 1 uses m_main_sb_b.
        chooseTheme(1, R.drawable.b_ic_setting_tm_s);
        assertEquals(1, prefs.getInt("Theme Type", 0));
        MainActivity main = launch();
        View root = ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(settings.getColor(R.color.green_main), background(root));
        FridgeActivity green = openRoom(main, 1);
        assertEquals(R.drawable.m_main_sb_b,
                shadowOf(green.findViewById(R.id.fl_type_albumview).getBackground()).getCreatedFromResId());

        // Pressing OK without browsing the gallery closes the dialog and starts nothing, so green
        // stays in force.
        settings.findViewById(R.id.btn_theme).performClick();
        Theme_SelectDialog unchanged = (Theme_SelectDialog) ShadowDialog.getLatestDialog();
        ShadowLooper.idleMainLooper();
        unchanged.findViewById(R.id.ButtonOK).performClick();
        assertFalse("OK without browsing keeps green", unchanged.isShowing());
        assertNull(shadowOf(settings).getNextStartedActivity());

        // Position 2 is pink but is stored as 3, so gallery positions and stored theme values are
        // not the same numbers.
        chooseTheme(2, R.drawable.m_ic_setting_tm_s);
        assertEquals("pink is stored as 3", 3, prefs.getInt("Theme Type", 0));
        // Room 0 under pink uses p_main_sb_a, and settings opened from it labels the theme button
        // with the pink theme name.
        FridgeActivity pink = openRoom(launch(), 0);
        assertEquals(R.drawable.p_main_sb_a,
                shadowOf(pink.findViewById(R.id.fl_type_albumview).getBackground()).getCreatedFromResId());
        pink.findViewById(R.id.ib_setting).performClick();
        PreferencesActivity pinkSettings = next(pink, PreferencesActivity.class);
        assertEquals(settings.getString(R.string.pinktheme),
                ((TextView) pinkSettings.findViewById(R.id.btn_theme)).getText().toString());
    }

    @Test
    public void recommendButtonOpensTheRecommendedApps() {
        // The recommend button must start RequestActivity.
        settings.findViewById(R.id.btn_recommand).performClick();
        next(settings, RequestActivity.class);
    }
}
