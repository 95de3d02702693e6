/*
 * Robolectric tests that drive the app's activities and AppUpdateService against server.StubServer
 * through AppHost. setUp starts the stub server. tearDown first puts the published version back to
 * 1, so later splash screens are not offered an update. It then waits in finishLoads, so no
 * background task crosses into the next test. The helpers read a text by id from an activity or
 * view, wait for the latest alert dialog that is not a progress dialog, and click a dialog button
 * and then run the main looper.
 */
package com.telratra.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.telratra.AppHost;
import com.telratra.service.AppUpdateService;
import com.telratra.util.StorageUtils;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Start-up, self-update, main screen, weather, settings, feedback and the small screens. */
@RunWith(RobolectricTestRunner.class)
public class AppScreensTest {
	/**
	 * The download URL the version check is expected to report. The settings test expects it with
	 * "site" replaced by "sampleapp".
	 */
	static final String APK = "http://www.site.example/mobile/update.apk";

	@Before
	public void setUp() {
		AppHost.startServer();
	}

	@After
	public void tearDown() {
		// Runs even after a failed assertion, so a version published by one test never reaches the
		// next.
		server.StubServer.publishVersion(1, "1.0", "修复已知问题，提升稳定性。");
		AppHost.finishLoads();
	}

	static String text(Object root, int id) {
		// An activity is searched from its decor view, so window-level ids such as
		// android.R.id.title also resolve.
		View view = root instanceof View ? (View) root : ((Activity) root).getWindow().getDecorView();
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	static AlertDialog dialog() {
		// ProgressDialog extends AlertDialog, so a progress dialog shown during a check is skipped
		// until the real prompt appears.
		AppHost.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	static void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		// Idling runs whatever the click posted, such as starting the next activity.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void splashReportsLocatesAndOffersTheNewerVersion() {
		// Publishing version 2 gives the splash screen a newer version to offer.
		server.StubServer.publishVersion(2, "2.0", "新增天气预报");
		// Reports received so far, so the new report is read at this index.
		int reports = server.StubServer.reports().size();
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		AlertDialog dialog = dialog();
		// The title and the notes are joined with no separator.
		assertEquals("版本号 : 2.0新增天气预报", shadowOf(dialog).getMessage().toString());
		// Robolectric gives Build.MODEL as "robolectric", and the splash's report carries it.
		assertEquals("robolectric", ((java.util.Map) server.StubServer.reports().get(reports)).get("model"));
		assertEquals("广东|广州", splash.getPrefs().getString("local_city", ""));
		assertTrue(splash.getPrefs().getString("weather", "").contains("广东|广州"));
		// Accepting starts AppUpdateService with the APK URL and still goes on to MainActivity.
		click(dialog, AlertDialog.BUTTON_POSITIVE);
		Intent service = shadowOf(splash).getNextStartedService();
		assertEquals(AppUpdateService.class.getName(), service.getComponent().getClassName());
		assertEquals(APK, service.getStringExtra("url"));
		assertTrue(AppHost.next(splash) instanceof MainActivity);
		VersionActivity version = AppHost.start(new Intent(splash, VersionActivity.class));
		// VersionActivity shows the notes that the splash's check stored.
		assertEquals("更新內容如下：\n新增天气预报", text(version, R.id.update_content));
	}

	@Test
	public void updateServiceDownloadsShowsProgressAndHandsTheFileToTheInstaller() {
		Intent intent = new Intent().putExtra("url", APK);
		// Robolectric's create calls only onCreate, so onStartCommand is called by hand.
		AppUpdateService service = Robolectric.buildService(AppUpdateService.class, intent).create().get();
		service.onStartCommand(intent, 0, 1);
		NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = shadowOf(manager).getNotification(1234);
		assertEquals(R.layout.notify, notification.contentView.getLayoutId());
		// The download runs in the background, and its end shows as a started install activity.
		AppHost.waitUntil(() -> shadowOf(service).peekNextStartedActivity() != null);
		Intent install = shadowOf(service).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		File apk = new File(install.getData().getPath());
		// The APK is saved as update.apk in StorageUtils.downloadDir.
		assertEquals(new File(StorageUtils.downloadDir, "update.apk"), apk);
		assertTrue(apk.length() > 0);
		// The notification's RemoteViews are inflated to read the last progress text set on them.
		View shown = notification.contentView.apply(service, null);
		assertTrue(text(shown, R.id.tvProcess).startsWith("已下载100%"));
		// The notification is cancelled once the install starts, and the service stops itself.
		assertNull(shadowOf(manager).getNotification(1234));
		assertTrue(shadowOf(service).isStoppedBySelf());
	}

	@Test
	public void failedDownloadRemovesTheNotification() {
		// no such host, then a server that answers with an error status
		for (boolean down : new boolean[] { false, true }) {
			server.StubServer.down(down);
			try {
				// With down false an unknown host is used, and with down true the stub's own URL
				// answers 503.
				Intent intent = new Intent().putExtra("url", down ? APK : "http://www.unknown.example/update.apk");
				AppUpdateService service = Robolectric.buildService(AppUpdateService.class, intent).create().get();
				service.onStartCommand(intent, 0, 1);
				NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
				// Exactly one notification is up right after the start, before the failure
				// arrives.
				assertEquals(1, shadowOf(manager).size());
				AppHost.waitUntil(() -> shadowOf(manager).getAllNotifications().isEmpty());
				assertNull(shadowOf(service).getNextStartedActivity());
			} finally {
				server.StubServer.down(false);
			}
		}
		// restarted after its process ended, the service gets no intent
		AppUpdateService restarted = Robolectric.buildService(AppUpdateService.class).create().get();
		// A null intent returns START_NOT_STICKY, and the service stops itself without
		// downloading.
		assertEquals(Service.START_NOT_STICKY, restarted.onStartCommand(null, 0, 2));
		assertTrue(shadowOf(restarted).isStoppedBySelf());
	}

	@Test
	public void mainTabsMenuAndExit() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		int[] tabs = { R.id.tab_home, R.id.tab_at, R.id.tab_msg, R.id.tab_hall, R.id.tab_focus };
		// Tabs are clicked from last to first. The first tab is current at start, so each click,
		// that one included, changes the current tab.
		for (int i = tabs.length - 1; i >= 0; i--) {
			main.findViewById(tabs[i]).performClick();
			assertEquals(i, main.getTabHost().getCurrentTab());
			// Exactly the clicked tab view is marked selected.
			for (int j = 0; j < tabs.length; j++)
				assertEquals(i == j, main.findViewById(tabs[j]).isSelected());
		}
		Class[] screens = { VersionActivity.class, FeedbackActivity.class, SystemConfigActivity.class,
				MemberCenterActivity.class, BbsActivity.class };
		for (int i = 0; i < screens.length; i++) {
			// Menu item ids start at Menu.FIRST in the order of screens, and Menu.FIRST + 5 is the
			// exit item.
			shadowOf(main).clickMenuItem(Menu.FIRST + i);
			assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		}
		// keys other than Back reach the views, and a configuration change only recreates the screen
		View home = main.findViewById(R.id.tab_home);
		home.setFocusableInTouchMode(true);
		home.requestFocus();
		int[] keys = { 0 };
		// The listener counts the key and consumes it, since the count is always above 0 after the
		// increment.
		home.setOnKeyListener((view, code, event) -> ++keys[0] > 0);
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
		// A key other than Back reaches the focused view exactly once.
		assertEquals(1, keys[0]);
		ActivityController<MainActivity> turned = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity before = turned.get();
		// recreate returns a new instance, so a configuration change rebuilds the screen without
		// failing.
		assertNotSame(before, turned.recreate().get());
		for (boolean remember : new boolean[] { false, true }) {
			MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
			SharedPreferences prefs = m.getSharedPreferences(m.getPackageName(), Context.MODE_PRIVATE);
			// The logged-in uid and nickname live in the preferences named after the package.
			prefs.edit().putInt("my_uid", 2).putString("my_nick", "xiaoli").putBoolean("isRememberMe", remember).commit();
			shadowOf(m).clickMenuItem(Menu.FIRST + 5);
			AlertDialog dialog = dialog();
			assertEquals("确认退出应用？", shadowOf(dialog).getMessage().toString());
			click(dialog, AlertDialog.BUTTON_POSITIVE);
			// Confirming exit removes uid and nickname unless isRememberMe is true.
			assertEquals(remember, prefs.contains("my_uid"));
			assertEquals(remember, prefs.contains("my_nick"));
			assertTrue(m.isFinishing());
		}
	}

