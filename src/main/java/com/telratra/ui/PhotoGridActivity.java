/*
 * Shows every image of an article as a grid, from the list of paths passed in the "img" extra,
 * with the title and a count of images. onCreate fills bitmapList with one placeholder per path
 * and then calls loadImage(0). Each BitmapLoadTask result lands in onBitmapLoaded, which replaces
 * that slot, refreshes the grid and loads the next index. The loading bar is hidden once the chain
 * runs past the last path.
 */
package com.telratra.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telratra.intface.BitmapListener;
import com.telratra.task.BitmapLoadTask;

import java.util.ArrayList;
import java.util.List;

public class PhotoGridActivity extends CYActivity implements BitmapListener{
	private String cacheKey;
	private String referer;
	
	private String title;
	private Bitmap placeholderBitmap;
	ArrayList pathList;

	 GridView gridView;  //声明表格变量
	 List bitmapList=null;
	 private ProgressBar loadingBar;
	private PhotoGridAdapter adapter;

	  private void loadImage(int index){
		    // Past the end, or on a null entry, the chain stops and the loading bar is hidden. A
		    // blank path starts no task; the chain goes on with the next one.
		    if(pathList != null && index < pathList.size() && pathList.get(index) != null) {
		    	String urlString = (String)pathList.get(index);
		    	if(urlString != null && !urlString.trim().equals(""))
		    	  new BitmapLoadTask(index, this).execute(new String[] { urlString,this.cacheKey, this.referer });
		    	else
		    	  loadImage(index + 1);
		    }
		    else {
		    	loadingBar.setVisibility(View.INVISIBLE);
		    }
			
		}
		@Override
		public final void onBitmapLoaded(int index, int result, Bitmap bitmap) {
			// An index outside bitmapList is ignored, and the chain stops there.
			if(index < this.bitmapList.size() && index >=0) {
				if(bitmap == null){
					// A failed load shows the iconbg placeholder in that slot.
					bitmap = this.placeholderBitmap;
				}
				if(bitmap != null) {
					
					this.bitmapList.remove(index);			
					this.bitmapList.add(index, bitmap);
					this.adapter.notifyDataSetChanged();
				}
				
				// The next load begins only after this result, so images fill in strictly in
				// order.
				loadImage(index + 1);
			}
			
		}
  
  	
  
 @Override 
  public void onCreate(Bundle savedInstanceState) {  //重载onCreate方法
	super.onCreate(savedInstanceState);
	Intent intent = getIntent();
	Bundle extras = intent.getExtras();
	// The extras Bundle is read without a null check, so this screen must be started with extras.
	ArrayList<String> list = extras.getStringArrayList("img");
	String title = extras.getString("title");
	placeholderBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.iconbg);
	pathList = list;
	// With no paths, the activity finishes before any layout is set.
	if (pathList==null || pathList.size()==0) {
		this.finish();
		return;
	}
	this.title = title;
   requestWindowFeature(Window.FEATURE_NO_TITLE);
	setContentView(R.layout.photo_grid);
    gridView = (GridView) findViewById(R.id.myGrid);  //获取组件中的表格
    loadingBar = (ProgressBar) findViewById(R.id.load);
    // Every slot starts with this placeholder, so the grid has one cell per path right away.
    Bitmap defaultBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.iconbg);
		this.bitmapList = new ArrayList();
		for(int index = 0; index < pathList.size(); index++){
			this.bitmapList.add(defaultBitmap);
		}
    loadImage(0);
    adapter = new PhotoGridAdapter(this);
		gridView.setAdapter(adapter);  //设置表格会用的适配器
    DisplayMetrics dm = new DisplayMetrics();
    getWindowManager().getDefaultDisplay().getMetrics(dm);
    int sw = dm.widthPixels;  //获取屏幕宽度
    // The column count is the screen width divided by 100. For example, 480 px gives 4 columns and
    // 720 px gives 7.
    gridView.setNumColumns(sw/100);  //设置表格列数
    ((TextView)findViewById(R.id.ArtTitle)).setText(title);
    ((TextView)findViewById(R.id.total)).setText("(共"+pathList.size()+"张)");
    
  }
 
}
