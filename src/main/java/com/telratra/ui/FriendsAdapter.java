/*
 * Feeds the friends list from the activity's friends list, showing each friend's username and
 * avatar. Rows reuse the shared list-item frame with the friend layout nested in its box, and a
 * FriendViewHolder is stored as the tag. Avatars go through an ImageLoader with a
 * FriendAvatarCallback, and a default icon stands in until a bitmap is available.
 */
package com.telratra.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;

import com.telratra.image.ImageLoader;
import com.telratra.image.ImageType;

final class FriendsAdapter extends BaseAdapter {
	final MemberFriendsActivity activity;
	Context context;
	private LayoutInflater inflater;

	public FriendsAdapter(MemberFriendsActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return activity.friends == null ? 0 : activity.friends.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.friends == null ? null : activity.friends.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// A new ImageLoader is stored on the activity on every bind, so each row's request goes
		// through its own loader instance.
		activity.imageLoader = new ImageLoader();
		LinearLayout convertView = (LinearLayout) view;
		FriendViewHolder holder;
		if (view == null) {
			holder = new FriendViewHolder();
			convertView = (LinearLayout) inflater
					.inflate(R.layout.listview_item, null);
			LinearLayout layout = (LinearLayout) inflater.inflate(
					R.layout.member_myfriends_item, null);
			LinearLayout box = (LinearLayout) convertView
					.findViewById(R.id.listview_item_box);
			box.addView(layout, ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			holder.avatarView = (ImageView) convertView
					.findViewById(R.id.useravatar);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.username);
			convertView.setTag(holder);
		} else {
			holder = (FriendViewHolder) view.getTag();
		}
		@SuppressWarnings("unchecked")
		HashMap<String, String> map = (HashMap<String, String>) activity.friends
				.get(position);
		// The keys "username" and "useravatar" of the row map give the name text and the avatar
		// address passed to the loader.
		holder.nameView.setText(map.get("username"));

		Bitmap bitmap = activity.imageLoader.loadBitmap(ImageType.User,
				holder.avatarView, map.get("useravatar"), new FriendAvatarCallback(this));
		// A null return shows the default user icon. A non-null bitmap is shown at once, and the
		// callback replaces the icon if the loader delivers a bitmap later.
		if (bitmap == null) {
			holder.avatarView.setImageResource(R.drawable.user_icon);
		} else {
			holder.avatarView.setImageBitmap(bitmap);
		}
		return convertView;
	}
}
