package com.renrorix.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.common.AppUtils;
import com.pub.net.all.StatusInfo;

import java.io.InputStream;
import java.util.ArrayList;

/** * 自定义View，显示一个可随机旋转的轮盘  */
@SuppressWarnings("unused")
public class E2RedPanView extends SurfaceView implements SurfaceHolder.Callback,Runnable {
	/**
	 * Set by surfaceCreated and startSpin, cleared by surfaceDestroyed. The draw loop in run()
	 * exits once it is false.
	 */
	public  boolean running;
	private Canvas canvas;
	private Thread drawThread; // the thread handling the draw calls
	private float textSize;
	private double speed; // Speed for rotation
	public boolean decelerating; // If the wheel is already in decelerating mode
	private int padding; // Wheel padding to all edges
	private RectF bounds = new RectF(); // Bounds and container of the wheel
	private int wheelSize;  //轮盘大小
	/**
	 * Degrees added by speed on every frame. It is volatile because the draw thread reads it while
	 * resetRotation may write it from another thread.
	 */
	private volatile float rotation = 0; //轮盘的旋转角度
	/**
	 * This runs while the object is being built, before the constructor body, so the bitmap is
	 * ready before any surface callback. It is null if decoding fails.
	 */
	private Bitmap background = loadBackground(); // The wheel's background
	private BitmapFactory.Options options = null;
	private InputStream stream = null;
	private Paint arcPaint; // Paint for the arcs
	private Paint textPaint; // All Text inside the arc, its size, color, etc.
	private ArrayList items;  //轮盘的数组
	private Thread spinThread;
	private SurfaceHolder holder;
	
