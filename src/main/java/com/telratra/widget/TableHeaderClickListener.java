/*
 * Click handler for table header cells: when the table has a row source, it unboxes the clicked
 * view's tag, which must be a non-null Integer, and does nothing further.
 */
package com.telratra.widget;

import android.view.View;

final class TableHeaderClickListener implements View.OnClickListener {

    private final CYTableView tableView;

    TableHeaderClickListener(CYTableView tableView) {
        this.tableView = tableView;
    }

    @Override
    public final void onClick(View v) {
        if (tableView.rowSource != null) {
            ((Integer) v.getTag()).intValue();
        }
    }

}
