/*
 * Drives the add-item flow end to end under Robolectric on a freshly installed app. Each test
 * opens room 1 or the freezer and starts ItemAddActivity from a shelf's add tile, the list footer
 * or an item strip. It then runs the category picker, may set a picture from the camera or a
 * gallery content provider, and reads the stored FridgeItem back through ItemDBHelper. Screens
 * hand results to each other only through the AppTestSupport helpers next and deliver, so every
 * step needs the previous screen to have started the next one. The static GalleryProvider.picture
 * is shared by the album tests and must be set before the provider is registered.
 */
package com.solrizo.homeapp.refridgerator;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.solrizo.homeapp.refridgerator.object.FridgeItem;
import com.solrizo.homeapp.refridgerator.utils.DateUtil;
import com.solrizo.homeapp.refridgerator.utils.ItemDBHelper;
import com.solrizo.homeapp.refridgerator.widgets.FridgeItemWidget;
import com.solrizo.homeapp.refridgerator.widgets.HorizontalListView;
import com.solrizo.homeapp.refridgerator.widgets.ItemScrollView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import javax.imageio.ImageIO;

import static com.solrizo.homeapp.refridgerator.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ItemAddTest {
    private FridgeActivity fridge;

    @Before
    public void start() {
        // Each test starts from a fresh install so the item counts checked by onlyItem are not
        // changed by items left from earlier tests.
        removeDatabases();
        // sortType is static and outlives every activity, so it is reset here to keep the shelf
        // order the same whatever another test left behind.
        FridgeActivity.sortType = 0;
        fridge = openRoom(launch(), 1);
    }

    /** Picks a major row, then a minor row of its ListDialog, and hands the choice back. */
    private static void pickCategory(ItemAddActivity add, int major, int minor) {
        // The add screen opens the category picker by itself, so the picker is the next activity
        // started by add, and its list must show all eight major categories.
        CategoryActivity category = next(add, CategoryActivity.class);
        ListView majors = category.getListView();
        assertEquals(8, majors.getAdapter().getCount());
        shadowOf(majors).performItemClick(major);
        // Clicking a major row opens a ListDialog of its minor categories; picking one must close
        // both the dialog and the picker before the result is delivered back to add.
        ListDialog dialog = (ListDialog) ShadowDialog.getLatestDialog();
        shadowOf((ListView) dialog.findViewById(R.id.dialog_listview)).performItemClick(minor);
        assertFalse(dialog.isShowing());
        assertTrue(category.isFinishing());
        deliver(add, category);
    }

    /**
     * Reads a TextView's current text as a plain string, so buttons and edit fields can both be
     * compared with assertEquals.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Formats today plus a number of days with the app's own DateUtil, so the expected expiration
     * string is built the same way as the screen's in any locale; for example, 14 days after the
     * 1st of a month lands on the 15th.
     */
    private static String inDays(Activity activity, Date from, int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(from);
        calendar.add(Calendar.DATE, days);
        return DateUtil.getFormatString(activity, calendar.getTime());
    }

    /**
     * The square's list holds the add tile as well as the items, so a size of 2 proves exactly one
     * stored item, and index 0 is that item; the database is closed before asserting.
     */
    private static FridgeItem onlyItem(int room, int square) {
        ItemDBHelper db = new ItemDBHelper();
        ArrayList<FridgeItem> items = db.getFridgeItemsBySquare(room, square, 0);
        db.closeDB();
        assertEquals("one item and the add tile", 2, items.size());
        return items.get(0);
    }

    @Test
    public void addTileWalksThroughTheCategoryPickerAndStoresTheItem() {
        // isv_square_class2 is the shelf stored as square 2 of room 1; with the shelf empty, child
        // 0 is its add tile.
        HorizontalListView shelf = (HorizontalListView) fridge.findViewById(R.id.isv_square_class2);
        shelf.getOnItemSelectedListener().onItemSelected(shelf, shelf.getChildAt(0), 0, 0);
        ItemAddActivity add = next(fridge, ItemAddActivity.class);
        // Major row 3, minor row 0 picks the category named Cabbage, and the name field is
        // prefilled with the same name.
        pickCategory(add, 3, 0);

        assertEquals("Cabbage", text(add, R.id.btn_category));
        assertEquals("Cabbage", text(add, R.id.et_itemname));
        // In room 1 the expiration date is today plus 14 days for this category, while the freezer
        // test expects 180 days for its pick.
        assertEquals("fridge: purchase + cold period", inDays(add, new Date(), 14), text(add, R.id.btn_expiration_date));

        ((EditText) add.findViewById(R.id.et_itemname)).setText("");
        // With the name cleared, OK still saves and finishes, taking the name from the category.
        add.findViewById(R.id.btn_ok).performClick();
        assertTrue(add.isFinishing());
        FridgeItem item = onlyItem(1, 2);
        assertEquals("an empty name takes the category's", "Cabbage", item.getName());
        // The stored category and icon IDs come from the pick, not from the visible name.
        assertEquals(11, item.getCategoryID());
        assertEquals(4, item.getIconID());

        // Delivering the add result lets the fridge reload; idling the main looper runs any work
        // it posted before the shelf is counted, which then holds the new tile plus the add tile.
        deliver(fridge, add);
        ShadowLooper.idleMainLooper();
        assertEquals(2, shelf.getChildCount());
        assertEquals("Cabbage", ((TextView) shelf.getChildAt(0).findViewById(R.id.item_name)).getText().toString());
    }

    @Test
    public void listFooterAsksForTheShelfAndTheFreezerTakesTheFreezePeriod() {
        // Switching to the freezer and then to list view are each given one and two seconds of
        // virtual time on the looper before the list is read.
        fridge.findViewById(R.id.ib_type_freezer).performClick();
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        fridge.findViewById(R.id.ib_viewtype_list).performClick();
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        ListView list = (ListView) fridge.findViewById(R.id.lv_fridge_items);
        // The last row of the list is the footer, which asks for a shelf before the add screen
        // opens.
        shadowOf(list).performItemClick(list.getAdapter().getCount() - 1);

        AddDialog shelves = (AddDialog) ShadowDialog.getLatestDialog();
        // Row 3 of the shelf dialog becomes square 3 of room 0, which onlyItem checks below.
        shadowOf((ListView) shelves.findViewById(R.id.dialog_listview)).performItemClick(3);
        ItemAddActivity add = next(fridge, ItemAddActivity.class);
        pickCategory(add, 0, 0);
        // The freezer uses the freeze period instead: today plus 180 days for major 0, minor 0.
        assertEquals("freezer: purchase + freeze period", inDays(add, new Date(), 180), text(add, R.id.btn_expiration_date));
        ((EditText) add.findViewById(R.id.et_itemname)).setText("Steak");
        add.findViewById(R.id.btn_ok).performClick();
        FridgeItem item = onlyItem(0, 3);
        assertEquals("Steak", item.getName());

        deliver(fridge, add);
        // The adapter counts the stored item and the footer, so 2 means the new item is listed
        // after delivery alone.
        assertEquals("the item and the footer", 2, list.getAdapter().getCount());
    }

    @Test
    public void backingOutOfTheFirstCategoryPickClosesTheAddScreen() {
        HorizontalListView shelf = (HorizontalListView) fridge.findViewById(R.id.isv_square_class0);
        shelf.getOnItemSelectedListener().onItemSelected(shelf, shelf.getChildAt(0), 0, 0);
        ItemAddActivity add = next(fridge, ItemAddActivity.class);
        // Finishing the picker with no result must also finish the add screen.
        CategoryActivity category = next(add, CategoryActivity.class);
        category.finish();
        deliver(add, category);
        assertTrue(add.isFinishing());
    }

    /**
     * Builds a blank JPEG of the given size with the host JVM's ImageIO, so picture tests have
     * real bytes to decode; 40 by 20 is wider than tall, so a quarter turn shows as 20 by 40.
     */
    private static byte[] jpeg(int width, int height) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", out);
        return out.toByteArray();
    }

    /**
     * Opens the add screen from the first shelf of room 1 and picks major 5, minor 0, so the
     * camera and album tests start with a category set and store into room 1, square 0.
     */
    private ItemAddActivity openAddWithCategory() {
        HorizontalListView shelf = (HorizontalListView) fridge.findViewById(R.id.isv_square_class0);
        shelf.getOnItemSelectedListener().onItemSelected(shelf, shelf.getChildAt(0), 0, 0);
        ItemAddActivity add = next(fridge, ItemAddActivity.class);
        pickCategory(add, 5, 0);
        return add;
    }

    @Test
    public void cameraShotIsSavedUprightAndStoredWithTheItem() throws Exception {
        // The camera feature is declared on the shadow package manager before the add screen is
        // built.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        ItemAddActivity add = openAddWithCategory();
        add.findViewById(R.id.btn_camera).performClick();
        CameraActivity camera = next(add, CameraActivity.class);
        CameraView view = (CameraView) camera.findViewById(R.id.surface_camera_view);
        // Robolectric never creates the preview surface, so surfaceCreated is called by hand to
        // set up the camera before the shutter is pressed.
        view.surfaceCreated(view.getHolder());
        camera.findViewById(R.id.btn_camera_shutter).performClick();
        // The host's camera hands back an empty picture; the device's JPEG comes next.
        view.onPictureTaken(jpeg(40, 20), null);

        assertTrue(camera.isFinishing());
        // The result intent carries only the saved file's name; the file itself lives under
        // DataStaticPath.SD_DATA_PATH.
        String name = shadowOf(camera).getResultIntent().getStringExtra(ItemAddActivity.EXTRA_IMAGE_NAME);
        Bitmap saved = BitmapFactory.decodeFile(DataStaticPath.SD_DATA_PATH + name);
        // The 40 by 20 shot is saved as 20 by 40, turned a quarter turn to stand upright.
        assertEquals("turned upright", 20, saved.getWidth());
        assertEquals(40, saved.getHeight());

        // After delivery the add screen shows the picture, and OK stores the same file name in the
        // item of room 1, square 0.
        deliver(add, camera);
        assertNotNull(((ImageView) add.findViewById(R.id.iv_item_img)).getDrawable());
        add.findViewById(R.id.btn_ok).performClick();
        assertEquals(name, onlyItem(1, 0).getImageName());
    }

    @Test
    public void cameraWithOnlySmallPictureSizesOpensAndAClosedOneIgnoresTouchAndShutter() {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        // The test expects the parameters returned by Camera.open to keep this size list, so it is
        // what the camera view reads when its surface is created.
        Camera.open().getParameters().set("picture-size-values", "320x240,640x480");
        ItemAddActivity add = openAddWithCategory();
        add.findViewById(R.id.btn_camera).performClick();
        CameraActivity camera = next(add, CameraActivity.class);
        CameraView view = (CameraView) camera.findViewById(R.id.surface_camera_view);
        view.surfaceCreated(view.getHolder());
        // With only 320x240 and 640x480 offered, the first entry of the list is chosen, so the
        // width reads 320.
        assertEquals("the list's first size", 320, Camera.open().getParameters().getPictureSize().width);

        // Once the surface is destroyed, a touch and a shutter press must do nothing and the
        // camera screen must stay open.
        view.surfaceDestroyed(view.getHolder());
        view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        camera.findViewById(R.id.btn_camera_shutter).performClick();
        assertFalse(camera.isFinishing());
    }

    /** The gallery app's content provider: one picture, by its MediaStore DATA column. */
    public static class GalleryProvider extends ContentProvider {
        /**
         * Set by each album test before setupContentProvider; every query and openFile answers
         * with this file, whatever the URI.
         */
        static File picture;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Returns one row whose DATA column is the file's absolute path, whatever projection,
            // selection or sort was asked for.
            MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
            cursor.addRow(new Object[] { picture.getAbsolutePath() });
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // The descriptor is opened read only.
            return ParcelFileDescriptor.open(picture, ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        /**
         * Inserts, deletes and updates all throw UnsupportedOperationException; the tests only
         * read the picture.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            throw new UnsupportedOperationException();
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            throw new UnsupportedOperationException();
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            throw new UnsupportedOperationException();
        }
    }

    @Test
    public void albumPictureIsTurnedByItsExifRoundedAndShownAgainLater() throws Exception {
        // The picture is stored 40 by 20 but its EXIF orientation asks for a quarter turn, so a
        // correctly turned display is 20 by 40.
        File picture = File.createTempFile("picked", ".jpg");
        java.nio.file.Files.write(picture.toPath(), jpeg(40, 20));
        ExifInterface exif = new ExifInterface(picture.getAbsolutePath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        GalleryProvider.picture = picture;
        // Registers the provider under the authority gallery, which is the authority of the URI
        // returned below.
        Robolectric.setupContentProvider(GalleryProvider.class, "gallery");

        ItemAddActivity add = openAddWithCategory();
        add.findViewById(R.id.btn_album).performClick();
        // The album button starts an ACTION_PICK for a result; receiveResult then returns
        // RESULT_OK with the content URI to the add screen.
        Intent pick = shadowOf(add).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Uri uri = Uri.parse("content://gallery/images/1");
        shadowOf(add).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));

        Bitmap shown = ((BitmapDrawable) ((ImageView) add.findViewById(R.id.iv_item_img)).getDrawable()).getBitmap();
        assertEquals(20, shown.getWidth());
        assertEquals(40, shown.getHeight());
        add.findViewById(R.id.btn_ok).performClick();
        FridgeItem item = onlyItem(1, 0);
        // The item keeps the content URI itself as its image name, not a file name.
        assertEquals(uri.toString(), item.getImageName());

        // Opening the item again must decode the picture from that URI into a BitmapDrawable.
        Intent open = new Intent(fridge, ItemInfoActivity.class).putExtra(ItemInfoActivity.EXTRA_ITEM_ID, item.getID());
        ItemInfoActivity info = Robolectric.buildActivity(ItemInfoActivity.class, open).setup().get();
        assertTrue(((ImageView) info.findViewById(R.id.iv_item_img)).getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void aLargeAlbumPictureIsDecodedScaledDownWhenItsItemIsViewed() throws Exception {
        // A 1280 by 640 picture behind a content URI is shown at 640 by 320 on the item screen,
        // half of each side.
        GalleryProvider.picture = File.createTempFile("large", ".jpg");
        java.nio.file.Files.write(GalleryProvider.picture.toPath(), jpeg(1280, 640));
        Robolectric.setupContentProvider(GalleryProvider.class, "gallery");
        // Stores the item directly with the image URI as its last argument, so only
        // ItemInfoActivity's loading is exercised.
        long id = store("Steak", 1, 1, 0, 5, true, "content://gallery/images/1");

        Intent open = new Intent(fridge, ItemInfoActivity.class).putExtra(ItemInfoActivity.EXTRA_ITEM_ID, id);
        ItemInfoActivity info = Robolectric.buildActivity(ItemInfoActivity.class, open).setup().get();
        Bitmap shown = ((BitmapDrawable) ((ImageView) info.findViewById(R.id.iv_item_img)).getDrawable()).getBitmap();
        assertEquals(640, shown.getWidth());
        assertEquals(320, shown.getHeight());
    }

    @Test
    public void itemStripShowsATilePerItemAndItsAddTileStoresIntoItsRoomAndShelf() {
        // The strip's first child is a LinearLayout of tiles, one for the stored milk plus the add
        // tile, hence 2.
        long id = store("Milk", 18, 1, 2, 5, true);
        ItemDBHelper db = new ItemDBHelper();
        ArrayList<FridgeItem> items = db.getFridgeItemsByRoom(1);
        db.closeDB();
        ItemScrollView strip = new ItemScrollView(fridge);
        strip.createItems(items, 1, 2);
        LinearLayout tiles = (LinearLayout) strip.getChildAt(0);
        assertEquals(2, tiles.getChildCount());
        FridgeItemWidget tile = (FridgeItemWidget) tiles.getChildAt(0);
        assertEquals("Milk", ((TextView) tile.findViewById(R.id.item_name)).getText().toString());

        // A touch that ends with ACTION_UP opens ItemInfoActivity with the tile's item ID.
        tile.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        ItemInfoActivity info = next(fridge, ItemInfoActivity.class);
        assertEquals(id, info.getIntent().getLongExtra(ItemInfoActivity.EXTRA_ITEM_ID, 0));

        // The add tile opens ItemAddActivity for the strip's room and shelf; major 6, minor 0
        // picks Juice, which is stored in room 1, square 2 beside the milk.
        tiles.getChildAt(1).performClick();
        ItemAddActivity add = next(fridge, ItemAddActivity.class);
        pickCategory(add, 6, 0);
        add.findViewById(R.id.btn_ok).performClick();
        ItemDBHelper check = new ItemDBHelper();
        ArrayList<FridgeItem> stored = check.getFridgeItemsBySquare(1, 2, 0);
        check.closeDB();
        assertEquals("Juice", stored.get(1).getName());
        assertEquals(1, stored.get(1).getRoomClass());
        assertEquals(2, stored.get(1).getSquareClass());
    }
}
