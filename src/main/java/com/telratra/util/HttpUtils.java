/*
 * Provides blocking network helpers: GET and POST that return the response body as a string, and a
 * bitmap download that decodes a downsampled image. Each call creates its own client or
 * connection, so no state is shared between calls. All of them wait on the network until the
 * response arrives.
 */
package com.telratra.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * 网络连接相关工具类
 */
public final class HttpUtils {
    /** POST 操作 */
    public static String httpPost(String url) {
	String result;

	// Returns the body on status 200, null on any other status, and a fixed string when the
	// request throws, so callers must check for both null and that string.
	HttpPost httppost = new HttpPost(url);
	try {
	    DefaultHttpClient httpclient = new DefaultHttpClient();
	    HttpResponse response = httpclient.execute(httppost);
	    if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
		// 取出响应字符串
		result = EntityUtils.toString(response.getEntity());
	    } else {
		result = null;
	    }
	} catch (ClientProtocolException e) {
	    e.printStackTrace();
	    result = "\ufffd\ufffd\ufffd\ufffd\ufffd\ucce3\ufffd\ufffd";
	} catch (IOException e) {
	    e.printStackTrace();
	    result = "\ufffd\ufffd\ufffd\ufffd\ufffd\ucce3\ufffd\ufffd";
	}

	return result;
    }

    /** GET操作 */
    public static String httpGet(String url) {
	String result;

	// Same three outcomes as httpPost: body on 200, null on other statuses, and the fixed string
	// on failure.
	HttpGet httpget = new HttpGet(url);
	try {
	    DefaultHttpClient httpclient = new DefaultHttpClient();
	    HttpResponse response = httpclient.execute(httpget);
	    if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
		// 取出响应字符串
		result = EntityUtils.toString(response.getEntity());
	    } else {
		result = null;
	    }
	} catch (ClientProtocolException e) {
	    e.printStackTrace();
	    result = "\ufffd\ufffd\ufffd\ufffd\ufffd\ucce3\ufffd\ufffd";
	} catch (IOException e) {
	    e.printStackTrace();
	    result = "\ufffd\ufffd\ufffd\ufffd\ufffd\ucce3\ufffd\ufffd";
	}
	return result;
    }

    /** 获取网络图片 */
    public static Bitmap downloadBitmap(String url) {
	Bitmap result = null;
	try {
	    HttpURLConnection con = (HttpURLConnection) new URL(url)
		    .openConnection();
	    con.setDoInput(true);
	    con.connect();
	    InputStream is = con.getInputStream();
	    int size = con.getContentLength();
	    // Without a Content-Length header size is -1, and the method returns null without decoding
	    // anything.
	    if (size != -1) {
		byte[] data = new byte[size];
		byte[] temp = new byte[20];
		int readedBytes = 0;
		int length = 0;
		// 此处不可以可以直接调用is.read(data),否则无法读取到全部的数据
		while ((length = is.read(temp)) > 0) {
		    System.arraycopy(temp, 0, data, readedBytes, length);
		    readedBytes += length;
		}

		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		// This first pass only fills outHeight, so the sample size can be chosen before any pixels
		// are decoded.
		opt.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(data, 0, data.length, opt);
		opt.inJustDecodeBounds = false;
		// 计算缩放比例
		int scale = (int) (opt.outHeight / (float) 450);
		if (scale <= 0) {
		    scale = 1;
		}
		opt.inSampleSize = scale;
		result = BitmapFactory
			.decodeByteArray(data, 0, data.length, opt);
	    }
	} catch (MalformedURLException e) {
	} catch (IOException e) {
	}

	// Null when the URL is malformed, a read fails or the length is unknown, because those
	// exceptions are swallowed.
	return result;
    }
}
