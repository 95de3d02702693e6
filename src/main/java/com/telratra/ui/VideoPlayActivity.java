/*
 * Full-screen landscape player: opens the play_url extra in a CustomerVideoView and lets touch
 * gestures control it. A single tap toggles play and pause, showing the control bar only while
 * paused; a horizontal drag nudges the seek bar one step per scroll event and seeks the video to
 * the matching share of its duration. The seek bar and play button have their own listeners, and
 * the scheduler is shut down when the screen is destroyed.
 */
package com.telratra.ui;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.telratra.widget.CustomerVideoView;

import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public class VideoPlayActivity extends CYActivity implements
	GestureDetector.OnGestureListener{

	String playUrl;
	String title;
	
	ScheduledExecutorService scheduler;
	SimpleDateFormat clockFormat; 
	Handler handler;
	
	CustomerVideoView videoView;
	View controlLayout;
	TextView timeText;
	TextView titleText;
	TextView clockText;
	SeekBar seekBar;
	ImageView coverImage;
	ImageButton playButton;
	private GestureDetector gestureDetector;

	// formats milliseconds as HH:mm:ss
	static String formatDuration(long millis) {
		// Hours are not wrapped and each field is padded to two digits; example: 3725000 ms is
		// 3725 s, giving 1 h, 62 % 60 = 2 min and 5 s, so "01:02:05".
		return MessageFormat.format("{0,number,00}:{1,number,00}:{2,number,00}",
				millis / 1000L / 60L / 60L,
				millis / 1000L / 60L % 60L,
				millis / 1000L % 60L);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video_play);	
		//竖屏是Activity Info.SCREEN_ORIENTATION_PORTRAIT, 横屏是Activity Info.SCREEN_ORIENTATION_LANDSCAPE
	    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);   
        
	    gestureDetector = new GestureDetector(this);
	    
		// 24-hour pattern for clock display.
		clockFormat = new SimpleDateFormat("HH:mm:ss");   
		scheduler = Executors.newScheduledThreadPool(2);
		handler = new Handler();
		
		videoView = (CustomerVideoView) findViewById(R.id.videoView);
		coverImage = (ImageView) findViewById(R.id.image);
	    
        Intent intent = getIntent();
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {

				// Reads play_title too; any exception while reading closes the screen.
				try {
        			playUrl = bundle.getString("play_url");
        			title = bundle.getString("play_title");
				} catch (Exception e) {
					finish();
				}
			}
		}
		
		timeText = (TextView) findViewById(R.id.timeText);
		titleText = (TextView) findViewById(R.id.videoTitle);
		clockText = (TextView) findViewById(R.id.clockText);
		seekBar = (SeekBar) findViewById(R.id.videoSeekBar);
		seekBar.setOnSeekBarChangeListener(new VideoSeekBarListener(this));
		playButton = (ImageButton) findViewById(R.id.playButton);
		playButton.setOnClickListener(new VideoPlayPauseListener(this));
		controlLayout = findViewById(R.id.mediaControllerLayout);
		// Controls stay hidden until a tap pauses playback.
		controlLayout.setVisibility(View.GONE);
		
		// The prepared listener is set before the path, so it is in place when loading begins.
		videoView.setOnPreparedListener(new VideoPreparedListener(this));
		videoView.setVideoPath(playUrl);
	}


	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}


	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}


	@Override
	public void onLongPress(MotionEvent e) {
		
	}


	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
        // distanceX is the previous minus the current position, so a leftward drag steps back and
        // any other drag steps forward.
        if (distanceX > 0) {
        	seekBar.setProgress(seekBar.getProgress() - 1);
		} else {
			seekBar.setProgress(seekBar.getProgress() + 1);
		}
        
        // Example: progress 49 of 100 on a 200000 ms video gives 0.49 and a seek to 98000 ms.
        double ratio = 1.0 * seekBar.getProgress() / seekBar.getMax();
	    int msec = (int) (ratio * videoView.getDuration());
	    videoView.seekTo(msec);
		return false;
	}


	@Override
	public void onShowPress(MotionEvent e) {
		
	}


	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		if (videoView.isPlaying()) {
			videoView.pause();
			controlLayout.setVisibility(View.VISIBLE);
			playButton.setImageResource(R.drawable.ic_media_play);
		}else {
			videoView.start();
			controlLayout.setVisibility(View.GONE);
			playButton.setImageResource(R.drawable.ic_media_pause);
		}
		return false;
	}


	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// All touches go through the detector, which calls the gesture methods above.
		return gestureDetector.onTouchEvent(event);
	}

	@Override
	protected void onDestroy() {
		// the clock and progress tasks run on the scheduler and end with the screen
		scheduler.shutdownNow();
		super.onDestroy();
	}
	
}
