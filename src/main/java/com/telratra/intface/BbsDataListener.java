package com.telratra.intface;

import java.util.ArrayList;
import java.util.HashMap;

public interface BbsDataListener {

	public void onBbsDataLoaded(HashMap group, ArrayList child, HashMap sublevel, HashMap extra);
	
}
