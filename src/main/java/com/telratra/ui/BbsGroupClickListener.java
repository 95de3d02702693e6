/*
 * Handles taps on group headers of an expandable list for BbsActivity; returning false lets the
 * list expand or collapse the group itself.
 */
package com.telratra.ui;

import android.view.View;
import android.widget.ExpandableListView;

final class BbsGroupClickListener implements ExpandableListView.OnGroupClickListener {
    
    BbsGroupClickListener(BbsActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id)
    {
        return false;
    }

    final BbsActivity activity;
}
