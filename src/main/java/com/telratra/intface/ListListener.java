/*
 * Callback contract that delivers a loaded list of results.
 */
package com.telratra.intface;

import java.util.List;

public interface ListListener {

	public void onListLoaded(List result);
	
}
