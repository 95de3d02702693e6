package com.telratra.widget;

/**
 * 刷新监听器
 * 
 */
public interface RefreshListener {

    /**
     * 松开刷新时调用
     */
    void onRefresh ();

}
