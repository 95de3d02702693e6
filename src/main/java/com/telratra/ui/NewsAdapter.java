/*
 * Binds NewsItem entries from the activity's newsList into rows showing title, summary,
 * publication date and a thumbnail. Rows are inflated from the news item layout, with a
 * NewsViewHolder tag for reuse. Thumbnails come from an ImageLoader, with a default image until a
 * bitmap is ready. On newly built rows the icon is hidden when the activity's showImages is off.
 */
package com.telratra.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telratra.image.ImageLoader;
import com.telratra.image.ImageType;
import com.telratra.model.NewsItem;

final class NewsAdapter extends BaseAdapter {
	final NewsListActivity activity;
	Context context;
	private LayoutInflater inflater;

	public NewsAdapter(NewsListActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null newsList counts as zero rows, and getItem then returns null.
		return activity.newsList == null ? 0 : activity.newsList.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.newsList == null ? null : activity.newsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		activity.imageLoader = new ImageLoader();
		// With a null or empty newsList, a bare TextView with a fixed no-data message is returned
		// instead of a row.
		if (activity.newsList == null || activity.newsList.size() == 0) {
			TextView textView = new TextView(context);
			textView.setText("暂无数据");
			return textView;
		}
		View convertView = null;
		NewsViewHolder holder = new NewsViewHolder();
		if (view == null) {
			convertView = inflater.inflate(R.layout.news_list_item, null);
			holder = new NewsViewHolder();
			holder.iconView = (ImageView) convertView.findViewById(R.id.icon);
			// Visibility is set only when a row is first inflated, so a recycled row keeps
			// whatever icon visibility it was built with.
			if (!activity.showImages) {
				Log.e("Log:", activity.showImages + "");
				holder.iconView.setVisibility(View.GONE);
			}
			holder.dateView = (TextView) convertView.findViewById(R.id.datetime);
			holder.titleView = (TextView) convertView.findViewById(R.id.title);
			holder.descriptionView = (TextView) convertView.findViewById(R.id.desc);
			convertView.setTag(holder);
		} else {
			convertView = view;
			holder = (NewsViewHolder) view.getTag();
		}
		NewsItem newsItem = (NewsItem) activity.newsList.get(position);
		holder.titleView.setText(newsItem.title);
		holder.descriptionView.setText(newsItem.summary);
		holder.dateView.setText(newsItem.pubDate);
		// picUrl goes to the loader. A null return leaves the default small image, and
		// NewsImageCallback sets the bitmap on this icon view if one arrives later.
		Bitmap bitmap = activity.imageLoader.loadBitmap(ImageType.News, holder.iconView, newsItem.picUrl, new NewsImageCallback(this));
		if (bitmap == null) {
			holder.iconView.setImageResource(R.drawable.default_small);
		} else {
			holder.iconView.setImageBitmap(bitmap);
		}
		return convertView;
	}
}