	public E2RedPanView(Context context) {
		this(context,null);
	}
	public E2RedPanView(Context context,AttributeSet attrs) {
		super(context, attrs);
		textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, this.getResources().getDisplayMetrics());
		holder = getHolder();
		holder.addCallback(this);
		holder.setFormat(PixelFormat.TRANSLUCENT);
		setFocusable(true);
		setFocusableInTouchMode(true);
		this.setKeepScreenOn(true);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Forces a square view, so the wheel is laid out on a width-by-width area. The background
		// rect in run() also relies on width only.
		int size = Math.min(getMeasuredWidth(), getMeasuredHeight());// make sure the widget is square.
		// Wheel diameter is the square side minus left and right padding. surfaceCreated uses it
		// to build the arc bounds.
		wheelSize = size - getPaddingLeft() - getPaddingRight();
		padding = getPaddingLeft();
		setMeasuredDimension(size, size);
	}
	private void findSector(float rotation) {
		// Shifts by 90 degrees because arc angles start at 3 o'clock while the pointer sits
		// elsewhere. Wraps the result into [0, 360).
		rotation = (float) ( (rotation + 90) % 360.0 );// Make a difference between
										// where the wheel starts and the PI/2
		float minAngle = 0, maxAngle = 0;
		for (int i = 0; i < items.size(); i++) {   //循环所有区域
			maxAngle = 360 - (i + 1) * (360f / items.size());
			minAngle = 360 + maxAngle - (360f / items.size()) * (i);
			if ((rotation > maxAngle) && (rotation < minAngle))
				break;
		}
	}
	
	//加载按钮区域
	private Bitmap loadBackground() {
		Bitmap bitmap = null;
		try {
			stream = getResources().openRawResource(R.drawable.e2ppan);
			BitmapFactory.Options options = new BitmapFactory.Options();
			// RGB_565 with inSampleSize 3 decodes at one third of each dimension and 2 bytes per
			// pixel, to keep the bitmap small.
			options.inPreferredConfig = Bitmap.Config.RGB_565;
			options.inPurgeable = true;
			options.inInputShareable = true;
			options.inSampleSize = 3;
			bitmap = BitmapFactory.decodeStream(stream, null, options);
			stream.close();
		} catch (Exception ex) {
		}
		return bitmap;
	}

	public final void recycleBackground() {
		try {
			if (background.isRecycled() == false) {
				background.recycle();
			}
			options = null;
			stream = null;
		} catch (Exception ex) {
		}
	}
	
	public final void startSpin(String angle) {
		// angle is a sector index, not degrees. A non-numeric string throws NumberFormatException
		// to the caller.
		int endAtSector = Integer.parseInt(angle);
		// To have a better result, we choose an end to the wheel to our needs
		// here
		float sweepAngle = 360f / items.size();
		// Target stop angle for that sector. With 4 items and sector 0: sweep 90, endAngle = 270 -
		// 90 = 180.
		float endAngle = 270 - (endAtSector + 1) * sweepAngle; // Because the wheel is pointing to
										// bottom

		// Before start we need to prepare the calculation of speed and
		// animation
		// parameters
		float a = 8;// a speed v decreased by 1 per frame covers v*(v+1)/2 degrees
		// Solves v(v+1)/2 = D for v, giving v = (sqrt(8D + 1) - 1) / 2; the 8 comes from that
		// formula. D is four full turns (1440) plus endAngle. With endAngle 180, D = 1620 and x ≈
		// 56.4.
		float x = (float) (Math.sqrt(a * (1440 + endAngle) + 1) - 1) / 2;// speed that stops at the start of the sector
		// Same formula with one more sector of distance. With sweep 90 the distance is 1710, so v
		// ≈ 58.0. The random speed between x and v lands inside the sector.
		float v = (float) (Math.sqrt(a * (sweepAngle + endAngle + 1440) + 1) - 1) / 2; // speed that stops at the end of the sector

		// random speed between x and v
		speed = (float) ((v - x) * Math.random() + x);

		// The wheel keeps spinning at constant speed until resetRotation turns deceleration on.
		// The v(v+1)/2 distance is then measured from rotation 0, which resetRotation sets.
		decelerating = false;
		// Start the thread that will make wheel spin
		if (running == false) {
			// A second draw thread is started only when none is marked running, so two loops never
			// advance rotation at once.
			running = true;
			try {
				spinThread.interrupt();
			} catch (Exception ex) {
			}
			(new Thread(this)).start();
		}
	}
	
	/**
	 * Elements must be StatusInfo. getColor() is used as the arc colour and getText() as the
	 * label. This must be called before drawing starts, since run() reads items and both paints.
	 */
	public final void setItems(ArrayList newItems) {
		items = newItems;
		arcPaint = new Paint();
		arcPaint.setAntiAlias(true);
		arcPaint.setDither(true);
		textPaint = new Paint();
		textPaint.setColor(0xFF757575);
		textPaint.setTextSize(textSize);
	}
	
	public final void resetRotation() {
		rotation = 0;
		decelerating = true;
	}
	
	@Override
	public void run() {
		long start;
		while (running) {
			start = System.currentTimeMillis();
			try {
				// lockCanvas returns null when the surface is not ready. That frame is skipped but
				// still paced.
				canvas = holder.lockCanvas(); // Free Canvas to draw
				if (canvas != null) {
					canvas.drawColor(0xFFEB4048);
					
					//大小
					canvas.drawBitmap(background, null,new Rect(padding/2,padding/2,this.getMeasuredWidth()-padding/2,this.getMeasuredWidth()-padding/2), null);
					float tempAngle = rotation;
					float sweepAngle = 360f / items.size();

					for (int i = 0; i < items.size(); i++) {
						arcPaint.setColor(((StatusInfo)items.get(i)).getColor());
						canvas.drawArc(bounds, tempAngle, sweepAngle, true,arcPaint);
						String label = ((StatusInfo)items.get(i)).getText(); // get item label
						Path path = new Path();//文字旋转
						path.addArc(bounds, (float) (tempAngle), sweepAngle); // draw text following the wheel
						float textWidth = textPaint.measureText(label); // calculate text width
						
						//轮盘文字设置
						final float hOffset = (float) ((wheelSize * Math.PI / (items.size())) / 2.0 - textWidth / 2.0); // centers Text along the arc
						// Lifts the text one sixth of the radius inward from the arc edge.
						final float vOffset = ((wheelSize / 2) / 6);
						//沿弧线画字
						canvas.drawTextOnPath(label, path, hOffset, vOffset, textPaint);
						tempAngle += sweepAngle; // next angle
					}

					// Increase the rotation with the speed
					rotation += speed;

					// Every time decrease the speed
					// for deceleration.
					if (decelerating){
						// Subtracting 1 per frame after adding speed makes the total distance v +
						// (v-1) + ... + 1 = v(v+1)/2, which is what startSpin's formula assumes.
						speed -= 1;
					}
					// Until the point it stops.
					if (speed <= 0) {
						speed = 0;
						decelerating = false;
					}

					// Which sector are we at this time ? (even if it still
					// rotating)
					findSector(rotation);

				}
			} catch (Exception ex) {
				AppUtils.logDebug("E2PANV",ex.getMessage());
			} finally {
				if (canvas != null) {
					// ..and unlock all the drawing code.
					holder.unlockCanvasAndPost(canvas);
				}
			}
			
			long now = System.currentTimeMillis();
			// Pads each frame to at least 50 ms, about 20 frames per second. Both spin speed and
			// stop distance are counted per frame, not per second.
			if (now - start < 50) {
				try {
					Thread.sleep(50 - (now - start));
				} catch (InterruptedException e) {
					AppUtils.logDebug("E2PANV",e.getMessage());
				}
			}
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder surfaceHolder) {
		// 正方形区域，按左内边距偏移
		bounds = new RectF(getPaddingLeft(), getPaddingLeft(),
				getPaddingLeft() + wheelSize, getPaddingLeft() + wheelSize);
		running = true;
		drawThread = new Thread(this);
		drawThread.start();
		
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
		running = false;
	}

}
