/*
 * Shows the activity's forecasts list, one string map per day, as small weather rows. Each row
 * shows the week, nongli, wind, climate and temperature values, read by those exact keys. Its icon
 * is chosen by passing the climate text through WeatherUtil.extractCity and then setWeatherIcon.
 * Rows are recycled with a WeatherViewHolder stored in the row's tag.
 */
package com.telratra.ui;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telratra.model.WeatherUtil;

import java.util.HashMap;

final class WeatherAdapter extends BaseAdapter {

	final WeatherActivity activity;

	Context context;

	private LayoutInflater inflater;

	public WeatherAdapter(WeatherActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	public final int getCount() {
		if (activity.forecasts == null)
			return 0;

		return activity.forecasts.size();
	}

	public final Object getItem(int position) {
		// Returns Integer 0 when the list is null, so callers cannot assume the item is a map.
		return activity.forecasts == null ? Integer.valueOf(0) : activity.forecasts.get(position);
	}

	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View convertView,
			ViewGroup parent) {

		// The recycled view is cast to LinearLayout, the same type the inflated layout is cast to
		// below.
		LinearLayout itemLayout = (LinearLayout) convertView;

		WeatherViewHolder holder = null;

		if (convertView == null) {
			holder = new WeatherViewHolder();
			Log.e("POS:", position + "");
			itemLayout = (LinearLayout) inflater.inflate(
					R.layout.weather_item_small, null);
			holder.container = ((RelativeLayout) itemLayout
					.findViewById(R.id.dayweather));
			holder.icon = ((ImageView) itemLayout
					.findViewById(R.id.weather_img));
			holder.todayFlag = ((ImageView) itemLayout
					.findViewById(R.id.weather_today_flag));
			holder.week = ((TextView) itemLayout
					.findViewById(R.id.week));
			holder.lunar = ((TextView) itemLayout
					.findViewById(R.id.nongli));
			holder.temperature = ((TextView) itemLayout
					.findViewById(R.id.temperature));
			holder.climate = ((TextView) itemLayout
					.findViewById(R.id.climate));
			holder.wind = ((TextView) itemLayout
					.findViewById(R.id.wind));

			itemLayout.setTag(holder);
		} else {
			holder = (WeatherViewHolder) convertView.getTag();
		}

		// The list is read directly, so it must not shrink between getCount and getView.
		HashMap<String, String> forecast = activity.forecasts.get(position);

		holder.week.setText(forecast.get("week"));
		holder.lunar
				.setText(forecast.get("nongli"));

		holder.wind.setText(forecast.get("wind"));
		String climate = forecast.get("climate");
		holder.climate.setText(climate);

		// The icon is derived from the same climate value that the row displays.
		String iconName = WeatherUtil
				.extractCity(forecast.get("climate"));

		WeatherUtil.setWeatherIcon(iconName, holder.icon);

		holder.temperature
				.setText(forecast.get("temperature"));

		return itemLayout;
	}
	
}
