/*
 * Drives the video section through Robolectric. The helpers open the hall tab, pick a category
 * row, then pick a video, and wait at each step for fields the activities fill after loading. The
 * tests check the category tree, the paging and caching of a category's list, and the details page
 * with its announcements and error toast. They also check hand-off to the system player or the
 * in-app player, duration formatting, and seek-bar arithmetic. ShadowMediaPlayer feeds the in-app
 * player one registered media, and the surface callbacks are fired by hand. The player's scheduler
 * is shut down after each test.
 */
package com.telratra.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.VideoView;

import com.telratra.AppHost;
import com.telratra.model.NewsItem;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/**
 * Every VideoView created in these tests gets DeviceVideoView as its shadow, so Shadow.extract in
 * play() yields a ShadowSurfaceView whose fake holder can be driven.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = VideoTest.DeviceVideoView.class)
public class VideoTest {

	/** The device's VideoView: the platform's own code, playing through ShadowMediaPlayer once its surface exists. */
	@Implements(VideoView.class)
	public static class DeviceVideoView extends ShadowSurfaceView {
	}

	/**
	 * Opens the hall tab and clicks one row of its expandable list. It returns the
	 * VideoListActivity that click started, once its videos have loaded and a frame has laid out
	 * its rows. The position counts visible rows with group headers included, so row 2 is the
	 * category checked in the tab test.
	 */
	static VideoListActivity category(int position) {
		VideoActivity video = (VideoActivity) PhotoTest.tab(R.id.tab_hall);
		AppHost.waitUntil(() -> video.children != null);
		// getChildAt only returns rows that layout has made, so the frame must come before the
		// click.
		PhotoTest.frame();
		ExpandableListView cats = video.findViewById(R.id.expandableListView);
		cats.performItemClick(cats.getChildAt(position), position, 0);
		VideoListActivity list = AppHost.next(video);
		AppHost.waitUntil(() -> list.videos != null);
		PhotoTest.frame();
		return list;
	}

	/**
	 * Always browses category row 1, then clicks the given row of its video list; the details page
	 * counts as loaded when its scroll view turns visible.
	 */
	static VideoShowActivity video(int position) {
		VideoListActivity list = category(1);
		list.listView.performItemClick(list.listView.getChildAt(position), position, 0);
		VideoShowActivity show = AppHost.next(list);
		AppHost.waitUntil(() -> show.findViewById(R.id.details_scrollview).getVisibility() == View.VISIBLE);
		return show;
	}

	/**
	 * Set by play() only; tests that never play leave both null, which is why stopPlayer checks
	 * player first.
	 */
	VideoPlayActivity player;
	ActivityController<VideoPlayActivity> controller;

	/** The player's clock and progress tasks outlive it; they must not run into later tests. */
	@After
	public void stopPlayer() {
		if (player != null)
			player.scheduler.shutdownNow();
		AppHost.finishLoads();
	}

	/** The device's player: the url's media, and the surface the VideoView plays on. */
	void play(Intent intent) {
		// Registers the url's media as 3723000 ms long (01:02:03) with no preparation delay, so it
		// prepares at once; every expected time and seek position below is computed from this
		// duration.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(intent.getStringExtra("play_url")), new ShadowMediaPlayer.MediaInfo(3723000, 0));
		controller = Robolectric.buildActivity(VideoPlayActivity.class, intent).setup();
		player = controller.get();
		// The VideoView opens its media only once its surface exists, and the fake holder merely
		// records callbacks, so surfaceCreated is called on each by hand.
		ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) Shadow.extract(player.videoView)).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : holder.getCallbacks())
			callback.surfaceCreated(holder);
		// Preparing and starting happen after the callbacks return, hence the wait.
		AppHost.waitUntil(() -> player.videoView.isPlaying());
	}

	@Test
	public void theTabShowsTheGroupsExpandedWithTheirCategories() {
		VideoActivity video = (VideoActivity) PhotoTest.tab(R.id.tab_hall);
		AppHost.waitUntil(() -> video.children != null);
		PhotoTest.frame();
		ExpandableListView cats = video.findViewById(R.id.expandableListView);
		assertTrue(cats.isGroupExpanded(0) && cats.isGroupExpanded(1) && cats.isGroupExpanded(2));
		// getChildCount counts only laid-out rows, group headers and categories alike, so the
		// whole tree must fit on screen for this to be 7.
		assertEquals(7, cats.getChildCount());
		assertEquals("资讯", PhotoTest.text(video.findViewById(R.id.textView01)));
		assertEquals("科技", PhotoTest.text(cats.getChildAt(2).findViewById(R.id.childTo)));
		// 专题 has no categories; 娱乐 after it keeps its own
		assertEquals(0, cats.getExpandableListAdapter().getChildrenCount(1));
		assertEquals("综艺", PhotoTest.text(cats.getChildAt(5).findViewById(R.id.childTo)));
	}

	@Test
	public void aCategoryListsItsVideosKeepsPageOneForAnHourAndAppendsTheNextPage() {
		VideoListActivity list = category(2);
		ListView rows = list.listView;
		View row = rows.getChildAt(0);
		assertEquals("机器人大赛现场视频", PhotoTest.text(row.findViewById(R.id.title)));
		assertEquals("机器人大赛现场视频，记者第一时间带来详细报道。", PhotoTest.text(row.findViewById(R.id.desc)));
		assertTrue(PhotoTest.text(row.findViewById(R.id.datetime)).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
		assertEquals(View.VISIBLE, row.findViewById(R.id.icon).getVisibility());
		// Page one is 20 rows, and all of them are stored under the category's cls_id 2.
		assertEquals(20, DatabaseUtils.queryNumEntries(list.database, "video_list", "cls_id=?", new String[] { "2" }));

		// Selecting the last row of page one makes the list fetch page 2, which adds 10 rows: 20 +
		// 10 = 30.
		rows.setSelection(19);
		PhotoTest.frame();
		AppHost.waitUntil(() -> list.videos.size() == 30);
		assertEquals(2, list.page);
		// Reaching row 29 asks for page 3, which brings nothing. The toast appears, the list stays
		// at 30, and the table still holds only page one's 20 rows.
		rows.setSelection(29);
		PhotoTest.frame();
		AppHost.waitUntil(() -> list.getString(R.string.No_morenews).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(30, list.videos.size());
		assertEquals(20, DatabaseUtils.queryNumEntries(list.database, "video_list", "cls_id=?", new String[] { "2" }));

		// A fresh start of the same category within the hour shows page one with the header
		// progress gone, so the rows come from the table.
		VideoListActivity again = AppHost.start(list.getIntent());
		assertEquals(View.GONE, again.findViewById(R.id.main_head_progress).getVisibility());
		assertEquals(20, again.videos.size());
		assertEquals("机器人大赛现场视频", ((NewsItem) again.videos.get(0)).title);
	}

	@Test
	public void aVideoPageShowsItsDetailsCoverAndTheAnnouncementsOfSpace13() {
		VideoShowActivity show = video(0);
		assertEquals("高铁新线现场视频", PhotoTest.text(show.findViewById(R.id.details_title)));
		assertEquals("管理员", PhotoTest.text(show.findViewById(R.id.details_author)));
		assertEquals("国内 高铁新线", PhotoTest.text(show.findViewById(R.id.details_tag)));
		assertEquals("高铁新线现场视频，记者第一时间带来详细报道。", PhotoTest.text(show.findViewById(R.id.details_introduce)));
		assertFalse(PhotoTest.text(show.findViewById(R.id.details_upload_time)).isEmpty());
		// The announcement view appears later than the details, so it is waited for before its
		// flipper is read; each announcement's text sits in its view's tag.
		AppHost.waitUntil(() -> show.findViewById(R.id.announcement) != null);
		ViewGroup flipper = (ViewGroup) ((ViewGroup) show.findViewById(R.id.announcement)).getChildAt(0);
		AppHost.waitUntil(() -> "每天都有新视频，敬请关注。".equals(flipper.getChildAt(0).getTag()));
		assertEquals(1, flipper.getChildCount());
		// no answer from the site: the page stops loading and shows no details
		AppHost.whileDown(() -> {
			VideoShowActivity none = AppHost.start(show.getIntent());
			AppHost.waitUntil(() -> "数据返回错误!".equals(ShadowToast.getTextOfLatestToast()));
			assertEquals(View.GONE, none.findViewById(R.id.videoshowloading).getVisibility());
		});
	}

	@Test
	public void playGoesToTheSystemPlayerOrPlaysInTheAppsOwnPlayer() {
		VideoShowActivity show = video(0);
		show.findViewById(R.id.details_play_button).performClick();
		Intent system = shadowOf(show).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, system.getAction());
		assertEquals("video/*", system.getType());
		assertTrue(system.getDataString().endsWith("/video/1030.mp4"));

		// commit() writes synchronously, so the next click already sees the switch off and starts
		// VideoPlayActivity instead.
		show.getPrefs().edit().putBoolean("userdThirdPaly", false).commit();
		show.findViewById(R.id.details_play_button).performClick();
		play(shadowOf(show).getNextStartedActivity());
		assertEquals(View.GONE, player.coverImage.getVisibility());
		assertEquals("高铁新线现场视频", PhotoTest.text(player.titleText));
		// Running the main looper 200 s ahead gives 00:03:20. The seek bar holds whole percent, so
		// 200000 / 3723000 = 5.37% gives 5.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(200));
		AppHost.waitUntil(() -> "00:03:20 / 01:02:03".equals(PhotoTest.text(player.timeText)));
		assertEquals(5, player.seekBar.getProgress());

		// The play button toggles between pause and play.
		player.playButton.performClick();
		assertFalse(player.videoView.isPlaying());
		player.playButton.performClick();
		assertTrue(player.videoView.isPlaying());
		View screen = player.getWindow().getDecorView();
		// A tap is a down and an up at one point: the first pauses and shows the controls, the
		// next resumes.
		PhotoTest.touch(screen, 160, 200, 160, 200);
		assertFalse(player.videoView.isPlaying());
		assertEquals(View.VISIBLE, player.controlLayout.getVisibility());
		PhotoTest.touch(screen, 160, 200, 160, 200);
		assertTrue(player.videoView.isPlaying());
		PhotoTest.touch(screen, 160, 200, 160, 200);
		long t = SystemClock.uptimeMillis();
		// A drag with no up: the 60 px move alone must raise the progress to 6 and seek to 6% of
		// 3723000, which is 223380 ms.
		screen.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 160, 200, 0));
		screen.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 220, 200, 0));
		assertEquals(6, player.seekBar.getProgress());
		AppHost.waitUntil(() -> player.videoView.getCurrentPosition() == 223380);
		// Destroying the activity must shut its scheduler down by itself, not only through
		// stopPlayer.
		controller.pause().stop().destroy();
		assertTrue(player.scheduler.isShutdown());
	}

	@Test
	public void aUrlThatIsNoMp4Or3gpIsReportedBroken() {
		// Row 5 of category 1 carries a url that the play button rejects with a toast instead of
		// starting a player.
		VideoShowActivity show = video(5);
		show.findViewById(R.id.details_play_button).performClick();
		assertEquals("视频链接已损坏！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void formatDurationWritesHoursMinutesAndSeconds() {
		// Seconds are truncated, not rounded, so 999 ms is still 00:00:00. 360059000 ms is 100 h 0
		// min 59 s, so hours neither wrap at 24 nor stop at two digits.
		assertEquals("00:00:00", VideoPlayActivity.formatDuration(999));
		assertEquals("01:02:03", VideoPlayActivity.formatDuration(3723000));
		assertEquals("100:00:59", VideoPlayActivity.formatDuration(360059000));
	}

	@Test
	public void theSeekBarSeeksToItsShareOfTheDurationOnlyWhenMovedByTheUser() {
		play(new Intent(RuntimeEnvironment.getApplication(), VideoPlayActivity.class)
				.putExtra("play_url", "http://v.news.example/video/2030.mp4").putExtra("play_title", "机器人大赛现场视频"));
		VideoSeekBarListener listener = new VideoSeekBarListener(player);
		// Paused first, so the position moves only by seeking.
		player.videoView.pause();
		// 25 from the user seeks to 25% of 3723000 = 930750 ms. 75 not from the user must leave it
		// there, or the wait would see 2792250.
		listener.onProgressChanged(player.seekBar, 25, true);
		listener.onProgressChanged(player.seekBar, 75, false);
		AppHost.waitUntil(() -> player.videoView.getCurrentPosition() == 930750);
	}
}
