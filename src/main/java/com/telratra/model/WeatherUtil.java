/*
 * Helpers for weather display: a table that maps Chinese weather descriptions to drawable icons,
 * parsers that turn a JSON object keyed by city into maps of display strings, a same-day freshness
 * test for a saved timestamp and a small city extractor. Parsed values that are absent or JSON
 * null become ---, so the maps never hold null values.
 */
package com.telratra.model;

import android.content.SharedPreferences;
import android.util.Log;
import android.widget.ImageView;

import com.telratra.ui.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class WeatherUtil {

	/**
	 * Keys must match the description text exactly, and several descriptions share one icon, such
	 * as 冻雨 and 小到中雨 using the 中雨 icon.
	 */
	public static final HashMap weatherIcons = new HashMap();

	// 天气描述对应的图标
	static {
		weatherIcons.put("晴", R.drawable.qing);
		weatherIcons.put("多云", R.drawable.duoyun);
		weatherIcons.put("阴", R.drawable.yin);
		weatherIcons.put("阵雨", R.drawable.zhenyu);
		weatherIcons.put("雷阵雨", R.drawable.leizhenyu);
		weatherIcons.put("雷阵雨伴有冰雹", R.drawable.leizhenyubingbao);
		weatherIcons.put("雨夹雪", R.drawable.yujiaxue);
		weatherIcons.put("小雨", R.drawable.xiaoyu);
		weatherIcons.put("中雨", R.drawable.zhongyu);
		weatherIcons.put("冻雨", R.drawable.zhongyu);
		weatherIcons.put("小到中雨", R.drawable.zhongyu);
		weatherIcons.put("大雨", R.drawable.dayu);
		weatherIcons.put("暴雨", R.drawable.baoyu);
		weatherIcons.put("中到大雨", R.drawable.dayu);
		weatherIcons.put("大到暴雨", R.drawable.baoyu);
		weatherIcons.put("大暴雨", R.drawable.dabaoyu);
		weatherIcons.put("特大暴雨", R.drawable.tedabaoyu);
		weatherIcons.put("暴到大暴雨", R.drawable.dabaoyu);
		weatherIcons.put("大暴到特大暴雨", R.drawable.tedabaoyu);
		weatherIcons.put("阵雪", R.drawable.zhenxue);
		weatherIcons.put("小雪", R.drawable.xiaoxue);
		weatherIcons.put("中雪", R.drawable.zhongxue);
		weatherIcons.put("小到中雪", R.drawable.zhongxue);
		weatherIcons.put("大雪", R.drawable.daxue);
		weatherIcons.put("暴雪", R.drawable.baoxue);
		weatherIcons.put("中到大雪", R.drawable.daxue);
		weatherIcons.put("大到暴雪", R.drawable.baoxue);
		weatherIcons.put("雾", R.drawable.wu);
		weatherIcons.put("沙尘暴", R.drawable.shachenbao);
		weatherIcons.put("浮尘", R.drawable.shachenbao);
		weatherIcons.put("扬沙", R.drawable.shachenbao);
		weatherIcons.put("强沙尘暴", R.drawable.shachenbao);
	}

	public static void setWeatherIcon(String weatherStr, ImageView imageView) {
		// An unknown description leaves the view's current image unchanged.
		Integer id = (Integer) weatherIcons.get(weatherStr);
		if (null != id) {
			imageView.setImageResource(id);
		}
	}

	/**
	 * cityKey is both the key of the array and a "|" separated string. For example, key "a|b"
	 * gives city "b". A key with no "|" throws ArrayIndexOutOfBoundsException, and a missing key
	 * throws JSONException.
	 */
	public static HashMap parseWeatherNow(String weatherJson, String cityKey) throws JSONException {
		HashMap map = new HashMap();
		JSONObject obj = new JSONObject(weatherJson);
		JSONArray array = obj.getJSONArray(cityKey);
		String[] provinceCity = cityKey.split("\\|");
		if (array == null || array.length() <= 0) {
			map = null;
		} else {
			// Only the first entry of the city's array is read as current conditions.
			JSONObject now = array.getJSONObject(0);
			map.put("city", provinceCity[1]);
			map.put("temperature", getJsonString(now, "temperature"));
			map.put("climate", getJsonString(now, "climate"));
		}
		return map;
	}

	/**
	 * Builds one map per array entry, in array order, with temperature, climate, week, nongli and
	 * wind; an empty array returns null and a missing key throws JSONException.
	 */
	public static List parseForecast(String weatherJson, String cityKey) throws JSONException {
		List list = new ArrayList();
		JSONObject obj = new JSONObject(weatherJson);
		JSONArray array = obj.getJSONArray(cityKey);
		if (array == null || array.length() <= 0) {
			list = null;
		} else {
			for (int index = 0; index < array.length(); index++) {
				HashMap map = new HashMap();
				JSONObject object = array.getJSONObject(index);
				map.put("temperature", getJsonString(object, "temperature"));
				map.put("climate", getJsonString(object, "climate"));
				map.put("week", getJsonString(object, "week"));
				map.put("nongli", getJsonString(object, "nongli"));
				map.put("wind", getJsonString(object, "wind"));
				map.put("week", getJsonString(object, "week"));
				list.add(map);
			}
		}
		Log.e("localArrayList", String.valueOf(list));
		return list;
	}

	/**
	 * Returns the value as text, or --- when the key is absent or holds JSON null.
	 */
	private static String getJsonString(JSONObject jsonObject, String key) throws JSONException {
		String result = "";
		if (!jsonObject.isNull(key)) {
			result = jsonObject.getString(key);
		} else {
			result = "---";
		}
		return result;
	}

	/**
	 * Reads weather_time as epoch milliseconds; the -1 default means nothing was saved, which
	 * counts as stale.
	 */
	public static boolean isWeatherStale(SharedPreferences prefs) {
		long timestamp = prefs.getLong("weather_time", -1);
		boolean isStale = true;
		if (timestamp != -1) {
			Date savedWeatherTime = new Date(timestamp);
			Date now = new Date();
			// The value is fresh only when both instants fall on the same calendar day in the
			// device's default time zone, so a value saved at 23:59 is stale a minute later.
			if (savedWeatherTime.getYear() == now.getYear() && savedWeatherTime.getMonth() == now.getMonth() && savedWeatherTime.getDate() == now.getDate()) {
				isStale = false;
			}
		}
		return isStale;
	}

	/**
	 * Splits on / and returns the second part, or the only part when there is just one; for
	 * example a/b/c gives b, and a gives a.
	 */
	public static String extractCity(String str) {
		String[] arr = str.split("/");
		String s = "";
		if (arr != null && arr.length != 0) {
			if (arr.length >= 2) {
				s = arr[1];
			} else {
				s = arr[0];
			}
		}
		return s;
	}
}
