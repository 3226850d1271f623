/*
 * Lets the user pick a category in two steps. Major categories from CategoryDBHelper fill the
 * list. Tapping one opens a ListDialog with that major's minor categories. Choosing a minor
 * returns it under EXTRA_CATEGORY_CLASS with RESULT_OK and finishes the activity. The theme stored
 * in preferences is kept in themer, which chooses the screen layout and both adapters' row layouts
 * and selectors.
 */
package com.solrizo.homeapp.refridgerator;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.solrizo.homeapp.refridgerator.object.FridgeItem;
import com.solrizo.homeapp.refridgerator.object.MajorCategory;
import com.solrizo.homeapp.refridgerator.object.MinorCategory;
import com.solrizo.homeapp.refridgerator.utils.CategoryDBHelper;

import java.util.ArrayList;

public class CategoryActivity extends ListActivity {
	/**
	 * The value is a MinorCategory passed through putExtra, so that class must be Serializable or
	 * Parcelable.
	 */
	public static final String EXTRA_CATEGORY_CLASS	= "Category_Class";
	
	private CategoryDBHelper dbHelper;
	/**
	 * Loaded once in onCreate and read by MajorCategoryAdapter. The local list in onListItemClick
	 * shadows it.
	 */
	private ArrayList<MajorCategory> items;
	
	private int themer;
	
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// Rows map to major ids by position plus one. Tapping the third row (position 2) queries
		// minor categories for id 3.
		final int majorId = position + 1;
		
		dbHelper = new CategoryDBHelper(this);
		final ArrayList<MinorCategory> items 
			= dbHelper.getMinorCategorys(majorId);
		SubCategoryAdapter adapter = new SubCategoryAdapter(this, items);
		ListDialog listDialog = new ListDialog(this, adapter, R.style.BackDimDialog);
		// A tap outside the dialog does not close it.
		listDialog.setCanceledOnTouchOutside(false);
		listDialog.showAndResult(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int index,
					long arg) {
				// index is the row in the minor list shown by SubCategoryAdapter.
				MinorCategory minor = items.get(index);
				Intent DataIntent = new Intent(CategoryActivity.this, ItemAddActivity.class);
				DataIntent.putExtra(EXTRA_CATEGORY_CLASS, minor);
				setResult(RESULT_OK, DataIntent);
				finish();
			}
		});
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		themer = PreferenceManager.getDefaultSharedPreferences(getBaseContext()).getInt(PreferencesKey.THEME_TYPE, ThemeType.Blue_Type);
		// Blue is checked in its own if, then green and pink in a chain. At most one of them
		// matches a single value.
		if(themer == ThemeType.Blue_Type) {
			setContentView(R.layout.caterory_list);
		}
		if(themer == ThemeType.Green_Type) {
			setContentView(R.layout.m_caterory_list);	
		} else if(themer == ThemeType.Pink_Type) {
			setContentView(R.layout.p_caterory_list);
		}
		
		dbHelper = new CategoryDBHelper(this);
		items = dbHelper.getMajorCategorys();
		MajorCategoryAdapter adapter = new MajorCategoryAdapter(this);
		setListAdapter(adapter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	private class MajorCategoryAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		public MajorCategoryAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}
		@Override
		public int getCount() {
			return items == null ? 0 : items.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A fresh holder is created even for recycled rows, then replaced by the tag's holder.
			ViewHolder holder = new ViewHolder();
			if (convertView == null) {
				if(themer == ThemeType.Blue_Type) {
					convertView = mInflater.inflate(R.layout.category_list_item,null);
				}
				if(themer == ThemeType.Green_Type) {
					convertView = mInflater.inflate(R.layout.m_category_list_item,null);
				} else if(themer == ThemeType.Pink_Type) {
					convertView = mInflater.inflate(R.layout.p_category_list_item,null);
				}
				holder.backgroud = (LinearLayout)convertView.findViewById(R.id.ll_category_item_bg);
				holder.thumbnail = (ImageView)convertView.findViewById(R.id.iv_thumbnail);
				holder.name = (TextView)convertView.findViewById(R.id.tv_category_name);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder)convertView.getTag();
			}
			
			MajorCategory item = items.get(position);
			int id = item.getID();
			// The category id indexes FridgeItem.ridIcon, so every major id must fall within that
			// array.
			holder.thumbnail.setImageResource(FridgeItem.ridIcon[id]);
			holder.name.setText(item.getName());
			
			// The selector is set on every bind, not only when the row is inflated.
			if(themer == ThemeType.Blue_Type) {
				holder.backgroud.setBackgroundResource(
						R.drawable.list_selector_blue);
			} if(themer == ThemeType.Green_Type) {
				holder.backgroud.setBackgroundResource(
						R.drawable.m_list_selector_blue);
			} else if(themer == ThemeType.Pink_Type) {
				holder.backgroud.setBackgroundResource(
						R.drawable.p_list_selector_blue);
			}
			
			return convertView;
		}

	    class ViewHolder {
	    	LinearLayout backgroud;
	    	ImageView thumbnail;
	    	TextView name;
	    }
	}
	
	private class SubCategoryAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		/**
		 * Each dialog gets its own adapter over the minor list for the tapped major.
		 */
		private ArrayList<MinorCategory> items;

		public SubCategoryAdapter(Context context, ArrayList<MinorCategory> items) {
			mInflater = LayoutInflater.from(context);
			this.items = items;			
		}
		
		@Override
		public int getCount() {
			return  items == null ? 0 : items.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			
			if (convertView == null) {
				if(themer == ThemeType.Blue_Type) {
					convertView = mInflater.inflate(R.layout.category_dialog_item,null);
				}
				if(themer == ThemeType.Green_Type) {
					convertView = mInflater.inflate(R.layout.m_category_dialog_item,null);
				} else if(themer == ThemeType.Pink_Type) {
					convertView = mInflater.inflate(R.layout.p_category_dialog_item,null);
				}
				holder = new ViewHolder();
				holder.backgroud = (LinearLayout)convertView.findViewById(R.id.ll_subcategory_item_bg);
				holder.textView =  (TextView)convertView.findViewById(R.id.item_text);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder)convertView.getTag();
			}
			// Position indexes this adapter's own minor list, not the activity's major list.
			MinorCategory item = items.get(position);
			holder.textView.setText(item.getName());
			if(themer == ThemeType.Blue_Type) {
				holder.backgroud.setBackgroundResource(
						R.drawable.category_selector);
			}
			if(themer == ThemeType.Green_Type) {
				holder.backgroud.setBackgroundResource(
						R.drawable.m_category_selector);
			} else if(themer == ThemeType.Pink_Type) {
				holder.backgroud.setBackgroundResource(
						R.drawable.p_category_selector);
			}
			return convertView;
		}
		
	    class ViewHolder {
	    	LinearLayout backgroud;
	    	TextView textView;
	    }
	}
}
