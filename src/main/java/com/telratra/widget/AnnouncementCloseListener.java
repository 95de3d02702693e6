/*
 * Handles the announcement close button: it hides the layout, then merges a hash of each current
 * announcement's title into a comma-separated list in the layout's shared preferences, newest
 * first and at most 20, and sets a closed flag. Both values go through one editor and one commit,
 * so on a JSON error neither is written, though the layout stays hidden.
 */
package com.telratra.widget;

import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

final class AnnouncementCloseListener implements View.OnClickListener {

    private final AnnouncementLayout layout;

    AnnouncementCloseListener(AnnouncementLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void onClick(View v) {
        layout.setVisibility(View.GONE);
        SharedPreferences.Editor editor = layout.prefs.edit();
        String ids = layout.prefs.getString("announce_list", null);
        List<String> idsList = new ArrayList<String>(20);
        if (!TextUtils.isEmpty(ids)) {
            // The stored string ends with a comma, and String.split drops trailing empty strings,
            // so "a,b," reloads as [a, b].
            idsList.addAll(Arrays.asList(ids.split(",")));
        }
        int size = layout.announcements.length();
        try {
            for (int i = 0; i < size; i++) {
                JSONObject item = layout.announcements.getJSONObject(i);
                String title = item.optString("title");
                if (!idsList.contains(String.valueOf(title.hashCode()))) {
                    // New ids go to the front, so the newest closures come first and ids already
                    // present are skipped; optString reads a missing title as an empty string, so
                    // all untitled items share one id.
                    idsList.add(0, String.valueOf(title.hashCode()));
                }
            }
            StringBuilder builder = new StringBuilder();

            // 最多保留20条已关闭公告的标识
            final List<String> cacheIdsList;
            // Keeping the head of the list drops the oldest ids: 18 stored plus 3 new gives 21,
            // and the last stored id falls off.
            if (idsList.size() > 20) {
                cacheIdsList = idsList.subList(0, 20);
            } else {
                cacheIdsList = idsList;
            }
            for (String id : cacheIdsList) {
                builder.append(id).append(",");
            }
            editor.putString("announce_list", builder.toString());
            editor.putBoolean("announce_closed", true).commit();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
