/*
 * Shows the food items of one storage room, fridge or freezer, either as an album of five
 * horizontal shelf rows or as one vertical list, with the rows read through ItemDBHelper. The room
 * buttons slide the current layout out and back in, and the view-type buttons flip it in 3D. Both
 * reload the data through onSetDBContent while the layout is out of sight. Tapping items starts
 * the add or info screens for a result, and on RESULT_OK onSetDBContent(room, square) reloads just
 * that room or square. A long press offers deletion. viewType, roomType, squareId and itemPosition
 * are shared by all these paths, and a banner area switches between AdMob and InMobi whenever one
 * of them fails to load.
 */
package com.solrizo.homeapp.refridgerator;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.solrizo.homeapp.refridgerator.ads.RequestActivity;
import com.solrizo.homeapp.refridgerator.object.FridgeItem;
import com.solrizo.homeapp.refridgerator.utils.ItemDBHelper;
import com.solrizo.homeapp.refridgerator.widgets.FridgeItemAdapter;
import com.solrizo.homeapp.refridgerator.widgets.FridgeListAdapter;
import com.solrizo.homeapp.refridgerator.widgets.HorizontalListView;
import com.solrizo.homeapp.refridgerator.widgets.OnHListScrollListener;
import com.solrizo.homeapp.refridgerator.widgets.Rotate3dAnimation;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.inmobi.commons.InMobi;
import com.inmobi.monetization.IMBanner;
import com.inmobi.monetization.IMBannerListener;
import com.inmobi.monetization.IMErrorCode;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

