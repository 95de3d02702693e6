/*
 * Plain holder that pairs a child category's numeric id and title with its parent category's
 * title; fields stay null, or 0 for the id, until set, and toString prints all three.
 */
package com.telratra.model;

public final class CateList {

	private int childId;
	private String parentTitle;
	private String childTitle;

	public final int getChildId() {
		return childId;
	}

	public final void setChildId(int childId) {
		this.childId = childId;
	}

	public final void setParentTitle(String parentTitle) {
		this.parentTitle = parentTitle;
	}

	public final String getParentTitle() {
		return parentTitle;
	}

	public final void setChildTitle(String childTitle) {
		this.childTitle = childTitle;
	}

	public final String getChildTitle() {
		return childTitle;
	}

	@Override
	public final String toString() {
		return "CateList [childId=" + childId + ", parentTitle=" + parentTitle + ", childTitle=" + childTitle + "]";
	}
}
