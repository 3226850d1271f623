/*
 * Binds FridgeItem objects to themed list rows that show an icon, a name and a days-to-expiry
 * badge. The theme is read once in the constructor and applied on every bind, both to the row
 * layout and to the row's selector background. getRemainsDays yields a signed day count: negative
 * values become "D+n" with the overdue overlay, and zero or more become "D-n". Rows whose ID is
 * not positive show empty text, with the overlay and badge background cleared.
 */
package com.solrizo.homeapp.refridgerator.widgets;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrizo.homeapp.refridgerator.R;
import com.solrizo.homeapp.refridgerator.object.FridgeItem;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class FridgeListAdapter extends BaseAdapter {

	private ArrayList<FridgeItem> items;
	private LayoutInflater mInflater;
	private int dayColor, offdayColor;
	/**
	 * Fixed at construction, so a theme change takes effect only with a new adapter.
	 */
	private int themer;
	
	public FridgeListAdapter(Context context, ArrayList<FridgeItem> items) {
		mInflater = LayoutInflater.from(context);
		this.items = items;
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		themer = prefs.getInt(PreferencesKey.THEME_TYPE,
				ThemeType.Blue_Type);
		dayColor = context.getResources().getColor(R.color.item_dday_text);
		offdayColor = context.getResources().getColor(R.color.item_offday_text);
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
		return items.get(position).getID();
	}

	/**
	 * Looks up the image name by position without going through getItem.
	 */
	public String getItemImageName(int position) {
		return items.get(position).getImageName();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			if (themer == ThemeType.Blue_Type)
				convertView = mInflater.inflate(R.layout.fridge_list_item, null);
			if (themer == ThemeType.Green_Type)
				convertView = mInflater.inflate(R.layout.m_fridge_list_item,
						null);
			else if (themer == ThemeType.Pink_Type)
				convertView = mInflater.inflate(R.layout.p_fridge_list_item,
						null);
			holder = new ViewHolder();
			holder.backgroud = (LinearLayout) convertView
					.findViewById(R.id.ll_item_bg);
			holder.icon = (ImageView) convertView.findViewById(R.id.iv_item_icon);
			holder.name = (TextView) convertView.findViewById(R.id.tv_item_name);
			holder.dday = (TextView) convertView.findViewById(R.id.tv_item_dday);
			holder.over = (ImageView) convertView.findViewById(R.id.iv_over_img);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Set on every bind, not just at inflation, so recycled rows always carry the current
		// theme's selector.
		if (themer == ThemeType.Blue_Type)
			holder.backgroud
					.setBackgroundResource(R.drawable.list_selector_blue);
		if (themer == ThemeType.Green_Type)
			holder.backgroud
					.setBackgroundResource(R.drawable.m_list_selector_blue);
		else if (themer == ThemeType.Pink_Type)
			holder.backgroud
					.setBackgroundResource(R.drawable.p_list_selector_blue);
		
		FridgeItem item = items.get(position);
		int rid = item.getIconID();
		// Empty defaults make rows with a non-positive ID show blank name and badge text.
		String name = "";
		String remainsDay = "";
		item.getImageName();
		holder.icon.setImageResource(FridgeItem.ridIcon[rid]);
        if (item.getID() > 0) {
            name = item.getName();
            int dday = getRemainsDays(item.getExpirationDate());            
            // For example, -3 becomes "D+3" on the black badge with the overlay visible.
            if (dday < 0) {
            	remainsDay = "D+" + Math.abs(dday); 
                holder.dday.setTextColor(offdayColor);
                holder.dday.setBackgroundResource(R.drawable.shape_dday_black_bg);
                holder.over.setVisibility(View.VISIBLE);
			}
     		    else
                {
            		// Zero or more renders as "D-n"; the Pink theme here uses the p_main2_dday_bg
            		// badge.
            		remainsDay = "D-" + dday; 
            		holder.dday.setTextColor(dayColor);
            		if (themer == ThemeType.Blue_Type)
            			holder.dday.setBackgroundResource(R.drawable.shape_dday_blue_bg);
            		
            		if (themer == ThemeType.Green_Type)
            			holder.dday.setBackgroundResource(R.drawable.m_shape_dday_blue_bg);  
                	
            		else if (themer == ThemeType.Pink_Type)
            			holder.dday.setBackgroundResource(R.drawable.p_main2_dday_bg); 
            		holder.over.setVisibility(View.INVISIBLE);
                }
        } else {
            // A recycled row may still show an overdue item's overlay and badge.
            holder.over.setVisibility(View.INVISIBLE);
            holder.dday.setBackgroundResource(0);
        }
		
		
		
		holder.name.setText(name);
		holder.dday.setText(remainsDay);

		return convertView;
	}

	class ViewHolder {
		ImageView icon, over;
		TextView name, dday;
		LinearLayout backgroud;
	}

	/**
	 * Same day counting as in FridgeItemAdapter. An expiry d days ahead gives floor(d)+1, so 1.5
	 * days gives 2. An expiry d days past gives -floor(d), so 2.3 days past gives -2.
	 */
	private int getRemainsDays(Date expireDate) {
		Date todayDate = new Date();

		Calendar todayCal = Calendar.getInstance();
		todayCal.setTime(todayDate);

		Calendar expireCal = Calendar.getInstance();
		expireCal.setTime(expireDate);

		int cnt = 0;
		if (todayDate.compareTo(expireDate) <= 0) {
			while (!todayCal.after(expireCal)) {
				cnt++;
				todayCal.add(Calendar.DAY_OF_MONTH, 1);
			}
		} else {
			// Starting at 1 makes the first pass, which always runs in this branch, leave the
			// count at 0.
			cnt = 1;
			while (!expireCal.after(todayCal)) {
				cnt -= 1;
				expireCal.add(Calendar.DAY_OF_MONTH, 1);
			}
		}
		return cnt;
	}

}
