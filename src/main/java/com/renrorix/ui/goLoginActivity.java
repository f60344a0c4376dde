/*
 * Screen that offers a choice between login and registration. onCreate builds a title-less layout
 * and attaches separate listeners to its back and submit buttons. The static openRegister and
 * openLogin helpers each start their screen and then finish this one, and the back key and Rback
 * also just finish it.
 */
package com.renrorix.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.Button;

public class goLoginActivity extends Activity {

	private Button actionButton;
	private Button submitButton;

	/**
	 * Finishing after startActivity removes this screen from the back stack, so going back from
	 * registration does not return here.
	 */
	static void openRegister(goLoginActivity activity) {
		activity.startActivity(new Intent(activity, RegActivity.class));
		activity.finish();
	}

	static void openLogin(goLoginActivity activity) {
		activity.startActivity(new Intent(activity, LoginActivity.class));
		activity.finish();
	}

	/**
	 * The public View-taking signature is the form Android requires for a layout onClick handler.
	 */
	public void Rback(View view) {
		this.finish();
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Android requires requestWindowFeature to be called before setContentView, otherwise it
		// throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.golayout);

		
		
		actionButton = (Button) findViewById(R.id.goLoginBack);

		submitButton = (Button) findViewById(R.id.golayout_submit);

		submitButton.setOnClickListener(new goLoginSubmitListener(this));

		actionButton.setOnClickListener(new goLoginActionListener(this));

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		getMenuInflater().inflate(R.menu.activity_go_login, menu);
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The content is swapped for the activity_null layout after destruction, and any exception
		// from this is ignored.
		try {
			setContentView(R.layout.activity_null);
		} catch (Exception exception) {
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the down event of the back key is consumed here; every other key goes to the
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
