/*
 * Opens NewsShowActivity for the tapped row of NewsListSecondActivity's list and passes the row's
 * ids as extras. The activity supplies the context for the intent and makes the startActivity
 * call.
 */
package com.telratra.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

final class NewsListSecondItemClickListener implements AdapterView.OnItemClickListener{
	final NewsListSecondActivity activity;
	NewsListSecondItemClickListener(NewsListSecondActivity activity){
		this.activity = activity;
	}
	
	/**
	 * The cast assumes that the adapter returns HashMap rows. Any other row type throws
	 * ClassCastException.
	 */
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		// Each row is a string map whose "id" and "catid" become the newsId and channelId extras
		// for NewsShowActivity.
		@SuppressWarnings("unchecked")
		HashMap< String, String> dataItem = (HashMap< String, String>)parent.getItemAtPosition(position);
		// Logs every tap at error level, including footer taps, with the position, id and row map.
		Log.e("P:", position + "][" + id + "][" + dataItem);
		// Rows with no entries, and the footer, open nothing.
		if((dataItem != null) && (dataItem.size() > 0)){
			Bundle bundle = new Bundle();
			final Intent intent = new Intent(activity, NewsShowActivity.class);
			bundle.putString("newsId", dataItem.get("id"));
			// A row with no "id" or "catid" key still opens the screen, with null extras.
			bundle.putString("channelId", dataItem.get("catid"));
			intent.putExtras(bundle);
			activity.startActivity(intent);
		}
	}
}
