/*
 * Always returns false, so the expandable list still does its default expand or collapse when a
 * group header is tapped.
 */
package com.telratra.ui;

import android.view.View;
import android.widget.ExpandableListView;

final class VideoGroupClickListener implements ExpandableListView.OnGroupClickListener {
	final VideoActivity activity;

	VideoGroupClickListener(VideoActivity videoActivity) {
		activity = videoActivity;
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
		return false;
	}
}
