/*
 * A SurfaceView whose surface callbacks drive a background loop. surfaceCreated sets running and
 * starts a thread on run(), and surfaceDestroyed clears running so the loop exits after its
 * current pass. Each pass locks the holder's canvas and posts it straight back without drawing,
 * with no pause between passes.
 */
package com.renrorix.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class E2ViewBase extends SurfaceView implements SurfaceHolder.Callback,Runnable {
	private  boolean running;
	private Canvas canvas;
	private Thread thread; 
	private SurfaceHolder holder;
	
	public E2ViewBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		holder = getHolder();
		holder.addCallback(this);
		setFocusable(true);
		setFocusableInTouchMode(true);
		this.setKeepScreenOn(true);
	}
	
	@Override
	public void run() {
		while(running) {
			try {
				// lockCanvas returns null while no surface is available, so the finally block
				// posts only a non-null canvas.
				canvas = holder.lockCanvas(); // Free Canvas to draw
			} catch (Exception ex) {
			} finally {
				if (canvas != null) {
					holder.unlockCanvasAndPost(canvas);
				}
			}
		}
	}
	@Override
	public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
	}
	@Override
	public void surfaceCreated(SurfaceHolder surfaceHolder) {
		running = true;
		thread = new Thread(this);
		thread.start();
		
	}
	@Override
	public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
		running = false;
	}

}
