package com.telratra.app;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import com.telratra.db.DatabaseHelper;

import java.util.HashMap;

/**
 * Holds location, paging and request parameters, plus the shared database opened in onCreate.
 */
public class TelratraApp extends Application {
	/**
	 * Only setInstance assigns this. getInstance returns null until it is called.
	 */
	private static TelratraApp instance = null;
	private String city = null;
	private String country = "", province = "", district = "", extra = "";
	private long timestamp = 0;
	private int pageSize = 7;
	private String ip = "";
	private HashMap params = null;
	private SQLiteDatabase database = null;
	private DatabaseHelper databaseHelper = null;
	private String formHash = null;
	private String cookiePre = "";
	private Integer userId = null;
	private Integer groupId = null;

	public final void setFormHash(String formHash) {
		this.formHash = formHash;
	}

	public final String getCookiePre() {
		return cookiePre;
	}

	public final void setCookiePre(String cookiePre) {
		this.cookiePre = cookiePre;
	}

	public final void setUserId(Integer userId) {
		this.userId = userId;
	}

	public final void setGroupId(Integer groupId) {
		this.groupId = groupId;
	}

	/**
	 * @param pageSize
	 *            the pageSize to set
	 */
	public final void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	/**
	 * @return the database
	 */
	public final SQLiteDatabase getDatabase() {
		return database;
	}

	/**
	 * @param database
	 *            the database to set
	 */
	public final void setDatabase(SQLiteDatabase database) {
		this.database = database;
	}

	/**
	 * @param databaseHelper
	 *            the databaseHelper to set
	 */
	public final void setDatabaseHelper(DatabaseHelper databaseHelper) {
		this.databaseHelper = databaseHelper;
	}

	/**
	 * @return the ip
	 */
	public final String getIp() {
		return ip;
	}

	/**
	 * @return the instance
	 */
	public static TelratraApp getInstance() {
		return instance;
	}

	/**
	 * @param instance
	 *            the instance to set
	 */
	public static void setInstance(TelratraApp instance) {
		TelratraApp.instance = instance;
	}

	/**
	 * @param city
	 *            the city to set
	 */
	public final void setCity(String city) {
		this.city = city;
	}

	/**
	 * @param timestamp
	 *            the timestamp to set
	 */
	public final void setTimestamp(int timestamp) {
		// The int argument is widened into the long field.
		this.timestamp = timestamp;
	}

	/**
	 * @param country
	 *            the country to set, ignored when null
	 */
	public final void setCountry(final String country) {
		// A null argument keeps the previous country.
		if (null != country) {
			this.country = country;
		}
	}

	/**
	 * @return the city
	 */
	public final String getCity() {
		return city;
	}

	/**
	 * @return the params
	 */
	public final HashMap getRequestParams() {
		return params;
	}

	/**
	 * @params key
	 * @params value put param
	 */
	public final void putParam(String key, String value) {
		// Created lazily, so getRequestParams returns null before the first putParam.
		if (params == null) {
			params = new HashMap();
		}
		params.put(key, value);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		databaseHelper = new DatabaseHelper(this.getApplicationContext());
		// The first call creates or upgrades the schema through DatabaseHelper.
		database = databaseHelper.getWritableDatabase();
	}

	@Override
	public void onTerminate() {
		// The platform calls onTerminate only on emulators, so on devices the database stays open
		// until the process ends.
		super.onTerminate();
		if (database != null) {
			database.close();
		}
		if (databaseHelper != null) {
			databaseHelper.close();
		}
	}
}
