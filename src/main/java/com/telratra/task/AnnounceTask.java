/*
 * Fetches one JSON object by POST to the URL given as the first task argument. It keeps the
 * object's "announce" array in a field and hands that array to the listener on the UI thread once
 * the background work ends.
 */
package com.telratra.task;

import android.os.AsyncTask;

import com.telratra.intface.JsonArrayListener;
import com.telratra.util.HttpUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public final class AnnounceTask extends AsyncTask {

	private JsonArrayListener listener;
	private JSONArray array;
	
	public AnnounceTask(JsonArrayListener listener) {
		this.listener = listener;
	}

	@Override
	protected final Object doInBackground(Object... arg0) {
		final String[] params = (String[])arg0;
		return loadAnnounce(params);
	}

	@Override
	protected final void onPostExecute(Object result) {
		// The result argument is always null here, so the array comes from the field instead. It
		// is null when the HTTP response was null.
		listener.onArrayLoaded(array);
	}

	
	private Void loadAnnounce(final String[] params) {
		String result = HttpUtils.httpPost(params[0]);
		try {
			if (result != null) {
				final JSONObject jsonObject = new JSONObject(result);
				array = jsonObject.getJSONArray("announce");
			} else {
				array = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
}
