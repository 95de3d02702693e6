package com.telratra.widget;

/**
 * CYTableView 的回调接口
 * 
 * @see CYTableView
 */
public interface TableItemCallback {
}
