/*
 * Checks that WeatherUtil reads a weather JSON keyed by a "province|city" string and judges saved
 * weather stale by the time it was stored. It also checks IpLocator's province and city lookup
 * against the stub server, both with the default address and with another one.
 */
package com.telratra.model;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.telratra.AppHost;

import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WeatherAndPlaceTest {
	/**
	 * One key with three days: the second day lacks wind and the third has only climate, so
	 * missing fields are exercised.
	 */
	static final String WEATHER = "{\"北京|北京\":[{\"temperature\":\"-3~6℃\",\"climate\":\"晴\",\"week\":\"星期一\",\"nongli\":\"腊月初一\",\"wind\":\"北风\"},"
			+ "{\"temperature\":\"-2~7℃\",\"climate\":\"多云\",\"week\":\"星期二\",\"nongli\":\"腊月初二\"},{\"climate\":\"阴\"}]}";

	@Test
	public void parsesTheWeather() throws Exception {
		HashMap now = WeatherUtil.parseWeatherNow(WEATHER, "北京|北京");
		assertEquals("北京|-3~6℃|晴", now.get("city") + "|" + now.get("temperature") + "|" + now.get("climate"));
		List days = WeatherUtil.parseForecast(WEATHER, "北京|北京");
		// Every array entry becomes a day, including the one that has only climate.
		assertEquals(3, days.size());
		HashMap second = (HashMap) days.get(1);
		// A missing wind reads as "---".
		assertEquals("星期二|腊月初二|多云|---", second.get("week") + "|" + second.get("nongli") + "|" + second.get("climate") + "|" + second.get("wind"));
		assertEquals("多云", WeatherUtil.extractCity("多云"));
		// With no slash the text comes back whole, the second of several slash-separated parts is
		// taken, and "/" alone gives "".
		assertEquals("广州", WeatherUtil.extractCity("广东/广州/天河"));
		assertEquals("", WeatherUtil.extractCity("/"));
	}

	@Test
	public void weatherIsStaleUnlessSavedToday() {
		SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("w", Context.MODE_PRIVATE);
		// With no saved time the weather counts as stale.
		assertTrue(WeatherUtil.isWeatherStale(prefs));
		prefs.edit().putLong("weather_time", System.currentTimeMillis()).commit();
		assertFalse(WeatherUtil.isWeatherStale(prefs));
		// A time exactly one day earlier counts as stale again.
		prefs.edit().putLong("weather_time", System.currentTimeMillis() - 86400000L).commit();
		assertTrue(WeatherUtil.isWeatherStale(prefs));
	}

	@Test
	public void ipLocatorStripsTheSuffixes() {
		AppHost.startServer();
		assertArrayEquals(new String[] { "广东", "广州" }, IpLocator.lookupProvinceCity());
		// locateAs makes the stub report another client address, and the finally resets it so that
		// later tests see the default.
		server.StubServer.locateAs("192.168.1.20");
		try {
			assertArrayEquals(new String[] { "北京", "北京" }, IpLocator.lookupProvinceCity());
		} finally {
			server.StubServer.locateAs(null);
		}
	}
}
