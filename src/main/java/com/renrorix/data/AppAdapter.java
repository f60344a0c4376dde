/*
 * Shows a list of AppItem apps, each row with name, author, version, download count and an icon
 * fetched over HTTP. setItems copies the list, attaches install info to each item, and refreshes
 * the list. getView builds each row once per position and keeps it in viewCache. When bitmapCache
 * has no icon for that position, getView starts an IconLoadTask. The task calls downloadBitmap off
 * the UI thread, stores the result with cacheBitmap, then puts the image into the cached row.
 * Running tasks are held in tasks so cancelTasks can reach them; items, viewCache and tasks are
 * package-visible because IconLoadTask reads them.
 */
package com.renrorix.data;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.AppUtils;
import com.common.data.notify.IClient;
import com.pub.ui.all.AppItem;
import com.renrorix.R;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

/**
 * 应用列表用的适配器
 */
public final class AppAdapter extends BaseAdapter {
	private Context context;
	//列表数据
	ArrayList items;
	//每个view的缓存
	HashMap viewCache;
	//正在执行的任务列表
	HashSet tasks;
	//应用图标的缓存
	private LruCache bitmapCache;

	/**
	 * 构造方法
	 */
	public AppAdapter(Context context_, ArrayList items_) {
		context = context_;
		setItems(items_);
		viewCache = new HashMap();
		tasks = new HashSet();
		//图标缓存的内存空间设置
		int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 8);
		// The budget is in bytes, because BitmapCache weighs each entry by its pixel bytes; with a
		// 64 MB maximum heap the icons may hold 8 MB.
		bitmapCache = new BitmapCache(this,cacheSize);
	}

	//从缓存中取出对应位置的图标
	private Bitmap getBitmap(int position) {
		// Keys are the boxed row position, the same Integer keys that cacheBitmap stores.
		return (Bitmap) bitmapCache.get(position);
	}

	/**
	 * 下载并读取对应路径的图标
	 */
	Bitmap downloadBitmap(String imageChannel) {
        // Runs on the IconLoadTask background thread and returns null on a non-200 reply, an
        // undecodable body or any exception, which is only logged.
        InputStream in;
		URL url;
		HttpURLConnection urlConnection = null;
		Bitmap bitmap = null;
		// The address is the store base URL built from the context and device id, with the icon
		// path appended unchanged.
		try {
			//构造URL，传入的应该是一个图标的路径
			url = new URL(IClient.AppStoreUrl(context, AppUtils.getDeviceId(context)) + imageChannel);
			urlConnection = (HttpURLConnection) url.openConnection();
			urlConnection.setRequestMethod("GET");
			//设置链接超时
			urlConnection.setConnectTimeout(8000);
			//判断返回值
			if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
				//联网成功，读取返回的数据
				in = urlConnection.getInputStream();
			} else {
				in = null;
			}
			//下载成功
			if (in != null) {
				//去读和解析这些数据
				bitmap = BitmapFactory.decodeStream(in);
				in.close();
			}
		} catch (Exception e) {
            AppUtils.logDebug("HotApp3AdPAT", e.getMessage());
        } finally {
			// Disconnecting in finally releases the connection on success and on failure alike.
			if (urlConnection != null) {
				urlConnection.disconnect();
			}
		}
		return bitmap;
	}

	//逐一释放引用
	@SuppressWarnings("unchecked")
	public final void clearCache() {
		// Each step has its own try so a failure in evicting icons does not stop items and views
		// from being cleared.
		try {
			bitmapCache.evictAll();
		} catch (Exception e) {
		}
		try {
			if (items != null) {
				for (int i = 0; i < items.size(); i++) {
					items.get(i);
				}
			}
			items.clear();
			viewCache.clear();
		} catch (Exception e) {
		}
	}

	//将一个图标存入内存缓存
	public final void cacheBitmap(final int position, final Bitmap bitmap) {
		// Only the first icon stored for a position is kept; a later download for the same
		// position is dropped.
		if (getBitmap(position) == null) {
			bitmapCache.put(position, bitmap);
		}
	}

	//加入数据并更新界面
	@SuppressWarnings("unchecked")
	public final void setItems(ArrayList items_) {
		// ArrayList.clone is shallow, so the loop below sets launch info on the same AppItem
		// objects the adapter now holds.
		items = (ArrayList) items_.clone();
		if(items_!=null){
			for(int i=0;i<items_.size();i++) {
				((AppItem) items_.get(i)).setLaunchInfo(AppUtils.getInstalledApp(context, ((AppItem) items_.get(i)).getPackageName()));
			}
		}
		notifyDataSetChanged();
	}

	//取消所有的线程
	public final void cancelTasks() {
		if(tasks!=null) {
			for (Object task : tasks) {
				((IconLoadTask) task).cancel(false);
			}
		}
	}

	@Override
	public final int getCount() {
		// A null list counts as zero rows.
		return (items == null ? 0 : items.size());
	}

	@Override
	public final Object getItem(int position) {
		// Returns the position itself, not the AppItem, so callers must look the item up in the
		// list.
		return position;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	//返回一个view
	@Override
	public final View getView(int position, View view, ViewGroup parent) {
        View v;
		ImageView iconImage;
		Bitmap b;
		//有缓存过的view，就直接取出来使用
		if (viewCache.containsKey(position)) {
			// A cached row is returned as built, so later changes to its item do not show until
			// the row is rebuilt.
			v = (View) viewCache.get(position);
		} else {
			//把xml中的view做出来
			v = LayoutInflater.from(context).inflate(R.layout.ad_item, null);
			//获取应用名控件
			TextView anchor = (TextView) v.findViewById(R.id.ad_anchor);
			//设置应用名
			anchor.setText(((AppItem) items.get(position)).getName());
			anchor = (TextView) v.findViewById(R.id.ad_app_author);
			anchor.setText(((AppItem) items.get(position)).getAuthor());
			anchor = (TextView) v.findViewById(R.id.ad_app_title1);
			// An installed, launchable app shows ad_downloading and hides ad_download_now,
			// otherwise the reverse; INVISIBLE keeps the hidden label's space.
			if ((((AppItem) items.get(position)).getLaunchInfo() != null && ((AppItem) items.get(position)).getLaunchInfo().canLaunch())) {
				((TextView) v.findViewById(R.id.ad_downloading)).setVisibility(View.VISIBLE);
				((TextView) v.findViewById(R.id.ad_download_now)).setVisibility(View.INVISIBLE);
			} else {
				((TextView) v.findViewById(R.id.ad_downloading)).setVisibility(View.INVISIBLE);
				((TextView) v.findViewById(R.id.ad_download_now)).setVisibility(View.VISIBLE);
			}
			anchor.setText(String.format(context.getString(R.string.version), ((AppItem) items.get(position)).getVersion()));
			TextView dcount = (TextView) v.findViewById(R.id.ad_app_desc1);
			// Downloads come first, then size, e.g. "120" and "3MB" give "120次下载    3MB".
			dcount.setText(String.format("%s次下载    %s", ((AppItem) items.get(position)).getDownloads(), ((AppItem) items.get(position)).getSize()));
			//图标控件
			iconImage = (ImageView) v.findViewById(R.id.ad_icon);

			//首先从内存缓存中寻找
			b = getBitmap(position);
			//如果读到了，直接设置
			if (b != null) {
				iconImage.setImageBitmap(b);
			} else {
				//没读出来，先设置成空白图标，并且启动线程去下载
				iconImage.setImageResource(R.drawable.apps_icon);
				IconLoadTask task = new IconLoadTask(this);
				tasks.add(task);
				// The position is the task's only parameter; the task removes itself from tasks
				// when it finishes.
				task.execute(new Integer[]{position});
			}
			//缓存做好的view
			viewCache.put(position, v);
		}
		return v;
	}
}
