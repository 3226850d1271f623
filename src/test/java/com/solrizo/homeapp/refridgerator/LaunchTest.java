/*
 * Tests app start-up from a fresh install. The first launch copies the bundled item and category
 * databases and starts the expiration service. Old items are removed only when auto delete is on,
 * and a filled item database survives later launches. Back handling and locale-specific names and
 * dates are also checked, and every test removes the databases first so it begins as a first
 * launch.
 */
package com.solrizo.homeapp.refridgerator;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.widget.Button;

import com.solrizo.homeapp.refridgerator.utils.CategoryDBHelper;
import com.solrizo.homeapp.refridgerator.utils.DateUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Date;
import java.util.GregorianCalendar;

import static com.solrizo.homeapp.refridgerator.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Before
    public void freshInstall() {
        removeDatabases();
    }

    @Test
    public void firstLaunchCopiesDatabasesStartsServiceAndAutoDeletesOldItems() {
        MainActivity main = launch();
        // Both database files must exist with content after the first launch.
        assertTrue(new File(DataStaticPath.DB_PATH + DataStaticPath.ITEMS_DB_NAME).length() > 0);
        assertTrue(new File(DataStaticPath.DB_PATH + DataStaticPath.CATEGORY_DB_NAME).length() > 0);
        assertEquals(CheckExpirationService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
        assertEquals("Freezer", ((Button) main.findViewById(R.id.btn_freezer_door)).getText().toString());
        assertEquals("Fridge", ((Button) main.findViewById(R.id.btn_fridge_door)).getText().toString());

        // The two items differ only in the fifth argument, -3.5 against -2.5; with auto delete on,
        // only the first is removed, so the cutoff lies between them.
        long old = store("Old milk", 18, 1, 0, -3.5, true);
        long recent = store("Yogurt", 20, 1, 0, -2.5, true);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(main);
        // With Auto Delete unset in the default preferences, a launch removes nothing.
        launch();
        assertNotNull("auto delete is off", read(old));

        prefs.edit().putBoolean("Auto Delete", true).commit();
        launch();
        assertNull(read(old));
        assertNotNull(read(recent));
    }

    @Test
    public void laterLaunchNeverOverwritesTheItemDatabase() {
        MainActivity main = launch();
        long id = store("Cheese", 19, 1, 0, 10, true);
        launch();
        assertNotNull("the copy runs once per version", read(id));

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(main);
        // Setting Version Code to 0 makes the next launch run the copy again, which must still
        // keep the filled item database.
        prefs.edit().putInt("Version Code", 0).commit();
        launch();
        assertNotNull("a filled item database is never overwritten", read(id));
    }

    @Test
    public void backClosesMainOnlyOnASecondPressAndFridgeAtOnce() {
        MainActivity main = launch();
        // The first back press only shows the BackCloser toast; the second one finishes.
        main.onBackPressed();
        assertFalse(main.isFinishing());
        assertEquals(main.getString(R.string.BackCloser), ShadowToast.getTextOfLatestToast());
        main.onBackPressed();
        assertTrue(main.isFinishing());

        FridgeActivity fridge = openRoom(launch(), 1);
        // In a room, back is consumed at once, finishes the room and sets fridge_zoom_enter as the
        // entering transition.
        assertTrue(fridge.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(fridge.isFinishing());
        assertEquals(R.anim.fridge_zoom_enter, shadowOf(fridge).getPendingTransitionEnterAnimationResourceId());
    }

    @Test
    @Config(qualifiers = "ru")
    public void russianLocaleShowsRussianNamesAndDates() {
        MainActivity main = launch();
        assertEquals("Овощи", new CategoryDBHelper(main).getMajorCategorys().get(3).getName());
        assertEquals("Капуста", new CategoryDBHelper(main).getCategory(11));
        // GregorianCalendar months count from 0, so month 2 is March; the Russian date is day,
        // month name and year, with the month name matched as any run of non-space characters.
        Date date = new GregorianCalendar(2026, 2, 5).getTime();
        assertTrue(DateUtil.getFormatString(main, date).matches("05 \\S+ 2026"));
    }

    @Test
    @Config(qualifiers = "ko")
    public void koreanLocaleShowsKoreanNamesAndDates() {
        MainActivity main = launch();
        assertEquals("채소", new CategoryDBHelper(main).getMajorCategorys().get(3).getName());
        // The Korean format writes the same date as 2026.03.05 followed by a comma, and the time
        // form ends with 07:30.
        Date date = new GregorianCalendar(2026, 2, 5, 7, 30).getTime();
        assertTrue(DateUtil.getFormatString(main, date).startsWith("2026.03.05, "));
        assertTrue(DateUtil.getTimeFormatString(main, date).endsWith(" 07:30"));
    }
}
