/*
 * Callback contract that delivers two loaded lists, links and channels, together.
 */
package com.telratra.intface;

import java.util.List;

public interface TwoListsListener {

	public void onTwoListsLoaded(List links, List channels);

}
