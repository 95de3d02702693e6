/*
 * Turns the activity's videos list into news-style rows with a title, summary, date and optional
 * thumbnail. Counts and items are read directly from activity.videos, and a null list counts as
 * empty. The loadIcons flag decides both whether the icon view is shown and whether a bitmap is
 * requested. Thumbnails come from an ImageLoader, which can return a bitmap at once or deliver it
 * later through VideoListImageCallback.
 */
package com.telratra.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telratra.image.ImageLoader;
import com.telratra.image.ImageType;
import com.telratra.model.NewsItem;

final class VideoListAdapter extends BaseAdapter {

	final VideoListActivity activity;

	Context context;

	private LayoutInflater inflater;

	public VideoListAdapter(VideoListActivity activity,
			Context context) {
		this.activity = activity;
		this.context = context;
		inflater = LayoutInflater.from(context);

	}

	public final int getCount() {
		if (activity.videos == null)
			return 0;

		return activity.videos.size();
	}

	public final Object getItem(int position) {
		if (activity.videos == null)
			return null;

		return activity.videos.get(position);
	}

	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View convertView,
			ViewGroup parent) {
		// Every call stores a new loader on the activity, replacing the previous one.
		activity.imageLoader = new ImageLoader();

		// An empty list gets a plain text view instead of an inflated row.
		if (activity.videos == null || activity.videos.size() == 0) {
			TextView emptyView = new TextView(context);
			emptyView.setText("暂无数据");

			return emptyView;
		}

		VideoListViewHolder holder = new VideoListViewHolder();

		if (convertView == null) {

			convertView = inflater.inflate(R.layout.news_list_item, null);

			holder = new VideoListViewHolder();

			holder.icon = ((ImageView) convertView
					.findViewById(R.id.icon));

			// Visibility is set only when the row is inflated, so a recycled row keeps the
			// loadIcons state it had when it was built.
			if (!activity.loadIcons) {
				holder.icon.setVisibility(View.GONE);
			}
			holder.datetime = ((TextView) convertView
					.findViewById(R.id.datetime));
			holder.title = ((TextView) convertView
					.findViewById(R.id.title));
			holder.desc = ((TextView) convertView
					.findViewById(R.id.desc));

			convertView.setTag(holder);
		} else {
			holder = (VideoListViewHolder) convertView.getTag();

		}

		NewsItem item = (NewsItem) activity.videos.get(position);
		holder.title.setText(item.title);
		holder.desc.setText(item.summary);
		holder.datetime.setText(item.pubDate);

		if (activity.loadIcons) {
			Bitmap bitmap = activity.imageLoader.loadBitmap(
					ImageType.Video, holder.icon, item.picUrl,
					new VideoListImageCallback(this));

			// With a null result the row shows the default small drawable; the callback can
			// replace it later.
			if (bitmap == null)
				holder.icon
						.setImageResource(R.drawable.default_small);
			else {
				holder.icon.setImageBitmap(bitmap);
			}
		}

		return convertView;
	}
}
