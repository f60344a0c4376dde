/*
 * Opens the SQLite database ybping.db at version 48 and defines its two tables: ad content records
 * keyed uniquely by ad_id, and hot-app entries keyed uniquely by package name. On first creation
 * it also writes starting values into PrefStore before running the table statements. An upgrade
 * drops every listed table plus an older joke_content_table and calls onCreate again, so both the
 * stored rows and those preferences start over.
 */
package com.renrorix.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.common.PrefStore;

public final class AppDatabaseHelper extends SQLiteOpenHelper {
    private Context context;

    /**
     * 创建表的定义
     */
    private static final String createSql[]=
            {
                    "CREATE TABLE " + "ad_content_table" +
                            "(" +
                            "id_ integer PRIMARY KEY AUTOINCREMENT," +
                            "ad_id  varchar(21) NOT NULL," +
                            "m_type  int(1) NOT NULL DEFAULT 0," +
                            "title  varchar(30) NOT NULL," +
                            "img_url  varchar(120) NOT NULL," +
                            "img_lp  varchar(80) NOT NULL," +
                            "thumb_img  varchar(120) NOT NULL," +
                            "thumb_lp  varchar(86) NOT NULL," +
                            "ad_url  varchar(120) NOT NULL," +
                            "ad_start_time bigint NOT NULL," +
                            "ad_end_time  bigint NOT NULL," +
                            "save1  int(1) NOT NULL DEFAULT 0," +
                            "save_time  bigint NOT NULL," +
                            "click1  int(1) NOT NULL DEFAULT 0," +
                            "vcount  int(3) NOT NULL DEFAULT 0," +
                            "vrec  int(1) NOT NULL DEFAULT 0," +
                            "vrec_time  bigint NOT NULL," +
                            " CONSTRAINT ad_id UNIQUE (ad_id)" +
                            ");",

                    "CREATE TABLE " + "hotapp_table" +
                            "(" +
                            "id_ integer PRIMARY KEY ," +
                            "pname  varchar(50) NOT NULL," +
                            "activity  varchar(50) NOT NULL," +
                            "started  int(1) NOT NULL DEFAULT 0," +
                            " CONSTRAINT pname UNIQUE (pname)" +
                            ");"
            };

    /**
     * onUpgrade drops tables by these names, so every table created by createSql must be listed
     * here for an upgrade to rebuild it.
     */
    public static final String tableNames[]={"ad_content_table","hotapp_table"};
    /**
     * When the stored database version is lower than 48, SQLiteOpenHelper calls onUpgrade; on a
     * fresh install it calls onCreate.
     */
    public AppDatabaseHelper(Context ctx) {
        //数据库名是ybping.db
        super(ctx, "ybping.db", null, 48);
        this.context = ctx;
    }
    /**
     * 首次创建数据库
     */
    @Override
    public final void onCreate(SQLiteDatabase db) {
        // These preferences are reset every time onCreate runs, including through onUpgrade, so
        // any values the user changed are overwritten.
        PrefStore store = new PrefStore(context);
        store.putInt("LASTTIMESTAMP", 0);

        store.putString("UID", "");
        //是否开启调试，这里写死
        store.putBoolean("DBG", true);
        store.putInt("NRT", 0);
        store.putInt("WIFI", 1);
        store.putInt("PUSH", 0);

        // Statements run in array order, inside the transaction SQLiteOpenHelper opens around
        // onCreate.
        for(int i=0;i< createSql.length;i++) {
            db.execSQL(createSql[i]);
        }
    }

    /**
     * 之后的版本升级，采取的是简单的推翻重来的方式
     */
    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("drop table if exists " + "joke_content_table" + " ");
        for (int i = 0; i < tableNames.length; i++) {
            db.execSQL("drop table if exists " + tableNames[i]);
        }
        // Rebuilding through onCreate means any upgrade discards all existing rows.
        onCreate(db);
    }
}
