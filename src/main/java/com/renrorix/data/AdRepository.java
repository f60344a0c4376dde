/*
 * Stores ad records in ad_content_table and installed-package records in hotapp_table, in a SQLite
 * database reached through AppDatabaseHelper. Methods that open the database take a handle from
 * dbHelper, run their query or write, and close it before returning; writes run inside a
 * transaction. Private helpers that receive a db reuse the caller's handle and so join the
 * caller's transaction. insertAds skips ads already cached with an existing local image.
 * buildAdSlots draws random, unviewed ads of types 1 and 2, interleaves them, and deletes any
 * whose image file can't be read. The paged readers and getTotalPage share AppUtils.defaultLimit
 * as the page size.
 */
package com.renrorix.data;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.common.AppUtils;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

public final class AdRepository {

	/**
	 * Used only to send the broadcasts in markSaved and setSaved.
	 */
	private Context context;
	/**
	 * Index 0 is the ad table and index 1 the package table; several queries below hard-code the
	 * ad table name instead, so a rename must touch both places.
	 */
	public final String[] tableNames = new String[] {
			"ad_content_table",  "hotapp_table"  };
	private AppDatabaseHelper dbHelper;
	public final String dbUpdateAction = "ACTION_DATABASE_UPDATE";
	/**
	 * Action of the broadcast sent after an ad's save state changes; the ad_id extra carries the
	 * affected ad.
	 */
	public final String dataUpdateAction = "ACTION.DATA_UPDATE";

	/**
	 * Reads the integer column aliased "cc" and keeps the value from the last row. It returns 0
	 * when the query yields no rows and -1 when the query or column lookup throws, so callers
	 * treat any value at or below 0 as "absent".
	 */
	private static int queryCount(SQLiteDatabase db, String sql, String[] args) {
		try {
			int retval = 0;
			Cursor tempCursor = db.rawQuery(sql, args);
			while (tempCursor.moveToNext()) {
				retval = tempCursor.getInt(tempCursor.getColumnIndex("cc"));
			}
			tempCursor.close();
			return retval;
		} catch (Exception e) {
			AppUtils.logDebug("ODB", e.getMessage());
		}
		return -1;
	}

	/**
	 * Runs on the caller's handle, so inside insertAds the delete belongs to that transaction and
	 * is undone if the batch fails. Returns 1 when no exception occurs, even if no row matched.
	 */
	private int deleteByAdId(SQLiteDatabase db, String adId) {
		try {
			db.execSQL("delete from " + tableNames[0] + " where ad_id = ?",

			new Object[] { adId });
			return 1;
		} catch (Exception e2) {
		}

		return 0;
	}

	/**
	 * Returns true only when a row for adId exists and its img_lp is longer than 5 characters and
	 * names an existing file. A row failing either check is deleted so the ad can be inserted
	 * fresh. For example, a path of "a.jpg" (length 5) causes a delete and false. An exception
	 * while checking the file gives false without a delete, and a failed query gives false at
	 * once.
	 */
	private boolean isAdCached(SQLiteDatabase db, String adId) {
		boolean cached = true;
		Cursor iCursor;
		try {

			iCursor = db.rawQuery(
					"select * from ad_content_table where ad_id=?",
					new String[] { String.valueOf(adId) });

			// Only the first matching row is inspected; further rows with the same ad_id are not
			// checked.
			if (!iCursor.moveToNext()) {
				cached = false;
			} else {
				String path = iCursor.getString(iCursor
						.getColumnIndex("img_lp"));
				// 如果地址都没有,则删除对应的adid项目,返回false
				if (path == null || path.length() <= 5) {
					deleteByAdId(db, adId);
					cached = false;
				} else {
					try {
						File file = new File(path);
						if (!file.exists()) {
							deleteByAdId(db, adId);
							cached = false;
						}
					} catch (Exception e) {
						cached = false;
					}
				}
			}
		} catch (Exception e) {
			AppUtils.logDebug("ODB", e.getMessage());
			return false;
		}
		try {
			iCursor.close();
		} catch (Exception e) {
			AppUtils.logDebug("ODB", e.getMessage());
		}
		return cached;
	}

