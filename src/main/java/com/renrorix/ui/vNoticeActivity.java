/*
 * Shows a title and a message taken from the launching intent's NTITLE and NMSG extras, on a
 * layout with no title bar, and closes on the back key or through Rback.
 */
package com.renrorix.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.renrorix.R;

public class vNoticeActivity extends Activity {
	private TextView titleView ;
	private TextView messageView ;
	private String title ;
	private String message ;
	/**
	 * Its public (View) signature is the form an android:onClick layout attribute needs; it just
	 * finishes the screen.
	 */
	public void Rback(View target)
	{
		finish() ;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_vnotice);
		title = getIntent().getStringExtra("NTITLE") ;
		message = getIntent().getStringExtra("NMSG") ;
		titleView = (TextView) findViewById(R.id.vnotice_title) ;
		messageView = (TextView) findViewById(R.id.vnotice_msg) ;
		titleView.setText(title) ;
		messageView.setText(message) ;
		// Both calls are needed for the title to be able to take focus while the device is in
		// touch mode.
		titleView.setFocusable(true) ;
		titleView.setFocusableInTouchMode(true) ;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}
	
	  protected void onDestroy() {		  
		    super.onDestroy();
		    try {
			    setContentView(R.layout.activity_about); 
		    } catch(Exception e) {}
	 }
	  
	  public boolean onKeyDown(int keyCode, KeyEvent event) { 
	        boolean r ;
	        // Only the back key's down event is consumed, by finishing and returning true; every
	        // other key goes to the default handling.
	        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN ) { 	        	
	        	finish() ;
	        	r = true ;
	        } else r =  super.onKeyDown(keyCode, event) ;
	        return r ;	 
	  } 
	  
	  protected void onPause() {
		    super.onPause();	
	 }

}
