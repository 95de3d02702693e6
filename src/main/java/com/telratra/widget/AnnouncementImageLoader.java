/*
 * Downloads one image in the background and, once it arrives, shows it in the given ImageView and
 * routes the view's touches and clicks to the layout. execute must receive a String array holding
 * the URL and then a tag. The tag is kept in a field during the download and attached to the view
 * afterwards, so a view gets its tag and listeners only after a successful download.
 */
package com.telratra.widget;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.telratra.util.StreamUtils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 用于图片异步加载的类
 * 
 * @see AnnouncementLayout
 */
final class AnnouncementImageLoader extends AsyncTask {

    private ImageView imageView;
    private String url;
    private String tag;

    private final AnnouncementLayout layout;

    public AnnouncementImageLoader(AnnouncementLayout layout, ImageView imageView) {
        this.layout = layout;
        this.imageView = imageView;
    }

    /**
     * 异步下载为字节流数组
     * 
     * @param params
     *            参数：urlStr and tag
     * @return 字节流数组
     */
    private byte[] downloadImage(String... params) {
        byte[] result = null;
        InputStream inStream = null;
        url = params[0];
        tag = params[1];
        HttpURLConnection connection = null;
        try {
            URL serverURL = new URL(url);
            connection = (HttpURLConnection) serverURL.openConnection();
            connection.setRequestMethod("GET");
            connection.setConnectTimeout(5000);
            // Only an HTTP 200 response supplies a stream; any exception while connecting or
            // reading is printed, and the result is then null.
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) inStream = connection.getInputStream();

            result = StreamUtils.readFully(inStream);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public final Object doInBackground(Object... params) {
        return downloadImage((String[]) params);
    }

    @Override
    public final void onPostExecute(Object result) {
        byte[] image = (byte[]) result;
        // A null result leaves the view untouched; decodeByteArray returns null for bytes that are
        // not an image.
        if (image != null) {
            Bitmap bitmap = BitmapFactory.decodeByteArray(image, 0, image.length);
            imageView.setImageBitmap(bitmap);
            imageView.setTag(tag);
            imageView.setOnTouchListener(layout);
            imageView.setOnClickListener(layout);
        }
    }
}
