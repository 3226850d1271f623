/*
 * The static methods chain for a picked file: read its EXIF turn from the path, decode it
 * subsampled to the screen, rotate it by that turn, then clip it to rounded corners. Every step
 * returns a new bitmap except a rotation of 0, which returns its input unchanged.
 */
package com.solrizo.homeapp.refridgerator.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.util.DisplayMetrics;

import java.io.IOException;

/**
 * Loads a picked picture: its EXIF turn, a copy scaled down to the screen, turned, with rounded
 * corners.
 */
public class ImageUtil {
	/**
	 * Corner radius as a share of the shorter side: a 400 by 300 bitmap gets a 30 px radius.
	 */
	private static final float CORNER_RATIO = 0.1f;

	/**
	 * Degrees of the file's EXIF orientation; 0 where it has none or can't be read.
	 */
	public static int GetExifOrientation(String path) {
		try {
			ExifInterface exif = new ExifInterface(path);
			// A missing tag reads as ORIENTATION_NORMAL and falls to 0, as do flipped or
			// transposed orientations.
			switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			default:
				return 0;
			}
		} catch (IOException e) {
			return 0;
		}
	}

	/**
	 * Decodes the file, halved as often as it takes to fit within the screen.
	 */
	public static Bitmap loadBackgroundBitmap(Context context, String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass fills in only outWidth and outHeight, without allocating pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);

		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		int sampleSize = 1;
		// Only powers of two are tried. Example: a 4000 by 3000 file on a 1080 by 1920 screen
		// gives 2000 at 2, still too wide, then 1000 by 750 at 4, which fits, so sampleSize is 4.
		while (options.outWidth / sampleSize > metrics.widthPixels
				|| options.outHeight / sampleSize > metrics.heightPixels) {
			sampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		return BitmapFactory.decodeFile(path, options);
	}

	public static Bitmap GetRotatedBitmap(Bitmap bitmap, int degrees) {
		if (degrees == 0) {
			return bitmap;
		}
		Matrix matrix = new Matrix();
		matrix.setRotate(degrees);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	public static Bitmap getRoundedCornerBitmap(Bitmap bitmap) {
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
		float radius = Math.min(bitmap.getWidth(), bitmap.getHeight()) * CORNER_RATIO;

		// The opaque rounded rectangle is drawn first; SRC_IN then keeps the bitmap's pixels only
		// where that shape is, which leaves the corners transparent in the ARGB_8888 output.
		canvas.drawRoundRect(rect, radius, radius, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, 0, 0, paint);
		return output;
	}
}
