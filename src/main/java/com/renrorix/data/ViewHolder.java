/*
 * Holds the views of one ProductListAdapter grid row so ItemClickListener can tell which control
 * was clicked. The second* fields stay null in single-item rows.
 */
package com.renrorix.data;

import android.widget.ImageView;
import android.widget.TextView;

final class ViewHolder {

	final ProductListAdapter adapter;

	public ImageView firstOverlay;

	public ImageView firstActionView;
	
	public ImageView deleteView;

	public TextView firstTitle;

	public ImageView firstImage;
	
	public ImageView secondOverlay;

	public ImageView secondActionView;
	
	public ImageView secondDeleteView;

	public TextView secondTitle;

	public ImageView secondImage;

	public int position;

	ViewHolder(ProductListAdapter adp) {
		adapter=adp;		
	}
}
