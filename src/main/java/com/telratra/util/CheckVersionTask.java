/*
 * Runs the version check off the main thread. It fetches the version XML from the updater's URL,
 * parses the version number, label, download URL and description into fields, and compares the
 * number with the installed version code. onPreExecute stores a progress dialog on the updater,
 * and onPostExecute dismisses it before showing an update dialog, an up-to-date dialog or an error
 * toast. The start-download listener later reads the parsed download URL from this task.
 */
package com.telratra.util;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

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

final class CheckVersionTask extends AsyncTask<Object, Void, Object> {
    /** 最新版本发布说明 */
    private String description = "";
    /** 最新版本下载URL */
    String downloadUrl = "";
    /** 最新版本号字符串 */
    private String versionLabel = "";
    final AppUpdater updater;

    CheckVersionTask(AppUpdater updater) {
	super();
	this.updater = updater;
    }

    /** 获取版本更新信息 */
    private UpdateResult checkVersion() {
	try {
	    HttpURLConnection conn = (HttpURLConnection) new URL(
		    updater.versionUrl).openConnection();
	    // 连接超时
	    conn.setConnectTimeout(5 * 1000);
	    // 读取超时
	    conn.setReadTimeout(5 * 1000);
	    // Only a 200 response is parsed; any other status, or any exception while connecting,
	    // falls through to WRONG.
	    if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
		return updateVersionLabel(conn.getInputStream());
	    }
	} catch (MalformedURLException e) {
	    e.printStackTrace();
	} catch (IOException e) {
	    e.printStackTrace();
	}
	return UpdateResult.WRONG;
    }

    /** 解析版本信息xml,并将版本标签、版本下载地址、版本说明保存在全局变量中 */
    private UpdateResult updateVersionLabel(InputStream inStream) {
	int versionId = 0;
	try {
	    DocumentBuilderFactory factory = DocumentBuilderFactory
		    .newInstance();
	    // 不展开实体引用
	    factory.setExpandEntityReferences(false);
	    DocumentBuilder builder = factory.newDocumentBuilder();
	    Document doc = builder.parse(inStream);
	    Element root = doc.getDocumentElement();
	    NodeList items = root.getChildNodes();
	    for (int i = 0; i < items.getLength(); i++) {
		Node item = items.item(i);
		if (item.getNodeType() == Node.ELEMENT_NODE) {
		    Element element = (Element) item;
		    if ("versionNumber".equals(element.getNodeName())) {
			// Each recognised element's first child is taken as its text; a missing child or a
			// non-numeric number throws, and the catch below turns the whole parse into WRONG.
			versionId = Integer.valueOf(element.getFirstChild()
				.getNodeValue());
		    } else if ("versionLabel".equals(element.getNodeName())) {
			versionLabel = "版本号 : "
				+ element.getFirstChild().getNodeValue();
		    } else if ("url".equals(element.getNodeName())) {
			downloadUrl = element.getFirstChild().getNodeValue();
		    } else if ("description".equals(element.getNodeName())) {
			description = element.getFirstChild().getNodeValue();
		    }
		}
	    }
	} catch (Exception e) {
	    e.printStackTrace();
	    return UpdateResult.WRONG;
	}

	int versionCode = AppUpdater.getVersionCode(updater.activity);

	// A 0 on either side (failed lookup or no versionNumber element) gives NONE, not WRONG; e.g.
	// server 12 against installed 11 gives HAVE, and 11 against 11 gives NONE.
	if (versionCode > 0 && versionId > 0) {
	    return versionId > versionCode ? UpdateResult.HAVE
		    : UpdateResult.NONE;
	} else {
	    return UpdateResult.NONE;
	}
    }

    @Override
    protected final Object doInBackground(Object... params) {
	return checkVersion();
    }

    @Override
    protected final void onCancelled() {
	// Closes the dialog opened in onPreExecute so it does not stay on screen after cancellation.
	updater.progressDialog.dismiss();
	super.onCancelled();
    }

    @Override
    protected final void onPostExecute(Object result) {
	// The cast holds because doInBackground only returns the UpdateResult from checkVersion.
	UpdateResult uResult = (UpdateResult) result;
	updater.progressDialog.dismiss();
	switch (uResult) {
	case HAVE:
	    // The message joins the prefixed label and the description with no separator between them.
	    new AlertDialog.Builder(updater.activity)
		    .setMessage(versionLabel + description)
		    .setPositiveButton("更新", new StartDownloadListener(this))
		    .setNegativeButton("取消", new UpdateCancelListener(this))
		    .setOnCancelListener(new UpdateDismissOnCancelListener(this))
		    .show();
	    break;
	case NONE:
	    new AlertDialog.Builder(updater.activity).setMessage("您所使用的版本为最新版本,不需要更新!")
		    .setPositiveButton("确定", null).show();
	    break;
	case WRONG:
	    ToastUtils.showToast(updater.activity, "网络连接错误,稍候再试", Toast.LENGTH_SHORT);
	    break;
	default:
	    break;
	}

	super.onPostExecute(result);
    }

    @Override
    protected final void onPreExecute() {
	updater.progressDialog = ProgressDialog.show(updater.activity, "",
		"正在检查最新版本···", true);
	super.onPreExecute();
    }
}
