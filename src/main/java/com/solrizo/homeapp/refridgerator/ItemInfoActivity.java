/*
 * Shows one stored fridge item and lets the user edit or delete it. onCreate picks a layout from
 * the saved theme, loads the item by the id extra and fills the views through initLayout. Edits
 * change only the in-memory FridgeItem: the category result from CategoryActivity, the date
 * pickers (which change its Date objects in place) and the alarm slider. Nothing is written until
 * modify calls updateDB. Delete asks for confirmation, then removes the record and any local image
 * file; either success sets RESULT_OK before finishing.
 */
package com.solrizo.homeapp.refridgerator;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrizo.homeapp.refridgerator.object.FridgeItem;
import com.solrizo.homeapp.refridgerator.object.MinorCategory;
import com.solrizo.homeapp.refridgerator.utils.CategoryDBHelper;
import com.solrizo.homeapp.refridgerator.utils.DateUtil;
import com.solrizo.homeapp.refridgerator.utils.ItemDBHelper;
import com.solrizo.homeapp.refridgerator.widgets.OnSlideButtonListener;
import com.solrizo.homeapp.refridgerator.widgets.SlideButton;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;

public class ItemInfoActivity extends Activity implements View.OnClickListener
{
	/**
	 * Intent extra key for the item's long id; onCreate falls back to 0 when it is absent.
	 */
	public static final String EXTRA_ITEM_ID = "Item_ID";

	/**
	 * PURCHASE_DATE and EXPIRATION_DATE are dialog ids for showDialog/onCreateDialog, while
	 * CATEGORY_INTENT is an activity request code, so sharing the value 0 does not clash.
	 */
	private final int PURCHASE_DATE = 0;
	private final int EXPIRATION_DATE = 1;
	private final int CATEGORY_INTENT =0;
	
	private ImageView itemImage;
	private Button categoryBtn;
	private EditText nameEdit;
	private Button purchaseBtn;
	private Button expirationBtn;
	
	private FridgeItem fridgeItem;
	private ItemDBHelper dbHelper;
	/**
	 * Decoded item picture, kept so onDestroy can recycle it; stays null while the category icon
	 * is shown.
	 */
	private Bitmap bitmap;
	/**
	 * Theme type read in onCreate; it selects both the layout and the slider drawable.
	 */
	private int themer;

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.btn_category:
			// showDialog caches each dialog after its first creation, so this drops the expiration
			// picker; a category change can recompute that date, and the next showDialog then
			// rebuilds the picker from the new value.
			removeDialog(EXPIRATION_DATE);
			showCategory();
			break;
		case R.id.btn_purchase_date:
			showDialog(PURCHASE_DATE);
			break;
		case R.id.btn_expiration_date:
			showDialog(EXPIRATION_DATE);
			break;

