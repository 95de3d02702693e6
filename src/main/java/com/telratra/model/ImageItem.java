package com.telratra.model;

// 图片
/**
 * @ClassName ImageList
 * 
 */
public final class ImageItem {

	/**
	 * Holds one image's URL and description with its article's id and title. toString shows only
	 * the id and title.
	 */
	private String articleId;
	private String imageUrl;
	private String imageDesc;
	private String title;

	public final String getArticleId() {
		return articleId;
	}

	public final void setArticleId(String articleId) {
		this.articleId = articleId;
	}

	public final String getImageUrl() {
		return imageUrl;
	}

	public final void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public final String getImageDesc() {
		return imageDesc;
	}

	public final void setImageDesc(String imageDesc) {
		this.imageDesc = imageDesc;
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
