/*
 * Shows one article. onCreate starts NewsTask with the "newsId" and "channelId" extras when
 * online, or closes the page when offline. The result reaches onListAndMapLoaded, which fills the
 * title, the source line and the comment count, and prepares a placeholder bitmap per image. It
 * then starts the image chain and calls renderArticle to build the body. Images load one at a
 * time: loadImage starts a BitmapLoadTask for one index, and onBitmapLoaded fills that ImageView
 * and asks for the next index. renderArticle also starts AnnounceTask and PopupTask, whose results
 * reach onArrayLoaded and onAdLoaded.
 */
package com.telratra.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telratra.image.ImageLoader;
import com.telratra.image.ImageType;
import com.telratra.intface.BitmapListener;
import com.telratra.intface.JsonArrayListener;
import com.telratra.intface.ListMapListener;
import com.telratra.model.ImageItem;
import com.telratra.model.NewsItem;
import com.telratra.task.AnnounceTask;
import com.telratra.task.BitmapLoadTask;
import com.telratra.task.NewsTask;
import com.telratra.task.PopupTask;
import com.telratra.util.ToastUtils;
import com.telratra.widget.AnnouncementLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

/**
 * 新闻详情页面
 * 
 */

public class NewsShowActivity extends CYActivity implements
		GestureDetector.OnGestureListener, JsonArrayListener, BitmapListener, ListMapListener {

	private TextView titleView;
	private TextView addTimeView;
	String shareUrl;
	private Button commentButton, shareButton;
	private TextView commentCountView;
	private LinearLayout loadingLayout;
	
	// 广告
	private ImageView adImage;
	private AnnouncementLayout announcement;

	/**
	 * Index where the image chain starts; reset to 0 before each article request.
	 */
	int imageIndex;
	private ImageView[] imageViews;
	/**
	 * Holds one entry per imgList item, starting with defaultBitmap; onBitmapLoaded replaces an
	 * entry only when a bitmap arrives.
	 */
	private List bitmaps;
	/**
	 * Decoded once in onCreate; it is the placeholder and the fallback when a load returns null.
	 */
	private Bitmap defaultBitmap;

	private int screenHeight, screenWidth;

	// 正文
	private List contentItems;
	List imageItems;
	private String contentType, content;
	GestureDetector gestureDetector;

	// 用户登录
	private TextView userNameView;

	private Button doneButton;

	// 主界面头部和底部
	RelativeLayout headerLayout, bottomLayout;
	String newsId, channelId;
	/**
	 * Set by onDown from raw screen coordinates.
	 */
	float touchX = 0f, touchY = 0f;

	boolean barsShown = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		this.setContentView(R.layout.news_show);

		Intent intent = this.getIntent();

		if (intent != null) {
			Bundle data = intent.getExtras();
			if (data != null) {
				try {
					this.newsId = data.getString("newsId");
					this.channelId = data.getString("channelId");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		this.screenWidth = dm.widthPixels;
		this.screenHeight = dm.heightPixels;

		this.defaultBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.iconbg);

		// 登录
		this.userNameView = ((TextView) this.findViewById(R.id.username));
		this.doneButton = ((Button) this.findViewById(R.id.done));

		this.headerLayout = ((RelativeLayout) this
				.findViewById(R.id.main_header));
		this.bottomLayout = ((RelativeLayout) this
				.findViewById(R.id.LinearBottom));
		this.titleView = ((TextView) this.findViewById(R.id.newsTitle));

		this.addTimeView = ((TextView) this.findViewById(R.id.newsAddTime));

		this.loadingLayout = ((LinearLayout) this.findViewById(R.id.imgloading));
		this.adImage = ((ImageView) this.findViewById(R.id.imageads));

		this.commentCountView = ((TextView) this.findViewById(R.id.commentCnt));
		this.commentButton = ((Button) this.findViewById(R.id.commentBtn));
		this.shareButton = ((Button) this.findViewById(R.id.shareBtn));
		this.shareButton.setOnClickListener(new ShareClickListener(this));

		this.commentButton.setOnClickListener(new NewsShowCommentClickListener(
				this));

		this.doneButton.setOnClickListener(new NewsShowLoginClickListener(this));
		this.userNameView
				.setOnClickListener(new NewsShowMemberCenterClickListener(this));

		// Without a logged-in user the login button is shown; otherwise the nickname saved in
		// preferences, or "" if none, is shown.
		if (getLoginUser() == null) {
			this.doneButton.setVisibility(View.VISIBLE);
			this.doneButton.setText("登陆");
		} else {
			this.userNameView.setVisibility(View.VISIBLE);
			this.userNameView.setText(getPrefs().getString("my_nick", ""));
		}

		if (isNetworkAvailable()) {
			String contentId = this.newsId, chn = this.channelId;
			// A null or blank channel id sends no request, so the page stays without content.
			if (chn != null && !"".equals(chn.trim())) {
				this.loadingLayout.setVisibility(View.VISIBLE);
				this.imageIndex = 0;

				if (this.contentItems != null) {
					this.contentItems.clear();
				}

				if (this.imageItems != null) {
					this.imageItems.clear();
				}

				new NewsTask(this).execute(new String[] { contentId, chn });
			}
		} else {
			ToastUtils.showToast(this, R.string.Net_Failure);
			this.finish();
		}

		// The detector uses this activity as its listener. Double taps are handled only after
		// renderArticle finds images.
		this.gestureDetector = new GestureDetector(this);
	}

	String title = "";

	/**
	 * Rebuilds the body from contentItems in order. Each NewsItem's key gives the type, "img" or
	 * "txt" (case-insensitive), and its value gives the content. An img entry needs imageViews and
	 * bitmaps sized from a non-empty imgList. imgIndex counts every img entry, even one whose
	 * content is blank or a single character. That entry still gets an ImageView but is not added
	 * to the layout.
	 */
	private void renderArticle() {
		LinearLayout articleBodyLayout = (LinearLayout) this
				.findViewById(R.id.articleBody);
		// Cleared first so that a second render does not duplicate the body.
		articleBodyLayout.removeAllViews();
		

		if (imageItems != null && imageItems.size() > 0) {
			this.gestureDetector
					.setOnDoubleTapListener(new NewsShowGestureListener(this));
		}

		if (contentItems != null && contentItems.size() > 0) {
			int imgIndex = 0;
			for (int i = 0; i < contentItems.size(); i++) {
				// 所有内容渲染到这里来，text ,image
				Object obj = contentItems.get(i);

				if (obj instanceof NewsItem) {

					NewsItem nitem = (NewsItem) obj;
					contentType = nitem.getKey();
					content = nitem.getValue();

					// Example: entries txt, img with a URL, img with "", txt give a TextView, then
					// ImageView 0 showing bitmaps[0], then ImageView 1 left out of the layout,
					// then a TextView; imgIndex ends at 2.
					if (contentType.equalsIgnoreCase("img")) {
						this.imageViews[imgIndex] = new ImageView(this);
						if (content != null && content.trim().length() > 1) {
							this.imageViews[imgIndex]
									.setImageBitmap((Bitmap) bitmaps
											.get(imgIndex));
							this.imageViews[imgIndex].setPadding(0, 5, 0, 5);
							articleBodyLayout.addView(this.imageViews[imgIndex]);
							this.imageViews[imgIndex]
									.setOnTouchListener(new NewsShowGalleryTouchListener(
											this, imgIndex));
						}
						imgIndex++;
					}

					// Checked separately from "img"; entries of any other type add nothing.
					if (contentType.equalsIgnoreCase("txt")) {
						TextView info = new TextView(this);
						info.setTextColor(getResources().getColor(
								R.color.color_title));
						info.setLineSpacing(0f, 1.3f);
						info.setPadding(0, 0, 0, 10);

						info.setTextSize(16);
						info.setText(((NewsItem) contentItems.get(i)).getValue());
						articleBodyLayout.addView(info);
						info.setOnClickListener(new NewsShowToggleClickListener(this));
					}
				}
			}

		}

		// 加载广告

		String adUrl = "http://www.newsportal.example/index.php?m=mobile" + "&a=poster"
				+ "&spaceid=" + "11";
		// The ad and popup requests start after every render; their results come back through this
		// activity's listener callbacks.
		new AnnounceTask(this).execute(new String[] { adUrl });

		new PopupTask(this).execute(new String[0]);

	}

	@Override
	@SuppressWarnings("unchecked")
	public final void onListAndMapLoaded(List items, HashMap info) {
		this.loadingLayout.setVisibility(View.INVISIBLE);

		String s = "", inputtime = (String)info.get("inputtime"), copyfrom = (String)info.get("copyfrom");
		title = (String)info.get("title");
		// Example: inputtime "T" and copyfrom "X" give the line "T  来源：X".
		s = new StringBuilder(inputtime).append("  来源：").append(copyfrom).toString();
		

		this.findViewById(R.id.list_divider_line).setBackgroundResource(
				R.drawable.list_divider_line);
		this.titleView.setText(this.title);
		this.addTimeView.setText(s);
		
		//评论数
		String comment_num=(String)info.get("comment_num");
        int comment=0;
		
		
		// A count above zero is shown as received; zero or a negative count shows "0".
		if (Integer.parseInt(comment_num)>0) {
			comment_num=String.valueOf(info.get("comment_num"));
			this.commentCountView.setText(comment_num);
		}else {
			  comment=0;
			this.commentCountView.setText(String.valueOf(comment));
		}
		
		
		if (items != null && items.size() > 0) {

			contentItems = items;
			// An empty imgList leaves imageItems as it was, so the image setup below is skipped.
			if (((List)info.get("imgList")).size()>0) {
				imageItems = (List)info.get("imgList");
				
			}

			// 如果imageItems不为空则创建后加载第，一只
			if (imageItems != null && imageItems.size() > 0) {

				// The arrays are sized from imgList; renderArticle then indexes imageViews by its
				// own count of img entries.
				this.imageViews = new ImageView[imageItems.size()];
				this.bitmaps = new ArrayList(imageItems.size());
				for (int i = 0; i < imageItems.size(); i++) {
					this.bitmaps.add(this.defaultBitmap);
				}

				// 创建完成后加载图片
				if (this.imageViews != null && imageItems != null
						&& imageItems.size() > 0) {
					// onBitmapLoaded 会调用加载
					loadImage(this.imageIndex);
				}
			}

			renderArticle();
		} else {
			// A result with no content closes the page.
			finish();
		}
	}

	/**
	 * index must be below imageItems.size(). A null or blank URL from getPicUrl ends the chain,
	 * so the later images keep the placeholder.
	 */
	private void loadImage(int index) {
		if (imageItems != null && imageItems.get(index) != null) {
			String url = ((ImageItem) this.imageItems.get(index))
					.getPicUrl();
			if (url == null || url.trim().equals("")) {
				return;
			}

			// The index goes with the task and comes back in onBitmapLoaded; the second argument
			// is 1.
			new BitmapLoadTask(index, 1, this).execute(new String[] { url, "12", "34" });
		}
	}

	/**
	 * Header and bottom bars are always shown or hidden together.
	 */
	void setBarsVisibility(int visibility) {
		this.headerLayout.setVisibility(visibility);
		this.bottomLayout.setVisibility(visibility);
	}

	@Override
	@SuppressWarnings("unchecked")
	public final void onBitmapLoaded(int index, int resolution, Bitmap bitmap) {
		Bitmap target = bitmap;
		if (bitmap == null) {
			target = this.defaultBitmap;
		} else {
			this.bitmaps.set(index, bitmap);
			int w = bitmap.getWidth(), h = bitmap.getHeight();

			float wr = ((float) this.screenWidth) / w, hr = ((float) this.screenHeight)
					/ h;
			// hr becomes the smaller of the two ratios. Example: a 600x2000 image on a 480x800
			// screen gives wr 0.8 and hr 0.4, so the view is 480 x 800. A 960x640 image gives 0.5
			// for both and 480 x 320.
			if (wr < hr) {
				hr = wr;
			}
			if (w > this.screenWidth) {
				this.imageViews[index].setScaleType(ImageView.ScaleType.FIT_START );
				LinearLayout.LayoutParams lay = new LinearLayout.LayoutParams((int) (wr * w),
						(int) (hr * target.getHeight()));
				this.imageViews[index].setLayoutParams(lay);
			}
		}

		this.imageViews[index].setImageBitmap(target);

		int next = index + 1;
		// Each finished image, loaded or not, starts the next one until the last index.
		if (next < imageItems.size()) {
			loadImage(next);
		}
	}

	@Override
	public final void onArrayLoaded(JSONArray announcements) {
		if (announcements != null && announcements.length() > 0) {

			ViewStub stub = (ViewStub) this.findViewById(R.id.stub_bulletin);

			if (stub != null) {
				stub.inflate();
				this.announcement = ((AnnouncementLayout) this
						.findViewById(R.id.announcement));
			}
			this.announcement.setAnnouncements(announcements, this.getPrefs());
			this.announcement.setVisibility(View.VISIBLE);

		} else {
			if (this.announcement != null) {
				this.announcement.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Reads "image" and "linkurl". When ImageLoader has no bitmap ready, a fallback resource is
	 * shown and the callback receives the later result. An empty or null map only shows an error
	 * toast.
	 */
	public final void onAdLoaded(HashMap result) {
		Log.e("RESD:", String.valueOf(result));
		if (result != null && result.size() > 0) {
			String imgurl = (String) result.get("image");
			final String linkUrl = (String) result.get("linkurl");

			this.adImage.setVisibility(View.VISIBLE);

			ImageLoader imgLoader = new ImageLoader();
			Bitmap icon = imgLoader.loadBitmap(ImageType.Adver,
					this.adImage, imgurl, new NewsShowImageCallback(this));
			if (icon == null)
				this.adImage.setImageResource(R.drawable.weatherbk);
			else
				this.adImage.setImageBitmap(icon);

			this.adImage.setOnClickListener(new NewsShowAdClickListener(this, linkUrl));
		} else {
			ToastUtils.showToast(this, "数据返回错误!", Toast.LENGTH_SHORT);
		}
	}

	@Override
	public boolean onDown(MotionEvent e) {
		this.touchX = e.getRawX();
		this.touchY = e.getRawY();
		return true;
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
		return true;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return true;
	}

}
