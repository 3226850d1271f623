/*
 * Screen that hosts CameraView with a close button and a shutter button. Close returns
 * RESULT_CANCELED. The shutter hands off to the view, which sets the result and finishes this
 * activity itself.
 */
package com.solrizo.homeapp.refridgerator;

import android.app.Activity;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;

public class CameraActivity extends Activity implements View.OnClickListener {
	
	private CameraView cameraView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.camera);
		// The themed layout replaces the one set just above. An unmatched theme value keeps the
		// plain camera layout.
		int themer = PreferenceManager.getDefaultSharedPreferences(this).getInt(PreferencesKey.THEME_TYPE, ThemeType.Blue_Type);
		if(themer == ThemeType.Blue_Type) {
			setContentView(R.layout.camera);
		} else if(themer == ThemeType.Green_Type) {
			setContentView(R.layout.m_camera);
		} else if(themer == ThemeType.Pink_Type) {
			setContentView(R.layout.p_camera);
		}
		
		cameraView = (CameraView)findViewById(R.id.surface_camera_view);
		
		Button close = (Button)findViewById(R.id.btn_close_camera);
		close.setOnClickListener(this);
		
		Button shutter = (Button)findViewById(R.id.btn_camera_shutter);
		shutter.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.btn_close_camera :
			setResult(RESULT_CANCELED, null);
			finish();
			break;
		case R.id.btn_camera_shutter : 
			// No result is set here. CameraView.onPictureTaken returns RESULT_OK with the image
			// name after a successful save.
			cameraView.takePicture();
			break;
		}
	}
}
