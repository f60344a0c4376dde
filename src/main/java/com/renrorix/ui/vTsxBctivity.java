/*
 * Displays one image file whose path comes in the JP intent extra, decoding it at reduced size and
 * color depth. showImage recycles any previous bitmap before decoding the next, so a new intent
 * replaces the image without holding two. Any key press finishes the screen, and onDestroy
 * recycles the bitmap, detaches the views and empties the app's cache directory.
 */
package com.renrorix.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.widget.ImageView;

import com.common.AppUtils;
import com.renrorix.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

public class vTsxBctivity extends Activity {
	private ImageView imageView ;
	private Bitmap bitmap ;
	private static Bitmap decodeBitmap(String jpgPath)
	{
		Bitmap b = null;
		try {
			 FileInputStream in = new FileInputStream(jpgPath);
			 BitmapFactory.Options options = new BitmapFactory.Options();
			 options.inPreferredConfig = Bitmap.Config.RGB_565;
			 options.inPurgeable = true;
			 options.inInputShareable = true;
			 // RGB_565 stores 2 bytes per pixel and a sample size of 2 halves each side: a
			 // 2000x1500 file decodes to 1000x750, about 1.5 MB.
			 options.inSampleSize = 2 ;								     
			 b = BitmapFactory.decodeStream(in, null, options) ;
		 } catch (FileNotFoundException e) {AppUtils.logDebug("Lumora_ERROR",e.getMessage()) ;}
		 return b ;
    }
	private void showImage(Intent intent)
	{
		 try {
			  // Recycling first means only one decoded bitmap is held when onNewIntent shows
			  // another image.
			  if (bitmap != null) {
			      bitmap.recycle() ;
			      bitmap = null ;
			  }
		 } catch (Exception e){}
		 try {
		      bitmap = decodeBitmap(intent.getStringExtra("JP")) ;
		      imageView.setImageBitmap(bitmap) ;
		 } catch (Exception e) {
			 finish() ;
		 }		
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vtsxb);
		imageView = (ImageView) findViewById(R.id.tsxView) ;
		showImage(getIntent()) ;
		imageView.setOnClickListener(new VTsxBackClickListener(this)) ;
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		showImage(intent) ;
	}
	protected void onPause() {
	    super.onPause();		
    }
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	protected void onDestroy() {	
		try {
			// bitmap may be null here; the resulting exception is ignored so the cleanup
			// continues.
			bitmap.recycle() ;
		}catch(Exception e){}
		imageView = null ;
		bitmap = null ;	
		AppUtils.logDebug("VTSXB","Bye") ;
		setContentView(R.layout.activity_about) ;
        try {
	    	  final File cacheDir = getCacheDir() ;
	    	  if (cacheDir != null && (cacheDir.exists() && cacheDir.isDirectory()))
		      {
		    	  File[] files = cacheDir.listFiles() ;
		    	  for(File file : files)
		    	      file.delete() ;
		      }
		} catch(Exception e) {}
	    super.onDestroy();
    }

	public boolean onKeyDown(int keyCode, KeyEvent event) { 
		 // Every key, not just back, finishes the screen before the default handling runs.
		 finish() ;	
	     return super.onKeyDown(keyCode, event) ;
	 }

}
