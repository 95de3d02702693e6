package com.telratra.model;

// 图片
/**
 * @ClassName ImageList
 * 
 */
public final class ImageItem {

	/**
	 * Holds one image's URL and category id with its article's id and title. toString shows only
	 * the id and title.
	 */
	private String articleId;
	private String catId;
	private String picUrl;
	private String title;

	public final String getArticleId() {
		return articleId;
	}

	public final void setArticleId(String articleId) {
		this.articleId = articleId;
	}

	public final String getCatId() {
		return catId;
	}

	public final void setCatId(String catId) {
		this.catId = catId;
	}

	public final String getPicUrl() {
		return picUrl;
	}

	public final void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public final String getTitle() {
		return title;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	@Override
	public final String toString() {
		return "ImageList [aticleId=" + articleId + ", title=" + title + "]";
	}
}
