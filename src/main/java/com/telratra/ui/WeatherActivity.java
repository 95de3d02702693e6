/*
 * Weekly weather list: sets the title and attaches a WeatherAdapter, then parses the cached
 * weather JSON from preferences for the stored local_city into forecasts.
 */
package com.telratra.ui;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

import com.telratra.model.WeatherUtil;

/**
 * 天气列表
 * 
 */
public class WeatherActivity extends CYActivity {

	private TextView titleView;
	private ListView listView;
	private WeatherAdapter adapter;
	/**
	 * Each forecast is a string map; null until parsed.
	 */
	List<HashMap<String, String>> forecasts;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weather);
		
		// 定义标题栏
		titleView = (TextView) findViewById(R.id.main_head_title);
		titleView.setText(R.string.weekweather);
		listView = (ListView) findViewById(R.id.listWeather);
		adapter = new WeatherAdapter(this,this);
		listView.setAdapter(adapter);
		if (getPrefs().getString("weather", "") != null) {
			try {
				// A JSONException is only printed, leaving forecasts null.
				forecasts = WeatherUtil.parseForecast(
						getPrefs().getString("weather","")
						, getPrefs().getString("local_city", ""));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}


}
