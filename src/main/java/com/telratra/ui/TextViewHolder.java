/*
 * Holds four text views so that a recycled row skips repeated lookups.
 */
package com.telratra.ui;

import android.widget.TextView;

final class TextViewHolder {

	TextView primaryText;
	TextView quaternaryText;
	TextView secondaryText;
	TextView tertiaryText;

}
