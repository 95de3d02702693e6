/*
 * Loads one page of friend entries from the forum's mobile API off the UI thread and delivers them
 * to the owning activity. doInBackground parses the page number from the third string argument.
 * fetchPage issues a blocking GET, collects the UTF-8 body and maps each element of Variables.list
 * to uid, username and an avatar address built from the uid. onPostExecute forwards the list, or
 * null on failure or an empty page, to onFriendsLoaded on the UI thread.
 */
package com.telratra.task;

import android.os.AsyncTask;
import android.util.Log;

import com.telratra.ui.MemberFriendsActivity;
import com.telratra.util.HttpConnector;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class MemberFriendsTask extends AsyncTask {
    MemberFriendsActivity activity;
    /**
     * Filled only when the page has entries; fetchPage returns it, so it is null when nothing was
     * parsed.
     */
    ArrayList friends;
    
    public MemberFriendsTask(MemberFriendsActivity activity){
        this.activity=activity;
    }
    /**
     * Returns null for a failed request, a non-200 status, unparsable JSON or an empty list, and
     * otherwise one map per friend in server order.
     */
    private ArrayList fetchPage(int page) {
        String REQUEST_MORE_FRIENDS="http://bbs.community.example/api/mobile/index.php?"
            + "module=friend&page="+page;

        String result=null;
        HttpConnector conn=new HttpConnector();
        HttpURLConnection urlConn = null;
        try{
            urlConn=conn.openConnection(REQUEST_MORE_FRIENDS,"GET");
            // A non-200 response leaves result null, so the method returns null after logging.
            if (urlConn.getResponseCode()==HttpURLConnection.HTTP_OK){
                InputStream in = HttpConnector.getInputStream(urlConn);
                InputStreamReader reader=new InputStreamReader(in, "utf-8");
                StringBuilder sb = new StringBuilder();
                BufferedReader bufferedReader = new BufferedReader(reader);
                String tempStr;
                while ((tempStr = bufferedReader.readLine()) != null) {
                    // The newline restores the line breaks readLine removes.
                    sb.append(tempStr).append("\n");
                }
                reader.close();
                in.close();
                urlConn.disconnect();
                result=sb.toString();
            }
        }catch (IOException e){
            e.printStackTrace();
        }catch (Exception e) {
            e.printStackTrace();
        }finally{
            // Runs whatever happens above, so the connection is released even if reading throws.
            if (urlConn!=null) urlConn.disconnect();
        }
        
        Log.e("result:",String.valueOf(result));
        if (result==null)
            return null;
        try {
            ArrayList friendList = new ArrayList();
            JSONObject json = new JSONObject(result);
            // A missing Variables object makes the next line throw NullPointerException, which
            // passes this method's JSONException handler and is turned into null by
            // loadPageFromArgs.
            JSONObject data = json.optJSONObject("Variables");
            // An absent or non-numeric count reads as 0 and skips parsing, so the result is null.
            int count=data.optInt("count");
            if (count>0){
                JSONArray array=data.optJSONArray("list");
                if (array!=null&&array.length()>0){
                    for (int i = 0; i < array.length(); i++) {
                        HashMap map = new HashMap();
                        JSONObject item = array.getJSONObject(i);
                        map.put("uid", item.opt("uid"));
                        // The avatar address is derived from the uid rather than read from the
                        // response; a missing uid is concatenated as the text null.
                        map.put("useravatar","http://bbs.community.example/uc_server/avatar.php?uid="+item.opt("uid")+"&size=big");
                        map.put("username", item.opt("username"));
                        friendList.add(map);
                    }
                    this.friends = friendList;
                }
            }
            return this.friends;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * The page number is the third argument; a shorter array or unparsable text throws, and the
     * task then yields null.
     */
    private List loadPageFromArgs(String[] args) {
        try {
            int page = Integer.parseInt(args[2]);
            return fetchPage(page);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
    @Override
    protected final Object doInBackground(Object[] params) {
        // The caller must pass a String[] as the argument array, or the cast throws on the
        // background thread.
        return loadPageFromArgs((String[]) params);
    }
    @Override
    protected final void onPostExecute(Object result) {
        // Executed on the UI thread; null reaches the activity for every failure and for an empty
        // page.
        List list = (List) result;
        activity.onFriendsLoaded(list);
    }
}
