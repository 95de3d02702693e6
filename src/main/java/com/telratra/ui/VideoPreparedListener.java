/*
 * Once the media is prepared, replaces the cover image with the playback controls, shows the title
 * and starts playback. It then schedules a progress refresh every second at a fixed rate and a
 * clock refresh every 10 seconds with a fixed delay, both starting after 1 second.
 */
package com.telratra.ui;

import android.media.MediaPlayer;
import android.view.View;

import java.util.concurrent.TimeUnit;

final class VideoPreparedListener implements MediaPlayer.OnPreparedListener {

	final VideoPlayActivity activity;

	VideoPreparedListener(VideoPlayActivity activity) {
		this.activity = activity;
	}

	public final void onPrepared(MediaPlayer mediaPlayer) {
		activity.coverImage.setVisibility(View.GONE);
		activity.controlLayout.setVisibility(View.VISIBLE);
		activity.timeText.setVisibility(View.VISIBLE);
		activity.titleText.setText(activity.title);
		mediaPlayer.start();
		activity.scheduler.scheduleAtFixedRate(new VideoProgressTask(this), 1000L,
				1000L, TimeUnit.MILLISECONDS);
		activity.scheduler.scheduleWithFixedDelay(new VideoClockTask(this), 1000L,
				10000L, TimeUnit.MILLISECONDS);
	}
	
}
