/*
 * Builds one new fridge item and stores it in the item database. onCreate picks a themed layout,
 * seeds a FridgeItem with the room and square class from the launching intent, wires the views,
 * then opens the category picker at once. The category result sets the name, icon and an
 * expiration date of purchase date plus the category's freezer or cold period. Camera and gallery
 * results set the image name and preview, the date dialogs change the item's dates, and OK inserts
 * the item and finishes with RESULT_OK only when the insert reports a positive result.
 */
package com.solrizo.homeapp.refridgerator;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solrizo.homeapp.refridgerator.object.FridgeItem;
import com.solrizo.homeapp.refridgerator.object.MinorCategory;
import com.solrizo.homeapp.refridgerator.utils.DateUtil;
import com.solrizo.homeapp.refridgerator.utils.ImageUtil;
import com.solrizo.homeapp.refridgerator.utils.ItemDBHelper;
import com.solrizo.homeapp.refridgerator.widgets.OnSlideButtonListener;
import com.solrizo.homeapp.refridgerator.widgets.SlideButton;

import java.util.Calendar;
import java.util.Date;

/**
 * @description <p>
 *              Add item information for fridge.
 *              </p>
 *              <p>
 *              If input the information, store the DB.
 *              </p>
 */
public class ItemAddActivity extends Activity implements View.OnClickListener {
    /**
     * The item being assembled; intent extras, the category result, image results, the alarm slide
     * and both date dialogs write into it before insertDB stores it.
     */
    private FridgeItem fridgeItem;
    private EditText nameEdit;
    private ImageView itemImage;
    private Button categoryBtn;
    private Button purchaseBtn, expirationBtn;
    /**
     * Holds only the camera image decoded by setItemImage(String) so onDestroy can recycle it;
     * gallery images never go through this field.
     */
    private Bitmap bitmap;

    public static final String EXTRA_IMAGE_NAME = "Image Name";

    /**
     * Ids passed to showDialog and switched on in onCreateDialog.
     */
    private final int PURCHASE_DATE = 0, EXPIRATION_DATE = 1;
    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult.
     */
    private final int CATEGORY_INTENT = 0, CAMERA_INTENT = 1,
	    GALLERY_INTENT = 2, BARCODE_INTENT = 3;
    /**
     * Read in onCreate before initLayout, which uses it to choose the slide button's cursor
     * drawable.
     */
    private int themer;

    @Override
    public void onClick(View v) {
	switch (v.getId()) {
	case R.id.btn_camera:// Camera
	    if (checkCameraHardware(this))
		showCameraActivity();
	    break;
	case R.id.btn_album:// album
	    showGallery();
	    break;
	case R.id.btn_category:// category
	    // Managed dialogs are cached after their first creation, so the expiration dialog is
	    // dropped here; a later showDialog then rebuilds it from the date the new category
	    // computes.
	    this.removeDialog(EXPIRATION_DATE);
	    showCategory();
	    break;
	case R.id.btn_purchase_date:// Purchase date
	    showDialog(PURCHASE_DATE);
	    break;
	case R.id.btn_expiration_date:// Expiration date
	    showDialog(EXPIRATION_DATE);
	    break;
	case R.id.btn_ok:
	    // The item is only closed out when the insert succeeds; on failure the screen stays open
	    // with its input.
	    if (insertDB()) {
		fridgeItem.setAdd(1);
		setResult(Activity.RESULT_OK, null);
		finish();
	    }
	    break;
	case R.id.btn_cancel:
	    finish();
	    break;
	default:
	    break;

	}
	// Runs after every click, whichever branch was taken.
	nameEdit.clearFocus();
    }

    /**
     * Returns true only when the device reports a camera and Camera.open succeeds; the camera is
     * opened and released at once just as a probe, and both failure paths show the same toast.
     */
    private boolean checkCameraHardware(Context context) {
	if (context.getPackageManager().hasSystemFeature(
		PackageManager.FEATURE_CAMERA)) {
	    try {
		// Try to open the camera, if there no bug android.
		Camera c = Camera.open();
		// At the end, don't forget to release the camera.
		c.release();

	    } catch (Exception e) {
		Toast.makeText(context, R.string.msg_camera_framework_bug,
			Toast.LENGTH_SHORT).show();
		return false;
	    }
	    return true;

	} else {
	    Toast.makeText(context, R.string.msg_camera_framework_bug,
		    Toast.LENGTH_SHORT).show();
	    return false;
	}
    }

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	// check theme.
	setContentView(R.layout.add_item);
	SharedPreferences sharedPref = PreferenceManager
		.getDefaultSharedPreferences(this);
	// Blue is the default theme; for green or pink the layout set above is replaced. This must
	// precede initLayout, because findViewById searches the current layout.
	themer = sharedPref.getInt(PreferencesKey.THEME_TYPE, ThemeType.Blue_Type);
	if (themer == ThemeType.Green_Type)
	    setContentView(R.layout.m_add_item);
	else if (themer == ThemeType.Pink_Type)
	    setContentView(R.layout.p_add_item);

