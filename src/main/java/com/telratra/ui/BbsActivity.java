/*
 * Forum index screen. When online it starts a ForumIndexTask and receives the forum tree through
 * onBbsDataLoaded, which stores the tree in the public fields and expands every group. When
 * offline it swaps the loading view for the network error view and never starts the task.
 */
package com.telratra.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telratra.intface.BbsDataListener;
import com.telratra.task.ForumIndexTask;
import com.telratra.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class BbsActivity extends CYActivity implements BbsDataListener
{
  /**
   * All four stay null until onBbsDataLoaded replaces them with the task's results.
   */
  public HashMap<String, ArrayList<String>> forumChildren;
  public ArrayList<String> forumIds;
  public HashMap<String, String> forumNames;
  public HashMap<String, HashMap<String, String>> forumDetails;
  private BbsExpandableAdapter adapter;
  private ExpandableListView listView;
  private LinearLayout loadingView;
  private LinearLayout errorView;
  private TextView titleView;

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.bbs);
    this.titleView = ((TextView)findViewById(R.id.main_head_title));
    this.titleView.setText(R.string.bbs);
    this.loadingView = ((LinearLayout)findViewById(R.id.bbsloading));
    this.errorView = ((LinearLayout)findViewById(R.id.netfaile));
    this.listView = ((ExpandableListView)findViewById(R.id.expandablelistview));
    this.adapter = new BbsExpandableAdapter(this, this);
    this.listView.setAdapter(this.adapter);
    this.listView.setGroupIndicator(null);
    this.listView.setDivider(null);
    this.listView.setOnGroupClickListener(new BbsGroupClickListener(this));
    this.listView.setOnChildClickListener(new BbsChildClickListener(this));
    // Must follow setContentView, since it looks up the weather header in this layout.
    loadLocalWeather();
    if (isNetworkAvailable())
    {
      if (isNetworkAvailable())
        new ForumIndexTask(this).execute(new String[0]);
      else
        ToastUtils.showToast(this, R.string.Net_Failure);
    }
    else
    {
      this.loadingView.setVisibility(View.GONE);
      this.errorView.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public final void onBbsDataLoaded(HashMap forumChildren, ArrayList forumIds, HashMap forumNames, HashMap forumDetails)
  {
    this.loadingView.setVisibility(View.GONE);
    this.forumChildren = forumChildren;
    this.forumIds = forumIds;
    this.forumNames = forumNames;
    this.forumDetails = forumDetails;
    // The loop then expands every group the adapter reports; for example, 4 groups expands 0
    // through 3, leaving the whole tree open.
    this.adapter.notifyDataSetChanged();
    int i = this.adapter.getGroupCount();
    for (int j = 0; j < i; j++)
      this.listView.expandGroup(j);
  }
}
