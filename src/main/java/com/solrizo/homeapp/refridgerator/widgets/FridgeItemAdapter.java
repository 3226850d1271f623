/*
 * Binds a list of FridgeItem objects to themed cells that show each item's icon, name and a
 * days-to-expiry badge. getView reads the theme from the default SharedPreferences only when it
 * inflates a new cell, keeps it in themer for later binds, and caches the cell's child views in a
 * ViewHolder stored as the view's tag. getRemainsDays turns the expiry date into a signed day
 * count. getView renders that count as "D-n" while the item is still good, or as "D+n" with the
 * over overlay once the count is negative.
 */
package com.solrizo.homeapp.refridgerator.widgets;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrizo.homeapp.refridgerator.R;
import com.solrizo.homeapp.refridgerator.object.FridgeItem;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class FridgeItemAdapter extends BaseAdapter {
    /**
     * Overwritten on every bind with the measured width of the icon just bound, and shared by all
     * instances, so it holds the value from the most recent row.
     */
    public static int measureWidth;
    private Context context;
    private ArrayList<FridgeItem> items;
    private LayoutInflater mInflater;
    private int dayColor, offdayColor;
    /**
     * Theme code captured at the last inflation; recycled cells are bound with whatever value it
     * last held.
     */
    private int themer;

    public FridgeItemAdapter(Context context, ArrayList<FridgeItem> items) {
        mInflater = LayoutInflater.from(context);
        this.items = items;
        this.context = context;
        // Both badge colors are resolved once here rather than on every bind.
        dayColor = context.getResources().getColor(R.color.item_dday_text);
        offdayColor = context.getResources().getColor(R.color.item_offday_text);
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position rather than the FridgeItem at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        // Uses the item's own ID, so row IDs match FridgeItem.getID().
        return items.get(position).getID();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
        	 // The theme is read only when a new cell is inflated, not when a cell is recycled.
        	 SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
     		 themer = prefs.getInt(PreferencesKey.THEME_TYPE, ThemeType.Blue_Type);
        	// Green and Pink pick their own row layouts; Blue uses the default fridge_item layout.
        	if(themer == ThemeType.Blue_Type)
        		convertView = mInflater.inflate(R.layout.fridge_item, null);
    		if(themer == ThemeType.Green_Type)
    			convertView = mInflater.inflate(R.layout.m_fridge_item, null);
    		else if(themer == ThemeType.Pink_Type)
    			convertView = mInflater.inflate(R.layout.p_fridge_item, null);
            
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.item_name);
            holder.icon = (ImageView) convertView.findViewById(R.id.item_img);
            holder.dday = (TextView) convertView.findViewById(R.id.item_dday);
            holder.over = (ImageView) convertView.findViewById(R.id.item_over_img);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        FridgeItem item = items.get(position);
        int rid = item.getIconID();
        String name = item.getImageName();
        String remainsDay = null;
        // The icon ID indexes the static FridgeItem.ridIcon table, so it must lie within that
        // array's bounds. It is applied before the add-item override below.
        holder.icon.setImageResource(FridgeItem.ridIcon[rid]);
        
        // Icon index 0 marks the add-item cell: its icon is swapped for the current theme's add
        // picture and the badge is hidden.
        if(rid == 0)
        	if(themer == ThemeType.Blue_Type) {
        		holder.icon.setImageResource(R.drawable.ic_add_item);
        		holder.dday.setVisibility(View.INVISIBLE);
        	} else if(themer == ThemeType.Green_Type) {
        		holder.icon.setImageResource(R.drawable.m_ic_add_item);
        		holder.dday.setVisibility(View.INVISIBLE);
        	} else if(themer == ThemeType.Pink_Type) {
        		holder.icon.setImageResource(R.drawable.p_ic_add_item);
        		holder.dday.setVisibility(View.INVISIBLE);
        	}

        // UNSPECIFIED specs make the icon report its natural drawable size, which is then
        // published in measureWidth.
        holder.icon.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        measureWidth = holder.icon.getMeasuredWidth();
        int measureHeight = holder.icon.getMeasuredHeight();
        Log.d("msg", "measureWidth == " + measureWidth + "measureHeight == " + measureHeight);
        // Hides the overdue overlay that a recycled cell might still be showing.
        if (item.getID() == 0) {
            holder.over.setVisibility(View.INVISIBLE);
        	
        }
        // Only positive IDs get the real name and a badge; other entries keep the image name set
        // above and a null badge text.
        if (item.getID() > 0) {
            name = item.getName();
            int remainsDays = getRemainsDays(item.getExpirationDate());            
            holder.dday.setVisibility(View.VISIBLE);
            // A negative count means overdue: -2 becomes "D+2" in the off-day color on the black
            // badge, with the overlay shown.
            if (remainsDays < 0) {
            	remainsDay = "D+" + Math.abs(remainsDays); 
                holder.dday.setTextColor(offdayColor);
                holder.dday.setBackgroundResource(R.drawable.shape_dday_black_bg);
                holder.over.setVisibility(View.VISIBLE);
                holder.dday.setPadding(7, 0, 7, 0);
				}
     		    else
                {
            		// Zero or more renders as "D-n" in the normal color on the current theme's
            		// badge.
            		remainsDay = "D-" + remainsDays; 
            		holder.dday.setTextColor(dayColor);
                holder.over.setVisibility(View.INVISIBLE);
                	
            		if(themer == ThemeType.Blue_Type)
            			holder.dday.setBackgroundResource(R.drawable.shape_dday_blue_bg);
            		
            		if(themer == ThemeType.Green_Type)
            			holder.dday.setBackgroundResource(R.drawable.m_shape_dday_blue_bg);  
                	
            		else if(themer == ThemeType.Pink_Type)
            			holder.dday.setBackgroundResource(R.drawable.p_main_dday_bg); 
            		// setPadding takes raw pixels, so this inset does not scale with screen
            		// density.
            		holder.dday.setPadding(7, 0, 7, 0);
                }
        }
        holder.name.setText(name);
        holder.dday.setText(remainsDay);
        return convertView;
    }

    class ViewHolder {
        TextView name, dday;
        ImageView icon;
        ImageView over;
    }

    /**
     * Counts whole-day steps between now and the expiry. When the expiry is ahead by d days, it
     * returns floor(d)+1, so 1.5 days ahead gives 2. When the expiry is behind by d days, it
     * returns -floor(d), so 2.3 days past gives -2 and 0.5 days past gives 0.
     */
    private int getRemainsDays(Date expireDate) {
        Date todayDate = new Date();

        Calendar todayCal = Calendar.getInstance();
        todayCal.setTime(todayDate);

        Calendar expireCal = Calendar.getInstance();
        expireCal.setTime(expireDate);

        int cnt = 0;
        // Date.compareTo works to the millisecond, so an expiry equal to the current instant takes
        // the first branch and yields 1.
        if (todayDate.compareTo(expireDate) <= 0) {
            while (!todayCal.after(expireCal)) {
                cnt++;
                todayCal.add(Calendar.DAY_OF_MONTH, 1);
            }
        } else {
            // Starting at 1 makes the first loop pass, which always runs because the expiry is not
            // after today, bring the count down to 0.
            cnt = 1;
            while (!expireCal.after(todayCal)) {
                cnt -=1;
                expireCal.add(Calendar.DAY_OF_MONTH, 1);
            }
        }
        return cnt;
    }
}
