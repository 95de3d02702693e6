/*
 * Collects fixed int arrays as shared public constants, one per view kind by name, plus an empty
 * array; entries are read by position, so their written order matters.
 */
package com.telratra.ui;

public final class StyleableIds {
	
	/**
	 * A zero-length array shared wherever an empty int array is wanted.
	 */
	public static final int[] emptyAttrs = new int[0];
	
	public static final int[] pagerAttrs = new int[] {
		2130771971,
		2130771972,
		2130771973,
		2130771974,
		2130771975,
		2130771976,
		2130771977,
		2130771978,
		2130771979,
		2130771980,
		2130771981,
		2130771982,
		2130771983
	};

	public static final int[] tabAttrs = new int[] { 2130771968, 2130771969, 2130771970 };
	
	public static final int[] sliderAttrs = new int[]{2130771993, 2130771994};
	
	public static final int[] gridAttrs = new int[]{2130771990, 2130771991, 2130771992};

	public static final int[] circleAttrs = new int[]{2130771984, 2130771985, 2130771986, 2130771987, 2130771988, 2130771989};

	public static final int[] ratingAttrs = new int[]{2130771995, 2130771996, 2130771997, 2130771998, 2130771999};
}
