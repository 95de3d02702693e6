/*
 * Video detail screen. onCreate reads the id and cid extras and, when online, starts
 * VideoShowTask; showDetail fills the title, tags, intro, author, time and cover from the returned
 * map, reveals the content and requests announcements, which onArrayLoaded shows in a lazily
 * inflated banner. The play button hands the video URL either to an outside player or to
 * VideoPlayActivity, chosen by a preference.
 */
package com.telratra.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.telratra.image.ImageLoader;
import com.telratra.image.ImageType;
import com.telratra.intface.JsonArrayListener;
import com.telratra.task.AnnounceTask;
import com.telratra.task.VideoShowTask;
import com.telratra.util.ToastUtils;
import com.telratra.widget.AnnouncementLayout;

import java.util.HashMap;

import org.json.JSONArray;

/**
 * 视频详细
 * 
 */
public class VideoShowActivity extends CYActivity  implements View.OnClickListener, JsonArrayListener {

	private TextView headTitle;
	private ScrollView contentScroll;
	private LinearLayout loadingLayout;
	private LinearLayout failLayout;
	private AnnouncementLayout announcement;
	private TextView titleView;
	private ImageView coverView;
	ImageLoader imageLoader;

	private TextView authorView;
	private TextView tagView;
	private TextView uploadTimeView;
	private TextView introView;
	private Button playButton;
	
	private String videoId;
	private String categoryId;
	private String videoUrl;
	private String title;
	public final void showDetail(HashMap ret) {
		loadingLayout.setVisibility(View.GONE);
		// A null or empty map leaves the content hidden and shows an error toast.
		if (ret != null && ret.size()>0) {
			
			// title and videoUrl are kept for the play button.
			title = (String) ret.get("title");
			titleView.setText(title);
			tagView.setText((String) ret.get("tags"));
			videoUrl = (String) ret.get("videourl");
			introView.setText((String) ret.get("intro"));
			authorView.setText((String) ret.get("author"));
			uploadTimeView.setText((String) ret.get("posttime"));
			
			imageLoader = new ImageLoader();
			Bitmap bitmap = imageLoader.loadBitmap(ImageType.Video, coverView, (String) ret.get("thumb"),
					new VideoShowImageCallback(this));
			// A null return shows the default_small placeholder.
			if (bitmap == null) {
				coverView.setImageResource(R.drawable.default_small);
			} else {
				coverView.setImageBitmap(bitmap);
			}

			contentScroll.setVisibility(View.VISIBLE);
			//load announcements
			final String url =  "http://www.women-portal.example/index.php?m=mobile&a=poster&spaceid=13";
			// Announcements are requested only after the details load successfully.
			new AnnounceTask(this).execute(new String[] { url });
			
		} else {
			ToastUtils.showToast(this, "数据返回错误!",Toast.LENGTH_SHORT);
		}
		
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {

				try {
					videoId = bundle.getString("id");
					categoryId = bundle.getString("cid");
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
		setContentView(R.layout.video_show);
		
		headTitle = (TextView) findViewById(R.id.main_head_title);
		headTitle.setText(R.string.video);
		Log.e("Tag:", videoId + "]" + categoryId);
		contentScroll = (ScrollView) findViewById(R.id.details_scrollview);
		// Hidden until showDetail has data, so the loading view is seen alone.
		contentScroll.setVisibility(View.GONE);
		loadingLayout = (LinearLayout) findViewById(R.id.videoshowloading);
		failLayout = (LinearLayout) findViewById(R.id.netfaile);
		
		titleView = (TextView) findViewById(R.id.details_title);
		coverView = (ImageView) findViewById(R.id.details_image);
		authorView = (TextView) findViewById(R.id.details_author);
		tagView = (TextView) findViewById(R.id.details_tag);
		uploadTimeView = (TextView) findViewById(R.id.details_upload_time);
		introView = (TextView) findViewById(R.id.details_introduce);
		
		playButton = (Button) findViewById(R.id.details_play_button);
		playButton.setOnClickListener(this);
		
		if (isNetworkAvailable()) {
			new VideoShowTask(this).execute(new String[] { videoId,categoryId });
		} else {
			loadingLayout.setVisibility(View.GONE);
			failLayout.setVisibility(View.VISIBLE);
		}
	}


	@Override
	public final void onArrayLoaded(JSONArray arrayJson) {
		if (arrayJson != null && arrayJson.length() > 0) {
			// The stub is replaced on inflation, so findViewById returns null on later calls and
			// the announcement field from the first call is reused.
			ViewStub viewStub = (ViewStub) findViewById(R.id.stub_bulletin);
			if (viewStub != null) {
				viewStub.inflate();
				this.announcement = (AnnouncementLayout) findViewById(R.id.announcement);
			}
			this.announcement.setAnnouncements(arrayJson, getPrefs());
			this.announcement.setVisibility(View.VISIBLE);
		} else {
			// An empty result hides a banner already shown; before the first inflation there is
			// nothing to hide.
			if (this.announcement != null) {
				this.announcement.setVisibility(View.GONE);
			}
		}
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.details_play_button:
			// userdThirdPaly defaults to true, so with no stored value the outside player path
			// runs.
			if (getPrefs().getBoolean("userdThirdPaly", true)) {
				// The extension is taken from the last dot to the end; example: clip.MP4 gives
				// .MP4, lowercased to .mp4 and accepted, while clip.flv gets the broken-link
				// toast.
				int beginIndex = videoUrl.lastIndexOf(".");
				int endIndex = videoUrl.length();
				String typeStr = videoUrl.substring(beginIndex, endIndex);
				if (typeStr.toLowerCase().equals(".mp4") || typeStr.toLowerCase().equals(".3gp")) {
					Uri uri = Uri.parse(videoUrl);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					//设置intent的data和Type属性。
			        intent.setType("video/*");
					// setType on its own clears the data, so setDataAndType is what leaves both
					// the URI and the video MIME type on the intent.
					intent.setDataAndType(uri, "video/*");
		            //starts activity
		            startActivity(intent);
			        
				}else {
					ToastUtils.showToast(this, "视频链接已损坏！", Toast.LENGTH_SHORT);
				}
				
			}else {
				// The play_url and play_title keys match what VideoPlayActivity reads.
				Bundle bundle= new Bundle();
				Intent intent = new Intent(this, VideoPlayActivity.class);
				bundle.putString("play_url", videoUrl);
				bundle.putString("play_title", title);
				intent.putExtras(bundle);
				startActivity(intent);
			}
			
			break;
		}
	}

	
}
