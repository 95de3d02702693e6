/*
 * Opens BbsViewThreadActivity for a tapped thread row, passing the thread map's tid value as the
 * tid extra.
 */
package com.telratra.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

final class ThreadItemClickListener implements AdapterView.OnItemClickListener {
    final BbsThreadListActivity threadListActivity;

    ThreadItemClickListener(BbsThreadListActivity threadListActivity) {
        this.threadListActivity = threadListActivity;
    }

    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        HashMap thread = (HashMap)threadListActivity.adapter.getItem(position);
        // A null or empty map, as getItem returns when the list is not loaded, makes the tap do
        // nothing; a map missing tid still opens the screen with a null tid.
        if(thread != null && thread.size() > 0) {
            Bundle bundle = new Bundle();
            Intent intent = new Intent(threadListActivity, BbsViewThreadActivity.class);
            bundle.putString("tid", (String)thread.get("tid"));
            intent.putExtras(bundle);
            threadListActivity.startActivity(intent);
        }
    }
}
