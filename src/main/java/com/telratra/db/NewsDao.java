/*
 * Static helpers that read and write rows of the news_list table created by DatabaseHelper; each
 * takes a database that is already open and leaves closing any returned Cursor to the caller.
 */
package com.telratra.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public final class NewsDao {

	public static Cursor queryNewsByParent(SQLiteDatabase db, String parentId) {
		// news_id is aliased to _id, the column name Android's CursorAdapter requires, and rows
		// for the parent come newest first by news_id.
		return db.query("news_list", new String[] { "news_id AS _id," + "news_title" + ", news_parent_id, news_type_id" + ",news_img_src" + ",description" + ",news_is_hasimg" + ",news_add_time" }, "news_parent_id" + " = ?", new String[] { parentId }, null, null, "news_id desc", null);
	}

	public static Cursor queryNewsTitle(SQLiteDatabase db, String articleId) {
		return db.query("news_list", new String[] { " news_title " }, "news_id = ?", new String[] { articleId }, null, null, null, null);
	}

	public static void insertNews(SQLiteDatabase db, String articleId, String title, String parentId, String typeId, String picUrl, String summary, String imageFlag, String pubDate) {
		ContentValues values = new ContentValues();
		values.put("news_id", articleId);
		values.put("news_title", title);
		values.put("news_parent_id", parentId);
		values.put("news_type_id", typeId);
		values.put("news_img_src", picUrl);
		values.put("description", summary);
		values.put("news_is_hasimg", imageFlag);
		values.put("news_add_time", pubDate);
		// news_id is not unique, so inserting the same article twice stores two rows.
		db.insert("news_list", null, values);
	}
}
