/*
 * Opens HttpURLConnections with fixed timeouts and a Cookie header built from the app's request
 * params. post uses such a connection to send a form-encoded body and read the whole reply as one
 * string in the given charset. Every call reads the params again, so a change to them applies to
 * the next connection.
 */
package com.telratra.util;

import com.telratra.app.TelratraApp;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 带登陆 cookie（auth、saltkey）的 HTTP 连接
 */
public final class HttpConnector {

	public final HttpURLConnection openConnection(String url, String method) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setRequestMethod(method);
		conn.setConnectTimeout(10000);
		// Both values are in milliseconds, so connecting and each read wait at most 10 seconds.
		conn.setReadTimeout(10000);
		HashMap params = TelratraApp.getInstance().getRequestParams();
		if (params != null) {
			// The two values are joined with "; " as stored, and a missing key appears as the text
			// "null".
			conn.setRequestProperty("Cookie", params.get("auth") + "; " + params.get("saltkey"));
		}
		return conn;
	}

	public static InputStream getInputStream(HttpURLConnection conn) throws IOException {
		return conn.getInputStream();
	}

	public final String post(String url, HashMap params, String charset) throws IOException {
		StringBuilder body = new StringBuilder();
		for (Iterator it = params.entrySet().iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry) it.next();
			// The '&' goes before every pair except the first, so two pairs give a=1&b=2.
			if (body.length() > 0) {
				body.append('&');
			}
			// Keys and values must be Strings or the casts throw, and a null value makes
			// URLEncoder throw.
			body.append(URLEncoder.encode((String) entry.getKey(), charset)).append('=')
					.append(URLEncoder.encode((String) entry.getValue(), charset));
		}
		// The body is encoded before any connection opens, so an encoding failure opens none.
		HttpURLConnection conn = openConnection(url, "POST");
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + charset);
		OutputStream out = conn.getOutputStream();
		out.write(body.toString().getBytes(charset));
		// Closing the output finishes the body. getInputStream then sends the request and throws
		// IOException on an error status.
		out.close();
		try {
			return new String(StreamUtils.readFully(getInputStream(conn)), charset);
		} finally {
			// Disconnects whether reading succeeded or threw.
			conn.disconnect();
		}
	}
}
