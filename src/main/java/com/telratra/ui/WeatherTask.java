/*
 * Background task that refreshes cached weather in the activity's shared preferences. When
 * WeatherUtil reports the stored data stale, it posts to the weather endpoint with the two
 * parameters joined by "|" and URL-encoded, checks that the reply parses as JSON, and saves it
 * with the current time as weather_time.
 */
package com.telratra.ui;

import android.content.SharedPreferences;
import android.os.AsyncTask;

import java.net.URLEncoder;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import com.telratra.model.WeatherUtil;
import com.telratra.util.HttpUtils;

final class WeatherTask extends AsyncTask {
	final CYActivity hostActivity;

    WeatherTask(CYActivity activity) {
        super();
        hostActivity = activity;
    }

    private Void fetchWeather(String... params) {
        if(WeatherUtil.isWeatherStale(hostActivity.getPrefs())) {
            // Needs at least two parameters; e.g. "A" and "B" become "A|B", encoded to "A%7CB"
            // before ".html" is appended.
            String response = HttpUtils.httpPost((new StringBuilder("http://c.3g.163.com/nc/weather/")).append(URLEncoder.encode((new StringBuilder(String.valueOf(params[0]))).append("|").append(params[1]).toString())).append(".html").toString());
            if(response != null) {
                try {
                    JSONObject weather = new JSONObject(response);
                    SharedPreferences.Editor editor = hostActivity.getPrefs().edit();
                    editor.putString("weather", weather.toString());
                    editor.putLong("weather_time", (new Date()).getTime());
                    editor.commit();
                }
                catch(JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    protected final Object doInBackground(Object params[]) {
        return fetchWeather((String[])params);
    }
}
