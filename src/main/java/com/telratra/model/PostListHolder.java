/*
 * Carries a map and an HTML fragment for a post list.
 */
package com.telratra.model;

import java.util.HashMap;

public final class PostListHolder {

	private HashMap map = null;
	private StringBuilder html = null;
	@SuppressWarnings("unused")
	private HashMap tags = null;

	/**
	 * 返回map
	 * 
	 * @return
	 */
	public final HashMap getMap() {
		return map;
	}

	/**
	 * 返回html
	 */
	public final StringBuilder getHtml() {
		return html;
	}

	/**
	 * 设置html
	 * 
	 * @param html
	 */
	public final void setHtml(StringBuilder html) {
		this.html = html;
		// Wraps the caller's builder in place, so the caller sees the change and each further call
		// adds another wrapper; a null builder throws.
		this.html.insert(0, "<div class='postlist'><ul>").append("</ul></div>");
	}

	/**
	 * 设置map
	 * 
	 * @param map
	 */
	public final void setMap(HashMap map) {
		this.map = map;
	}
}
