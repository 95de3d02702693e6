/*
 * Defines the app's local SQLite store of three tables, news_list, video_list and city_list, and
 * hands it to SQLiteOpenHelper, which calls onCreate for a new database file and onUpgrade when
 * the stored version is lower than DATABASE_VERSION. Upgrading drops all three tables and runs
 * onCreate again, so every cached row is lost on a version bump.
 */
package com.telratra.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public final class DatabaseHelper extends SQLiteOpenHelper {

	/**
	 * Raising this number makes SQLiteOpenHelper run onUpgrade on existing installs, which wipes
	 * the tables.
	 */
	private static final int DATABASE_VERSION = 2;
	private static final String DATABASE_NAME = "telratra.db";
	private static final String TABLE_NEWS_LIST = "news_list";
	private static final String TABLE_VIDEO_LIST = "video_list";
	private static final String TABLE_CITY_LIST = "city_list";

	public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public final void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE_NEWS_LIST + " (" + "id" + " INTEGER PRIMARY KEY AUTOINCREMENT, " + "news_id" + " INTEGER, " + "news_title" + " NTEXT, " + "news_parent_id" + " NTEXT, " + "news_type_id" + " NTEXT, " + "news_img_src" + " NTEXT, " + "description" + " NTEXT, " + "news_is_hasimg" + " NTEXT, " + "news_add_time" + " NTEXT);");
		db.execSQL("CREATE TABLE " + TABLE_VIDEO_LIST + " (" + "v_id" + " INTEGER PRIMARY KEY AUTOINCREMENT, " + "cls_id" + " NTEXT, " + "v_title" + " NTEXT, " + "v_desc" + " NTEXT, " + "v_thumb" + " NTEXT, " + "v_posttime" + " NTEXT);");
		db.execSQL("CREATE TABLE " + TABLE_CITY_LIST + " (" + "city_auto_id" + " INTEGER PRIMARY KEY AUTOINCREMENT," + "city_name" + " NTEXT," + "city_province" + " NTEXT," + "city_pinyin" + " NTEXT," + "city_select_count" + " INTEGER);");
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.w("newsDB", "Upgrading database from version " + oldVersion + " to " + newVersion + ", which will destroy all old data");
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_NEWS_LIST);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_VIDEO_LIST);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_CITY_LIST);
		// Reusing onCreate keeps the rebuilt schema identical to a fresh install.
		onCreate(db);
	}
}
