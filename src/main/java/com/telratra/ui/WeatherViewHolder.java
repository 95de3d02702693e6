/*
 * Holds the views of one weather row; they are found once at inflation and reused when the row is
 * recycled.
 */
package com.telratra.ui;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class WeatherViewHolder {

	RelativeLayout container;

	TextView week;

	TextView lunar;

	ImageView icon;

	TextView temperature;

	TextView climate;

	TextView wind;

	ImageView todayFlag;
}
