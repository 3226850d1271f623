/*
 * The three methods chain for a shot: decode the JPEG bytes, turn the bitmap a quarter turn
 * clockwise, then compress it back to JPEG at quality 90.
 */
package com.solrizo.homeapp.refridgerator.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.ByteArrayOutputStream;

/**
 * Turns the camera's JPEG into an upright bitmap and back into JPEG bytes.
 */
public class ImageProcessing {
	private static final int JPEG_QUALITY = 90;
	/**
	 * The preview is shown turned 90 degrees, so the shot is turned the same way.
	 */
	private static final int CAMERA_ROTATION = 90;

	public Bitmap ByteArrayToBitmap(byte[] data) {
		// decodeByteArray returns null for bytes that are not a decodable image.
		return BitmapFactory.decodeByteArray(data, 0, data.length);
	}

	public Bitmap getImageRotate(Bitmap bitmap) {
		Matrix matrix = new Matrix();
		matrix.postRotate(CAMERA_ROTATION);
		// Returns a new bitmap with width and height swapped and leaves the input as it is;
		// filter=true smooths the resampling.
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	public byte[] BitmapToByteArray(Bitmap bitmap) {
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, stream);
		return stream.toByteArray();
	}
}
