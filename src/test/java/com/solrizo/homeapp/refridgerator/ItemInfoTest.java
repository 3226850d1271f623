/*
 * Tests the item detail screen on one stored milk item in room 1. OK closes without saving, modify
 * writes the edits and returns RESULT_OK so the fridge shelf shows them, and delete asks for
 * confirmation before removing the row. The item is stored before the room opens so it already
 * sits on the first shelf.
 */
package com.solrizo.homeapp.refridgerator;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.solrizo.homeapp.refridgerator.object.FridgeItem;
import com.solrizo.homeapp.refridgerator.widgets.HorizontalListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static com.solrizo.homeapp.refridgerator.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ItemInfoTest {
    private FridgeActivity fridge;
    private long id;

    @Before
    public void start() {
        removeDatabases();
        FridgeActivity.sortType = 0;
        MainActivity main = launch();
        // Stored before openRoom so the room's first shelf already holds the item when it is
        // built.
        id = store("Milk", 18, 1, 0, 5, true);
        fridge = openRoom(main, 1);
    }

    private ItemInfoActivity openItem() {
        HorizontalListView shelf = (HorizontalListView) fridge.findViewById(R.id.isv_square_class0);
        // Selecting child 0 with the item's ID as the row ID opens that item's detail screen.
        shelf.getOnItemSelectedListener().onItemSelected(shelf, shelf.getChildAt(0), 0, id);
        return next(fridge, ItemInfoActivity.class);
    }

    @Test
    public void modifySavesTheChangesAndOkClosesWithoutSaving() {
        ItemInfoActivity info = openItem();
        EditText name = (EditText) info.findViewById(R.id.et_itemname);
        assertEquals("Milk", name.getText().toString());
        assertEquals("Milk", ((TextView) info.findViewById(R.id.btn_category)).getText().toString());

        name.setText("Goat milk");
        // OK finishes the screen but leaves the database unchanged, so the name still reads Milk.
        info.findViewById(R.id.btn_ok).performClick();
        assertTrue(info.isFinishing());
        assertEquals("Milk", read(id).getName());

        info = openItem();
        ((EditText) info.findViewById(R.id.et_itemname)).setText("Oat milk");
        // One click on the slide rail turns the alarm off, which the saved item then shows.
        info.findViewById(R.id.slide_frame_rail).performClick();
        info.findViewById(R.id.btn_modify).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(info).getResultCode());
        FridgeItem item = read(id);
        assertEquals("Oat milk", item.getName());
        assertFalse(item.isAlarm());

        // Delivering RESULT_OK lets the fridge reload; idling the looper lets that finish before
        // the shelf's first tile is read.
        deliver(fridge, info);
        ShadowLooper.idleMainLooper();
        HorizontalListView shelf = (HorizontalListView) fridge.findViewById(R.id.isv_square_class0);
        assertEquals("Oat milk", ((TextView) shelf.getChildAt(0).findViewById(R.id.item_name)).getText().toString());
    }

    @Test
    public void deleteAsksFirstThenRemovesTheItem() {
        ItemInfoActivity info = openItem();
        info.findViewById(R.id.btn_delete).performClick();
        MessageDialog dialog = (MessageDialog) ShadowDialog.getLatestDialog();
        assertEquals(info.getString(R.string.msg_delete_item),
                ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString());
        // Cancel must close the prompt without deleting or finishing; only OK removes the row and
        // returns RESULT_OK.
        dialog.findViewById(R.id.ButtonCancel).performClick();
        assertNotNull(read(id));
        assertFalse(info.isFinishing());

        info.findViewById(R.id.btn_delete).performClick();
        ((MessageDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.ButtonOK).performClick();
        assertNull(read(id));
        assertTrue(info.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(info).getResultCode());
    }
}
