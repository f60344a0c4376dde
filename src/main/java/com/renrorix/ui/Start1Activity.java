/*
 * Displays the start1 layout when created; the activity keeps no state and has no other behavior.
 */
package com.renrorix.ui;

import android.app.Activity;
import android.os.Bundle;

public class Start1Activity extends Activity {
  
	
	@Override 
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.start1);

	}
}
