/*
 * Each test starts from a fresh install with the default sort, stores items straight into the
 * database, opens a room through the main screen and then uses FridgeActivity's widgets as a user
 * would. It checks the screens started, the dialogs shown, the rows in the database and the files
 * on disk. Gestures are built from raw MotionEvents so they pass through HorizontalListView's
 * gesture detector, and the main looper is advanced wherever delayed work or animations must
 * finish. Private ad listeners are reached by reflection to fake the networks' answers.
 */
package com.solrizo.homeapp.refridgerator;

import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.inmobi.monetization.IMBanner;
import com.inmobi.monetization.IMBannerListener;
import com.inmobi.monetization.IMErrorCode;
import com.solrizo.homeapp.refridgerator.ads.RequestActivity;
import com.solrizo.homeapp.refridgerator.ads.adapter.Contract;
import com.solrizo.homeapp.refridgerator.widgets.HorizontalListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import static com.solrizo.homeapp.refridgerator.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FridgeActivityTest {
    private MainActivity main;

    @Before
    public void start() {
        removeDatabases();
        // sortType is static, so a value left by an earlier test would carry over into this
        // launch.
        FridgeActivity.sortType = 0;
        main = launch();
    }

    private static HorizontalListView shelf(FridgeActivity fridge, int square) {
        int[] ids = { R.id.isv_square_class0, R.id.isv_square_class1, R.id.isv_square_class2,
                R.id.isv_square_class3, R.id.isv_square_class4 };
        return (HorizontalListView) fridge.findViewById(ids[square]);
    }

    private static String name(View tile) {
        return ((TextView) tile.findViewById(R.id.item_name)).getText().toString();
    }

    private static void touch(View view, int action, float x) {
        long now = SystemClock.uptimeMillis();
        // y is half the view's height, so the touch lands inside the row; each event is recycled
        // once dispatched.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, view.getHeight() / 2f, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private static void tap(HorizontalListView shelf, int position) {
        View tile = shelf.getChildAt(position);
        // A down and an up at the tile's centre with nothing between them make a single tap, which
        // ends in onSingleTapUp.
        float x = (tile.getLeft() + tile.getRight()) / 2f;
        touch(shelf, MotionEvent.ACTION_DOWN, x);
        touch(shelf, MotionEvent.ACTION_UP, x);
    }

    private static void longPress(HorizontalListView shelf, int position) {
        View tile = shelf.getChildAt(position);
        touch(shelf, MotionEvent.ACTION_DOWN, tile.getLeft() + 1);
        // Two seconds of holding pass the long-press timeout, so onLongPress fires before the up
        // arrives.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        touch(shelf, MotionEvent.ACTION_UP, tile.getLeft() + 1);
    }

    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField looks only at owner's own class, so the field must be declared there
        // and not in a superclass.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    @Test
    public void doorsOpenTheirRoomAndTheRoomSwitchReloadsTheShelves() {
        // After the name come category, room (0 freezer, 1 fridge), shelf, days to expiry and
        // alarm.
        store("Ice cream", 27, 0, 0, 30, true);
        store("Milk", 18, 1, 0, 5, true);
        FridgeActivity fridge = openRoom(main, 0);
        for (int square = 0; square < 5; square++) {
            assertTrue("every shelf ends with the add tile", shelf(fridge, square).getAdapter().getCount() >= 1);
        }
        // One item plus the trailing add tile.
        assertEquals(2, shelf(fridge, 0).getChildCount());
        assertEquals("Ice cream", name(shelf(fridge, 0).getChildAt(0)));
        // The switch for the room on show is disabled.
        assertFalse(fridge.findViewById(R.id.ib_type_freezer).isEnabled());

        fridge.findViewById(R.id.ib_type_fridge).performClick();
        // Advancing two seconds lets the room switch finish before the reloaded shelves are read.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals("Milk", name(shelf(fridge, 0).getChildAt(0)));
        assertFalse(fridge.findViewById(R.id.ib_type_fridge).isEnabled());
        assertTrue(fridge.findViewById(R.id.ib_type_freezer).isEnabled());
    }

    /** Eight items and the add tile on the fridge's first shelf: more than fit across. */
    private FridgeActivity openFridgeWithAFullShelf() {
        for (int i = 0; i < 8; i++) {
            // Shelf 0 then has nine children, indices 0 to 8, with the add tile at 8.
            store("Apple " + i, 15, 1, 0, 20, true);
        }
        return openRoom(main, 1);
    }

    @Test
    public void draggingAShelfScrollsItAndMovesTheEdgeMarkers() {
        FridgeActivity fridge = openFridgeWithAFullShelf();
        HorizontalListView shelf = shelf(fridge, 0);
        View left = fridge.findViewById(R.id.square0_left_edge);
        View right = fridge.findViewById(R.id.square0_right_edge);
        // At the start the row sits at offset 0: nothing lies to the left and more lies to the
        // right.
        assertEquals(View.INVISIBLE, left.getVisibility());
        assertEquals(View.VISIBLE, right.getVisibility());

        // Moves of 20 px leftward from x 300 to 40 drag the content left by about 260 px, within
        // maxX.
        touch(shelf, MotionEvent.ACTION_DOWN, 300);
        for (int x = 280; x >= 40; x -= 20) {
            touch(shelf, MotionEvent.ACTION_MOVE, x);
        }
        touch(shelf, MotionEvent.ACTION_UP, 40);
        assertTrue(shelf.getChildAt(0).getLeft() < 0);
        assertEquals(View.VISIBLE, left.getVisibility());

        // Ten more drags of up to 290 px each push the offset to maxX, where scrollToX clamps it.
        for (int i = 0; i < 10; i++) {
            touch(shelf, MotionEvent.ACTION_DOWN, 300);
            touch(shelf, MotionEvent.ACTION_MOVE, 100);
            touch(shelf, MotionEvent.ACTION_MOVE, 10);
            touch(shelf, MotionEvent.ACTION_UP, 10);
        }
        assertEquals("scrolled to the end", View.INVISIBLE, right.getVisibility());
        // Child 8 is the add tile; at maxX its right edge meets the shelf's width.
        assertTrue(shelf.getChildAt(8).getRight() <= shelf.getWidth());
    }

    @Test
    public void tappingATileOpensItsItemAndTheLastTileTheAddScreen() {
        long id = store("Milk", 18, 1, 2, 5, true);
        FridgeActivity fridge = openRoom(main, 1);
        // On fridge shelf 2, position 0 is the stored item and position 1 the add tile.
        tap(shelf(fridge, 2), 0);
        ItemInfoActivity info = next(fridge, ItemInfoActivity.class);
        assertEquals(id, info.getIntent().getLongExtra(ItemInfoActivity.EXTRA_ITEM_ID, 0));

        tap(shelf(fridge, 2), 1);
        ItemAddActivity add = next(fridge, ItemAddActivity.class);
        // The add screen receives the room and shelf of the tile it came from: fridge 1, shelf 2.
        assertEquals(1, add.getIntent().getByteExtra(FridgeActivity.EXTRA_ROOM_CLASS, (byte) 0));
        assertEquals(2, add.getIntent().getByteExtra(FridgeActivity.EXTRA_SQUARE_CLASS, (byte) 0));
    }

    @Test
    public void refreshAfterAnEditKeepsTheTouchedItemInView() {
        FridgeActivity fridge = openFridgeWithAFullShelf();
        HorizontalListView shelf = shelf(fridge, 0);
        // Calling the listener directly picks position 6 whatever the current scroll.
        shelf.getOnItemSelectedListener().onItemSelected(shelf, shelf.getChildAt(6), 6, 0);
        ItemInfoActivity info = next(fridge, ItemInfoActivity.class);
        info.findViewById(R.id.btn_modify).performClick();
        deliver(fridge, info);
        ShadowLooper.idleMainLooper();
        // Child 4 starting at x 0 shows the refresh scrolled the shelf instead of going back to
        // offset 0.
        assertEquals("two items stay to its left", 0, shelf.getChildAt(4).getLeft());
    }

    @Test
    public void longPressAsksFirstAndDeletesTheItemWithItsPhoto() throws Exception {
        // The photo goes in the app's data folder under the name stored with the item, so its
        // deletion can be checked on disk.
        File photo = new File(DataStaticPath.SD_DATA_PATH, "milk.jpg");
        photo.getParentFile().mkdirs();
        photo.createNewFile();
        long id = store("Milk", 18, 1, 0, 5, true, "milk.jpg");
        FridgeActivity fridge = openRoom(main, 1);

        longPress(shelf(fridge, 0), 0);
        MessageDialog dialog = (MessageDialog) ShadowDialog.getLatestDialog();
        assertEquals("Delete", ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());
        // Cancel closes the dialog and leaves the row in place.
        dialog.findViewById(R.id.ButtonCancel).performClick();
        assertFalse(dialog.isShowing());
        assertNotNull(read(id));

        longPress(shelf(fridge, 0), 0);
        dialog = (MessageDialog) ShadowDialog.getLatestDialog();
        // OK removes the row and the photo at once; the shelf shows the change only after the
        // looper runs.
        dialog.findViewById(R.id.ButtonOK).performClick();
        assertNull(read(id));
        assertFalse(photo.exists());
        ShadowLooper.idleMainLooper();
        assertEquals("only the add tile is left", 1, shelf(fridge, 0).getChildCount());
    }

    @Test
    public void listButtonFlipsToTheRoomsListWhoseRowsOpenOrDeleteTheirItem() {
        // Milk expires 1.5 days ahead; Old ham, on shelf 3, expired 1.5 days ago; Ice cream is in
        // the freezer and must not appear in the fridge list.
        long fresh = store("Milk", 18, 1, 0, 1.5, true);
        long old = store("Old ham", 4, 1, 3, -1.5, true);
        store("Ice cream", 27, 0, 0, 30, true);
        FridgeActivity fridge = openRoom(main, 1);

        fridge.findViewById(R.id.ib_viewtype_list).performClick();
        // Advancing two seconds lets the flip between the album and list views end before
        // visibility is checked.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, fridge.findViewById(R.id.rl_type_listview).getVisibility());
        assertEquals(View.INVISIBLE, fridge.findViewById(R.id.fl_type_albumview).getVisibility());
        ListView list = (ListView) fridge.findViewById(R.id.lv_fridge_items);
        assertEquals("two fridge items and the footer", 3, list.getAdapter().getCount());
        // 1.5 days left is expected to read D-2, and 1.5 days overdue D+1.
        assertEquals("D-2", dday(list, 0));
        assertEquals("D+1", dday(list, 1));

        shadowOf(list).performItemClick(0);
        ItemInfoActivity info = next(fridge, ItemInfoActivity.class);
        assertEquals(fresh, info.getIntent().getLongExtra(ItemInfoActivity.EXTRA_ITEM_ID, 0));

        // A real down and up two seconds apart, five pixels into row 0, make the list see a long
        // press.
        float y = list.getChildAt(0).getTop() + 5;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, y, 0));
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 2000, MotionEvent.ACTION_UP, 10, y, 0));
        ShadowLooper.idleMainLooper();
        assertNull("the long press does not also open the item", shadowOf(fridge).getNextStartedActivity());
        ((MessageDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.ButtonCancel).performClick();

        // The second row, Old ham, is deleted by calling the long-click listener directly.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(1), 1, 0);
        ((MessageDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.ButtonOK).performClick();
        assertNull(read(old));
        // One fridge item and the footer remain.
        assertEquals("the list reloads", 2, list.getAdapter().getCount());

        fridge.findViewById(R.id.ib_viewtype_album).performClick();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, fridge.findViewById(R.id.fl_type_albumview).getVisibility());
        assertEquals(View.INVISIBLE, fridge.findViewById(R.id.rl_type_listview).getVisibility());
    }

    private static String dday(ListView list, int position) {
        // A fresh row is built from the adapter instead of reading the on-screen child, so rows
        // need not be laid out.
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.tv_item_dday)).getText().toString();
    }

    @Test
    public void sortByNameIsStoredAndKeptAfterARestart() {
        store("Cherry", 17, 1, 0, 5, true);
        store("Apple", 15, 1, 0, 9, true);
        store("Banana", 16, 1, 0, 7, true);
        FridgeActivity fridge = openRoom(main, 1);
        // Under the default sort Cherry, the first stored and the soonest to expire, comes first.
        assertEquals("Cherry", name(shelf(fridge, 0).getChildAt(0)));

        fridge.findViewById(R.id.Chart).performClick();
        SortDialog dialog = (SortDialog) ShadowDialog.getLatestDialog();
        // Row 1 of the sort dialog is the name order, saved under the "Sort Type" preference as 1.
        shadowOf((ListView) dialog.findViewById(R.id.dialog_listview)).performItemClick(1);
        ShadowLooper.idleMainLooper();
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(fridge).getInt("Sort Type", 0));
        assertEquals("Apple", name(shelf(fridge, 0).getChildAt(0)));
        assertEquals("Banana", name(shelf(fridge, 0).getChildAt(1)));

        // With the static field reset, the order after the relaunch can come only from the saved
        // preference.
        FridgeActivity.sortType = 0;
        // launch builds a new MainActivity and splash over the same preferences and database.
        fridge = openRoom(launch(), 1);
        assertEquals("Apple", name(shelf(fridge, 0).getChildAt(0)));
        assertEquals("Cherry", name(shelf(fridge, 0).getChildAt(2)));
    }

    @Test
    public void adMobBannerGivesWayToInMobiAfterAFailureAndBack() throws Exception {
        FridgeActivity fridge = openRoom(main, 1);
        // The AdMob view is expected as the first child of AddMobLayout.
        AdView adView = (AdView) ((ViewGroup) fridge.findViewById(R.id.AddMobLayout)).getChildAt(0);
        IMBanner banner = (IMBanner) fridge.findViewById(R.id.banner);
        assertEquals(View.VISIBLE, adView.getVisibility());

        ((AdListener) field(adView, "adListener")).onAdFailedToLoad(2);
        // A failed AdMob load hides it and shows the InMobi banner; an InMobi failure then swaps
        // them back.
        assertEquals(View.GONE, adView.getVisibility());
        assertEquals(View.VISIBLE, banner.getVisibility());

        ((IMBannerListener) field(banner, "listener")).onBannerRequestFailed(banner, IMErrorCode.NO_FILL);
        assertEquals(View.VISIBLE, adView.getVisibility());
        assertEquals(View.GONE, banner.getVisibility());
    }

    @Test
    public void recommendButtonShowsTheAdNetworksAnswer() {
        FridgeActivity fridge = openRoom(main, 1);
        fridge.findViewById(R.id.Recommand).performClick();
        RequestActivity request = next(fridge, RequestActivity.class);
        String shown = ((TextView) ((ViewGroup) request.findViewById(android.R.id.content)).getChildAt(0))
                .getText().toString();
        // The shown text must start with the failure message, and the exception message after it
        // must carry the app token.
        assertTrue(shown.startsWith(request.getString(R.string.msg_request_failed)));
        assertTrue(shown.contains(Contract.APP_TOKEN));
    }
}