	/**
	 * Counts the file as usable only if it opens and the first read returns data. A missing file
	 * throws and an empty file makes read return -1, so both give false.
	 */
	private static boolean isFileReadable(String fullPath) {

		boolean retval = false;
		byte[] temp = new byte[10];
		FileInputStream fs = null;
		try {
			fs = new FileInputStream(fullPath);
			retval = fs.read(temp) != -1;

		} catch (Exception e1) {
			AppUtils.logDebug("ODB", e1.getMessage());
		} finally {
			try {
				fs.close();
			} catch (Exception e) {
			}
		}
		return retval;

	}

	/**
	 * A failed check deletes the ad row by id, so an ad whose image has vanished is removed rather
	 * than offered again.
	 */
	private boolean isImageReady(String path, int id) {
		boolean ret = isFileReadable(path);
		if (!ret) {
			deleteById(id);
		}
		return ret;
	}

	public AdRepository(Context context) {
		this.context = context;
		dbHelper = new AppDatabaseHelper(context);
	}

	/**
	 * Relies on queryCount, so both zero rows and a failed query (-1) read as "not present".
	 */
	private boolean hasPname(SQLiteDatabase db, String pname) {
		try {

			String sql = String
					.format("select count(pname) as cc from %s where pname=?",
							tableNames[1]);
			if (queryCount(db, sql, new String[] { pname }) <= 0)
				return false;
			else
				return true;
		} catch (Exception e) {
			return false;
		}

	}

	/**
	 * Inserts pname with an empty string and 0 for the other two columns, and only when it is not
	 * already stored, so repeated calls never create duplicates. A null name is stored as the
	 * empty string. Returns 1 when the name already existed or the insert succeeded, and 0 only
	 * when the insert throws.
	 */
	public final int addPackage(String pname) {

		int ret = 1;
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (pname == null)
			pname = "";

		if (!hasPname(db, pname)) {
			db.beginTransaction();
			try {
				db.execSQL("insert into " + tableNames[1]
						+ " values(NULL, ?,?, ?)",
						new Object[] { pname, "", 0 });
				db.setTransactionSuccessful();
			} catch (Exception e2) {
				AppUtils.logDebug("ODB", e2.getMessage());
				ret = 0;
			} finally {
				db.endTransaction();
			}
		}

		db.close();
		return ret;
	}

	/**
	 * Only updates a package already in the table; an unknown name is ignored. The started value
	 * is formatted into the SQL text as an integer, and failures are swallowed.
	 */
	public final void updateStarted(String pname, int started) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (pname == null)
			pname = "";

		if (hasPname(db, pname)) {
			db.beginTransaction();
			try {
				String sql = String.format(
						"update  %s  set started=%s  where pname=?",
						tableNames[1], started);
				db.execSQL(sql, new Object[] { pname });
				db.setTransactionSuccessful();
			} catch (Exception e2) {
			} finally {
				db.endTransaction();
			}
		}

