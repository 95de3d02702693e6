/*
 * Feeds the member's thread list from the activity's threads list, one string map per row. Rows
 * combine the shared list-item frame with the thread layout nested in its box, and a
 * ThreadViewHolder tag lets recycled rows skip lookups. Each bind fills subject, last poster, last
 * post, replies and views, and shows the image marker only for one attachment value.
 */
package com.telratra.ui;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;

final class ThreadsAdapter extends BaseAdapter {

	final MemberThreadsActivity activity;
	Context context;
	private LayoutInflater inflater;

	public ThreadsAdapter(MemberThreadsActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null threads list counts as zero rows, and getItem then returns null, which
		// ThreadsItemClickListener checks for.
		return activity.threads == null ? 0 : activity.threads.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.threads == null ? null : activity.threads.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		LinearLayout convertView = (LinearLayout) view;
		ThreadViewHolder holder;
		// Only a new row is inflated and has its views looked up; otherwise the tag supplies the
		// holder.
		if (view == null) {
			holder = new ThreadViewHolder();
			convertView = (LinearLayout) inflater.inflate(R.layout.listview_item, null);
			LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.tab_index_mythread_list, null);
			LinearLayout box = (LinearLayout) convertView.findViewById(R.id.listview_item_box);
			box.addView(layout, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			holder.isReadView = (ImageView) convertView.findViewById(R.id.tab_index_mythread_list_isread);
			holder.subjectView = ((TextView) convertView.findViewById(R.id.tab_index_mythread_list_subject));
			holder.repliesView = ((TextView) convertView.findViewById(R.id.tab_index_mythread_list_replies));
			holder.viewsView = ((TextView) convertView.findViewById(R.id.tab_index_mythread_list_views));
			holder.lastPosterView = ((TextView) convertView.findViewById(R.id.tab_index_mythread_list_lastposter));
			holder.lastPostView = ((TextView) convertView.findViewById(R.id.tab_index_mythread_list_lastpost));
			holder.hasImageView = (ImageView) convertView.findViewById(R.id.threadlist_have_image);
			convertView.setTag(holder);
		} else {
			holder = (ThreadViewHolder) view.getTag();
		}
		@SuppressWarnings("unchecked")
		HashMap<String, String> map = (HashMap<String, String>) activity.threads.get(position);

		holder.subjectView.setText(map.get("subject"));
		holder.lastPosterView.setText(map.get("lastposter"));
		// lastpost is parsed as HTML, so tags in it are rendered rather than shown as text.
		holder.lastPostView.setText(Html.fromHtml(map.get("lastpost")));
		holder.repliesView.setText(map.get("replies"));
		holder.viewsView.setText(map.get("views"));
		// The marker is visible only when attachment equals "2"; any other value, including a
		// missing key, hides it. Setting both states keeps a recycled row from carrying the
		// previous row's marker.
		if (!"2".equals(map.get("attachment"))) {
			holder.hasImageView.setVisibility(View.GONE);
		} else {
			holder.hasImageView.setVisibility(View.VISIBLE);
		}
		return convertView;
	}
}