	bitmap = null;

	// Initialize variables.
	fridgeItem = new FridgeItem();
	// Without extras the item gets square class 0 and the freezer room.
	byte square = getIntent().getByteExtra(FridgeActivity.EXTRA_SQUARE_CLASS, (byte) 0);
	byte room = getIntent().getByteExtra(FridgeActivity.EXTRA_ROOM_CLASS, ItemDBHelper.ROOM_CLASS_FREEZER);
	fridgeItem.setRoomClass(room);
	fridgeItem.setSquareClass(square);
	// Initialize layout.
	initLayout();
	// The category picker opens right away; cancelling it before any category is set closes this
	// activity.
	showCategory(); // show the category
    }

    @Override
    protected void onResume() {
	super.onResume();
    }

    @Override
    protected void onDestroy() {
	super.onDestroy();

	// Frees the decoded camera bitmap, if any; the field is then cleared so no recycled bitmap
	// stays referenced.
	if (bitmap != null)
	    bitmap.recycle();
	bitmap = null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
	    final Intent data) {
	switch (requestCode) {
	case CATEGORY_INTENT:
	    if (resultCode == RESULT_OK) {
		MinorCategory cate = data
			.getParcelableExtra(CategoryActivity.EXTRA_CATEGORY_CLASS);
		// Only a different category resets name, icon and expiration date, so choosing the same
		// one again keeps the user's edits.
		if (fridgeItem.getCategoryID() != cate.getID()) {
		    // Initialize icon ID
		    int iconId = cate.getMajorID();
		    // The major category id indexes the icon table; the icon replaces the preview only
		    // while no photo has been chosen, meaning the image name is empty.
		    fridgeItem.setIconID(iconId);
		    if (fridgeItem.getImageName().length() == 0)
			itemImage.setImageResource(FridgeItem.ridIcon[iconId]);
		    // Initialize category ID
		    fridgeItem.setCategoryID(cate.getID());
		    String name = cate.getName();
		    categoryBtn.setText(name);
		    nameEdit.setText(name);
		    nameEdit.setSelection(name.length());

		    nameEdit.requestFocus();

		    // Set the expiration date.
		    int period;
		    // The period is counted in days. Example: purchase date 30 March with a period of 7
		    // gives 6 April, since Calendar.add rolls into the next month.
		    if (fridgeItem.getRoomClass() == ItemDBHelper.ROOM_CLASS_FREEZER)
			period = cate.getFreezePeriod();
		    else
			period = cate.getColdPeriod();

		    Calendar calendar = Calendar.getInstance();
		    calendar.setTime(fridgeItem.getPurchaseDate());
		    calendar.add(Calendar.DATE, period);
		    Date date = calendar.getTime();
		    fridgeItem.setExpirationDate(date);
		    String dateStr = DateUtil.getFormatString(this,
			    fridgeItem.getExpirationDate());
		    expirationBtn.setText(dateStr);
		}
	    } else {
		// A cancelled picker with no category yet (id below 1) closes the screen instead of
		// keeping an uncategorised item.
		if (fridgeItem.getCategoryID() < 1)
		    finish();
	    }
	    break;
	case CAMERA_INTENT:
	    if (resultCode == RESULT_OK) {
		// The camera activity returns only a file name; the image is read from the SD data folder.
		String fileName = data.getStringExtra(EXTRA_IMAGE_NAME);
		fridgeItem.setImageName(fileName);
		// Set the Item image.
		String path = DataStaticPath.SD_DATA_PATH + fileName;
		setItemImage(path);
	    }
	    break;
	case GALLERY_INTENT:
	    // This branch tests for returned data rather than resultCode; the URI string itself is
	    // stored as the image name.
	    if (data != null) {
		Uri GalleryUri = data.getData();
		fridgeItem.setImageName(GalleryUri.toString());
		setItemImage(GalleryUri);
	    }
	    break;
	}
	super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Looks up the MediaStore DATA column of the first row for the URI and returns it with its
     * first five characters dropped.
     */
    public String getRealImagePath(Uri uriPath) {
	String[] proj = { MediaStore.Images.Media.DATA };
	Cursor cursor = managedQuery(uriPath, proj, null, null, null);
	int column_index = cursor
		.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
	cursor.moveToFirst();
	String result = cursor.getString(column_index).substring(5);
	return result;
    }

    /**
     * Any failure while resolving or decoding is swallowed, so the preview keeps its previous
     * image.
     */
    private void setItemImage(Uri uri) {
	try {
	    String imagePath = getPath(uri);
	    updateImageView(imagePath);
	} catch (Exception e) {
	}

    }

    /**
     * Resolves a content URI to the file path in the MediaStore DATA column of the first matching
     * row.
     */
    private String getPath(Uri uri) {
	String[] projection = { MediaStore.Images.Media.DATA };
	Cursor cursor = managedQuery(uri, projection, null, null, null);
	int column_index = cursor
		.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
	cursor.moveToFirst();
	return cursor.getString(column_index);
    }

    /**
     * Reads the EXIF rotation, loads a scaled bitmap, rotates it by that angle and rounds its
     * corners; only the scaled bitmap is recycled after display.
     */
    private void updateImageView(String mImgPath) {
	int degree = ImageUtil.GetExifOrientation(mImgPath);
	Bitmap resizeBitmap = ImageUtil.loadBackgroundBitmap(this, mImgPath);
	Bitmap rotateBitmap = ImageUtil.GetRotatedBitmap(resizeBitmap, degree); // rotate bitmap by degree
	Bitmap roundBitmap = ImageUtil.getRoundedCornerBitmap(rotateBitmap); // round image
	itemImage.setImageBitmap(roundBitmap);
	resizeBitmap.recycle();
    }

    /**
     * Decodes the whole file and keeps it in the field so onDestroy can recycle it.
     */
    private void setItemImage(String path) {
	bitmap = BitmapFactory.decodeFile(path);
	itemImage.setImageBitmap(bitmap);
    }

    /**
     * Classify the item's category.
     */
    private void showCategory() {
	Intent intent = new Intent(getBaseContext(), CategoryActivity.class);
	startActivityForResult(intent, CATEGORY_INTENT);
    }

    /**
     * @description It is opened by the media gallery.
     */
    private void showGallery() {
	Intent intent = new Intent(Intent.ACTION_PICK);
	intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
		"vnd.android.cursor.dir/image");
	startActivityForResult(intent, GALLERY_INTENT);
    }

    /**
     * @description Show the camera activity.
     */
    private void showCameraActivity() {

	Intent intent = new Intent(getBaseContext(), CameraActivity.class);
	startActivityForResult(intent, CAMERA_INTENT);
    }

    /**
     * Initialize Layout
     */
    private void initLayout() {
	itemImage = (ImageView) findViewById(R.id.iv_item_img);
	categoryBtn = (Button) findViewById(R.id.btn_category);
	categoryBtn.setOnClickListener(this);

	nameEdit = (EditText) findViewById(R.id.et_itemname);
	// On Done with an empty name, the category text becomes the name; returning false lets the
	// default handling of the action still run.
	nameEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

	    @Override
	    public boolean onEditorAction(TextView v, int actionid, KeyEvent event) {
		if (actionid == EditorInfo.IME_ACTION_DONE) {
		    Editable name = nameEdit.getText();
		    if (name.length() == 0) {
			CharSequence category = categoryBtn.getText();
			nameEdit.setText(category);
			nameEdit.setSelection(category.length());
		    }
		}
		return false;
	    }
	});

	purchaseBtn = (Button) findViewById(R.id.btn_purchase_date);
	purchaseBtn.setOnClickListener(this);
	// Both date buttons show the item's initial dates until the category result or a dialog
	// changes them.
	String dateStr = DateUtil.getFormatString(this,
		fridgeItem.getPurchaseDate());
	purchaseBtn.setText(dateStr);

	expirationBtn = (Button) findViewById(R.id.btn_expiration_date);
	expirationBtn.setOnClickListener(this);
	dateStr = DateUtil.getFormatString(this, fridgeItem.getExpirationDate());
	expirationBtn.setText(dateStr);

	Button cameraBtn = (Button) findViewById(R.id.btn_camera);
	cameraBtn.setOnClickListener(this);

	Button albumBtn = (Button) findViewById(R.id.btn_album);
	albumBtn.setOnClickListener(this);

	Button okBtn = (Button) findViewById(R.id.btn_ok);
	okBtn.setOnClickListener(this);
	Button cancelBtn = (Button) findViewById(R.id.btn_cancel);
	cancelBtn.setOnClickListener(this);

	SlideButton alarmSlide = (SlideButton) findViewById(R.id.slide_alarm);
	alarmSlide.setCheck(fridgeItem.isAlarm());
	// Each theme has its own cursor drawable; any other theme value leaves the slide's default.
	if (themer == ThemeType.Blue_Type) {
	    alarmSlide.setCusorBackground(R.drawable.bt_onoff);
	} else if (themer == ThemeType.Green_Type)
	    alarmSlide.setCusorBackground(R.drawable.m_bt_onoff);
	else if (themer == ThemeType.Pink_Type) {
	    alarmSlide.setCusorBackground(R.drawable.p_bt_onoff);
	}

	alarmSlide.setSlideText(R.string.on, R.string.off);
	// The flag set here becomes the item's alarm setting, which the expiration check requires
	// before it notifies.
	alarmSlide.setOnSlideListener(new OnSlideButtonListener() {

	    @Override
	    public void onSlide(View v, boolean checked) {
		fridgeItem.setAlarm(checked);
	    }
	});
    }

    /**
     * Store information into DB.
     * 
     * @return If success to insert the item information, return true.
     */
    private boolean insertDB() {
	// An empty name falls back to the category button's text, the same rule the Done key applies.
	String name = nameEdit.getText().toString();
	if (name.length() == 0) {
	    CharSequence itemName = categoryBtn.getText();
	    name = itemName.toString();
	    nameEdit.setText(name);
	}
	fridgeItem.setName(name);
	// The add value is 2 while inserting; onClick sets it to 1 only after a successful insert.
	fridgeItem.setAdd(2);

	// Insert new item into the DB.
	ItemDBHelper dbHelper = new ItemDBHelper();
	// A result above zero counts as success; the database is closed on both paths.
	if (dbHelper.createRecord(fridgeItem) > 0) {
	    dbHelper.closeDB();
	    return true;
	} else {
	    dbHelper.closeDB();
	    return false;
	}

    }

    /**
     * Show datepickerDialog.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
	// Date.getYear counts from 1900 and getMonth is zero-based, the same month base
	// DatePickerDialog takes.
	switch (id) {
	case PURCHASE_DATE: {
	    Date date = fridgeItem.getPurchaseDate();
	    int year = date.getYear() + 1900;
	    int month = date.getMonth();
	    int day = date.getDate();
	    return new DatePickerDialog(this, purchaseSetListener, year, month,
		    day);
	}
	case EXPIRATION_DATE: {
	    Date date = fridgeItem.getExpirationDate();
	    int year = date.getYear() + 1900;
	    int month = date.getMonth();
	    int day = date.getDate();
	    return new DatePickerDialog(this, expirationSetListener, year,
		    month, day);
	}
	}
	// Any other id has no dialog.
	return null;
    }

    /**
     * Set the purchase date.
     */
    private DatePickerDialog.OnDateSetListener purchaseSetListener = new DatePickerDialog.OnDateSetListener() {

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear,
		int dayOfMonth) {
	    // The Date returned by getPurchaseDate is changed in place. Example: with 31 January
	    // stored and 15 February picked, setting month 1 first would make 31 February, which rolls
	    // to 3 March in a non-leap year, and the day 15 would then land in March.
	    Date date = fridgeItem.getPurchaseDate();

	    // Day 1 first, so a longer month's day does not roll the new month over.
	    date.setDate(1);
	    date.setYear(year - 1900);
	    date.setMonth(monthOfYear);
	    date.setDate(dayOfMonth);
	    String dateStr = DateUtil.getFormatString(ItemAddActivity.this, date);
	    purchaseBtn.setText(dateStr);
	}
    };

    /**
     * Set the item's expiration date.
     */
    private DatePickerDialog.OnDateSetListener expirationSetListener = new DatePickerDialog.OnDateSetListener() {

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear,
		int dayOfMonth) {
	    // Only the expiration text is refreshed here; a changed purchase date never recomputes the
	    // expiration date, which is set only by a category change or this dialog.
	    Date date = fridgeItem.getExpirationDate();

	    // Day 1 first, so a longer month's day does not roll the new month over.
	    date.setDate(1);
	    date.setYear(year - 1900);
	    date.setMonth(monthOfYear);
	    date.setDate(dayOfMonth);
	    String dateStr = DateUtil.getFormatString(ItemAddActivity.this, date);
	    expirationBtn.setText(dateStr);
	}
    };
}