public class FridgeActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemSelectedListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
		OnHListScrollListener{
	
	/**
	 * Request codes for startActivityForResult. onActivityResult treats both the same, so a new
	 * code must be added there to trigger a reload.
	 */
	public static final int ADDITEM_INTENT = 0;
	public static final int INFOITEM_INTENT = 1;

	/**
	 * Values stored in the byte field viewType.
	 */
	public static final int VIEW_ALBUM = 0;
	public static final int VIEW_LIST = 1;
	
	/**
	 * Intent extra keys. The room and square are put as bytes, and onCreate reads the room back
	 * with getByteExtra.
	 */
	public static final String EXTRA_ROOM_CLASS = "Room";
	public static final String EXTRA_SQUARE_CLASS = "Square";
	
	private final int EXIT_SPLASH = 0;
	
	
	/**
	 * VIEW_ALBUM or VIEW_LIST. It picks which layout the room animations move and which branch
	 * each onSetDBContent overload takes.
	 */
	private byte viewType;
	/**
	 * Room class passed to every ItemDBHelper query. It comes from the launching intent and is
	 * changed by the fridge and freezer buttons before their animations start.
	 */
	private byte roomType;
	/**
	 * Index of the shelf row last touched or chosen, 0 to 4. It indexes squareClass and
	 * itemsAdapter and is passed as the square to the targeted reload.
	 */
	private byte squareId;
	/**
	 * Theme read from preferences. It selects the layouts and background drawables, and a value
	 * matching none of the three theme types leaves the defaults or the previous backgrounds in
	 * place.
	 */
	private int  themer;
	
	/**
	 * Sort index, loaded from preferences in onCreate and overwritten by the sort dialog.
	 */
	public static int sortType;
	// Fetch mode passed to the DB query: 0 = full reload, 1 = reload after add/info
	public static int fetchMode=0;
	
	private ItemDBHelper DBHelper;
	/**
	 * One HorizontalListView per ridSquare entry. They are looked up only by the album branch of
	 * the full reload, which the targeted reload relies on having run.
	 */
	private HorizontalListView[ ] squareClass;

	/**
	 * The array index of each row is also its view tag and the square number sent to the database,
	 * and its length of five sizes squareClass and itemsAdapter.
	 */
	private final int[] ridSquare = { R.id.isv_square_class0,
										R.id.isv_square_class1,
										R.id.isv_square_class2,
										R.id.isv_square_class3,
										R.id.isv_square_class4};

	/**
	 * Labels shown by the add dialog. The picked position becomes squareId, so this order must
	 * match ridSquare.
	 */
	private int[ ] ridSquareString = { R.string.first_square,
									R.string.second_square,
									R.string.third_square,
									R.string.fourth_square,
									R.string.fifth_square	};
	/**
	 * Sort labels. The picked position is what gets stored as the sort type, so their order
	 * defines the stored values.
	 */
	private int[ ] ridSortingString = { R.string.sort_made,
			R.string.sort_name,
			R.string.sort_category,
			R.string.sort_expiration};

	/**
	 * Parallel to squareClass: itemsAdapter[i] is the adapter bound to squareClass[i].
	 */
	private FridgeItemAdapter[] itemsAdapter;
	/**
	 * Set only by the list branch of a reload. The list click and long-click handlers read ids
	 * from it.
	 */
	private FridgeListAdapter   listAdapter;

	private ListView itemListView;

	private Button Chart;
	private Button Recom;
	
	private ImageButton btnFridge;
	private ImageButton btnFreezer;
	private ImageButton btnAlbumType;
	private ImageButton btnListType;
	private ImageButton btnSetting;

	/**
	 * Position of the album item last opened, used after returning to scroll that row back near
	 * it.
	 */
	private int itemPosition;
	
	private LinearLayout	layoutAlbum;
	private RelativeLayout	layoutList;

	private FrameLayout BackImage;
	
	/**
	 * Editor on the default preferences, committed by the sort dialog.
	 */
	private SharedPreferences.Editor prefEditor;

	// Admob 설정
		private static final String AD_UNIT_ID = "YOUR_ADMOB_AD_UNIT_ID";
		/**
		 * Created in code and added to the ad layout, while the InMobi banner comes from the
		 * layout. The listeners keep only one of them visible at a time.
		 */
		private AdView adView;
		private IMBanner banner;
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity and replaces the default exit with the zoom transition.
		// overridePendingTransition must follow finish() to apply to this exit.
		boolean bReturnValue = false;

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.fridge_zoom_enter,
					R.anim.fridge_zoom_exit);
			bReturnValue = true;
		} else {
			bReturnValue = super.onKeyDown(keyCode, event);
		}

		return bReturnValue;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_type_freezer: // user presses the freezer button (main)
			// The button of the current room is disabled so it cannot restart the same animation.
			// roomType is set first because the reload in onAnimationEnd reads it.
			btnFridge.setEnabled(true);
			btnFreezer.setEnabled(false);
			roomType = ItemDBHelper.ROOM_CLASS_FREEZER;
			showAnimFreezer();
			break;
		case R.id.ib_type_fridge: // user presses the fridge button (main)
			btnFreezer.setEnabled(true);
			btnFridge.setEnabled(false);
			roomType = ItemDBHelper.ROOM_CLASS_FRIDGE;
			showAnimFridge();
			break;
		case R.id.ib_setting: // user presses the gear icon
			Intent setting = new Intent(this, PreferencesActivity.class);
			startActivity(setting);
			break;
		case R.id.Chart: // user presses the sort button
			showSortDialog();
			break;
			
		case R.id.Recommand:
			Intent recommendIntent = new Intent(
					FridgeActivity.this,
					RequestActivity.class);
			startActivity(recommendIntent);
			break;
			
			
		case R.id.ib_viewtype_album: // Album View
			btnListType.setEnabled(true);
			btnAlbumType.setEnabled(false);
			viewType = VIEW_ALBUM;
			// The backdrop is hidden in album mode. The list flip makes it visible again once its
			// second half starts.
			BackImage.setVisibility(View.INVISIBLE);
			show3DRotationAlbum();
			break;

		case R.id.ib_viewtype_list: // List View
			btnAlbumType.setEnabled(true);
			btnListType.setEnabled(false);
			viewType = VIEW_LIST;
			show3DRotationList();
			break;

		default:
			break;
		}
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * Slides the visible layout out with push_down_out and reloads when that ends. The backgrounds
	 * switch to the freezer set at once, while the slide-out is still running.
	 */
	private void showAnimFreezer() {
		Animation anim = AnimationUtils.loadAnimation(this,
				R.anim.push_down_out);
		anim.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Reloading here, with the layout pushed out of view, means the new room's items
				// appear together with the slide-in animation.
				onSetDBContent();
				Animation anim2 = AnimationUtils.loadAnimation(
						FridgeActivity.this,
						R.anim.push_down_in);
				if (viewType == VIEW_ALBUM) {
					layoutAlbum.startAnimation(anim2);
				} else {
					layoutList.startAnimation(anim2);

				}

			}
		});

		if (viewType == VIEW_ALBUM) {
			layoutAlbum.startAnimation(anim);
		} else {
			layoutList.startAnimation(anim);
		}
		// Only the album background and the backdrop are themed. An unmatched theme keeps the
		// previous drawables.
		if ( themer == ThemeType.Blue_Type)
		{
			layoutAlbum.setBackgroundResource(R.drawable.b_main_sb_a);
			BackImage.setBackgroundResource(R.drawable.b_main_ice_bg_2);
		}else if (themer == ThemeType.Green_Type)
		{
			layoutAlbum.setBackgroundResource(R.drawable.m_main_sb_a);
			BackImage.setBackgroundResource(R.drawable.m_main_ice_bg_2);
		}else if (themer == ThemeType.Pink_Type)
		{
			layoutAlbum.setBackgroundResource(R.drawable.p_main_sb_a);
			BackImage.setBackgroundResource(R.drawable.p_main_ice_bg_2);
		}
	}



	/**
	 * Same sequence as showAnimFreezer but with the push_up animations and the fridge backgrounds.
	 */
	private void showAnimFridge() {
		Animation anim = AnimationUtils.loadAnimation(this,
				R.anim.push_up_out);
		anim.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				onSetDBContent();
				Animation anim2 = AnimationUtils.loadAnimation(
						FridgeActivity.this,
						R.anim.push_up_in);
				if (viewType == VIEW_ALBUM) {
					layoutAlbum.startAnimation(anim2);
				} else {
					layoutList.startAnimation(anim2);

				}

			}
		});

		if (viewType == VIEW_ALBUM) {
			layoutAlbum.startAnimation(anim);
		} else {
			layoutList.startAnimation(anim);
		}
		if ( themer == ThemeType.Blue_Type)
		{
			layoutAlbum.setBackgroundResource(R.drawable.b_main_sb_b);
			BackImage.setBackgroundResource(R.drawable.b_main_water_bg_2);
		}else if (themer == ThemeType.Green_Type)
		{
			layoutAlbum.setBackgroundResource(R.drawable.m_main_sb_b);
			BackImage.setBackgroundResource(R.drawable.m_main_water_bg_2);
		}else if (themer == ThemeType.Pink_Type)
		{
			layoutAlbum.setBackgroundResource(R.drawable.p_main_sb_b);
			BackImage.setBackgroundResource(R.drawable.p_main_water_bg_2);
		}
		
	}
	/**
	 * Two 500 ms halves. The album runs a Rotate3dAnimation with angle arguments 0 to 90 about its
	 * own centre, and only when that ends is it swapped for the list, which is reloaded and then
	 * run from 270 to 360. setFillAfter(false) leaves no transform on either view afterwards.
	 */
	private void show3DRotationList() {
		final float centerX = layoutAlbum.getWidth() / 2.0f;
		final float centerY = layoutAlbum.getHeight() / 2.0f;
		Rotate3dAnimation rotation = new Rotate3dAnimation(0, 90, centerX, centerY, 310.0f, true);
		rotation.setDuration(500);
		rotation.setFillAfter(false);
		rotation.setInterpolator(new AccelerateInterpolator());
		rotation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// The swap happens at the midpoint, so the list's contents are reloaded before it
				// is ever shown.
				layoutAlbum.setVisibility(View.INVISIBLE);
				layoutList.setVisibility(View.VISIBLE);

				onSetDBContent();

				// The centre is taken from the list's own size rather than reusing the album's
				// values.
				final float centerX = layoutList.getWidth() / 2.0f;
				final float centerY = layoutList.getHeight() / 2.0f;
				Rotate3dAnimation rotation = new Rotate3dAnimation(270, 360, centerX,	centerY, 310.0f, false);
				rotation.setDuration(500);
				rotation.setFillAfter(false);
				rotation.setInterpolator(new AccelerateInterpolator());
			
				layoutList.startAnimation(rotation);
					
				BackImage.setVisibility(View.VISIBLE);
			}
		});
		layoutAlbum.startAnimation(rotation);
	}

	/**
	 * Mirror of show3DRotationList. The list runs 360 to 270, then the album is shown, reloaded
	 * and run from 90 to 0.
	 */
	private void show3DRotationAlbum() {
		final float centerX = layoutList.getWidth() / 2.0f;
		final float centerY = layoutList.getHeight() / 2.0f;
		Rotate3dAnimation rotation = new Rotate3dAnimation(360, 270, centerX, centerY, 310.0f, true);
		rotation.setDuration(500);
		rotation.setFillAfter(false);
		rotation.setInterpolator(new AccelerateInterpolator());
		rotation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				layoutList.setVisibility(View.INVISIBLE);
				layoutAlbum.setVisibility(View.VISIBLE);

				onSetDBContent();
				
				final float centerX = layoutAlbum.getWidth() / 2.0f;
				final float centerY = layoutAlbum.getHeight() / 2.0f;
				Rotate3dAnimation rotation = new Rotate3dAnimation(90, 0, centerX, centerY, 310.0f, false);
				rotation.setDuration(500);
				rotation.setFillAfter(false);
				rotation.setInterpolator(new AccelerateInterpolator());
				layoutAlbum.startAnimation(rotation);	
				
			}
		});
		layoutList.startAnimation(rotation);
	}
	/**
	 * Used by the list footer, since the list has no row to take a square from. Picking the third
	 * entry, for example, sets squareId to 2 and opens ItemAddActivity for that room and square.
	 */
	private void showAddDialog() {
    	AddDialog insert = new AddDialog(this, ridSquareString, R.style.BackDimDialog);

    	insert.showAndResult(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				squareId = (byte) position;
				
				Intent intent = new Intent(FridgeActivity.this,
						ItemAddActivity.class);
				intent.putExtra(EXTRA_ROOM_CLASS, roomType);
				intent.putExtra(EXTRA_SQUARE_CLASS, squareId);
				startActivityForResult(intent, ADDITEM_INTENT); }
		});    	
    }
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
    	// Only RESULT_OK reloads, and only the room and square recorded before the screen opened.
    	// A cancelled screen leaves the views as they were.
    	switch (requestCode) 
    	{
    		case ADDITEM_INTENT:
    		case INFOITEM_INTENT:
    			if(resultCode == Activity.RESULT_OK) {
    				onSetDBContent(roomType, squareId);
    			} 
    			break;
    		default:
    			break;
    	}
    	
    	super.onActivityResult(requestCode, resultCode, data);
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The theme is read before setContentView because it decides which layout and footer are
		// inflated.
		themer = PreferenceManager.getDefaultSharedPreferences(this).getInt(PreferencesKey.THEME_TYPE,ThemeType.Blue_Type);
		
		
		
		// The default layout and footer are inflated first so an unmatched theme still has a
		// layout. The Blue branch inflates the same pair again.
		setContentView(R.layout.fridge_inner);
		View view = 
	            getLayoutInflater().inflate(R.layout.fridge_list_footer, null);
		if ( themer == ThemeType.Blue_Type)
		{
			setContentView(R.layout.fridge_inner);
			view = 
		            getLayoutInflater().inflate(R.layout.fridge_list_footer, null);
		}else if (themer == ThemeType.Green_Type)
		{
			setContentView(R.layout.m_fridge_inner);
			view = 
		            getLayoutInflater().inflate(R.layout.m_fridge_list_footer, null);
		}else if (themer == ThemeType.Pink_Type)
		{
			setContentView(R.layout.p_fridge_inner);
			view = 
		            getLayoutInflater().inflate(R.layout.p_fridge_list_footer, null);
		}

		  //Admob	
    	adView = new AdView(getBaseContext());
		banner=(IMBanner)findViewById(R.id.banner);
		adView.setAdSize(AdSize.SMART_BANNER);
		adView.setAdUnitId(AD_UNIT_ID);
		RelativeLayout Admoblayout = (RelativeLayout) findViewById(R.id.AddMobLayout);
		Admoblayout.addView(adView, new RelativeLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.FILL_PARENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
		
		// The emulator is registered as a test device for this request.
		AdRequest adRequest = new AdRequest.Builder()
			.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
			.addTestDevice("")
			.build();
      		adView.loadAd(adRequest);
      		banner.stopLoading();
        

        // On load, AdMob is shown and InMobi is stopped and hidden. On failure, InMobi is
        // initialised, AdMob is hidden and an InMobi banner is requested.
        adView.setAdListener(new AdListener(){    	
			@Override
			public void onAdOpened(){
		          Log.d("msg","admob 열림");
		          super.onAdOpened();
		        }
		        
		        @Override
			public void onAdLeftApplication(){
		          Log.d("msg","admob 나감");
		          super.onAdLeftApplication();
		        }
		        
		        @Override
			public void onAdClosed(){
		          Log.d("msg","admob 닫힘");
		          super.onAdClosed();
		        }		        
		        @Override
			public void onAdLoaded(){
		            adView.setVisibility(View.VISIBLE);
					banner.stopLoading();		        
					banner.setVisibility(View.GONE);	
					adView.bringToFront();
		          Log.d("msg","admob 성공");
		        }
		        @Override
	        public void onAdFailedToLoad(int errorCode) {
		          Log.d("msg","admob 실패");
	        	// This runs on every AdMob failure, so InMobi can be initialised more than once.
	        	InMobi.initialize(getBaseContext(), "YOUR_INMOBI_APP_ID");		
	        	adView.setVisibility(View.GONE);
	            banner.setVisibility(View.VISIBLE);		            
	        	banner.loadBanner();
	        }    
		});    
		
		// Mirrors the AdMob listener. On success AdMob is paused and hidden, and on failure the
		// InMobi banner is hidden and a new AdMob request is made, so repeated failures keep
		// switching between the two networks.
		banner.setIMBannerListener(new IMBannerListener(){   
			@Override
			public void onShowBannerScreen(IMBanner imBanner)
			{
				Log.d("msg","확장");
			}
			@Override
			public void onLeaveApplication(IMBanner imBanner)
			{
				Log.d("msg","클릭");
			}
			@Override
			public void onDismissBannerScreen(IMBanner imBanner)
			{
				Log.d("msg","복원");
			}
			@Override
			public void onBannerRequestSucceeded(IMBanner imBanner)
			{   
				Log.d("msg","성공");
				banner.setVisibility(View.VISIBLE);		            
				banner.bringToFront();
				adView.pause();
				adView.setVisibility(View.GONE);				
			}        
			@Override
				public void onBannerInteraction(IMBanner imBanner, Map<String, String> params) {
				Log.d("msg","상호작용");
			}
			@Override
			public void onBannerRequestFailed(IMBanner imBanner, IMErrorCode imErrorCode){
				Log.d("msg","inmob 실패");
				banner.setVisibility(View.GONE);	
				adView.setVisibility(View.VISIBLE);
				AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
				.addTestDevice("")
				.build();
				adView.loadAd(adRequest);		
			}
		});
		//////////////////////////여기까지 애드와 인모비

		
		BackImage = (FrameLayout)findViewById(R.id.backImage);
		
		// Present the default (fridge + square album) view
		viewType = VIEW_ALBUM;
		// Defaults to the fridge when the launching intent carries no room.
		roomType = getIntent().getByteExtra(EXTRA_ROOM_CLASS, ItemDBHelper.ROOM_CLASS_FRIDGE);
		squareId = 0;
		
		DBHelper = new ItemDBHelper( );
		// Both arrays get one slot per shelf row, five here, before the first reload fills them.
		squareClass = new HorizontalListView[ridSquare.length];
		itemsAdapter = new FridgeItemAdapter[ridSquare.length];

		btnFridge = (ImageButton) findViewById(R.id.ib_type_fridge);
		btnFridge.setOnClickListener(this);
		btnFreezer = (ImageButton) findViewById(R.id.ib_type_freezer);
		btnFreezer.setOnClickListener(this);

		btnAlbumType = (ImageButton) findViewById(R.id.ib_viewtype_album);
		btnAlbumType.setOnClickListener(this);
		btnListType = (ImageButton) findViewById(R.id.ib_viewtype_list);
		btnListType.setOnClickListener(this);

		// viewType was just set to album, so the album button is the one disabled.
		if (viewType == VIEW_ALBUM)
			btnAlbumType.setEnabled(false);
		else
			btnListType.setEnabled(false);

		btnSetting = (ImageButton) findViewById(R.id.ib_setting);
		btnSetting.setOnClickListener(this);
		
		SharedPreferences  sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		prefEditor = sharedPrefs.edit();
		// Falls back to SortType.number when no sort has been saved.
		sortType = sharedPrefs.getInt(PreferencesKey.SORT_TYPE, SortType.number);
		
		
		
		Chart = (Button)findViewById(R.id.Chart);
		Chart.setOnClickListener(this);

		Recom = (Button) findViewById(R.id.Recommand);
		Recom.setOnClickListener(this);
        
		itemListView = (ListView) findViewById(R.id.lv_fridge_items);
		// The footer is added before any adapter is set, which older Android versions require for
		// addFooterView. It also serves as the add entry, recognised by its view id in the click
		// handlers.
		itemListView.addFooterView(view);
		itemListView.setOnItemClickListener(this);
		itemListView.setOnItemLongClickListener(this);
		
		// Set backgrounds according to room type and theme
		layoutAlbum = (LinearLayout) findViewById(R.id.fl_type_albumview);

		// The starting room picks the backgrounds and disables its own button. The backdrop is
		// hidden in both cases because the screen opens in album mode.
		if (roomType == ItemDBHelper.ROOM_CLASS_FRIDGE)
			{
				if ( themer == ThemeType.Blue_Type)
				{
					layoutAlbum.setBackgroundResource(R.drawable.b_main_sb_b);
					BackImage.setBackgroundResource(R.drawable.b_main_water_bg_2);
				}else if (themer == ThemeType.Green_Type)
				{
					layoutAlbum.setBackgroundResource(R.drawable.m_main_sb_b);
					BackImage.setBackgroundResource(R.drawable.m_main_water_bg_2);
				}else if (themer == ThemeType.Pink_Type)
				{	
					layoutAlbum.setBackgroundResource(R.drawable.p_main_sb_b);
					BackImage.setBackgroundResource(R.drawable.p_main_water_bg_2);
				}
				BackImage.setVisibility(View.INVISIBLE);
			
			btnFridge.setEnabled(false);
			}
		else
			{
			
				if ( themer == ThemeType.Blue_Type)
				{
					layoutAlbum.setBackgroundResource(R.drawable.b_main_sb_a);
					BackImage.setBackgroundResource(R.drawable.b_main_ice_bg_2);
				}else if (themer == ThemeType.Green_Type)
				{
					layoutAlbum.setBackgroundResource(R.drawable.m_main_sb_a);
					BackImage.setBackgroundResource(R.drawable.m_main_ice_bg_2);
				}else if (themer == ThemeType.Pink_Type)
				{
					layoutAlbum.setBackgroundResource(R.drawable.p_main_sb_a);
					BackImage.setBackgroundResource(R.drawable.p_main_ice_bg_2);
				}
			BackImage.setVisibility(View.INVISIBLE);
			btnFreezer.setEnabled(false);
			}
		
		layoutList = (RelativeLayout) findViewById(R.id.rl_type_listview);
		// The list stays hidden until the first flip to list mode.
		layoutList.setVisibility(View.INVISIBLE);
		
		// The first load must follow all the view lookups above, since the album branch uses
		// layoutAlbum and the list branch uses itemListView.
		onSetDBContent( );
		
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	/**
	 * Ads are released and the database is closed before recursiveRecycle strips drawables from
	 * the whole window.
	 */
	@Override
	protected void onDestroy() { 
		// 릴리스

		if (adView != null) {
		    adView.destroy();	    
		}  
		if (banner != null) {
			banner.destroyDrawingCache();
			}
		DBHelper.closeDB( );
		FridgeActivity.recursiveRecycle(getWindow().getDecorView()); 
		super.onDestroy();
	}

	// ////////////////////////////////////////////////////////////////////////////////////////
	// Other methods
	private void onSetDBContent() {
		// Full reload. In album mode every shelf row is queried and rebound with a fresh adapter.
		// In list mode the whole room is loaded into the list.
		if (viewType == VIEW_ALBUM) {
			for (int ii = 0; ii < ridSquare.length; ii++) {
				// fetchMode is static and the targeted reload sets it to 1, so it is reset to 0
				// here before each row is queried.
				fetchMode=0;
				// The tag ii is what onItemSelected and onItemLongClick read back to know which
				// square was touched. The listeners are reattached on each reload.
				squareClass[ii] = (HorizontalListView) findViewById(ridSquare[ii]);
				squareClass[ii].setTag(ii);
				ArrayList<FridgeItem> fridgeItems = DBHelper.getFridgeItemsBySquare(roomType, ii, fetchMode);
				itemsAdapter[ii] = new FridgeItemAdapter(this, fridgeItems);
				squareClass[ii].setAdapter(itemsAdapter[ii]);
				squareClass[ii].setOnItemSelectedListener(this);
				squareClass[ii].setOnItemLongClickListener(this);
				squareClass[ii].setOnHListScroll(this);
				layoutAlbum.invalidate();
			}
		} else {
			// List mode queries by room only, so square numbers play no part in this branch.
			if (viewType == VIEW_LIST) {
				ArrayList<FridgeItem> fridgeItems = DBHelper.getFridgeItemsByRoom(roomType);				
				listAdapter = new FridgeListAdapter(this, fridgeItems);
				itemListView.setAdapter(listAdapter);
			}
		}
	}
	
	/**
	 * Targeted reload after an add, info or delete. In album mode only squareClass[square] gets a
	 * new adapter, and this relies on a full album reload having filled squareClass earlier.
	 */
	private void onSetDBContent(int room, int square) {
		fetchMode = 1;
	
		if (viewType == VIEW_ALBUM) {
				ArrayList<FridgeItem> fridgeItems = DBHelper
					.getFridgeItemsBySquare(room, square, fetchMode);
				itemsAdapter[square] = new FridgeItemAdapter(this, fridgeItems);
				squareClass[square].setAdapter(itemsAdapter[square]);
				
				// Scrolls back near the item last opened, with up to two items before it. Position
				// 5 selects 3, while positions 0 to 2 select 0.
				if(itemPosition <= 2){
					squareClass[square].setSelection(0);
					Log.d("msg","ipo1 =="+itemPosition);
				}else{
					squareClass[square].setSelection(itemPosition-2);
					Log.d("msg","ipo2 =="+itemPosition);
				}
				layoutAlbum.invalidate();
		
		} else {
			// List mode reloads the whole room and ignores square.
			if (viewType == VIEW_LIST) {
				ArrayList<FridgeItem> fridgeItems = DBHelper.getFridgeItemsByRoom(room);
				listAdapter = new FridgeListAdapter(this, fridgeItems);
				itemListView.setAdapter(listAdapter);

			}
		}
	}
	

	/**
	 * The chosen sort is saved and the screen is fully reloaded.
	 */
	private void showSortDialog() {
		SortDialog insert = new SortDialog(this, ridSortingString,
				R.style.BackDimDialog);

		insert.showAndResult(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position indexes ridSortingString, in order made, name, category,
				// expiration. It is saved under "Sort Type" and also kept in the static sortType
				// before the full reload re-queries.
				prefEditor.putInt(PreferencesKey.SORT_TYPE, position);
				sortType = position;
				prefEditor.commit();
				DBHelper.updateAdd();
				onSetDBContent();
			}
		});
	}
	
	// Album view: the last position of a square opens the add screen, any other opens the item info
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// A square with count 5 sends position 4 to the add screen, and positions 0 to 3 open the
		// info screen using the adapter's item id.
		switch (parent.getId()) {
		case R.id.isv_square_class0:
		case R.id.isv_square_class1:
		case R.id.isv_square_class2:
		case R.id.isv_square_class3:
		case R.id.isv_square_class4:
				int tag = (Integer) parent.getTag();
				squareId = (byte) tag;
				if (position == itemsAdapter[squareId].getCount() - 1) {
					Intent intent = new Intent(this, ItemAddActivity.class);
					intent.putExtra(EXTRA_ROOM_CLASS, roomType);
					intent.putExtra(EXTRA_SQUARE_CLASS, squareId);
					// Recorded so the reload after returning can scroll this row back near the
					// item.
					itemPosition = position;

					startActivityForResult(intent, ADDITEM_INTENT);
				}else{
					long itemId = itemsAdapter[squareId].getItemId(position);

					Intent intent = new Intent(this, ItemInfoActivity.class);
					intent.putExtra(ItemInfoActivity.EXTRA_ITEM_ID, itemId);
					// Recorded here too, so returning from the info screen restores the scroll
					// position the same way.
					itemPosition = position;
					startActivityForResult(intent, INFOITEM_INTENT);

				}
				
			break;

		default:
			break;
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Clicks from spindropdown are ignored. Any other list click opens either the add dialog
		// for the footer or the info screen for the row.
		switch (parent.getId()) {
		case R.id.spindropdown:
			break;
		default:
			if (view.getId() == R.id.fridge_list_footer) {
				showAddDialog();
			} else {
				// The footer is handled above, so position here always refers to an adapter row.
				long itemId = listAdapter.getItemId(position);

				Intent intent = new Intent(this, ItemInfoActivity.class);
				intent.putExtra(ItemInfoActivity.EXTRA_ITEM_ID, itemId);
				startActivityForResult(intent, INFOITEM_INTENT);

			}
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Resolves the database row id of the pressed item before showing the delete confirmation.
		long rowId;

		switch (parent.getId()) {
		case R.id.lv_fridge_items:
			// The footer press is returned as not consumed, so no delete dialog opens for it.
			if (view.getId() == R.id.fridge_list_footer) {
				return false;
			}
			
			rowId = listAdapter.getItemId(position);
			break;
		case R.id.isv_square_class0:
		case R.id.isv_square_class1:
		case R.id.isv_square_class2:
		case R.id.isv_square_class3:
		case R.id.isv_square_class4:
			int tag = (Integer) parent.getTag();
			squareId = (byte) tag;
			// The last position of a square opens the add screen, so it has nothing to delete. It
			// is consumed without showing the dialog.
			if (position == itemsAdapter[squareId].getCount() - 1) {
				return true;
			}
			rowId = itemsAdapter[squareId].getItemId(position);

			break;
		default:
			return false;
		}

		// Final copy so the dialog's button listener can use the id.
		final long itemId = rowId;
		
		MessageDialog.Builder customBuilder = new MessageDialog.Builder(this);
		customBuilder.setTitle(R.string.delete)
				.setMessage(R.string.msg_delete_item)
				.setNegativeButton(getString(R.string.cancel),
						new DialogInterface.OnClickListener( ) {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.cancel( );
							}
				})
				.setPositiveButton(getString(R.string.ok),
						new DialogInterface.OnClickListener( ) {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss( );

								// The item is read before deleting because its image name is still
								// needed afterwards. The file is removed only when the row delete
								// succeeds.
								FridgeItem item = DBHelper.getFridgeItem(itemId);
								if (DBHelper.deleteRecord(itemId)) {
									
									String uri = item.getImageName( );
									// Only non-empty names that are not content URIs are treated
									// as files under SD_DATA_PATH. Content URIs are left alone.
									if (uri != null && uri.length( ) > 0 && !uri.startsWith("content://")) {
										File oFile = new File(DataStaticPath.SD_DATA_PATH + uri);

										oFile.delete( );
									}
									// In album mode this refreshes the square taken from the
									// pressed row. In list mode squareId is ignored.
									onSetDBContent(roomType, squareId);
								}
							}
						});
		MessageDialog alert = customBuilder.create( );

		alert.show( );

		// Consumed, so the row's click does not also open the item under the dialog.
		return true;
	}
	/**
	 * Horizontal list view scroll callback.
	 * 
	 * @param v
	 *  the scrolled list view
	 * @param endPos maximum scroll distance
	 * @param curPos current scroll position
	 */
	@Override
	public void onListScrolled (View v, int endPos, int curPos) {
		// Each row has its own left and right edge views. Scrolls from any other view are ignored.
		View le, re;

		switch (v.getId( )) {
			case R.id.isv_square_class0:
				le = findViewById(R.id.square0_left_edge);
				re = findViewById(R.id.square0_right_edge);
				break;
			case R.id.isv_square_class1:
				le = findViewById(R.id.square1_left_edge);
				re = findViewById(R.id.square1_right_edge);
				break;
			case R.id.isv_square_class2:
				le = findViewById(R.id.square2_left_edge);
				re = findViewById(R.id.square2_right_edge);
				break;
			case R.id.isv_square_class3:
				le = findViewById(R.id.square3_left_edge);
				re = findViewById(R.id.square3_right_edge);
				break;
			case R.id.isv_square_class4:
				le = findViewById(R.id.square4_left_edge);
				re = findViewById(R.id.square4_right_edge);
				break;
			default:
				return;
		}
	
		// With endPos 300, curPos 0 hides the left edge, 120 shows both edges, and 300 or more
		// hides the right edge.
		if (curPos <= 0) 	le.setVisibility(View.INVISIBLE);
		else 				le.setVisibility(View.VISIBLE);
		if (curPos >= endPos)	re.setVisibility(View.INVISIBLE);
		else 					re.setVisibility(View.VISIBLE);

	}
	
	
	/**
	 * Depth-first release of a view tree: backgrounds are cleared first, then the children, then
	 * the ImageView drawables. A null root returns at once.
	 */
	public static void recursiveRecycle(View root) {
	     if (root == null)
	         return;

	     root.setBackgroundDrawable(null);

	     if (root instanceof ViewGroup) {
	         ViewGroup group = (ViewGroup)root;
	         int count = group.getChildCount();
	   
	         for (int i = 0; i < count; i++) {
	             recursiveRecycle(group.getChildAt(i));
	         }
	   
	         // AdapterView throws UnsupportedOperationException from removeAllViews, so its
	         // children are only cleared and not removed.
	         if (!(root instanceof AdapterView))
	             group.removeAllViews();
				 }
	   
	    // This runs after the recursion, so an ImageView loses both its background and its image.
	    if (root instanceof ImageView)
	         ((ImageView)root).setImageDrawable(null);
	}
	
}
