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

	public VideoListAdapter(VideoListActivity paramVideoListActivity,
			Context paramContext) {
		activity = paramVideoListActivity;
		context = paramContext;
		inflater = LayoutInflater.from(paramContext);

	}

	public final int getCount() {
		if (activity.videos == null)
			return 0;

		return activity.videos.size();
	}

	public final Object getItem(int paramInt) {
		if (activity.videos == null)
			return null;

		return activity.videos.get(paramInt);
	}

	public final long getItemId(int paramInt) {
		return paramInt;
	}

	public final View getView(int paramInt, View paramView,
			ViewGroup paramViewGroup) {
		activity.imageLoader = new ImageLoader();

		if (activity.videos == null || activity.videos.size() == 0) {
			TextView localTextView = new TextView(context);
			localTextView.setText("暂无数据");

			View localView1 = localTextView;
			return localView1;
		}

		VideoListViewHolder localNewsViewHolder2 = new VideoListViewHolder();

		if (paramView == null) {

			paramView = inflater.inflate(R.layout.news_list_item, null);

			localNewsViewHolder2 = new VideoListViewHolder();

			localNewsViewHolder2.icon = ((ImageView) paramView
					.findViewById(R.id.icon));

			if (!activity.useCache) {
				localNewsViewHolder2.icon.setVisibility(View.GONE);
			}
			localNewsViewHolder2.datetime = ((TextView) paramView
					.findViewById(R.id.datetime));
			localNewsViewHolder2.title = ((TextView) paramView
					.findViewById(R.id.title));
			localNewsViewHolder2.desc = ((TextView) paramView
					.findViewById(R.id.desc));

			paramView.setTag(localNewsViewHolder2);
		} else {
			localNewsViewHolder2 = (VideoListViewHolder) paramView.getTag();

		}

		NewsItem localNewsItem = (NewsItem) activity.videos.get(paramInt);
		localNewsViewHolder2.title.setText(localNewsItem.title);
		localNewsViewHolder2.desc.setText(localNewsItem.summary);
		localNewsViewHolder2.datetime.setText(localNewsItem.pubDate);

		if (activity.useCache) {
			String str = localNewsItem.picUrl;
			Bitmap localBitmap = activity.imageLoader.loadBitmap(
					ImageType.Video, localNewsViewHolder2.icon, str,
					new VideoListImageCallback(this));

			if (localBitmap == null)
				localNewsViewHolder2.icon
						.setImageResource(R.drawable.default_small);
			else {
				localNewsViewHolder2.icon.setImageBitmap(localBitmap);
			}
		}

		View localView2 = paramView;

		return localView2;
	}
}
