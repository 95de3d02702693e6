/*
 * Callback contract that delivers a loaded list along with a title string.
 */
package com.telratra.intface;

import java.util.List;

public interface ListStringListener {

	public void onListAndStringLoaded(List result, String title);
	
}
