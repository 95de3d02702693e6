/*
 * Mutable record for one news article, with public fields read and written directly and an
 * optional key and value pair readable only through getters. Each constructor sets every field it
 * does not take to an empty string, except count, which is 0.
 */
package com.telratra.model;

/**
 * @ClassName NewList
 * 
 */
public final class NewsItem {

	public String articleId, picUrl, summary, title, pubDate, typeId, parentId, imgFlag;
	public int count;
	private String key, value;

	/**
	 * Default constructor
	 */
	public NewsItem() {
		typeId = "";
		articleId = "";
		picUrl = "";
		parentId = "";
		summary = "";
		pubDate = "";
		imgFlag = "";
		count = 0;
		// parentId is already empty here, so both lines just leave title and parentId empty.
		title = parentId;
		parentId = title;
		key = "";
		value = "";
	}

	/**
	 * Constructor
	 * 
	 * @param key
	 * @param value
	 */
	public NewsItem(String key, String value) {
		typeId = "";
		articleId = "";
		picUrl = "";
		parentId = "";
		summary = "";
		pubDate = "";
		imgFlag = "";
		count = 0;
		picUrl = "";
		title = "";
		this.value = value;
		this.key = key;
	}

	/**
	 * Constructor
	 * 
	 * @param articleId
	 * @param typeId
	 * @param title
	 * @param summary
	 * @param picUrl
	 * @param pubDate
	 */
	public NewsItem(String articleId, String typeId, String title, String summary, String picUrl, String pubDate) {
		parentId = "";
		imgFlag = "";
		key = "";
		value = "";
		this.articleId = articleId;
		this.typeId = typeId;
		this.title = title;
		this.summary = summary;
		this.picUrl = picUrl;
		this.pubDate = pubDate;
	}

	public final String getKey() {
		return key;
	}

	public final String getValue() {
		return value;
	}

	@Override
	public final String toString() {
		return "NewList [aticleId=" + articleId + ", title=" + title + "]";
	}
}
