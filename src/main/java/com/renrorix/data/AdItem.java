package com.renrorix.data;

/**
 * One ad, as a row of ad_content_table (AdRepository) or as an ordered ad from the server.
 * mType 1|2, saved = save1 (1 = on), startTime/endTime are only read when the ad is inserted;
 * income (in cents) is only sent with the ordered ads.
 */
public final class AdItem {
	/**
	 * id is an int row key, while adId is a separate string id.
	 */
	public int id;
	public String adId;
	public int mType;
	public String title;
	public String imgUrl;
	public String imgLocalPath;
	public String thumbImg;
	public String thumbLocalPath;
	public String adUrl;
	public int saved;
	public int vcount;
	public String startTime;
	public String endTime;
	/**
	 * In cents. It stays 0 for ads that are not ordered ads, since only those carry it.
	 */
	public int income;
}
