/*
 * Item-click listener for the friends list that holds its MemberFriendsActivity; a tap on a friend
 * row leaves the screen unchanged.
 */
package com.telratra.ui;

import android.view.View;
import android.widget.AdapterView;

final class FriendsItemClickListener implements AdapterView.OnItemClickListener {

	final MemberFriendsActivity activity;

	FriendsItemClickListener(MemberFriendsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position,
			long id) {
	}

}
