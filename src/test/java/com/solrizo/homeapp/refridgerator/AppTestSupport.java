/*
 * Helpers that drive the app end to end under Robolectric. launch goes through the launcher intent
 * and the splash, next builds whichever activity was started last, and store and read go straight
 * to ItemDBHelper to set up and check rows. The tests call removeDatabases before launch, store
 * items, then open a room through the door buttons.
 */
package com.solrizo.homeapp.refridgerator;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.solrizo.homeapp.refridgerator.object.FridgeItem;
import com.solrizo.homeapp.refridgerator.utils.ItemDBHelper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as a user does and follows the screens it opens.
 */
final class AppTestSupport {
    /**
     * Milliseconds in a day, for turning expiryDays into an offset; fractions work, so 1.5 gives
     * 129600000 ms.
     */
    static final long DAY = 24L * 60 * 60 * 1000;

    /** Removes the copied databases, as on a fresh install. */
    static void removeDatabases() {
        File folder = new File(DataStaticPath.DB_PATH);
        // listFiles gives null when the folder does not exist, and then the loop is skipped; the
        // files go first because File.delete removes only an empty folder.
        File[] files = folder.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
        folder.delete();
    }

    /** The launcher intent opens MainActivity, whose splash runs to its end. */
    static MainActivity launch() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup takes the activity through create, start, resume and becoming visible.
        MainActivity main = (MainActivity) Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        SplashActivity splash = next(main, SplashActivity.class);
        // Advancing the main looper by four seconds runs the splash's delayed work; the assertion
        // fails if the splash has not finished by then.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertEquals(true, splash.isFinishing());
        return main;
    }

    /** Builds and shows the activity that from started last, checking its class. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity takes the intent off the queue, so each started activity is
        // fetched once and a second call gives the next one or null.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        // The started component must match type, so a wrong screen fails here and not at a cast.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Stores an item through the app's own helper; expiry is days from now. */
    static long store(String name, int category, int room, int square, double expiryDays, boolean alarm) {
        return store(name, category, room, square, expiryDays, alarm, "");
    }

    static long store(String name, int category, int room, int square, double expiryDays, boolean alarm,
            String imageName) {
        FridgeItem item = new FridgeItem();
        item.setImageName(imageName);
        item.setName(name);
        item.setIconID(1);
        item.setCategoryID(category);
        item.setRoomClass((byte) room);
        item.setSquareClass((byte) square);
        // A negative expiryDays gives an item that has already expired; the cast truncates to
        // whole milliseconds.
        item.setExpirationDate(new Date(System.currentTimeMillis() + (long) (expiryDays * DAY)));
        item.setAlarm(alarm);
        // Each call opens its own helper and closes it, so no connection stays open between test
        // steps.
        ItemDBHelper db = new ItemDBHelper();
        long id = db.createRecord(item);
        db.closeDB();
        return id;
    }

    /** Opens FridgeActivity through MainActivity's door for that room (0 freezer, 1 fridge). */
    static FridgeActivity openRoom(MainActivity main, int room) {
        // Clicking the real door lets MainActivity.onClick set the room extra; idling afterwards
        // lets FridgeActivity finish the work it posted while starting.
        main.findViewById(room == 0 ? R.id.btn_freezer_door : R.id.btn_fridge_door).performClick();
        FridgeActivity fridge = next(main, FridgeActivity.class);
        ShadowLooper.idleMainLooper();
        return fridge;
    }

    /** Hands the result of a finished child back to the activity that started it. */
    static void deliver(Activity parent, Activity child) {
        // The child's own starting intent stands for the request; receiveResult matches it to the
        // request the parent made and calls the parent's onActivityResult.
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(),
                shadowOf(child).getResultIntent());
    }

    static FridgeItem read(long id) {
        ItemDBHelper db = new ItemDBHelper();
        // The result is returned as is; the tests take null to mean the row is gone.
        FridgeItem item = db.getFridgeItem(id);
        db.closeDB();
        return item;
    }

    private AppTestSupport() {
    }
}
