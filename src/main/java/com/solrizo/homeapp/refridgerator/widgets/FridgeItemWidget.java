/*
 * A standalone cell for one fridge item: it inflates the fridge_item layout into this LinearLayout
 * and fills it once, at construction, with the icon, the name and a "D-n" or "D+n" expiry label.
 * It keeps the item ID so that a finished touch can open ItemInfoActivity for that item through
 * the hosting FridgeActivity.
 */
package com.solrizo.homeapp.refridgerator.widgets;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrizo.homeapp.refridgerator.FridgeActivity;
import com.solrizo.homeapp.refridgerator.ItemInfoActivity;
import com.solrizo.homeapp.refridgerator.R;
import com.solrizo.homeapp.refridgerator.object.FridgeItem;

import java.util.Calendar;
import java.util.Date;

public class FridgeItemWidget extends LinearLayout {
    private Context context;
    /**
     * ID passed to ItemInfoActivity when the cell is tapped.
     */
    private long id;

    public FridgeItemWidget(Context context, long id, int ridIcon, CharSequence name, Date expirationDate) {
        super(context);
        this.context = context;
        this.id = id;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.fridge_item, this);
        setContent(ridIcon, name, expirationDate);
    }

    private void setContent(int ridIcon, CharSequence name, Date expirationDate) {
        TextView itemName = (TextView) findViewById(R.id.item_name);
        itemName.setText(name);
        ImageView itemImage = (ImageView) findViewById(R.id.item_img);
        // The icon ID must be a valid index into FridgeItem.ridIcon.
        itemImage.setImageResource(FridgeItem.ridIcon[ridIcon]);
        TextView itemDday = (TextView) findViewById(R.id.item_dday);
        itemDday.setText(getDday(expirationDate));
    }
    
    /**
     * Future expiries count floor(d)+1 day steps, so 1.5 days ahead gives "D-2". Past expiries
     * also count floor(d)+1, so 0.5 days past gives "D+1".
     */
    private String getDday(Date expirationDate) {
        String strDday = "";
        Date today = new Date();
        Calendar expireCal = Calendar.getInstance();
        // This calendar is created separately from today, a moment later, but the difference is a
        // few milliseconds at most.
        Calendar todayCal = Calendar.getInstance();
        expireCal.setTime(expirationDate);

        int cnt = 0;
        if (today.compareTo(expirationDate) <= 0) {
            while (!todayCal.after(expireCal)) {
                cnt++;
                todayCal.add(Calendar.DAY_OF_MONTH, 1);
            }
            strDday = "D-" + cnt;
        } else {
            while (!expireCal.after(todayCal)) {
                cnt++;
                expireCal.add(Calendar.DAY_OF_MONTH, 1);
            }
            strDday = "D+" + cnt;
        }
        return strDday;
    }

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean result = true;
		switch (event.getAction()) {
		// Returning true for DOWN claims the gesture, so the matching UP is delivered to this
		// view.
		case MotionEvent.ACTION_DOWN:
			break;
		case MotionEvent.ACTION_UP:
			
			// Any UP opens the item details with INFOITEM_INTENT. The context must be a
			// FridgeActivity or the cast throws.
			Intent intent = new Intent(context, ItemInfoActivity.class);
			intent.putExtra(ItemInfoActivity.EXTRA_ITEM_ID, id);
			((FridgeActivity) context).startActivityForResult(intent, FridgeActivity.INFOITEM_INTENT);
			break;
		default:
			result =  super.onTouchEvent(event);
			break;
		}
		return result;
	}
	
	
}
