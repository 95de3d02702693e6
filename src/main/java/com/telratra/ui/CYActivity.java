/*
 * Base activity for the app's screens. onCreate opens or reuses the shared database kept on the
 * TelratraApp singleton, opens the private preferences, and copies a stored auth and saltkey pair
 * into the app's params. Subclasses then call setContentView themselves and may use the weather
 * header, the login helpers built on the my_* preference keys, and the network checks.
 */
package com.telratra.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telratra.app.TelratraApp;
import com.telratra.db.DatabaseHelper;
import com.telratra.model.UserInfo;
import com.telratra.model.WeatherUtil;
import com.telratra.util.DeviceUtils;
import com.telratra.util.ToastUtils;

import java.util.HashMap;

import org.json.JSONException;

public class CYActivity extends Activity implements
		SharedPreferences.OnSharedPreferenceChangeListener {
	private TextView cityView;
	private TextView temperatureView;
	private ImageView weatherImage;
	public SQLiteDatabase database;
	private SharedPreferences prefs;
	private LinearLayout localNewsArea;

	public final void loadLocalWeather() {
		// Needs a content view that has the local_news_area header, and prefs set by onCreate, so
		// call it after setContentView.
		localNewsArea = (LinearLayout) findViewById(R.id.local_news_area);
		cityView = (TextView) localNewsArea.findViewById(R.id.city);
		temperatureView = (TextView) localNewsArea.findViewById(R.id.temperature);
		weatherImage = (ImageView) localNewsArea.findViewById(R.id.weather_img);
		localNewsArea.setVisibility(View.VISIBLE);
		HashMap map;
		try {
			// Parses the cached "weather" JSON for the saved "local_city"; on JSONException the
			// header keeps its layout defaults.
			map = WeatherUtil.parseWeatherNow(prefs.getString("weather", ""),prefs.getString("local_city", ""));
			Log.e("Map:", (String) map.get("climate"));
			cityView.setText((CharSequence) map.get("city"));
			temperatureView.setText((CharSequence) map.get("temperature"));
			WeatherUtil.setWeatherIcon(
					WeatherUtil.extractCity((String) map.get("climate")),
					weatherImage);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取登陆用户
	 */
	public final UserInfo getLoginUser() {
		UserInfo userInfo = null;
		// A uid of 0, which is also the default when none is saved, means no one is logged in and
		// null is returned; nick, avatar and email may each be null.
		int uid = prefs.getInt("my_uid", 0);
		if (uid != 0) {
			String nick = prefs.getString("my_nick", null);
			String avatar = prefs.getString("my_avatar", null);
			String email = prefs.getString("email", null);
			userInfo = new UserInfo(nick, avatar, email);
		}
		return userInfo;
	}

	public final SharedPreferences getPrefs() {
		return prefs;
	}

	public final boolean isWifiAvailable() {
		return DeviceUtils.isWifiConnected(this);
	}

	public final boolean isNetworkAvailable() {
		return DeviceUtils.isNetworkConnected(this);
	}

	/**
	 * 退出
	 */
	public final void logout() {
		SharedPreferences.Editor editor = prefs.edit();
		// Removing these keys makes getLoginUser return null afterwards, because my_uid falls back
		// to 0.
		editor.remove("my_uid");
		editor.remove("my_nick");
		editor.remove("my_avatar");
		editor.remove("email");
		editor.commit();
		ToastUtils.showToast(this, "退出登录成功！", Toast.LENGTH_LONG);
	}

	public void goToLocalNews(View view) {
		startActivity(new Intent(this, WeatherActivity.class));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before any subclass sets its content view, because the window feature must be
		// requested first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		TelratraApp.setInstance((TelratraApp) getApplicationContext());
		database = TelratraApp.getInstance().getDatabase();
		// Reopens the database if the app has none or it was closed, and stores it back so every
		// activity shares one handle.
		if (database == null || !database.isOpen()) {
			DatabaseHelper helper = new DatabaseHelper(getApplicationContext());
			database = helper.getWritableDatabase();
			TelratraApp.getInstance().setDatabase(database);
			TelratraApp.getInstance().setDatabaseHelper(helper);
		}
		prefs = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
		prefs.registerOnSharedPreferenceChangeListener(this);
		// Both values must be non-empty; otherwise the app params are left as they are.
		if (!TextUtils.isEmpty(prefs.getString("auth", ""))&& !TextUtils.isEmpty(prefs.getString("saltkey", ""))) {
			TelratraApp.getInstance().putParam("auth", prefs.getString("auth", ""));
			TelratraApp.getInstance().putParam("saltkey", prefs.getString("saltkey", ""));
		}
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {

	}

	@Override
	protected void onDestroy() {
		// Undoes the listener registration made in onCreate.
		prefs.unregisterOnSharedPreferenceChangeListener(this);
		super.onDestroy();
	}
}
