/*
 * Lists the items stored under parent id "16": cached rows from the local database first, then
 * pages fetched by EmotionListTask. onCreate reads the cache, keeps at most 20 rows and compares
 * the time saved under the preference key "emotion" with one hour to decide whether to refresh at
 * once. onEmotionsLoaded replaces the list on a refresh or first load, saving the update time, and
 * appends when needRefresh is false. The static helpers let other classes in the package change
 * hasMore, needRefresh and the footer.
 */
package com.telratra.ui;

import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telratra.image.ImageLoader;
import com.telratra.db.NewsDao;
import com.telratra.model.NewsItem;
import com.telratra.task.EmotionListTask;
import com.telratra.util.DeviceUtils;
import com.telratra.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 情感泛滥仔列表
 */
public class EmotionActivity extends CYActivity {
    ListView emotionList;
    
    /**
     * Null until cached rows or a first page arrive; after trimming it can be a subList view of
     * the cached rows.
     */
    List emotions;
    EmotionAdapter emotionAdapter;
    ImageLoader imageLoader;
    View loadingFooter;
    boolean hasMore = false;
    /**
     * True means the next result replaces the list; the same value is sent with the request as
     * "true" or "false".
     */
    boolean needRefresh = true;
    int page = 1;
    /**
     * Stays true when the list-image preference is off; when it is on, it follows Wi-Fi
     * availability at creation.
     */
    boolean loadImages = true;

    private boolean showImage;
    private TextView headTitle;
    private ProgressBar progressBar;
    /**
     * Shows the loading footer and closes the paging gate until the next page arrives.
     */
    static void showLoadingFooter(EmotionActivity activity) {
        activity.hasMore = false;
        activity.loadingFooter.setVisibility(View.VISIBLE);
    }

    /**
     * Leaves the refresh state, so the next page is appended below the list.
     */
    static void disableRefresh(EmotionActivity activity) {
        activity.needRefresh = false;
    }

    final void loadEmotions() {
        // "16" is the same parent id used for the cache query in onCreate; needRefresh is sent as
        // "true" or "false".
        new EmotionListTask(this).execute(new String[] { "16", String.valueOf(needRefresh), "3", "4", String.valueOf(page)});
    }
    
    /**
     * 记录最后更新时间
     */
    private void saveLastUpdateTime(){
    	try {
			// Errors are only printed; if the save fails, the older time stays, so a later start
			// is more likely to refresh.
			SharedPreferences prefs = this.getPrefs();
			SharedPreferences.Editor editor = prefs.edit();
			editor.putLong("emotion", System.currentTimeMillis());
			editor.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
    
    public final void onEmotionsLoaded(List htmlEmotions) {
    	progressBar.setVisibility(View.GONE);
    	// The footer is removed for every result, empty or not.
    	emotionList.removeFooterView(loadingFooter);
    	if(htmlEmotions == null || htmlEmotions.size() == 0){
    		this.hasMore = false;
    		ToastUtils.showToast(EmotionActivity.this,R.string.No_morenews);
    	}else{
    		this.hasMore = true;
            //判断是否有缓存新闻
            if (this.emotions == null || this.emotions.size() == 0){
            	this.emotions = htmlEmotions;
            	this.saveLastUpdateTime();
            }else{
            	// A refresh replaces what is shown; once disableRefresh has run, pages are
            	// appended instead.
            	if(needRefresh){
            		this.emotions.clear();
                    this.emotions = htmlEmotions;
                    this.saveLastUpdateTime();
            	}else{
            		this.emotions.addAll(htmlEmotions);
            	}
            }
            emotionAdapter.notifyDataSetChanged();
    	}
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.emotion);
        headTitle = (TextView) findViewById(R.id.main_head_title);
        headTitle.setText(R.string.emotion);
        SharedPreferences prefs = this.getPrefs();
        // Defaults to false when the preference was never written.
        this.showImage = prefs.getBoolean("isShowListImage", false);
        emotionList = (ListView) findViewById(R.id.listEmotion);

        loadingFooter = LayoutInflater.from(this).inflate(R.layout.loading_item, null);
        progressBar = (ProgressBar) findViewById(R.id.main_head_progress);
        emotionList.setOnScrollListener(new EmotionScrollListener(this));
        emotionList.setOnItemClickListener(new EmotionItemClickListener(this));
        emotionAdapter = new EmotionAdapter(this, this);
        emotionList.addFooterView(loadingFooter);
        emotionList.setAdapter(emotionAdapter);
        if(showImage){
        	this.loadImages = this.isWifiAvailable();
        }
        this.loadLocalWeather();
        
        //判断是否有本地缓存，如果有则加载缓存
        Long lastCheckTime = getPrefs().getLong("emotion", 0);
        long timesub = System.currentTimeMillis() - lastCheckTime;
        // 3600000 ms is one hour; a save 30 minutes ago gives 1800000 and the cache is shown
        // without a refresh.
        if(timesub <= 3600000){
        	this.needRefresh = false;
        }else{
        	needRefresh = true;
        }
        List htmlEmotions = new ArrayList();
        //从数据库中查询新闻数据
        Cursor c = NewsDao.queryNewsByParent(this.database, "16");
		while (c.moveToNext()) {
			NewsItem item = new NewsItem();
			item.articleId = c.getString(c.getColumnIndex("_id"));
			item.typeId= c.getString(c.getColumnIndex("news_type_id"));
			item.title = c.getString(c.getColumnIndex("news_title"));
			item.picUrl = c.getString(c.getColumnIndex("news_img_src"));
			item.summary = c.getString(c.getColumnIndex("description"));
			item.pubDate = c.getString(c.getColumnIndex("news_add_time"));
			htmlEmotions.add(item);
		}
		c.close();
		// An empty cache becomes null, so the branch below treats it the same as having no cache.
		this.emotions = htmlEmotions.size() == 0 ? null : htmlEmotions;
		if (this.emotions != null){
			// Only the first 20 rows are kept; with 35 cached rows, rows 0 to 19 stay.
			if(this.emotions.size() >= 20){
				this.emotions = this.emotions.subList(0, 20);
			}
			emotionAdapter.notifyDataSetChanged();
			// A stale cache stays on screen while the refresh runs; offline, it stays with hasMore
			// false and a network toast.
			if(needRefresh){
				if(DeviceUtils.isNetworkConnected(this)){
	                this.progressBar.setVisibility(View.VISIBLE);
	                emotionList.removeFooterView(loadingFooter);
	                loadEmotions();
	            }else{
	            	this.progressBar.setVisibility(View.GONE);
	            	this.hasMore = false;
	            	ToastUtils.showToast(this, R.string.Net_Failure);
	            }
			}else{
				// A fresh cache needs no request, so paging is opened at once and the loading
				// footer is taken away.
				this.hasMore = true;
				emotionList.removeFooterView(loadingFooter);
			}
		}else{
        	// With no cache the footer stays in the list while the first page loads.
        	if(DeviceUtils.isNetworkConnected(this)){
                this.progressBar.setVisibility(View.VISIBLE);
                loadEmotions();
            }else{
            	this.progressBar.setVisibility(View.GONE);
            	this.hasMore = false;
            	ToastUtils.showToast(this, R.string.Net_Failure);
            }
		}
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closing this tab ends the whole app process, not only this activity; a configuration
        // change only recreates it.
        if (isFinishing()) {
            System.exit(0);
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }
}