	@Test
	public void tabHeaderShowsTheWeatherAndOpensTheForecast() {
		// Going through the splash stores the city and weather that the news header reads.
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		AppHost.waitUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
		MainActivity main = AppHost.next(splash);
		NewsListActivity news = AppHost.currentTab(main.getTabHost());
		View header = news.findViewById(R.id.local_news_area);
		assertEquals("广州", text(header, R.id.city));
		assertEquals("18~26℃", text(header, R.id.temperature));
		ImageView icon = (ImageView) header.findViewById(R.id.weather_img);
		// getCreatedFromResId tells which drawable the icon was loaded from.
		assertEquals(R.drawable.duoyun, shadowOf(icon.getDrawable()).getCreatedFromResId());
		header.performClick();
		WeatherActivity weather = AppHost.next(news);
		ListView list = (ListView) weather.findViewById(R.id.listWeather);
		// The forecast list has five days.
		assertEquals(5, list.getAdapter().getCount());
		// A null convertView makes the adapter inflate a fresh row.
		View day = list.getAdapter().getView(1, null, list);
		assertTrue(text(day, R.id.week).startsWith("星期"));
		assertFalse(text(day, R.id.nongli).isEmpty());
		assertEquals("晴", text(day, R.id.climate));
		assertEquals("19~27℃", text(day, R.id.temperature));
		assertEquals("东风2级", text(day, R.id.wind));
		assertEquals(R.drawable.qing, shadowOf(((ImageView) day.findViewById(R.id.weather_img)).getDrawable()).getCreatedFromResId());
	}

