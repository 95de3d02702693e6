/*
 * Startup screen. onCreate creates a launcher shortcut once and reads the installed version code.
 * With network it reports device details and starts a SplashDataTask; without network it posts
 * message 2 to handler after 2 seconds. onLocationReady saves the city and starts the weather and
 * version tasks, and onVersionChecked either shows an update dialog or posts message 2 at once.
 * onDestroy removes any pending message 2.
 */
package com.telratra.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import com.telratra.task.MobileSoftReportTask;
import com.telratra.task.SplashDataTask;
import com.telratra.util.AppUpdater;

public class SplashActivity extends CYActivity {

	/**
	 * The installed version code, read from AppUpdater in onCreate.
	 */
	private int localVersion;
	private int remoteVersion;
	/**
	 * The update dialog shows updateTitle followed directly by updateMessage.
	 */
	String updateTitle = "";
	String updateUrl = "";
	String updateMessage = "";
	Handler handler = new SplashHandler(this);
	SharedPreferences.Editor prefsEditor;
	
	/**
	 * Expects at least two entries: the province, then the city.
	 */
	public final void onLocationReady(String[] cityInfo) {
		if (cityInfo != null && cityInfo.length > 0) {
			SharedPreferences prefs = this.getPrefs();
			String province = cityInfo[0];
			String city = cityInfo[1];
			// The city is saved only when both parts are non-empty. The weather task below runs
			// with the given values either way.
			if (!TextUtils.isEmpty(province) && !TextUtils.isEmpty(city)) {
				SharedPreferences.Editor editor = prefs.edit();
				// Saved as "province|city". The cached weather keys are removed so weather from an
				// earlier city is not reused.
				editor.putString("local_city",province + "|" + city);
				editor.remove("weather");
				editor.remove("weather_time");
				editor.commit();
			}
			new WeatherTask(this).execute(new String[] { cityInfo[0], cityInfo[1] });
		}
		// The version check runs even when cityInfo is null or empty.
		new VersionCheckTask(this).execute(new String[] { "http://www.site.example/android/version.xml" });
	}
	
	public final void onVersionChecked(Integer version) {
		// A version of 0 or below counts as a failed check, and startup goes on. For example, with
		// local version 12, a remote 13 shows the dialog, while a remote 12 posts message 2.
		if(version.intValue() > 0) {
			remoteVersion = version.intValue();
			if(remoteVersion > localVersion) {
				new AlertDialog.Builder(this)
				  .setMessage(updateTitle+updateMessage)
				  .setPositiveButton("更新", new SplashUpdateOkListener(this))
				  .setNegativeButton("取消",new SplashSkipClickListener(this))
				  .setOnCancelListener(new SplashCancelListener(this))
				  .show();
			}
			else this.handler.sendEmptyMessageDelayed(2, 0);
		}
		else this.handler.sendEmptyMessageDelayed(2, 0);
		
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.setContentView(R.layout.splash_layout);
		this.prefsEditor = this.getPrefs().edit();
		
		SharedPreferences prefs = this.getPrefs();
		boolean createShortCut = prefs.getBoolean("createshortcut", false);
		// The createshortcut flag keeps the broadcast from being sent again. "duplicate" false
		// asks the launcher not to add a second copy.
		if(!createShortCut) {
			Intent shortcutIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
			shortcutIntent.putExtra("duplicate",false);
			shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME,this.getString(R.string.app_name));
			Parcelable icon = Intent.ShortcutIconResource.fromContext(getApplicationContext(), R.drawable.icon);
			shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);
			Intent intent = new Intent(getApplicationContext(), this.getClass());
			shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT,intent);
			sendBroadcast(shortcutIntent);
			this.prefsEditor.putBoolean("createshortcut", true);
		}
		
		this.localVersion = AppUpdater.getInstance().getVersionCode(this);
		boolean networkAvailable = this.isNetworkAvailable();
		if(networkAvailable) {
			
			String uid = ((TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
			// Spaces are removed from the model name before it is reported.
			String model = android.os.Build.MODEL.replaceAll(" ", "");
			String  sdkVersion= android.os.Build.VERSION.SDK;   
			String  systemVersion= android.os.Build.VERSION.RELEASE;
			String imsi = ((TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
			new MobileSoftReportTask().execute(new String[] { uid,model,sdkVersion,systemVersion,imsi });
			new SplashDataTask(this).execute();
			
		}
		else this.handler.sendEmptyMessageDelayed(2, 2000);		
	}
	@Override
	protected void onDestroy() {
		// Removes any pending message 2, so the handler does not act after this activity is
		// destroyed.
		this.handler.removeMessages(2);
		super.onDestroy();
	}
}
