/*
 * Callback contract that delivers the loaded forum tree maps and forum id list together.
 */
package com.telratra.intface;

import java.util.ArrayList;
import java.util.HashMap;

public interface BbsDataListener {

	public void onBbsDataLoaded(HashMap forumChildren, ArrayList forumIds, HashMap forumNames, HashMap forumDetails);
	
}