	@Test
	public void settingsSwitchesCacheShareScreensAndUpdate() throws Exception {
		// Cache size and clearing are checked with external storage reported as mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		StorageUtils.deleteRecursively(new File(StorageUtils.cacheDir));
		File cache = new File(StorageUtils.cacheDir, "News");
		cache.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(cache, "a.png"))) {
			// 1,053,576 bytes is about 1.0048 MiB, shown with two decimals as "1.00M".
			out.write(new byte[1053576]);
		}
		SystemConfigActivity config = Robolectric.buildActivity(SystemConfigActivity.class).setup().get();
		AppHost.waitUntil(() -> config.cacheCountView.getText().toString().equals("当前缓存大小：1.00M"));
		config.findViewById(R.id.more_show_image).performClick();
		config.findViewById(R.id.third_play).performClick();
		assertFalse(config.getPrefs().getBoolean("isShowListImage", true));
		// Each click turns its setting off from the default of true.
		assertFalse(config.getPrefs().getBoolean("userdThirdPaly", true));
		// This button clears the cache, and the toast arrives when clearing ends.
		config.findViewById(R.id.more_help).performClick();
		AppHost.waitUntil(() -> "缓存清理完毕".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("当前缓存大小：0k", config.cacheCountView.getText().toString());
		// The whole cache folder is removed, not just its files.
		assertFalse(new File(StorageUtils.cacheDir).exists());
		config.findViewById(R.id.more_share).performClick();
		Intent chooser = shadowOf(config).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
		config.findViewById(R.id.more_about).performClick();
		assertTrue(AppHost.next(config) instanceof AboutActivity);
		config.findViewById(R.id.more_feedback).performClick();
		assertTrue(AppHost.next(config) instanceof FeedbackActivity);
		// Version 3 makes the update button show a prompt.
		server.StubServer.publishVersion(3, "3.0", "修复了若干问题");
		config.findViewById(R.id.more_push).performClick();
		AlertDialog dialog = dialog();
		assertEquals("版本号 : 3.0修复了若干问题", shadowOf(dialog).getMessage().toString());
		click(dialog, AlertDialog.BUTTON_POSITIVE);
		// The service started from settings gets the APK URL under the sampleapp host.
		assertEquals(APK.replace("site", "sampleapp"), shadowOf(config).getNextStartedService().getStringExtra("url"));
	}

	@Test
	public void aboutAndVersionShowTheInstalledVersion() {
		// The implicit action is resolved to AboutActivity through the manifest.
		AboutActivity about = AppHost.start(new Intent("com.telratra.action.ABOUT"));
		assertEquals("软件版本：1.0", text(about, android.R.id.text1));
		VersionActivity version = Robolectric.buildActivity(VersionActivity.class).setup().get();
		assertEquals("示例资讯 Android客户端\n当前版本：1.0", text(version, R.id.ver_title));
		assertEquals("暂无更新内容", text(version, R.id.update_content));
	}

	@Test
	public void feedbackIsCheckedAndStored() {
		FeedbackActivity feedback = AppHost.start(new Intent("com.telratra.action.FEEDBACK"));
		View submit = feedback.findViewById(R.id.submit);
		// Empty content is refused before the email is examined.
		submit.performClick();
		assertEquals("请填写反馈内容", ShadowToast.getTextOfLatestToast());
		feedback.contentInput.setText("   ");
		feedback.emailInput.setText("xiaoli@");
		// Whitespace-only content passes the content check, so the bad email is what is reported.
		submit.performClick();
		assertEquals("邮箱格式不正确", ShadowToast.getTextOfLatestToast());
		feedback.emailInput.setText("xiaoli@news.example");
		submit.performClick();
		AppHost.waitUntil(() -> "反馈提交失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
		// With a valid email the sending fails and the screen stays open.
		assertFalse(feedback.isFinishing());
		int stored = server.StubServer.feedback().size();
		feedback.contentInput.setText("天气页面很实用");
		// The same failure toast appears with the stub answering 503. Counting toasts tells a new
		// toast from the earlier one with the same text.
		AppHost.whileDown(() -> {
			int toasts = ShadowToast.shownToastCount();
			submit.performClick();
			AppHost.waitUntil(() -> ShadowToast.shownToastCount() > toasts);
			assertEquals("反馈提交失败，请重试", ShadowToast.getTextOfLatestToast());
		});
		submit.performClick();
		// Success finishes the activity.
		AppHost.waitUntil(feedback::isFinishing);
		assertEquals("反馈已提交，谢谢！", ShadowToast.getTextOfLatestToast());
		String[] last = (String[]) server.StubServer.feedback().get(stored);
		// The stub stores each feedback as email, then content.
		assertEquals("xiaoli@news.example|天气页面很实用", last[0] + "|" + last[1]);
	}

	@Test
	public void webPageLoadsWithProgressAndTitle() {
		String url = "http://www.news.example/ad.html";
		WebViewActivity web = AppHost.start(new Intent("com.telratra.action.WEBVIEW").putExtra("url", url).putExtra("title", "查看广告"));
		// The URL extra is loaded on start, and the title extra is shown in the window title.
		assertEquals(url, shadowOf(web.webView).getLastLoadedUrl());
		assertEquals("查看广告", text(web, android.R.id.title));
		View progress = web.findViewById(R.id.progress);
		// The clients are called by hand, since Robolectric's web view loads nothing.
		shadowOf(web.webView).getWebViewClient().onPageStarted(web.webView, url, null);
		assertEquals(View.VISIBLE, progress.getVisibility());
		shadowOf(web.webView).getWebChromeClient().onProgressChanged(web.webView, 40);
		// A progress of 40 is shown as "40%".
		assertEquals("40%", text(web, R.id.progress_text));
		shadowOf(web.webView).getWebViewClient().onPageFinished(web.webView, url);
		assertEquals(View.GONE, progress.getVisibility());
		// after a link inside the page, Back goes back there first
		shadowOf(web.webView).setCanGoBack(true);
		assertTrue(web.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		// Back calls goBack once and does not finish the screen.
		assertEquals(1, shadowOf(web.webView).getGoBackInvocations());
		assertFalse(web.isFinishing());
	}

	@Test
	public void versionCheckTaskParsesAndDecides() {
		// The splash is built with no active network, and the task is then run directly on this
		// thread.
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		server.StubServer.publishVersion(2, "2.0", "说明");
		// doInBackground returns the published version code and stores the title, URL and notes on
		// the splash.
		assertEquals(2, new VersionCheckTask(splash).doInBackground(new String[] { "http://www.site.example/android/version.xml" }));
		assertEquals("版本号 : 2.0|" + APK + "|说明", splash.updateTitle + "|" + splash.updateUrl + "|" + splash.updateMessage);
		// An unknown host and a missing file both return 0.
		assertEquals(0, new VersionCheckTask(splash).doInBackground(new String[] { "http://www.unknown.example/version.xml" }));
		assertEquals(0, new VersionCheckTask(splash).doInBackground(new String[] { "http://www.site.example/android/none.xml" }));
		splash.onVersionChecked(2);
		// Version 2 brings the dialog, and declining goes on to MainActivity, which the loop's
		// first check reads.
		click(dialog(), AlertDialog.BUTTON_NEGATIVE);
		// Versions 1 and 0 open MainActivity with no dialog.
		for (int version : new int[] { 1, 0 }) {
			assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
			splash.onVersionChecked(version);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void checkEmailAcceptsEmptyOrWellFormed() {
		FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
		// An empty email passes.
		assertTrue(FeedbackActivity.checkEmail(feedback, ""));
		assertTrue(FeedbackActivity.checkEmail(feedback, "a.min_2012@bbs.news.example"));
		// Upper-case letters are accepted.
		assertTrue(FeedbackActivity.checkEmail(feedback, "Xiaoli@News.example"));
		// A domain without a dot and a space in the local part are both refused.
		assertFalse(FeedbackActivity.checkEmail(feedback, "aming@news"));
		assertFalse(FeedbackActivity.checkEmail(feedback, "a ming@news.example"));
	}
}
