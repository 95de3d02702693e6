/*
 * A dialog button listener whose click handler does nothing, for buttons that need no action
 * beyond the click itself.
 */
package com.telratra.widget;

import android.content.DialogInterface;

final class AnnouncementNoOpListener implements DialogInterface.OnClickListener {

    private final AnnouncementLayout layout;

    AnnouncementNoOpListener(AnnouncementLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
