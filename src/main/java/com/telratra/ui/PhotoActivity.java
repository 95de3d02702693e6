/*
 * Shows a grid of photo entries that are loaded page by page from a list request. loadPicList
 * starts a PhotoListLoader for the current page. Its result arrives in onListLoaded, which
 * replaces or appends picList according to loadMode, fills bitmapList with placeholders and starts
 * a chain of BitmapLoadTasks at the first new index. Each onBitmapLoaded stores its bitmap and
 * starts the next index, so images load one at a time in list order. autoLoad and canLoadMore act
 * as a gate so that only one list request is outstanding, and resetLoadState reopens it for an
 * appended page.
 */
package com.telratra.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telratra.intface.BitmapListener;
import com.telratra.intface.ListListener;
import com.telratra.model.ImageItem;
import com.telratra.task.BitmapLoadTask;
import com.telratra.task.PhotoListLoader;

import java.util.ArrayList;
import java.util.List;

public class PhotoActivity extends CYActivity implements AdapterView.OnItemClickListener,BitmapListener,ListListener{


	private GridView photoGrid;
	private LinearLayout loadingLayout;
	private LinearLayout bottomLoadingLayout;
	private LinearLayout errorLayout;
	private PhotoAdapter adapter;
	int page = 1;
	// 1: the loaded list replaces the current one, 0: it is appended as a further page
	byte loadMode = 1;
	private TextView titleView;
	List picList;   
	List bitmapList;
	private Bitmap placeholderBitmap;
	private int totalCount = 0;
	private int startIndex = 0;
	
	boolean canLoadMore = true;
	boolean autoLoad = true;
	
	/**
	 * Once a request has started, autoLoad stays false until resetLoadState sets it again. A
	 * second call before that only hides the loading view and sets canLoadMore back to true.
	 */
	final void loadPicList() {
		if(autoLoad) {
			autoLoad  = false;	
			canLoadMore = false;
			// The first page uses the full-screen loading view, and later pages use the bar at the
			// bottom.
			if(page == 1) loadingLayout.setVisibility(View.VISIBLE);
			else bottomLoadingLayout.setVisibility(View.VISIBLE);
			// The last argument is the page number. It is not advanced here, so page keeps its
			// value across calls.
			new PhotoListLoader(this).execute(new String[] { "getPicList", "", "", "", "46", "46",String.valueOf(page) });
		}
		else {
			loadingLayout.setVisibility(View.GONE);
			canLoadMore = true;
		}
	}
	
	final void showBottomLoading() {
		bottomLoadingLayout.setVisibility(View.VISIBLE);
	}

	final void hideErrorLayout() {
		errorLayout.setVisibility(View.GONE);
	}

	/**
	 * Reopens loadPicList's gate for a further page, which is appended.
	 */
	final void resetLoadState() {
		autoLoad = true;
		loadMode = 0;
	}

	private void loadImage(int index){
		// An index at or past the end of picList starts no task, which ends the chain quietly.
		if(this.picList != null && index < picList.size()) {
			new BitmapLoadTask(index, 1, this).execute(new String[] { ((ImageItem)picList.get(index)).getPicUrl(),"getPicList", "img" });
		}
		
	}
	@Override
	public final void onBitmapLoaded(int index, int result, Bitmap bitmap) {

		// A result of zero or below keeps neither the bitmap nor a placeholder, and no later index
		// is loaded.
		if(result > 0) {
			if(bitmap == null) bitmap = placeholderBitmap;
			// Replaces the placeholder at that position when one exists, so bitmapList positions
			// match picList positions.
			if (this.bitmapList != null && index < this.bitmapList.size()) {
				this.bitmapList.remove(index);			
				this.bitmapList.add(index, bitmap);
			}
			else this.bitmapList.add(bitmap);
			int firstPosition = photoGrid.getFirstVisiblePosition();
			// The grid is refreshed only when the index is on screen. For example, with first
			// position 6 and 9 children, indexes 6 through 15 trigger a refresh.
			if(index >= firstPosition && (index <= firstPosition + photoGrid.getChildCount()))this.adapter.notifyDataSetChanged();
			
			int k=index+1;
		Log.d("K", k+"");
		Log.d("paramInt1", index+"");
        	// The next load starts only after this result, so the chain ends at totalCount - 1.
        	if(k < totalCount) loadImage(k);
		}
		
	}

	@Override
	public final void onListLoaded(List list) {
		loadingLayout.setVisibility(View.GONE);
		bottomLoadingLayout.setVisibility(View.GONE);
		// An empty page returns before canLoadMore is set back to true, and picList is left as it
		// was.
		if(list == null || list.size() == 0) {
			return;
		}

		canLoadMore = true;
		// In replace mode the new list starts at index 0. In append mode, with 20 entries already
		// present and a new page of 20, startIndex becomes 20 and totalCount becomes 40.
		if(loadMode == 1){
			this.picList = list;
			startIndex =0;			
			totalCount = list.size();
		}else{
			startIndex = this.picList.size();
			this.picList.addAll(list);
			totalCount = this.picList.size();
		}
		
		int index = startIndex;
		// Each new index gets a placeholder, so the adapter has an image for every entry before
		// any real bitmap arrives.
		for(;index<this.totalCount;index++){
			if (index >= this.bitmapList.size()) {
				this.bitmapList.add(placeholderBitmap);
			} else {
				this.bitmapList.add(index, placeholderBitmap);
			}
		}
		this.adapter.notifyDataSetChanged();
	    loadImage(startIndex);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.photo);
		this.titleView = ((TextView) findViewById(R.id.main_head_title));
		this.titleView.setText(R.string.photo);
		this.placeholderBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.no);
	
		this.bottomLoadingLayout = (LinearLayout)findViewById(R.id.photobottomloading);
		
		this.errorLayout = (LinearLayout)findViewById(R.id.netfaile);
		this.bottomLoadingLayout.setVisibility(View.GONE);
		this.loadingLayout = (LinearLayout) findViewById(R.id.photoloading);
		this.photoGrid = (GridView) findViewById(R.id.picGrid);
		this.adapter = new PhotoAdapter(this, this);
		this.photoGrid.setOnItemClickListener(this);
		this.photoGrid.setOnScrollListener(new PhotoScrollListener(this));
		this.photoGrid.setAdapter(this.adapter);
		this.loadLocalWeather();
		boolean networkAvaiable = this.isNetworkAvailable();
		if(networkAvaiable) {
			// bitmapList is created only when the network is available, so no list load or bitmap
			// work happens without it.
			this.bitmapList = new ArrayList();
			if(autoLoad) {
				this.loadPicList();
			}
		}
		else {
			this.loadingLayout.setVisibility(View.GONE);
			// Without a network connection no request is started, and the error layout replaces
			// the loading view.
			this.errorLayout.setVisibility(View.VISIBLE);
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The clicked grid position is used directly as an index into picList.
		ImageItem imageItem = (ImageItem)picList.get(position);
		Intent photoShowIntent = new Intent(this.getBaseContext(), PhotoShowActivity.class);
		// The category id is sent under "channelid", which PhotoShowActivity reads back as its
		// channel id.
		photoShowIntent.putExtra("channelid", imageItem.getCatId());
		photoShowIntent.putExtra("articleid", imageItem.getArticleId());
		photoShowIntent.putExtra("title", imageItem.getTitle());
		
		startActivity(photoShowIntent);
	}
}
