/*
 * Fetches an XML version descriptor in the background and reports its version number to the splash
 * activity on the main thread. doInBackground treats its parameters as URL strings and uses only
 * the first. fetchVersionCode opens an HTTP connection with 3 second timeouts and hands the body
 * to parseVersionCode. Parsing also writes the update title, URL and description into activity
 * fields, so they are set before onVersionChecked runs. Any failure produces 0.
 */
package com.telratra.ui;

import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

final class VersionCheckTask extends AsyncTask {

	final SplashActivity activity;

	/**
	 * Holds the last fetched version; it is reset to 0 on a non-200 status or an I/O error.
	 */
	private int versionCode = 0;

	VersionCheckTask(SplashActivity activity) {
		this.activity = activity;
	}

	private int parseVersionCode(InputStream in) {
		int version = 0;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory
					.newInstance();
			// 得到document构造者对象
			DocumentBuilder builder = factory
					.newDocumentBuilder();
			// 通过document构造者对象获得document对象
			Document document = builder
					.parse(in);

			// Scans only the direct children of the root element. For example,
			// <versionNumber>12</versionNumber> sets version to 12, and a later duplicate tag
			// overwrites an earlier one.
			NodeList nodes = document.getDocumentElement()
					.getChildNodes();
			int index = 0;
			while (true) {
				if (index >= nodes.getLength()) {
					return version;
				} else {
					Node node = nodes.item(index);
					if (node.getNodeType() == Node.ELEMENT_NODE) {
						Element element = (Element) node;
						if ("versionNumber".equals(element.getNodeName())) {
							version = Integer.parseInt(
									element.getFirstChild().getNodeValue());
						} else if ("versionLabel".equals(element
								.getNodeName())) {
							activity.updateTitle = "版本号"
									+ " : "
									+ element.getFirstChild()
											.getNodeValue();
						} else if ("url".equals(element.getNodeName())) {
							activity.updateUrl = element.getFirstChild()
									.getNodeValue();
						} else if ("description".equals(element
								.getNodeName())) {
							activity.updateMessage = element
									.getFirstChild().getNodeValue();
						}
					}
				}

				index++;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return version;
	}

	private Integer fetchVersionCode(String[] urls) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(
					urls[0]).openConnection();
			connection.setConnectTimeout(3000);
			connection.setReadTimeout(3000);

			// 服务器返回码
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				versionCode = 0;
				throw new IOException(String.valueOf(connection.getResponseCode()));

			} else {
				InputStream in = connection
						.getInputStream();
				this.versionCode = parseVersionCode(in);
			}

		} catch (MalformedURLException e) {
			e.printStackTrace();
			versionCode = 0;
		} catch (IOException e) {
			e.printStackTrace();
			versionCode = 0;
		}
		return versionCode;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		// The cast requires the task to be executed with a String array of URLs.
		return fetchVersionCode((String[]) params);
	}

	@Override
	protected final void onPostExecute(Object object) {
		Integer version = (Integer) object;
		Log.e("VersionCode:", version + "");
		activity.onVersionChecked(version);
	}

}
