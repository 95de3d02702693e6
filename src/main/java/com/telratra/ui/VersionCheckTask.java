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

	private int versionCode = 0;

	VersionCheckTask(SplashActivity paramSplashActivity) {
		activity = paramSplashActivity;
	}

	private int parseVersionCode(InputStream paramInputStream) {
		int i = 0;
		try {
			DocumentBuilderFactory localDocumentBuilderFactory = DocumentBuilderFactory
					.newInstance();
			// 得到document构造者对象
			DocumentBuilder localDocumentBuilder = localDocumentBuilderFactory
					.newDocumentBuilder();
			// 通过document构造者对象获得document对象
			Document localDocument = localDocumentBuilder
					.parse(paramInputStream);

			NodeList localNodeList1 = localDocument.getDocumentElement()
					.getChildNodes();
			int j = 0;
			while (true) {
				if (j >= localNodeList1.getLength()) {
					return i;
				} else {
					Node localNode = localNodeList1.item(j);
					if (localNode.getNodeType() == 1) {
						Element localElement = (Element) localNode;
						if ("versionNumber".equals(localElement.getNodeName())) {
							i = Integer.valueOf(
									localElement.getFirstChild().getNodeValue())
									.intValue();
						} else if ("versionLabel".equals(localElement
								.getNodeName())) {
							activity.updateTitle = "版本号"
									+ " : "
									+ localElement.getFirstChild()
											.getNodeValue();
						} else if ("url".equals(localElement.getNodeName())) {
							activity.updateUrl = localElement.getFirstChild()
									.getNodeValue();
						} else if ("description".equals((localElement
								.getNodeName()))) {
							activity.updateMessage = (localElement
									.getFirstChild().getNodeValue());
						}
					}
				}

				j++;
			}
		} catch (Exception e) {
			((Exception) e).printStackTrace();
		}
		return i;
	}

	private Integer fetchVersionCode(String[] paramArrayOfString) {
		try {
			HttpURLConnection localHttpURLConnection = (HttpURLConnection) new URL(
					paramArrayOfString[0]).openConnection();
			localHttpURLConnection.setConnectTimeout(3000);
			localHttpURLConnection.setReadTimeout(3000);

			// 服务器返回码
			if (localHttpURLConnection.getResponseCode() != 200) {
				versionCode = 0;
				throw new IOException(String.valueOf(localHttpURLConnection.getResponseCode()));

			} else {
				InputStream localInputStream = localHttpURLConnection
						.getInputStream();
				this.versionCode = parseVersionCode(localInputStream);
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
		return fetchVersionCode((String[]) params);
	}

	@Override
	protected final void onPostExecute(Object object) {
		Integer localInteger1 = (Integer) object;
		Log.e("VersionCode:", localInteger1 + "");
		activity.onVersionChecked(localInteger1);
	}

}
