/*
 * Callback contract that delivers a loaded list together with a map.
 */
package com.telratra.intface;

import java.util.HashMap;
import java.util.List;

public interface ListMapListener {

	public void onListAndMapLoaded(List list, HashMap map);

}
