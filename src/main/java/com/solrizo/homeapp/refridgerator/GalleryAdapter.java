/*
 * Hands a Gallery one image view per theme preview, sized 120 dp wide and the gallery's full
 * height. getItem and getItemId both return the position itself, so a selected position maps
 * straight back to an index into the preview array.
 */
package com.solrizo.homeapp.refridgerator;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.solrizo.homeapp.refridgerator.utils.DisplayUtil;

/**
 * The theme previews of Theme_SelectDialog's gallery, in gallery order: blue, green and pink.
 */
public class GalleryAdapter extends BaseAdapter {
	/**
	 * getCount and getView both read this array, so every position the gallery asks for is an
	 * index into it.
	 */
	private final int[] ridPreview = { R.drawable.b_main_sb_b, R.drawable.m_main_sb_b, R.drawable.p_main_sb_b };
	private Context context;

	public GalleryAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return ridPreview.length;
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
		// A recycled view keeps its scale type and size, and only its image is swapped; a new view
		// gets them set once here.
		ImageView imageView = (ImageView) convertView;
		if (imageView == null) {
			imageView = new ImageView(context);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setLayoutParams(new Gallery.LayoutParams(
					DisplayUtil.PixelFromDP(context, 120), Gallery.LayoutParams.MATCH_PARENT));
		}
		imageView.setImageResource(ridPreview[position]);
		return imageView;
	}
}
