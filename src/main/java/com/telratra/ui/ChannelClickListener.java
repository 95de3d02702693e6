/*
 * Switches the news screen to another channel. It clears the shown list, marks the tapped channel
 * view as the only selected one, resets the paging state and asks the activity to load that
 * channel's id.
 */
package com.telratra.ui;

import android.view.View;

final class ChannelClickListener implements View.OnClickListener {
	private final int position;
	final NewsListActivity activity;
	
	ChannelClickListener(NewsListActivity activity, int position) {
		this.activity = activity;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		// Posted to the list's message queue, so setSelection(0) runs after this handler returns
		// and after the clear below.
		activity.newsListView.post(new ChannelScrollTopRunnable(this));
		if( activity.newsList != null  && activity.newsList.size() > 0 ) {
			activity.newsList.clear();
			activity.newsAdapter.notifyDataSetChanged();
		}	
		activity.resetChannelViews();
		activity.channelViews[position].setBackgroundResource(R.drawable.channel_bg_sel);
		// Disabled, so tapping the channel that is already selected does nothing.
		activity.channelViews[position].setEnabled(false);
		activity.channelViews[position].setSelected(true);
		
		activity.page = 1;
		activity.loading = true;
		activity.pullRefreshing = false;
		
		activity.loadChannel(position,NewsListActivity.channelIds[position]);
		
	}
}
