/*
 * Builds rows for a list of AdItem offers, each with a large image loaded by a LIFO ImageLoader,
 * an income label and toggle, open and share buttons. getView inflates a row once per position,
 * stores an OfferHolder as its tag and keeps the row in viewCache. Rows two positions away are
 * recycled and dropped. Each call binds a new OfferClickListener to the holder's four views, which
 * passes taps to the handler given by the caller.
 */
package com.renrorix.data;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.ImageLoader;
import com.common.TaskOrder;
import com.renrorix.R;

import java.util.HashMap;
import java.util.List;

/**
 * 积分墙列表用的适配器
 */
public final class OfferAdapter extends BaseAdapter {
	private Context context;

	//列表数据
	private List items;
	//屏幕大小
	private int screenHeight, screenWidth;
	//保存现有的view
	private HashMap viewCache;
	//这里传递了消息
	Handler handler;
	//图片异步加载器
	private ImageLoader imageLoader;

	/**
	 * 构造方法
	 */
	public OfferAdapter(Context context_, List items_, Handler handler_) {
		context = context_;
		items = items_;
		handler = handler_;
		// LIFO order loads the most recently requested image first, which favours rows just
		// scrolled into view.
		imageLoader = ImageLoader.getInstance(TaskOrder.LIFO);
		//设置下采样
		imageLoader.enableDownsample();
		// The loader starts paused; the first display() call resumes it.
		imageLoader.pause();
		//得到屏幕分辨率
		WindowManager wm = (WindowManager) context_.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics outMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(outMetrics);
		// Sizes are in pixels; each offer image is later given width minus 20 and height minus
		// 100, so a 1080 by 1920 screen gives 1060 by 1820.
		screenWidth = outMetrics.widthPixels;
		wm = (WindowManager) context_.getSystemService(Context.WINDOW_SERVICE);
		outMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(outMetrics);
		screenHeight = outMetrics.heightPixels;
        //初始化view列表的缓存
        viewCache = new HashMap();
	}

	//释放缓存
	private void evictView(int position) {
		viewCache.remove(position);
	}

	//释放大图占用的空间
	private static void recycleImage(final View convertView) {
        Bitmap img;
        // Every row built by getView carries an OfferHolder tag, so this cast holds for cached
        // views.
        ImageView iv = ((OfferHolder) convertView.getTag()).imageView;
		if (iv != null) {
			if (iv.getDrawingCache() != null) {
				img = iv.getDrawingCache();
				if (!img.isRecycled()) {
					//释放图片
					img.recycle();
				}
			}
		}
	}

	//逐一释放引用
	public final void release() {
		// Keys are row positions, so this loop reaches only rows 0 to size minus 1; a failure on
		// one row does not stop the rest.
		for (int i = 0; i < viewCache.size(); i++) {
			try {
				recycleImage((View) viewCache.get(i));
			} catch (Exception e) {
			}
		}
		viewCache.clear();
		viewCache = null;
		try {
			items.clear();
		} catch (Exception e) {
		}
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int position) {
		return position;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	/**
	 * 回收相距较远的大图
	 */
	@Override
	public final View getView(int position, View view, ViewGroup parent) {
		View v;
		// For position 5 the row at 3 is recycled and evicted; at position 2 the row at 0 is left
		// alone since 0 is not above 0.
		if((position - 2) > 0) {
			View tempView = (View) viewCache.get(position - 2);
			if (tempView != null) {
				recycleImage(tempView);
				evictView(position - 2);
			}
		}
		// For position 5 in a list of 10 the row at 7 is recycled and evicted; a missing row is
		// skipped.
		if ((position + 2) <= getCount()) {
			View tempView = (View) viewCache.get(position + 2);
			if (tempView != null) {
				recycleImage(tempView);
				evictView(position + 2);
			}
		}
		ImageView iconImage, toggleImage, openImage, shareImage;
		OfferHolder holder;
		//有缓存过的view，就直接取出来使用
		if (viewCache.containsKey(position)) {
			v = (View) viewCache.get(position);
			AdItem item = (AdItem)items.get(position);
			holder=(OfferHolder)v.getTag();
			// A cached row only has its toggle image refreshed from item.saved; the title and
			// image stay as first built.
			if(item.saved==1) {
				holder.toggleView.setImageDrawable(context.getResources().getDrawable(R.drawable.img_state_2));
			}else {
				holder.toggleView.setImageDrawable(context.getResources().getDrawable(R.drawable.img_state));
			}
		} else {
			holder=new OfferHolder(this);
			// income is in hundredths, so 250 shows 收益+2.5.
			AdItem item = (AdItem) items.get(position);
			//把xml中的view做出来
			v = LayoutInflater.from(context).inflate(R.layout.list_item_offer, null);
			//图标控件
			iconImage = (ImageView) v.findViewById(R.id.iv_video_icon);
			//状态切换控件
			toggleImage = (ImageView) v.findViewById(R.id.iv_toggle_icon);
			//开启控件
			openImage = (ImageView) v.findViewById(R.id.iv_open_icon);
			//分享控件
			shareImage = (ImageView) v.findViewById(R.id.iv_share_icon);
			//获取标题控件
			TextView anchor = (TextView) v.findViewById(R.id.tv_video_title);
			//设置收益
			anchor.setText("收益+" + (double)item.income / 100);

            //按屏幕大小设置参数
			iconImage.setLayoutParams(new LinearLayout.LayoutParams(screenWidth - 20, screenHeight - 100));
			imageLoader.display(item.imgUrl, iconImage);
			if (item.saved == 1) {
				toggleImage.setImageDrawable(context.getResources().getDrawable(R.drawable.img_state_2));
			} else {
				toggleImage.setImageDrawable(context.getResources().getDrawable(R.drawable.img_state));
			}
			// The holder's position is what OfferClickListener sends in arg2.
			holder.position=position;
			holder.toggleView=toggleImage;
			holder.openView=openImage;
			holder.imageView=iconImage;
			holder.shareView=shareImage;
			v.setTag(holder);
			//立即缓存做好的view，避免下次重新做
			viewCache.put(position, v);
		}
		// A fresh listener is set on every call, so each tap reports this holder's position.
		OfferClickListener t=new OfferClickListener(this,holder);
		holder.toggleView.setOnClickListener(t);
		holder.openView.setOnClickListener(t);
		holder.imageView.setOnClickListener(t);
		holder.shareView.setOnClickListener(t);
		return v;
	}
}
