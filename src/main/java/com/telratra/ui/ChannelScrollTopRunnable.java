/*
 * Scrolls the owning activity's news list back to its first row when run; ChannelClickListener
 * posts it.
 */
package com.telratra.ui;

final class ChannelScrollTopRunnable implements Runnable {
	final ChannelClickListener parent;

	ChannelScrollTopRunnable(ChannelClickListener listener) {
		this.parent = listener;
	}

	@Override
	public void run() {
		parent.activity.newsListView.setSelection(0);
	}
}
