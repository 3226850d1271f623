/*
 * A horizontal strip that shows one FridgeItemWidget per item, followed by a themed add-item tile.
 * The constructors set up a single horizontal LinearLayout child. createItems rebuilds that
 * child's contents from a list and records the room and square that the add tile passes to
 * ItemAddActivity. Tile width comes from the shared itemWidth: it starts at 160dp and becomes a
 * third of the view's width once the view is sized.
 */
package com.solrizo.homeapp.refridgerator.widgets;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solrizo.homeapp.refridgerator.FridgeActivity;
import com.solrizo.homeapp.refridgerator.ItemAddActivity;
import com.solrizo.homeapp.refridgerator.R;
import com.solrizo.homeapp.refridgerator.object.FridgeItem;
import com.solrizo.homeapp.refridgerator.utils.DisplayUtil;

import java.util.ArrayList;

public class ItemScrollView extends HorizontalScrollView {
    private Context context;
    private LinearLayout groupLayout;
    private int room, square;
    /**
     * Static and shared by every instance, and reassigned both in initLayout and in onSizeChanged.
     */
    public static int itemWidth;
    private int themer;

    public ItemScrollView(Context context) {
        super(context);
        this.context = context;
        initLayout();
    }

    public ItemScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initLayout();
    }

    public ItemScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initLayout();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Sizes tiles so that three fit on screen: a width of 1080 px gives 360 px tiles. Tiles
        // that already exist keep their old width until the next createItems call.
        itemWidth = w / 3;
    }

    private void initLayout() {
        setHorizontalScrollBarEnabled(false);
        groupLayout = new LinearLayout(context);
        groupLayout.setOrientation(LinearLayout.HORIZONTAL);
        ViewGroup.LayoutParams groupParams = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(groupLayout, groupParams);
        // Default tile width used until the first size change; DisplayUtil converts dp to pixels.
        itemWidth = DisplayUtil.PixelFromDP(context, 160);
    }
    
    /**
     * Clears the existing tiles, then adds one widget per item and the add tile, in that order.
     */
    public void createItems(ArrayList<FridgeItem> items, int room, int square) {
        this.room = room;
        this.square = square;
        if (groupLayout.getChildCount() > 0) {
            groupLayout.removeAllViews();
        }
        // Captures itemWidth at call time, so a call made before layout gives 160dp tiles. A
        // single params object is shared by all the tiles.
        LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(itemWidth, LayoutParams.MATCH_PARENT);
        for (int i = 0; i < items.size(); i++) {
            FridgeItem item = items.get(i);
            FridgeItemWidget itemWidget = new FridgeItemWidget(context, item.getID(), item.getIconID(), item.getName(), item.getExpirationDate());
            groupLayout.addView(itemWidget, itemParams);
        }
        // The add tile is always the last child, even when the list is empty.
        groupLayout.addView(makeAddItemView(), itemParams);
    }

    public ImageView makeAddItemView() {
        ImageView addItem = new ImageView(context);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // The theme is read again on every call.
        themer = prefs.getInt(PreferencesKey.THEME_TYPE, ThemeType.Blue_Type);
        if(themer == ThemeType.Blue_Type)
        	addItem.setImageResource(R.drawable.ic_add_item);
        if(themer == ThemeType.Green_Type)
        	addItem.setImageResource(R.drawable.m_ic_add_item);
        else if(themer == ThemeType.Pink_Type)
        	addItem.setImageResource(R.drawable.p_ic_add_item);
        addItem.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // room and square are read at click time, so they follow the latest createItems call. The
        // context must be a FridgeActivity.
        addItem.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ItemAddActivity.class);
                // Casting to byte keeps only the low 8 bits, so 200 would arrive as -56.
                intent.putExtra(FridgeActivity.EXTRA_ROOM_CLASS, (byte) room);
                intent.putExtra(FridgeActivity.EXTRA_SQUARE_CLASS, (byte) square);
                ((FridgeActivity)context).startActivityForResult(intent, FridgeActivity.ADDITEM_INTENT);
            }
        });
        return addItem;
    }
    
}