		// Closes without saving or setting a result.
		case R.id.btn_ok:
			finish();
			break;
		case R.id.btn_modify:
			// update DB
			if (updateDB())
			{
				setResult(RESULT_OK, null);
				finish();
			}
			break;
		case R.id.btn_delete:
			MessageDialog.Builder customBuilder = new MessageDialog.Builder(ItemInfoActivity.this);
			customBuilder.setTitle(R.string.delete).setMessage(R.string.msg_delete_item)
					.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener()
					{

						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							dialog.cancel();
						}
					}).setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener()
					{

						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							dialog.dismiss();
							// When the delete fails, the dialog still closes but the activity
							// stays open.
							if (deleteDB())
							{
								setResult(RESULT_OK, null);
								finish();
							}
						}

					});
			MessageDialog alert = customBuilder.create();
			alert.show();
			break;
		}
		// Runs after every handled click so the name field never keeps focus.
		nameEdit.clearFocus();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info_item);
		 SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
				 themer = prefs.getInt(PreferencesKey.THEME_TYPE, ThemeType.Blue_Type);
				 
				 
				 // Blue, and any other value, keeps info_item from the first setContentView; green
				 // and pink replace it before any view is looked up.
				 if (themer == ThemeType.Green_Type)
		      		setContentView(R.layout.m_info_item);
				 else if (themer == ThemeType.Pink_Type)
					 setContentView(R.layout.p_info_item);
		
		dbHelper = new ItemDBHelper();
		long itemId = getIntent().getLongExtra(EXTRA_ITEM_ID, 0);
		fridgeItem = dbHelper.getFridgeItem(itemId);
		bitmap = null;

		initLayout();
	}

	@Override
	protected void onResume()
	{
		super.onResume();

	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		if (dbHelper != null)
		{
			dbHelper.closeDB();
		}
		dbHelper = null;
		if (bitmap != null)
		{
			bitmap.recycle();
		}
		bitmap = null;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		switch (requestCode)
		{
		case CATEGORY_INTENT:
			// MinorCategory 객체를 반환 받는다.
			// fridgeItem과 비교하여 변경된 경우라면
			// Category name으로 아이템 이름을 변경한다.
			if (resultCode != Activity.RESULT_OK)
			{
				// 변경하지 않은 상태이고 이전 카테고리 아이디가 없을 경우
				if (fridgeItem.getCategoryID() < 1)
				{
					// A cancelled pick closes the screen only when the item still has no category
					// id (below 1); otherwise it stays as it was.
					finish();
				}
				break;
			}
			MinorCategory minor = data.getParcelableExtra(CategoryActivity.EXTRA_CATEGORY_CLASS);
			// Picking the item's current category changes nothing, so a manually typed name and
			// dates survive.
			if (fridgeItem.getCategoryID() != minor.getID())
			{
				// The major category id is also the index into FridgeItem.ridIcon; the icon is
				// shown only when no picture is set.
				int iconId = minor.getMajorID();
				// set fridge item icon
				// when picture doesn't choosed
				fridgeItem.setIconID(iconId);
				if(fridgeItem.getImageName().length() == 0) {
					itemImage.setImageResource(FridgeItem.ridIcon[iconId]);
				}
				
				fridgeItem.setCategoryID(minor.getID());
				String name = minor.getName();
				categoryBtn.setText(name);
				// The item name is replaced by the category name, with the cursor placed at the
				// end and focus given so the user can refine it.
				nameEdit.setText(name);
				nameEdit.setSelection(name.length());
	        	nameEdit.requestFocus();
				
				int period;
				// The shelf life depends on where the item is stored. Expiration is the purchase
				// date plus that many days; Calendar.add rolls over months, so March 30 plus 5
				// days gives April 4.
				if (fridgeItem.getRoomClass() == ItemDBHelper.ROOM_CLASS_FREEZER)
				{
					period = minor.getFreezePeriod();
				}
				else
				{
					period = minor.getColdPeriod();
				}
				Calendar calendar = Calendar.getInstance();
				calendar.setTime(fridgeItem.getPurchaseDate());
				calendar.add(Calendar.DATE, period);
				
				// set expiration date
				fridgeItem.setExpirationDate(calendar.getTime());
				String dateStr = DateUtil.getFormatString(this, fridgeItem.getExpirationDate());
				expirationBtn.setText(dateStr);
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void showCategory()
	{
		Intent intent = new Intent(getBaseContext(), CategoryActivity.class);
		// The pick comes back through onActivityResult under CATEGORY_INTENT.
		startActivityForResult(intent, CATEGORY_INTENT);
	}

	private void setItemImage(String imageName)
	{
		if (imageName.startsWith("content://"))
		{
			try
			{
				// content provider 경로 인 경우
				Uri uri = Uri.parse(imageName);
				AssetFileDescriptor fd = getContentResolver().openAssetFileDescriptor(uri, "r");

				BitmapFactory.Options option = new BitmapFactory.Options();
				// Reads the size first, then decodes halved while both sides stay at least 300.
				option.inJustDecodeBounds = true;
				BitmapFactory.decodeFileDescriptor(fd.getFileDescriptor(), null, option);
				fd.close();
				option.inSampleSize = 1;
				// Example: a 1600x1200 image gives sample 2 (800x600 is at least 300), then 4
				// (400x300), and stops because 200x150 is too small, so it decodes at 400x300.
				while (option.outWidth / (option.inSampleSize * 2) >= 300 && option.outHeight / (option.inSampleSize * 2) >= 300)
					option.inSampleSize *= 2;
				option.inJustDecodeBounds = false;

				// The first descriptor was closed after the bounds pass, so the image is reopened
				// for the real decode.
				fd = getContentResolver().openAssetFileDescriptor(uri, "r");
				bitmap = BitmapFactory.decodeFileDescriptor(fd.getFileDescriptor(), null, option);
				fd.close();
			}
			catch (IOException e)
			{
				e.printStackTrace();
				// On failure the view is left untouched and bitmap keeps its previous value.
				return;
			}
		}
		else
		{
			// 일반 파일 경로 인 경우
			String path = DataStaticPath.SD_DATA_PATH + imageName;
			// decodeFile yields null for a missing or unreadable file, which leaves the image view
			// empty.
			bitmap = BitmapFactory.decodeFile(path);
		}
		itemImage.setImageBitmap(bitmap);
	}

	private void initLayout()
	{
		itemImage = (ImageView) findViewById(R.id.iv_item_img);
		// item_img
		String imageName = fridgeItem.getImageName();
		// 이미지 이름이 설정되어 있으면
		if (imageName.length() > 0)
		{
			setItemImage(imageName);
		}
		else
		{		
			// 카테고리 메이저 아이디로 아이콘을 설정한다.
			int id = fridgeItem.getIconID();
			// Items without a picture show the icon indexed by their stored icon id.
			itemImage.setImageResource(FridgeItem.ridIcon[id]);
		}
		categoryBtn = (Button) findViewById(R.id.btn_category);
		categoryBtn.setOnClickListener(this);
		// set category name
		CategoryDBHelper categoryDB = new CategoryDBHelper(this);
		// The button shows the category name looked up by the item's category id.
		String name = categoryDB.getCategory(fridgeItem.getCategoryID());
		categoryBtn.setText(name);

		nameEdit = (EditText) findViewById(R.id.et_itemname);
		nameEdit.setText(fridgeItem.getName());
		
		// 키보드의 완료 버튼을 눌렀을때 처리해주기 위해 이벤트 리스너 등록함
		nameEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionid, KeyEvent event) {

				// done 버튼을 무시하고 싶으면 IME_ACTION_NONE를 사용한다.
				if (actionid == EditorInfo.IME_ACTION_DONE) {
					
					// An empty name on the keyboard's Done action is refilled from the category
					// button text, the same fallback updateDB uses.
					Editable value = nameEdit.getText();
					if(value.length() == 0) {
						CharSequence category = categoryBtn.getText();
						nameEdit.setText(category);
						nameEdit.setSelection(category.length());
					}
				}
				return false; // return true 버튼을 무시한다.
			}
		});

		purchaseBtn = (Button) findViewById(R.id.btn_purchase_date);
		purchaseBtn.setOnClickListener(this);
		String dateStr = DateUtil.getFormatString(this, fridgeItem.getPurchaseDate());
		purchaseBtn.setText(dateStr);

		expirationBtn = (Button) findViewById(R.id.btn_expiration_date);
		expirationBtn.setOnClickListener(this);
		dateStr = DateUtil.getFormatString(this, fridgeItem.getExpirationDate());
		expirationBtn.setText(dateStr);

		Button okBtn = (Button) findViewById(R.id.btn_ok);
		okBtn.setOnClickListener(this);

		Button btnModify = (Button) findViewById(R.id.btn_modify);
		btnModify.setOnClickListener(this);

		Button btnDelete = (Button) findViewById(R.id.btn_delete);
		btnDelete.setOnClickListener(this);

		SlideButton slideAlarm = (SlideButton) findViewById(R.id.slide_alarm);
		slideAlarm.setCheck(fridgeItem.isAlarm());
		// Each theme has its own slider cursor drawable; an unknown theme value sets none.
		if (themer == ThemeType.Blue_Type)
      		slideAlarm.setCusorBackground(R.drawable.bt_onoff);
		 else if (themer == ThemeType.Green_Type)
			 slideAlarm.setCusorBackground(R.drawable.m_bt_onoff);
		  else if (themer == ThemeType.Pink_Type)
			  slideAlarm.setCusorBackground(R.drawable.p_bt_onoff);
		slideAlarm.setSlideText(R.string.on, R.string.off);
		slideAlarm.setOnSlideListener(new OnSlideButtonListener()
		{
			@Override
			public void onSlide(View view, boolean checked)
			{
				// slideButton이 변경되면 아이템의 알람 설정을 변경한다.
				fridgeItem.setAlarm(checked);
			}
		});
	}

	private boolean updateDB()
	{
		String name = nameEdit.getText().toString();
		// 이름이 없으면 categoryBtn의 이름으로 대체함
		if (name.length() == 0)
		{
			name = categoryBtn.getText().toString();
			nameEdit.setText(name);
		}
		fridgeItem.setName(name);
		// The whole item is written, including the category, alarm and dates changed in place by
		// the pickers.
		return dbHelper.updateRecord(fridgeItem);
	}

	private boolean deleteDB()
	{
		boolean result = false;
		long id = fridgeItem.getID();
		// The image file is removed only after the record delete succeeds, and the result depends
		// only on the record; a failed file delete is ignored.
		if (dbHelper.deleteRecord(id))
		{
			// 이미지 파일 삭제
			String fileName = fridgeItem.getImageName();
			if (fileName.length() > 0)
			{
				// content provider 경로가 아닌 경우에만 파일을 지운다
				if (fileName.startsWith("content://") == false)
				{
					File file = new File(DataStaticPath.SD_DATA_PATH + fileName);
					file.delete();
				}
			}
			result = true;
		}
		return result;
	}

	private DatePickerDialog.OnDateSetListener purchaseSetListener = new DatePickerDialog.OnDateSetListener()
	{
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
		{
			// update purchase date
			Date date = fridgeItem.getPurchaseDate();
			// The Date is changed in place and no setter is called; its year counts from 1900 and
			// its month is 0-based, as DatePicker's monthOfYear is.
			// Day 1 first, so a longer month's day does not roll the new month over.
			date.setDate(1);
			// Example: moving January 31 to February 28 without the day reset would make setMonth
			// produce February 31, which rolls to March 3.
			date.setYear(year - 1900);
			date.setMonth(monthOfYear);
			date.setDate(dayOfMonth);

			// change string
			String dateStr = DateUtil.getFormatString(ItemInfoActivity.this, date);
			purchaseBtn.setText(dateStr);
		}
	};

	/**
	 * Changing expiration here does not touch the purchase date, and a purchase change does not
	 * recompute expiration.
	 */
	private DatePickerDialog.OnDateSetListener expirationSetListener = new DatePickerDialog.OnDateSetListener()
	{
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
		{
			// update expiration date
			Date date = fridgeItem.getExpirationDate();
			// Day 1 first, so a longer month's day does not roll the new month over.
			date.setDate(1);
			date.setYear(year - 1900);
			date.setMonth(monthOfYear);
			date.setDate(dayOfMonth);

			// change string
			String dateStr = DateUtil.getFormatString(ItemInfoActivity.this, date);
			expirationBtn.setText(dateStr);
		}
	};

	@Override
	protected Dialog onCreateDialog(int id)
	{
		// Called only the first time each id is shown, so the picker starts from the date held at
		// that moment; unknown ids give null.
		Dialog dialog = null;
		switch (id)
		{
		case PURCHASE_DATE:
			// get date from purchase date.
			Date date = fridgeItem.getPurchaseDate();
			// Date counts years from 1900 and months from 0; DatePickerDialog takes a full year
			// and a 0-based month, so only the year is adjusted.
			int iYear = date.getYear() + 1900;
			int iMonth = date.getMonth();
			int iDay = date.getDate();
			dialog = new DatePickerDialog(this, purchaseSetListener, iYear, iMonth, iDay);
			break;
		case EXPIRATION_DATE:
			date = fridgeItem.getExpirationDate();
			iYear = date.getYear() + 1900;
			iMonth = date.getMonth();
			iDay = date.getDate();

			dialog = new DatePickerDialog(this, expirationSetListener, iYear, iMonth, iDay);
			break;
		}
		return dialog;
	}
}
