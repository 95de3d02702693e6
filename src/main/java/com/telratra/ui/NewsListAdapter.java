/*
 * Lists news entries for NewsListSecondActivity, one row per map in the activity's items list,
 * showing its title, description and inputtime. Counts and items are read live from the activity.
 * Rows are recycled through a NewsListViewHolder kept in each view's tag.
 */
package com.telratra.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;

final class NewsListAdapter extends BaseAdapter {
	/**
	 * Built once from the context in the constructor and reused for every row.
	 */
	private LayoutInflater inflater;
	Context context;
	final NewsListSecondActivity activity;

	public NewsListAdapter(NewsListSecondActivity activity ,Context context) {
		this.activity = activity;
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
	}

	public final int getCount() {
		// A null items list before loading counts as an empty list.
		if (activity.items == null) {
			return 0;
		} else {
			return activity.items.size();
		}
	}

	public final Object getItem(int position) {
		if (activity.items == null) {
			return null;
		} else {
			return activity.items.get(position);
		}
	}

	public final long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("unchecked")
	public final View getView(int position, View convertView, ViewGroup parent) {
		NewsListViewHolder holder = null;
		// The cast needs every recycled view to be one this adapter inflated, whose root is a
		// LinearLayout.
		LinearLayout rowView = (LinearLayout) convertView;
		if (convertView == null) {
			holder = new NewsListViewHolder();
			rowView = (LinearLayout) inflater.inflate(R.layout.news_list_second_item, null);
			holder.timeView = (TextView) rowView.findViewById(R.id.sec_datetime);
			holder.titleView = (TextView) rowView.findViewById(R.id.sec_title);
			holder.descView = (TextView) rowView.findViewById(R.id.sec_desc);
			rowView.setTag(holder);
		} else {
			holder = (NewsListViewHolder) convertView.getTag();
		}

		// Each item must be a HashMap of strings; the cast is unchecked, which is why the method
		// suppresses that warning, and a missing key sets null text.
		final HashMap<String, String> dataItem = (HashMap<String, String>) activity.items.get(position);
		holder.titleView.setText(dataItem.get("title"));
		holder.descView.setText(dataItem.get("description"));
		holder.timeView.setText(dataItem.get("inputtime"));
		return rowView;
	}
}
