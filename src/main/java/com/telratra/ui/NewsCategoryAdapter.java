/*
 * Lists news categories from the activity's moreList, each row a single text showing the map's
 * "cateName". It reuses NewsViewHolder with only titleView filled, stored as the row tag so
 * recycled rows skip the lookup.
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

final class NewsCategoryAdapter extends BaseAdapter {
	final NewsListActivity activity;
	Context context;
	private LayoutInflater inflater;

	public NewsCategoryAdapter(NewsListActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null moreList counts as zero rows, and getItem then returns null.
		return activity.moreList == null ? 0: activity.moreList.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.moreList == null ? null : activity.moreList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		LinearLayout convertView = (LinearLayout) view;
		NewsViewHolder holder;
		if (view == null) {
			holder = new NewsViewHolder();
			convertView = (LinearLayout) inflater.inflate(R.layout.news_list_category, null);
			holder.titleView = (TextView) convertView.findViewById(R.id.news_categoryname);
			convertView.setTag(holder);
		} else {
			holder = (NewsViewHolder) view.getTag();
		}
		// Each entry is a string map; only cateName is shown here, while NewsCategoryClickListener
		// also reads catid.
		@SuppressWarnings("unchecked")
		HashMap<String, String> map = (HashMap<String, String>) activity.moreList.get(position);
		holder.titleView.setText(map.get("cateName"));
		return convertView;
	}
}
