/*
 * SurfaceView that shows the camera preview, autofocuses on touch, and saves a shot as a rotated
 * JPEG under DataStaticPath.SD_DATA_PATH. surfaceCreated opens the camera and picks a picture
 * size. surfaceChanged applies that size, rotates the preview by 90 degrees and starts it.
 * surfaceDestroyed releases the camera. A null camera means the camera is unavailable, and the
 * touch, shutter and surface methods check for it. The host context must be an Activity, because
 * the saved file name is returned through that activity's result.
 */
package com.solrizo.homeapp.refridgerator;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.solrizo.homeapp.refridgerator.utils.ImageProcessing;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Date;
import java.util.List;

public class CameraView extends SurfaceView implements
		SurfaceHolder.Callback, Camera.PictureCallback {
	private Activity activity;
	private SurfaceHolder holder;
	private Camera camera;
	/**
	 * Records whether the most recent autofocus succeeded.
	 */
	private boolean isFocused = false;
	
	/**
	 * Chosen by getMinimumSize in surfaceCreated and applied again on every surfaceChanged.
	 */
	private int IMAGE_WIDTH;
	private int IMAGE_HEIGHT;
	// 오토포커스 콜백  
	private Camera.AutoFocusCallback mFocus = new Camera.AutoFocusCallback() {  
	 
		@Override
		public void onAutoFocus(boolean success, Camera camera) {
			if (success) {
				isFocused = true;
			} else {
				isFocused = false;
			}
		}
	};
	
	public CameraView(Context context) {
		super(context);
		// The cast throws ClassCastException if the view is inflated with a non-Activity context.
		activity = (Activity) context;
		holder = getHolder();
		holder.addCallback(this);
		holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	}

	public CameraView(Context context, AttributeSet attrs) {
		super(context, attrs);
		activity = (Activity) context;
		holder = getHolder();
		holder.addCallback(this);
		holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	}

	public CameraView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		activity = (Activity) context;
		holder = getHolder();
		holder.addCallback(this);
		holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
		if (camera != null) {
			Camera.Parameters parameters = camera.getParameters();
			parameters.setPictureSize(IMAGE_WIDTH, IMAGE_HEIGHT);
			camera.setParameters(parameters);
			// A 90-degree turn gives an upright preview in portrait.
			setDisplayOrientation(camera, 90);
			camera.startPreview();
		}
	}

	// 터치 이벤트
	// 지금은 터치시 오토포커스 기능만 구현되어 있음
	@Override    
	public boolean onTouchEvent(MotionEvent event) {        
		// camera is null while it failed to open or after the surface was destroyed.
		if (camera != null)
			camera.autoFocus(mFocus);
		return super.onTouchEvent(event);    
	}
	
	/**
	 * Looks setDisplayOrientation up by reflection and swallows any exception. A Camera class
	 * without the method leaves the preview unrotated instead of crashing.
	 */
	protected void setDisplayOrientation(Camera camera, int angle) {
		Method downPolymorphic;
		try {
			downPolymorphic = camera.getClass().getMethod("setDisplayOrientation", new Class[] { int.class });
			if (downPolymorphic != null)
				downPolymorphic.invoke(camera, new Object[] { angle });
		} catch (Exception e1) {
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			// If opening or configuring throws, the catch releases any opened camera and sets it
			// to null, so later calls skip it.
			camera = Camera.open();
			camera.setPreviewDisplay(holder);
			
			Camera.Parameters parameters = camera.getParameters();
			getMinimumSize(parameters);
			
			parameters.setPictureSize(IMAGE_WIDTH, IMAGE_HEIGHT);
			
			camera.setParameters(parameters);
		} catch (Exception e) {
			if (camera != null) {
				camera.release();
			}
			camera = null;
		}
	}
	
	// Picks the first picture size, from the end of the supported list, that exceeds 640x480,
	// or the list's first size where none does.
	private void getMinimumSize(Camera.Parameters parameters) {
		List <Camera.Size> list = parameters.getSupportedPictureSizes();
		// An empty list makes get(-1) throw. surfaceCreated catches that and releases the camera.
		int last_index = list.size();
		
		do{
			
			 // For a list ordered [1280x960, 640x480, 320x240], the loop reads 320x240, then
			 // 640x480, then stops at 1280x960, because it is wider than 640.
			 IMAGE_WIDTH = parameters.getSupportedPictureSizes().get(last_index-1).width;
			 IMAGE_HEIGHT = parameters.getSupportedPictureSizes().get(last_index-1).height;

			 last_index--;
		}
		while((IMAGE_WIDTH <= 640) && (IMAGE_HEIGHT <= 480) && last_index > 0);
		
		Log.d("msg","IMAGE_WIDTH ===" + IMAGE_WIDTH + "  ,      IMAGE_HEIGHT ===" + IMAGE_HEIGHT);
		
        // The loops below only log the supported picture and preview sizes. width and height stay
        // 0.
        int width=0, height=0;
        List<Camera.Size> pictureSizeList = parameters.getSupportedPictureSizes();
        for (Camera.Size size : pictureSizeList) {
            Log.d("##PictureSize##", "width: " + size.width+"("+width+")"+"height :" + size.height+"("+height+")");
        }
        List<Camera.Size> previewSizeList = parameters.getSupportedPreviewSizes();
        for (Camera.Size size : previewSizeList) {
            Log.d("##previewSize##", "width: " + size.width+"("+width+")"+"height :" + size.height+"("+height+")");
        }
	}
	

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		if (camera == null) {
			return;
		}
		// Clears the preview callback before stopping and releasing. The null that follows makes
		// later touches and shutter presses do nothing.
		camera.setPreviewCallback(null);
		camera.stopPreview();
		camera.release();
		camera = null;
	}
	
	public void takePicture() {
		// Passing this as the JPEG callback routes the image bytes to onPictureTaken.
		if (camera != null)
			camera.takePicture(null, null, this);
	}
	
	@Override
	public void onPictureTaken(byte[] data, Camera camera) {
		Date now = new Date();
		File folder = new File(DataStaticPath.SD_DATA_PATH);
		folder.mkdirs();
		
		// The name is the current time in milliseconds plus ".jpg", so two shots in the same
		// millisecond would share a name.
		String fileName = now.getTime()+".jpg";
		String filePath = DataStaticPath.SD_DATA_PATH+fileName;
		try {
			// The result is returned only after a successful write. If the write fails, the
			// activity stays open and the preview, which the shot stopped, starts again.
			if (writeDataSD(data, filePath)) {
				Intent DataIntent = new Intent(activity, ItemAddActivity.class);
				// Only the file name goes into the extra, not the full path.
				DataIntent.putExtra(ItemAddActivity.EXTRA_IMAGE_NAME,fileName);
				activity.setResult(Activity.RESULT_OK,DataIntent);
				activity.finish();
			} else {
				camera.startPreview();
			}
		} catch (Exception e) {

		}

	}

	// Rotates the captured image and writes it to the given path
	private boolean writeDataSD(byte[] data, String filePath) {
		// Decodes the JPEG, rotates it with ImageProcessing and re-encodes it. Any failure in
		// these steps leaves indata null and the method returns false. Both bitmaps are recycled
		// either way. It returns true only after the bytes are written and the stream is closed.
		boolean bRet = false;
		ImageProcessing ip = new ImageProcessing();
		
		byte[] indata = null;
		Bitmap destBM = null;
		Bitmap rotationBm = null;
		try {
			destBM = ip.ByteArrayToBitmap(data);
			rotationBm = ip.getImageRotate(destBM);
			indata = ip.BitmapToByteArray(rotationBm);
		} catch (Exception e) {

		}
		if (destBM != null)
			destBM.recycle();

		if (rotationBm != null) {
			rotationBm.recycle();
		}

		if (indata != null) {
			try {
				FileOutputStream outStream = new FileOutputStream(filePath);
				try {
					outStream.write(indata);
				} finally {
					// Closing in finally releases the file even when write throws.
					outStream.close();
				}
				bRet = true;
			} catch (IOException e) {
				
			}
		}

		return bRet;
	}
}
