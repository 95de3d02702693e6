/*
 * Feeds the favourite-threads list, with the row count and items read straight from the activity's
 * threads list. Each row shows a thread's title and dateline. Rows are built from a shared
 * list-item frame with the favourite-thread layout nested in its box. A FavThreadsViewHolder
 * cached as the row tag lets later binds skip view lookups.
 */
package com.telratra.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;

final class FavThreadsAdapter extends BaseAdapter {

	final MemberFavThreadsActivity activity;
	Context context;
	private LayoutInflater inflater;

	public FavThreadsAdapter(MemberFavThreadsActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null threads list counts as zero rows, and getItem then returns null.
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
		FavThreadsViewHolder holder;
		// Only a fresh row is inflated and wired; a recycled view already carries its holder in
		// the tag.
		if (view == null) {
			holder = new FavThreadsViewHolder();
			convertView = (LinearLayout) inflater.inflate(R.layout.listview_item, null);
			LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.member_favthreads_item, null);
			LinearLayout box = (LinearLayout) convertView.findViewById(R.id.listview_item_box);
			box.addView(layout, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			holder.isReadView = (ImageView) convertView.findViewById(R.id.tab_index_myfavthread_list_isread);
			holder.subjectView = ((TextView) convertView.findViewById(R.id.tab_index_myfavthread_list_subject));
			holder.descriptionView = ((TextView) convertView.findViewById(R.id.tab_index_myfavthread_list_desciption));
			convertView.setTag(holder);
		} else {
			holder = (FavThreadsViewHolder) view.getTag();
		}
		@SuppressWarnings("unchecked")
		HashMap<String, String> map = (HashMap<String, String>) activity.threads.get(position);
		holder.subjectView.setText(map.get("title"));
		holder.descriptionView.setText(map.get("dateline"));
		return convertView;
	}
}
