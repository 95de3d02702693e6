/*
 * Backs an expandable list of video categories with the activity's data. items supplies one entry
 * per group, whose parent title labels the header. children holds one list per group, and its
 * child titles label the rows. Both lookups use positions directly, so items and children must
 * have the same length and order. Rows are recycled through a view holder kept in each view's tag.
 */
package com.telratra.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telratra.model.CateList;

final class VideoExpandableAdapter extends BaseExpandableListAdapter {

	final VideoActivity activity;

	private Context context;

	public VideoExpandableAdapter(VideoActivity videoActivity, Context context) {
		activity = videoActivity;
		this.context = context;
	}

	// 该方法决定每个组选项的子选项数量
	@Override
	public int getChildrenCount(int groupPosition) {
		// Throws if groupPosition has no entry in children.
		return activity.children.get(groupPosition).size();
	}

	// 取得用于显示给定分组的视图. 该方法仅返回分组的视图对象
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
			ViewGroup viewGroup) {
		VideoExpandableViewHolder holder = null;

		// 获得某个位置的数据
		CateList cateList = activity.items.get(groupPosition);
		if (convertView == null) {
			// 通过LayoutInflater获得组件的
			LayoutInflater factory = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// 解析layout布局文件
			convertView = factory.inflate(R.layout.video_listview, null);

			// 保持组件到holder中，优化listView
			holder = new VideoExpandableViewHolder();
			// A group row fills only the label, so the holder's icon stays null here.
			holder.label = (TextView) convertView
					.findViewById(R.id.textView01);

			convertView.setTag(holder);
		} else {
			// Reuses the holder stored in the tag when the view was first inflated.
			holder = (VideoExpandableViewHolder) convertView.getTag();
		}

		// 设置分组标题
		holder.label.setText(cateList.getParentTitle());

		// 清除指示条的点击事件
		convertView.setOnClickListener(null);
		return convertView;
	}

	// 取得显示给定分组给定子位置的数据用的视图
	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
		VideoExpandableViewHolder holder = null;
		if (convertView == null) {
			holder = new VideoExpandableViewHolder();
			LayoutInflater factory = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = factory.inflate(R.layout.video_child_item, null);
			holder.label = (TextView) convertView.findViewById(R.id.childTo);
			holder.icon = (ImageView) convertView.findViewById(R.id.imageView01);
			convertView.setTag(holder);
		} else {
			holder = (VideoExpandableViewHolder) convertView.getTag();
		}
		// 获得某个位置的数据
		CateList cateList = activity.children.get(groupPosition).get(childPosition);
		holder.label.setText(cateList.getChildTitle());
		// Every child row gets the same drawable as its icon background.
		holder.icon.setBackgroundResource(R.drawable.icon_drag);
		return convertView;
	}

	// 不使用分组对象，返回null
	@Override
	public Object getGroup(int groupPosition) {
		return null;
	}

	// 获取组的个数
	@Override
	public int getGroupCount() {
		// The group count comes from items, not from children.
		return activity.items.size();
	}

	// 不使用子元素对象，返回null
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return null;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids are plain positions, so they are unique only within one group.
		return childPosition;

	}

	// 获取指定组中的ID,这个组ID必须是唯一的
	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	// 按函数的名字来理解应该是是否具有稳定的id，这个方法目前一直都是返回一个true
	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Returning true makes child rows clickable; the expandable list needs this before it
		// calls an OnChildClickListener.
		return true;
	}

}
