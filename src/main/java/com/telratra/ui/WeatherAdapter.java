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

	public WeatherAdapter(WeatherActivity paramWeatherActivity, Context paramContext) {
		activity = paramWeatherActivity;
		context = paramContext;
		inflater = LayoutInflater.from(paramContext);
	}

	public final int getCount() {
		if (activity.forecasts == null)
			return 0;

		return activity.forecasts.size();
	}

	public final Object getItem(int paramInt) {
		return activity.forecasts == null ? Integer.valueOf(0) : activity.forecasts.get(paramInt);
	}

	public final long getItemId(int paramInt) {
		return paramInt;
	}

	public final View getView(int paramInt, View paramView,
			ViewGroup paramViewGroup) {

		LinearLayout localLinearLayout = (LinearLayout) paramView;

		WeatherViewHolder localWeatherViewHolder = null;

		if (paramView == null) {
			localWeatherViewHolder = new WeatherViewHolder();
			Log.e("POS:", paramInt + "");
			localLinearLayout = (LinearLayout) inflater.inflate(
					R.layout.weather_item_small, null);
			localWeatherViewHolder.container = ((RelativeLayout) localLinearLayout
					.findViewById(R.id.dayweather));
			localWeatherViewHolder.icon = ((ImageView) localLinearLayout
					.findViewById(R.id.weather_img));
			localWeatherViewHolder.todayFlag = ((ImageView) localLinearLayout
					.findViewById(R.id.weather_today_flag));
			localWeatherViewHolder.week = ((TextView) localLinearLayout
					.findViewById(R.id.week));
			localWeatherViewHolder.lunar = ((TextView) localLinearLayout
					.findViewById(R.id.nongli));
			localWeatherViewHolder.temperature = ((TextView) localLinearLayout
					.findViewById(R.id.temperature));
			localWeatherViewHolder.climate = ((TextView) localLinearLayout
					.findViewById(R.id.climate));
			localWeatherViewHolder.wind = ((TextView) localLinearLayout
					.findViewById(R.id.wind));

			localLinearLayout.setTag(localWeatherViewHolder);
		} else {
			localWeatherViewHolder = (WeatherViewHolder) paramView.getTag();
		}

		HashMap<String, String> localHashMap = activity.forecasts.get(paramInt);

		localWeatherViewHolder.week.setText((String) localHashMap.get("week"));
		localWeatherViewHolder.lunar
				.setText((String) localHashMap.get("nongli"));

		localWeatherViewHolder.wind.setText((String) localHashMap.get("wind"));
		String str1 = (String) localHashMap.get("climate");
		localWeatherViewHolder.climate.setText(str1);

		String str2 = WeatherUtil
				.extractCity((String) localHashMap.get("climate"));

		WeatherUtil.setWeatherIcon(str2, localWeatherViewHolder.icon);

		localWeatherViewHolder.temperature
				.setText((String) localHashMap.get("temperature"));

		return localLinearLayout;
	}
	
}
