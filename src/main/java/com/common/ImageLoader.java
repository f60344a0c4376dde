package com.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.LinkedBlockingDeque;

/**
 * 图片加载: 本地路径或http地址在工作线程中解码,然后在主线程设置到ImageView
 */
public final class ImageLoader {
	private static ImageLoader instance;

	private final LinkedBlockingDeque<Object[]> tasks = new LinkedBlockingDeque<Object[]>();
	private final Handler uiHandler = new Handler(Looper.getMainLooper());
	private Thread worker;
	private boolean downsample = false;
	private boolean paused = false;

	/**
	 * order is not read. Every caller shares one instance, whose queue is always taken newest
	 * first.
	 */
	public static synchronized ImageLoader getInstance(TaskOrder order) {
		if (instance == null) {
			instance = new ImageLoader();
		}
		return instance;
	}

	public static ImageLoader create(TaskOrder order) {
		return getInstance(order);
	}

	// 按屏幕宽度缩小解码
	public final void enableDownsample() {
		downsample = true;
	}

	// 暂停加载; 没有resume调用,下一次display就恢复加载
	public final synchronized void pause() {
		paused = true;
	}

	public final synchronized void display(String path, ImageView view) {
		// The tag is set even for a null path, so a pending load for this view no longer matches
		// it and is dropped.
		view.setTag(path);
		if (path == null) {
			return;
		}
		// 后进先出
		tasks.addFirst(new Object[] { path, view });
		// A new request clears a pause and wakes the worker.
		paused = false;
		notifyAll();
		if (worker == null) {
			worker = new ImageLoaderThread(this);
			worker.start();
		}
	}

	final void runTasks() {
		while (true) {
			try {
				synchronized (this) {
					// The wait sits in a loop against spurious wakeups. A pause is checked only
					// between tasks, so a running decode finishes.
					while (paused) {
						wait();
					}
				}
				Object[] task = tasks.takeFirst();
				final String path = (String) task[0];
				final ImageView view = (ImageView) task[1];
				// The decode runs on the worker thread; for an http path this includes the
				// download.
				final Bitmap bitmap = decode(path, view.getResources().getDisplayMetrics().widthPixels);
				uiHandler.post(new Runnable() {
					public void run() {
						// 控件已换成别的图片时不再设置
						if (bitmap != null && path.equals(view.getTag())) {
							view.setImageBitmap(bitmap);
						}
					}
				});
			} catch (InterruptedException e) {
				return;
			} catch (Exception e) {
				// A failed task is logged and the loop goes on with the next one.
				AppUtils.logDebug("ImageLoader", e.getMessage());
			}
		}
	}

	private Bitmap decode(String path, int maxSize) throws Exception {
		byte[] data = null;
		// This covers both http and https. The bytes are fetched once, so both decode passes use
		// them without a second download.
		if (path.startsWith("http")) {
			InputStream in = new URL(path).openStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int count;
			while ((count = in.read(buffer)) != -1) {
				out.write(buffer, 0, count);
			}
			in.close();
			data = out.toByteArray();
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		if (downsample) {
			// The first pass reads only the size. Example: 3000x2000 with maxSize 1080 gives
			// sample 1→2→4, because 3000/4=750 and 2000/4=500 both fit.
			options.inJustDecodeBounds = true;
			decode(path, data, options);
			int sample = 1;
			while (options.outWidth / sample > maxSize || options.outHeight / sample > maxSize) {
				sample *= 2;
			}
			options.inJustDecodeBounds = false;
			options.inSampleSize = sample;
		}
		return decode(path, data, options);
	}

	private static Bitmap decode(String path, byte[] data, BitmapFactory.Options options) {
		return data != null ? BitmapFactory.decodeByteArray(data, 0, data.length, options)
				: BitmapFactory.decodeFile(path, options);
	}

	static final class ImageLoaderThread extends Thread {
		final ImageLoader owner;

		ImageLoaderThread(ImageLoader owner) {
			this.owner = owner;
			// A daemon thread does not keep the process alive.
			setDaemon(true);
		}

		public final void run() {
			owner.runTasks();
		}
	}
}