		db.close();

	}

	/**
	 * Empties the ad table and resets its sqlite_sequence entry, so the next inserted row's
	 * AUTOINCREMENT id starts again from 1. The package table is left as is, and on failure the
	 * transaction rolls back with no signal to the caller.
	 */
	public final void clearAll() {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.beginTransaction();
		try {
			db.execSQL("delete from " + tableNames[0]);

			db.execSQL("update sqlite_sequence set seq=0 where name='"
					+ tableNames[0] + "'");

			db.setTransactionSuccessful();
		} catch (Exception e2) {

		} finally {
			db.endTransaction();
		}

		db.close();
	}

	/**
	 * String.valueOf turns a null activity into the text "null" before it is stored.
	 */
	public final void updateActivity(String pname, String activity) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (pname == null)
			pname = "";

		// A missing package is not created here, so addPackage must run first for the activity to
		// be stored.
		if (hasPname(db, pname)) {
			db.beginTransaction();
			try {
				String sql = String.format(
						"update %s set activity=? where pname=?",
						tableNames[1]);
				db.execSQL(sql, new Object[] { String.valueOf(activity), pname });
				db.setTransactionSuccessful();
			} catch (Exception e2) {
			} finally {
				db.endTransaction();
			}
		}

		db.close();
	}

	/**
	 * String.valueOf turns a null name into the text "null" for the lookup, whereas addPackage
	 * stores null as "". A null passed to both therefore reports false here.
	 */
	public final boolean containsPackage(String pname) {
		boolean ret = false;
		SQLiteDatabase db = dbHelper.getWritableDatabase();

		try {
			String sql = String
					.format("select count(pname) as cc from %s where pname=? ",
							tableNames[1]);
			int count = queryCount(db, sql,
					new String[] { String.valueOf(pname) });
			ret = (count > 0);

		} catch (Exception e2) {

		} finally {
			db.close();
		}

		return ret;
	}

	/**
	 * The vcount<4 condition caps the counter at 4: a row at 3 moves to 4, and later calls change
	 * nothing. The method still returns 1 when no row matched; it returns 0 only on an exception.
	 * queryRandomAds' first query skips rows that have reached 4.
	 */
	public final int incrementVcount(int id) {
		int ret = 1;
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.beginTransaction();
		try {
			String sql = String.format(
					"update ad_content_table set vcount=vcount+1 where id_=%d  and vcount<4", id);
			db.execSQL(sql);
			db.setTransactionSuccessful();
		} catch (Exception e2) {
			AppUtils.logDebug("ODB", e2.getMessage());
			return 0;
		} finally {
			db.endTransaction();
		}
		db.close();
		return ret;
	}

	/**
	 * Elements must be AdItem. Returns the ad ids of every processed item, whether cached or newly
	 * inserted, each followed by a comma; for ids "a" and "b" it returns "a,b,". All inserts, and
	 * any deletes done by isAdCached, share one transaction. On an exception the ids gathered so
	 * far are returned and every change in the batch is rolled back.
	 */
	public final String insertAds(ArrayList contents) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.beginTransaction();
		String retval = "";
		try {

			for (int i = 0; i < contents.size(); i++) {

				boolean cached = isAdCached(db, ((AdItem) contents.get(i)).adId);
				retval += ((AdItem) contents.get(i)).adId + ",";

				if (!cached) {
					// NULL lets SQLite assign the row id. The 16 bound values are the eight item
					// fields, the parsed start and end times, then 0, now, 0, 0, 0 and now, in the
					// table's column order.
					db.execSQL(
							"insert into " + tableNames[0]
									+ " values(NULL, ?, ?,?, ?,?,?,?,?,?,?,?,?,?,?,?,?)",
							new Object[] { 
									((AdItem) contents.get(i)).adId, ((AdItem) contents.get(i)).mType,
									((AdItem) contents.get(i)).title,
									((AdItem) contents.get(i)).imgUrl,
									((AdItem) contents.get(i)).imgLocalPath,
									((AdItem) contents.get(i)).thumbImg,
									((AdItem) contents.get(i)).thumbLocalPath,
									((AdItem) contents.get(i)).adUrl,
									AppUtils.parseDateTime(((AdItem) contents
											.get(i)).startTime),
									AppUtils.parseDateTime(((AdItem) contents
											.get(i)).endTime), 
											0,
											AppUtils.getTimeMillis(),
											0,
											0 ,0,AppUtils.getTimeMillis() });

				}
			}

			db.setTransactionSuccessful();

		} catch (Exception e) {
			return retval;
		} finally {
			db.endTransaction();
		}
		db.close();
		return retval;
	}

	/**
	 * Sets save1 to 1 and save_time to the current millis, then broadcasts dataUpdateAction with
	 * the ad id. Only receivers holding the named permission get the broadcast. The id_ value is
	 * concatenated into the SQL, and the method returns 1 even if no row matched.
	 */
	public final int markSaved(int id, String adid) {

		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.beginTransaction();
		try {
			String up = "update ad_content_table set save1=1,save_time='"
					+ AppUtils.getTimeMillis() + "' where id_=" + id;
			db.execSQL(up);
			db.setTransactionSuccessful();
			Intent intent = new Intent();
			intent.setAction(this.dataUpdateAction);
			intent.putExtra("ad_id", adid);

			context.sendBroadcast(intent, "com.renrorix.f.action");
		} catch (Exception e) {
			AppUtils.logDebug("ODB", e.getMessage());
			return 0;
		} finally {
			db.endTransaction();
		}
		db.close();
		return 1;
	}

	/**
	 * Same as markSaved, but save1 takes the caller's value; for example, 0 clears the flag and
	 * the save time is still refreshed.
	 */
	public final int setSaved(int id, String adid, int saved) {

		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.beginTransaction();
		try {
			String up = "update ad_content_table set save1=" + saved
					+ ",save_time='" + AppUtils.getTimeMillis()
					+ "' where id_=" + id;
			db.execSQL(up);
			db.setTransactionSuccessful();
			Intent intent = new Intent();
			intent.setAction(this.dataUpdateAction);
			intent.putExtra("ad_id", adid);

			context.sendBroadcast(intent, "com.renrorix.f.action");
		} catch (Exception e) {
			AppUtils.logDebug("ODB", e.getMessage());
			return 0;
		} finally {
			db.endTransaction();
		}
		db.close();
		return 1;
	}

	// 按条数计算总页数
	private int getTotalPage(String sql) {
		// The sql must return a "cc" count column. The page count is the count divided by
		// AppUtils.defaultLimit, rounded up; for a limit of 10, 25 rows give ceil(2.5) = 3 pages.
		// A count of 0 or a failed query gives 0.
		Cursor cursor = null;
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		int count = 0;
		int pages = 0;
		try {
			cursor = db.rawQuery(sql, null);

			while (cursor.moveToNext()) {
				count = cursor.getInt(cursor.getColumnIndex("cc"));
				pages = count;
				if (count > 0) {
					// The cast to double keeps the fraction so ceil can round up; integer division
					// would floor 25/10 to 2 and drop the last partial page.
					pages = (int) Math.ceil(count / (double) AppUtils.defaultLimit);
				}
			}

		} catch (Exception e) {
			pages = 0;
		} finally {
			if (cursor != null)
				cursor.close();
			db.close();
		}
		return pages;
	}

	// 获取未点击、未保存且vcount<4的广告
	private ArrayList queryRandomAds(int type) {
		// First picks up to 6 random unexpired ads of this m_type that are neither clicked nor
		// saved and have been viewed fewer than 4 times. If fewer than 3 qualify, it runs
		// fallbackSql instead, which drops the view limit and returns at most 3. For example, 2
		// first-pass hits lead to a fallback that may include ads already viewed 4 or more times.
		// ad_end_time is compared as quoted text against the current millis.
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		ArrayList res = new ArrayList();

		// 获取当前时间，再获取有效期大于当前时间
		String sql = "select * from ad_content_table where "

		+ " m_type=" + type

				+ " and click1<1 and   save1<1 and vcount<4 and ad_end_time>'"
				+ AppUtils.getTimeMillis() + "' order by random() limit 6";

		String fallbackSql = "select * from ad_content_table where "

		+ " m_type=" + type

				+ " and click1<1 and   save1<1 and  ad_end_time>'"
				+ AppUtils.getTimeMillis() + "' order by random() limit 3";

		Cursor cursor = db.rawQuery(sql, null);

		// getCount runs the query to find how many rows matched, which decides whether the
		// fallback replaces this cursor.
		if (cursor.getCount() < 3) {
			cursor.close();
			AppUtils.logDebug("OAD", "Q_" + type + "<3,执行B");
			cursor = db.rawQuery(fallbackSql, null);
		}

		while (cursor.moveToNext()) {
			AdItem item = new AdItem();

			item.id = cursor.getInt(cursor.getColumnIndex("id_"));
			item.adId = cursor.getString(cursor.getColumnIndex("ad_id"));
			item.title = cursor.getString(cursor.getColumnIndex("title"));
			item.saved = cursor.getInt(cursor.getColumnIndex("save1"));
			item.adUrl = cursor.getString(cursor.getColumnIndex("ad_url"));
			item.imgLocalPath = cursor.getString(cursor.getColumnIndex("img_lp"));
			item.thumbLocalPath = cursor.getString(cursor.getColumnIndex("thumb_lp"));
			item.vcount = cursor.getInt(cursor.getColumnIndex("vcount"));

			item.imgUrl = cursor.getString(cursor.getColumnIndex("img_url"));
			item.thumbImg = cursor.getString(cursor.getColumnIndex("thumb_img"));

			res.add(item);
		}
		cursor.close();
		db.close();

		return res;
	}

	/**
	 * Interleaves the two random lists, with the longer list driving the loop. At each index its
	 * item comes first, then the other list's item at the same index if one exists. With 3 type-1
	 * and 2 type-2 ads the order is t1[0], t2[0], t1[1], t2[1], t1[2]. Type-1 entries get count 1
	 * with primary set, and type-2 entries get count 2 with secondary set. Any entry whose image
	 * fails isImageReady is left out and its row deleted, so the result can be shorter than both
	 * lists together.
	 */
	public final ArrayList buildAdSlots() {
		ArrayList plist = new ArrayList();
		ArrayList type1 = queryRandomAds(1);

		ArrayList type2 = queryRandomAds(2);

		// On equal sizes, including both empty, the else branch runs, so type 2 leads.
		if (type1.size() > type2.size()) {

			for (int i = 0; i < type1.size(); i++) {
				DualTaskHolder c = new DualTaskHolder();
				c.count = 1;
				c.primary = (AdItem) type1.get(i);

				// 判断图已经存在,再添加
				if (isImageReady(((AdItem) type1.get(i)).imgLocalPath,
						((AdItem) type1.get(i)).id)) {
					plist.add(c);
				}

				if (i < type2.size()) {
					DualTaskHolder c2 = new DualTaskHolder();
					c2.count = 2;
					c2.secondary = (AdItem) type2.get(i);
					// 判断图已经存在,再添加
					if (isImageReady(((AdItem) type2.get(i)).imgLocalPath,
							((AdItem) type2.get(i)).id)) {
						plist.add(c2);
					}

				}
			}

		} else {

			for (int i = 0; i < type2.size(); i++) {

				DualTaskHolder c2 = new DualTaskHolder();
				c2.count = 2;
				c2.secondary = (AdItem) type2.get(i);

				// 判断图已经保存,再添加
				if (isImageReady(((AdItem) type2.get(i)).imgLocalPath,
						((AdItem) type2.get(i)).id)) {
					plist.add(c2);
				}

				if (i < type1.size()) {
					DualTaskHolder c = new DualTaskHolder();
					c.count = 1;
					c.primary = (AdItem) type1.get(i);
					// 判断图已经保存,再添加
					if (isImageReady(((AdItem) type1.get(i)).imgLocalPath,
							((AdItem) type1.get(i)).id)) {
						plist.add(c);
					}

				}

			}
		}
		return plist;
	}

	/**
	 * The id is bound as a parameter. Returns 1 when no exception occurs, even if no row had that
	 * id, and 0 on failure.
	 */
	public final int deleteById(int id) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.beginTransaction();
		try {
			String sql2delete = "delete from " + tableNames[0]
					+ " where id_ = ?";
			db.execSQL(sql2delete,

			new Object[] { id });
			db.setTransactionSuccessful();
		} catch (Exception e2) {
			return 0;
		} finally {
			db.endTransaction();
		}

		db.close();
		return 1;
	}

	/**
	 * index goes into SQLite's "LIMIT offset,count" as the row offset, not the page number; page p
	 * needs index p * AppUtils.defaultLimit. Only unexpired rows with vrec=1 are returned, newest
	 * vrec_time first.
	 */
	public final ArrayList getVrecPage(int index) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		ArrayList res = new ArrayList();

		// 获取当前时间，再拥有效期大于当前时间
		String sql = "select * from ad_content_table where "

		+ "  ad_end_time>'" + AppUtils.getTimeMillis()
				+ "' and vrec=1 order by vrec_time desc limit "

				+ index + "," + AppUtils.defaultLimit

		;

		Cursor cursor = db.rawQuery(sql, null);
		while (cursor.moveToNext()) {
			AdItem item = new AdItem();

			item.id = cursor.getInt(cursor.getColumnIndex("id_"));
			item.mType = cursor.getInt(cursor.getColumnIndex("m_type"));
			item.adId = cursor.getString(cursor.getColumnIndex("ad_id"));
			item.title = cursor.getString(cursor.getColumnIndex("title"));
			item.saved = cursor.getInt(cursor.getColumnIndex("save1"));
			item.adUrl = cursor.getString(cursor.getColumnIndex("ad_url"));
			item.imgLocalPath = cursor.getString(cursor.getColumnIndex("img_lp"));
			item.thumbLocalPath = cursor.getString(cursor.getColumnIndex("thumb_lp"));

			item.imgUrl = cursor.getString(cursor.getColumnIndex("img_url"));
			item.thumbImg = cursor.getString(cursor.getColumnIndex("thumb_img"));

			res.add(item);
		}
		cursor.close();
		db.close();

		return res;
	}

	/**
	 * Counts vrec=1 rows without the expiry filter used by getVrecPage, so expired rows still add
	 * to the page count.
	 */
	public final int getVrecPageCount() {

		return getTotalPage("select count(*) as cc from ad_content_table  where   vrec=1 ");
	}

	/**
	 * Counts saved type-2 rows regardless of ad_end_time, while getSavedType2Page also requires an
	 * unexpired end time.
	 */
	public final int getSavedPageCount() {

		return getTotalPage("select count(*) as cc from ad_content_table  where   save1=1 and m_type=2");
	}

	/**
	 * Counts every type-2 row, expired or not.
	 */
	public final int getType2PageCount() {
		return getTotalPage("select count(*) as cc from ad_content_table  where    m_type=2");
	}

	/**
	 * Uses the same unexpired, saved, type-1 filter as getType1Page, so its page count matches
	 * what that reader can return.
	 */
	public final int getType1PageCount() {

		return getTotalPage("select count(*) as cc from ad_content_table where m_type=1 and  ad_end_time>'"
				+ AppUtils.getTimeMillis() + "' and save1=1");
	}

	/**
	 * Returns unexpired type-2 ads whether saved or not, most recent save_time first; index is a
	 * row offset as in getVrecPage.
	 */
	public final ArrayList getType2Page(int index) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		ArrayList res = new ArrayList();

		// 获取当前时间，再拥有效期大于当前时间
		String sql = "select * from ad_content_table where m_type=2 and  "

		+ " ad_end_time>'" + AppUtils.getTimeMillis()
				+ "'  order by save_time desc limit " + index + ","
				+ AppUtils.defaultLimit;

		Cursor cursor = db.rawQuery(sql, null);
		while (cursor.moveToNext()) {
			AdItem item = new AdItem();

			item.id = cursor.getInt(cursor.getColumnIndex("id_"));
			item.mType = cursor.getInt(cursor.getColumnIndex("m_type"));
			item.adId = cursor.getString(cursor.getColumnIndex("ad_id"));
			item.title = cursor.getString(cursor.getColumnIndex("title"));
			item.saved = cursor.getInt(cursor.getColumnIndex("save1"));
			item.imgLocalPath = cursor.getString(cursor.getColumnIndex("img_lp"));
			item.thumbLocalPath = cursor.getString(cursor.getColumnIndex("thumb_lp"));
			item.adUrl = cursor.getString(cursor.getColumnIndex("ad_url"));
			item.imgUrl = cursor.getString(cursor.getColumnIndex("img_url"));
			item.thumbImg = cursor.getString(cursor.getColumnIndex("thumb_img"));
			res.add(item);
		}
		cursor.close();
		db.close();

		return res;
	}

	/**
	 * Like getType2Page, but only rows with save1=1.
	 */
	public final ArrayList getSavedType2Page(int index) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		ArrayList res = new ArrayList();

		// 获取当前时间，再拥有效期大于当前时间
		String sql = "select * from ad_content_table where m_type=2 and  "

		+ "ad_end_time>'" + AppUtils.getTimeMillis()
				+ "' and save1=1 order by save_time desc limit " + index + ","
				+ AppUtils.defaultLimit;

		Cursor cursor = db.rawQuery(sql, null);
		while (cursor.moveToNext()) {
			AdItem item = new AdItem();

			item.id = cursor.getInt(cursor.getColumnIndex("id_"));
			item.mType = cursor.getInt(cursor.getColumnIndex("m_type"));
			item.adId = cursor.getString(cursor.getColumnIndex("ad_id"));
			item.title = cursor.getString(cursor.getColumnIndex("title"));
			item.saved = cursor.getInt(cursor.getColumnIndex("save1"));
			item.adUrl = cursor.getString(cursor.getColumnIndex("ad_url"));
			item.imgLocalPath = cursor.getString(cursor.getColumnIndex("img_lp"));
			item.thumbLocalPath = cursor.getString(cursor.getColumnIndex("thumb_lp"));
			item.imgUrl = cursor.getString(cursor.getColumnIndex("img_url"));
			item.thumbImg = cursor.getString(cursor.getColumnIndex("thumb_img"));
			res.add(item);
		}
		cursor.close();
		db.close();

		return res;
	}

	/**
	 * Only saved, unexpired type-1 ads, ordered by save_time descending with index as a row
	 * offset.
	 */
	public final ArrayList getType1Page(int index) {

		SQLiteDatabase db = dbHelper.getReadableDatabase();
		ArrayList res = new ArrayList();

		// 获取当前时间，再拥有效期大于当前时间
		String sql = "select * from ad_content_table where m_type=1 and  "

		+ " ad_end_time>'"
				+ AppUtils.getTimeMillis()
				+ "' and save1=1 order by save_time desc limit "

				+ index + "," + AppUtils.defaultLimit;

		Cursor cursor = db.rawQuery(sql, null);
		while (cursor.moveToNext()) {
			AdItem item = new AdItem();

			item.id = cursor.getInt(cursor.getColumnIndex("id_"));
			item.mType = cursor.getInt(cursor.getColumnIndex("m_type"));
			item.adId = cursor.getString(cursor.getColumnIndex("ad_id"));
			item.title = cursor.getString(cursor.getColumnIndex("title"));
			item.saved = cursor.getInt(cursor.getColumnIndex("save1"));
			item.imgLocalPath = cursor.getString(cursor.getColumnIndex("img_lp"));
			item.thumbLocalPath = cursor.getString(cursor.getColumnIndex("thumb_lp"));
			item.adUrl = cursor.getString(cursor.getColumnIndex("ad_url"));
			item.imgUrl = cursor.getString(cursor.getColumnIndex("img_url"));
			item.thumbImg = cursor.getString(cursor.getColumnIndex("thumb_img"));
			res.add(item);
		}
		cursor.close();
		db.close();
		return res;
	}

	/**
	 * Returns null when no row has this id; if the query yields several rows, the last one read
	 * wins. imgUrl and vcount are not filled in here.
	 */
	public final AdItem findById(int id) {
		AdItem item = null;
		SQLiteDatabase db = dbHelper.getReadableDatabase();

		String sql = "select * from ad_content_table where id_=" + id;

		Cursor cursor = db.rawQuery(sql, null);
		while (cursor.moveToNext()) {
			item = new AdItem();
			item.id = cursor.getInt(cursor.getColumnIndex("id_"));
			item.mType = cursor.getInt(cursor.getColumnIndex("m_type"));
			item.adId = cursor.getString(cursor.getColumnIndex("ad_id"));
			item.title = cursor.getString(cursor.getColumnIndex("title"));
			item.saved = cursor.getInt(cursor.getColumnIndex("save1"));
			item.adUrl = cursor.getString(cursor.getColumnIndex("ad_url"));
			item.imgLocalPath = cursor.getString(cursor.getColumnIndex("img_lp"));
			item.thumbLocalPath = cursor.getString(cursor.getColumnIndex("thumb_lp"));
			item.thumbImg = cursor.getString(cursor.getColumnIndex("thumb_img"));
		}

		cursor.close();
		db.close();

		return item;
	}

	/**
	 * A null adid is searched as the text "null". Returns null when nothing matches; as in
	 * findById, imgUrl is left unset.
	 */
	public final AdItem findByAdId(String adid) {
		AdItem item = null;
		SQLiteDatabase db = dbHelper.getReadableDatabase();

		String sql = "select * from ad_content_table where ad_id=?";

		Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(adid) });
		while (cursor.moveToNext()) {
			item = new AdItem();
			item.id = cursor.getInt(cursor.getColumnIndex("id_"));
			item.adId = cursor.getString(cursor.getColumnIndex("ad_id"));
			item.title = cursor.getString(cursor.getColumnIndex("title"));
			item.mType = cursor.getInt(cursor.getColumnIndex("m_type"));
			item.saved = cursor.getInt(cursor.getColumnIndex("save1"));
			item.adUrl = cursor.getString(cursor.getColumnIndex("ad_url"));
			item.imgLocalPath = cursor.getString(cursor.getColumnIndex("img_lp"));
			item.thumbLocalPath = cursor.getString(cursor.getColumnIndex("thumb_lp"));
			item.thumbImg = cursor.getString(cursor.getColumnIndex("thumb_img"));
		}

		cursor.close();
		db.close();

		return item;
	}

	/**
	 * Counts every ad row, expired or not; it returns 0 for an empty table.
	 */
	public final int getTotalCount() {
		int retval = 0;
		SQLiteDatabase db = dbHelper.getReadableDatabase();

		String sql = "select count(id_) as cc from ad_content_table ";

		Cursor cursor = db.rawQuery(sql, null);
		while (cursor.moveToNext()) {
			retval = cursor.getInt(cursor.getColumnIndex("cc"));
		}
		cursor.close();
		db.close();
		return retval;
	}

	/**
	 * Counts only type-1 ads whose end time is still in the future, unlike getType2Count, which
	 * counts every type-2 row.
	 */
	public final int getType1Count() {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		int retval = 0;
		// 获取当前时间，再拥有效期大于当前时间
		String sql = "select count(id_) as cc from ad_content_table where m_type=1 and  "
				+ "ad_end_time>'" + AppUtils.getTimeMillis() + "'";

		Cursor cursor = db.rawQuery(sql, null);
		while (cursor.moveToNext()) {
			retval = cursor.getInt(cursor.getColumnIndex("cc"));
		}
		cursor.close();
		db.close();
		return retval;
	}

	public final int getType2Count() {
		int retval = 0;
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		String sql = "select count(id_) as cc from ad_content_table where m_type=2";

		Cursor cursor = db.rawQuery(sql, null);
		while (cursor.moveToNext()) {
			retval = cursor.getInt(cursor.getColumnIndex("cc"));
		}
		cursor.close();
		db.close();
		return retval;
	}

	/**
	 * Runs the given statement as-is inside its own transaction; returns 1 on success and 0 if it
	 * throws, in which case the transaction rolls back.
	 */
	public final int execRaw(String sql) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.beginTransaction();
		try {
			db.execSQL(sql);
			db.setTransactionSuccessful();
		} catch (Exception e) {
			AppUtils.logDebug("ODB", e.getMessage());
			return 0;
		} finally {
			db.endTransaction();
		}
		db.close();
		return 1;
	}

	/**
	 * Returns at most 15 ads whose end time is before now, in no set order, so clearing a larger
	 * backlog takes repeated calls. Each item carries its id, ad id and local image and thumbnail
	 * paths, but not m_type or save state.
	 */
	public final ArrayList queryExpiredAds() {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		ArrayList res = new ArrayList();

		// 获取有效期小于当前时间的广告
		String sql = "select * from ad_content_table "

		+ "   where   ad_end_time<'" + AppUtils.getTimeMillis() + "' "

		+ " limit 15";

		Cursor cursor = db.rawQuery(sql, null);
		while (cursor.moveToNext()) {
			AdItem item = new AdItem();

			item.id = cursor.getInt(cursor.getColumnIndex("id_"));
			item.adId = cursor.getString(cursor.getColumnIndex("ad_id"));
			item.title = cursor.getString(cursor.getColumnIndex("title"));
			item.imgLocalPath = cursor.getString(cursor.getColumnIndex("img_lp"));
			item.thumbLocalPath = cursor.getString(cursor.getColumnIndex("thumb_lp"));
			item.adUrl = cursor.getString(cursor.getColumnIndex("ad_url"));
			item.imgUrl = cursor.getString(cursor.getColumnIndex("img_url"));
			item.thumbImg = cursor.getString(cursor.getColumnIndex("thumb_img"));

			res.add(item);
		}
		cursor.close();
		db.close();
		return res;
	}
}
