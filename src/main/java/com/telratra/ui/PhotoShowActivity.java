/*
 * Shows one photo of an article at a time, with a caption and a counter. onCreate reads the
 * article and channel ids and starts a PhotoShowTask. Its result arrives in onListAndStringLoaded,
 * which stores the list and calls loadPics to show the current index. showPic sets the caption,
 * shows the placeholder and starts a BitmapLoadTask, and onBitmapLoaded displays the bitmap only
 * if it still belongs to index. onActivityResult with request code 12 jumps to the index it
 * returns.
 */
package com.telratra.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telratra.intface.BitmapListener;
import com.telratra.intface.ListStringListener;
import com.telratra.model.ImageItem;
import com.telratra.task.BitmapLoadTask;
import com.telratra.task.PhotoShowTask;

import java.util.List;

public class PhotoShowActivity extends CYActivity  implements GestureDetector.OnGestureListener,BitmapListener,ListStringListener {

	String articleId;
	String channelId;
	List picList;
	int index;
	private TextView descView;
	String articleTitle;
	private TextView titleView;
	private String displayTitle;
	private boolean firstLoad = true;
	Bitmap currentBitmap;
	private RelativeLayout bottomLayout;
	GestureDetector gestureDetector;
	float downX = 0;
	float downY = 0;
	ImageView bigImage;
	int screenHeight;
	boolean barsShown = false;
	private ProgressBar loadingBar;

	/**
	 * Applies one visibility to the title, the caption and the bottom bar together.
	 */
	final void setBottomVisibility(int visibility){
		titleView.setVisibility(visibility);
		descView.setVisibility(visibility);
		bottomLayout.setVisibility(visibility);
	}
	final void resetCurrentBitmap() {
		currentBitmap = null;
	}

	final void showPic(int index) {

		// Out-of-range or null entries are ignored, and the current image stays on screen.
		if (picList==null || index<0 || index>= picList.size() || picList.get(index)==null) {
			return;
		}
		ImageItem item = (ImageItem)picList.get(index);
		String urlString = item.getPicUrl();
		this.displayTitle = item.getTitle();
		// The counter uses the field index, not the parameter, and every call here passes the
		// field's value. For example, index 2 of 10 appends "(3/10张)".
		this.displayTitle += "  ("+(this.index+1)+"/"+picList.size()+"张)";
		this.descView.setText(displayTitle);

		this.loadingBar.setVisibility(View.VISIBLE);
		// The placeholder is shown while loading. With a blank URL no task starts, so the
		// placeholder and the loading bar both stay.
		this.bigImage.setImageResource(R.drawable.no);
		if(urlString != null && !urlString.trim().equals(""))
	    	  new BitmapLoadTask(index, 0, this).execute(new String[] { urlString,this.channelId, this.articleId });
	
	}
	private void loadPics() {

		// In onCreate the list is still null or just cleared, so that call returns here. The photo
		// appears only when onListAndStringLoaded calls this again.
		if(this.picList==null || this.picList.size()==0){
			return;
		}
		
		showPic(this.index);
		// The bars start hidden, which matches barsShown starting as false.
		setBottomVisibility(View.INVISIBLE);

		bigImage.setOnTouchListener(new PhotoShowTouchListener(this));
	}
	public final Context getContext() {
		return this.getBaseContext();
	}
	@Override
	public final void onBitmapLoaded(int index, int result, Bitmap bitmap) {
		// A null bitmap leaves the loading bar visible.
		if(bitmap !=null){
			loadingBar.setVisibility(View.GONE);
			// A result for an index the user has already left is dropped, so a slow load cannot
			// replace the current photo.
			if(index==this.index){
				currentBitmap = bitmap;
				this.bigImage.setImageBitmap(currentBitmap);
			}
		}
	}
	@Override
	public final void onListAndStringLoaded(List list, String title) {
		if(title !=null) {
			this.titleView.setText(title);
		}
		if(list !=null) {
			this.picList = list;
			this.loadPics();
		}
	}
	@Override 
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
				
      // Only RESULT_OK with request code 12 is handled. An index out of range is reset to 0, but
      // only when picList is loaded.
      switch(resultCode) {
      case RESULT_OK:
    	  if(requestCode ==12){
    		  	Bundle photoGridExtras = data.getExtras();
    			index = photoGridExtras.getInt("index");
    			if(picList !=null && (index >= picList.size() || index < 0))index = 0;
    			this.showPic(index);
    		}
      }
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// articleId is null on a new instance, so the ids come from the extras.
		if (this.articleId == null) {
			Intent intent = getIntent();
			Bundle extras = intent.getExtras();
			if (extras != null) {
				String articleId = extras.getString("articleid");
				String channelId = extras.getString("channelid");
				String title = extras.getString("title");
				this.articleId = articleId;
				this.channelId = channelId;
				this.articleTitle = title;
			}

			// Reads the fields, because the locals of the same name exist only inside the block
			// above. finish() does not end onCreate; the channelId check below keeps the task from
			// starting.
			if (articleId == null || channelId == null) {
				this.finish();
			}
		}
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		gestureDetector = new GestureDetector(this);
		setContentView(R.layout.photo_show);
		
		this.titleView = ((TextView) findViewById(R.id.ArtTitle));
		this.descView = ((TextView) findViewById(R.id.ArtDesc));
		bigImage = (ImageView)findViewById(R.id.bigImg);
		bottomLayout = (RelativeLayout)findViewById(R.id.LinearBottom);
		loadingBar = (ProgressBar)findViewById(R.id.imgloading);
	
		ImageButton gridButton = (ImageButton) findViewById(R.id.picGridBtn);
		gridButton.setOnClickListener(new PhotoShowClickListener(this));	

		DisplayMetrics dm = new DisplayMetrics();   
		getWindowManager().getDefaultDisplay().getMetrics(dm);  
	    screenHeight = dm.heightPixels;
	    
		String articleId = this.articleId;
		String channelId = this.channelId;
		// firstLoad makes sure the list request is started only once for this instance.
		if(channelId !=null && !"".equals(channelId.trim()) && firstLoad) {
			firstLoad = false;
			this.index = 0;
			if (this.picList!=null) {
				this.picList.clear();
			}
			this.loadPics();
			// The task receives the article id first and then the channel id.
			new PhotoShowTask(this).execute(new String[] { articleId, channelId });
		}

	}
	@Override
	public boolean onDown(MotionEvent e) {
		// Raw coordinates are relative to the screen, not to the view.
		downX = e.getRawX();
		downY = e.getRawY();
		// Returning true from onDown lets the GestureDetector go on tracking the rest of this
		// gesture.
		return true;
		}
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// Flings are not consumed here.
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
	public void onShowPress(MotionEvent e) {}
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return true;
		
	}
	
}
