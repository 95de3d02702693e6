/*
 * Asks a remote IP lookup service for the caller's province and city, trims common administrative
 * suffixes and returns the pair as a two-element array, or null on any failure.
 */
package com.telratra.model;

import android.text.TextUtils;

import com.telratra.util.HttpUtils;

import org.json.JSONObject;

public final class IpLocator {
	public static String[] lookupProvinceCity() {
		String[] provinceCity = null;
		// http请求的ip地址，用本地ip地址时，client将会获取用户当前的省和市
		String getUrl = "http://ip.ws.126.net/ipquery";
		String result = HttpUtils.httpGet(getUrl);
		if (!TextUtils.isEmpty(result)) {
			try {
				// The reply is parsed from its first brace; a reply without one throws, is caught
				// and gives null.
				JSONObject data = new JSONObject(result.substring(result.indexOf("{")));
				if (!data.isNull("province") && !data.isNull("city")) {
					String province = data.getString("province").trim();
					String city = data.getString("city").trim();
					// For example, province 北京市 gives province 北京 and city 北京, while 广东省 with 广州市
					// gives 广东 and 广州.
					if (province.endsWith("市")) {
						city = province;
					}
					if (province.endsWith("省") || province.endsWith("市")) {
						province = province.substring(0, province.length() - 1);
					}
					if (city.endsWith("市") || city.endsWith("州")) {
						city = city.substring(0, city.length() - 1);
					}
					if (city.endsWith("地区")) {
						city = city.substring(0, city.length() - 2);
					}
					if (!TextUtils.isEmpty(province) && !TextUtils.isEmpty(city)) {
						provinceCity = new String[] { province, city };
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return provinceCity;
	}
}
