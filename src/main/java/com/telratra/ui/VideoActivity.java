/*
 * Video category screen: an expandable list whose groups and children arrive from CategoryTask
 * through the TwoListsListener callback. onCreate builds the list with its adapter and click
 * listeners, shows the loading view, and starts the task only when the network is up; offline it
 * swaps the loading view for the failure view. When both lists arrive they replace items and
 * children, the adapter is notified and every group is opened.
 */
package com.telratra.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telratra.model.CateList;

import java.util.ArrayList;
import java.util.List;

import com.telratra.intface.TwoListsListener;
import com.telratra.task.CategoryTask;
import com.telratra.util.ToastUtils;

/**
 * 视频
 * 
 */
public class VideoActivity extends CYActivity implements TwoListsListener{

	List<CateList> items = new ArrayList<CateList>();
	/**
	 * Null until the first successful load; items starts as an empty list.
	 */
	List<List<CateList>> children;
	private LinearLayout loadingLayout;
	private TextView titleView;
	private LinearLayout failLayout;
	private ExpandableListView listView;
	private VideoExpandableAdapter adapter;

	/**
	 * Uses the adapter's group count, so it must run after the adapter sees the new data.
	 */
	private void expandAllGroups(){
		int i = 0;
		int size = adapter.getGroupCount();
		while(i < size){
			listView.expandGroup(i);
			i++;
		}
	}

	@Override
	public final void onTwoListsLoaded(List groups, List childLists)
	
	{	
	    // If either list is null nothing changes and the loading view stays.
	    if(groups == null || childLists == null)
	    {
	    	
	    }else 
	    	{
	    Log.e("paramList1", String.valueOf(groups.size()));
	    Log.e("paramList2", String.valueOf(childLists.size()));
	    	loadingLayout.setVisibility(View.GONE);
			items = groups;
			children = childLists;
			adapter.notifyDataSetChanged();
			expandAllGroups();
	    	}
	    
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video);
		
		// 定义标题栏
		titleView = (TextView) findViewById(R.id.main_head_title);
		titleView.setText(R.string.video);
		
		loadingLayout = (LinearLayout) findViewById(R.id.vedioloading);
		failLayout = (LinearLayout) findViewById(R.id.netfaile);
		
		listView = (ExpandableListView) findViewById(R.id.expandableListView);
		adapter = new VideoExpandableAdapter(this,this);
		listView.setAdapter(adapter);
		listView.setGroupIndicator(null);
		listView.setDivider(null);
		listView.setOnGroupClickListener(new VideoGroupClickListener(this));
		listView.setOnChildClickListener(new VideoChildClickListener(this));
		
		loadLocalWeather();
		
		if(isNetworkAvailable()){
			if (isNetworkAvailable()) {
				new CategoryTask(this).execute("12","34");
			}else {
				ToastUtils.showToast(this,R.string.Net_Failure);
			}
		}else {
			loadingLayout.setVisibility(View.GONE);
			failLayout.setVisibility(View.VISIBLE);
		}
		
	}


	
}
