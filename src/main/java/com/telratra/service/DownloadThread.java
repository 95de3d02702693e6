/*
 * Downloads the update file for AppUpdateService. It fetches the URL with a GET, streams the body
 * into the download directory, and sends progress, completion and failure to the service's handler
 * as messages 3, 2 and 4. It writes the service's totalSize, downloaded, progress and apkFile
 * fields, which the handler reads when it redraws the notification.
 */
package com.telratra.service;

import android.os.Message;

import com.telratra.util.StorageUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

final class DownloadThread extends Thread {
	
	private final String url;
	final AppUpdateService service;

	DownloadThread(AppUpdateService service, String url) {
		this.service = service;
		this.url = url;
	}

	@Override
	public final void run() {
		try {
			HttpClient httpClient = new DefaultHttpClient();
			HttpGet httpGet = new HttpGet(url);
			HttpResponse httpResp = httpClient.execute(httpGet);
			// Any status other than 200 becomes an IOException, so it reaches the common failure
			// message.
			if (httpResp.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
				throw new IOException(httpResp.getStatusLine().toString());
			}
			HttpEntity httpEntity = httpResp.getEntity();
			// Content length as sent by the server; it is the denominator of the percent below.
			service.totalSize = httpEntity.getContentLength();

			InputStream input = httpEntity.getContent();
			if (input != null) {
				File fileDir = new File(StorageUtils.downloadDir);
				if (!fileDir.exists() && !fileDir.isDirectory()) {
					fileDir.mkdirs();
				}
				// The file name is the text after the last separator in the URL, so
				// ".../client.apk" is saved as client.apk, and an older file with that name is
				// replaced.
				service.apkFile = new File(StorageUtils.downloadDir+File.separator+url.substring(url.lastIndexOf(File.separator) + 1));
				if (service.apkFile.exists()) {
					service.apkFile.delete();
				}
				service.apkFile.createNewFile();
				BufferedInputStream inputStream = new BufferedInputStream(input);
				FileOutputStream fileOutputStream = new FileOutputStream(service.apkFile);
				BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(fileOutputStream);
				byte[] buffer = new byte[1024];
				int len;
				// The cancel flag is checked after each read, so a cancel stops the loop at the
				// next 1024-byte chunk.
				while ((len = inputStream.read(buffer)) != -1&&!service.cancelled) {
					bufferedOutputStream.write(buffer, 0, len);
					service.downloaded += len;
					// Example: 307200 of 1024000 bytes gives 30; if 25 was the last value sent,
					// the 5-point step is reached and 30 is reported.
					int percent = (int) ((double) service.downloaded / service.totalSize * 100);
					if (percent - service.progress >= 5) {
						service.progress = percent;
						Message ms = service.handler.obtainMessage(3, Integer.valueOf(service.progress));
						service.handler.sendMessage(ms);
					}
				}
				bufferedOutputStream.flush();
				bufferedOutputStream.close();
				fileOutputStream.flush();
				fileOutputStream.close();
				input.close();
				inputStream.close();
			}

			if (!service.cancelled) {
				Message ms = service.handler.obtainMessage(2, service.apkFile);
				service.handler.sendMessage(ms);
			} else {
				// A cancelled download removes the file it started writing.
				service.apkFile.delete();
			}

		} catch (ClientProtocolException e) {
			Message ms = service.handler.obtainMessage(4, "下载更新文件失败");
			service.handler.sendMessage(ms);
		} catch (IOException e) {
			Message ms = service.handler.obtainMessage(4, "下载更新文件失败");
			service.handler.sendMessage(ms);
		} catch (Exception e) {
			Message ms = service.handler.obtainMessage(4, "下载更新文件失败");
			service.handler.sendMessage(ms);
		}

	}
}
