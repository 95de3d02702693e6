/*
 * Holds a user's uid, nickname, avatar and email, all fixed at construction with no setters.
 * Neither constructor sets all four.
 */
package com.telratra.model;

/**
 * 登陆用户
 */
public final class UserInfo {

	private int uid;
	private String nickname;
	private String avatar;
	private String email;

	/**
	 * With this constructor uid stays 0.
	 */
	public UserInfo(String nickname, String avatar, String email) {
		this.nickname = nickname;
		this.avatar = avatar;
		this.email = email;
	}

	/**
	 * With this constructor avatar and email stay null.
	 */
	public UserInfo(int uid, String nickname) {
		this.uid = uid;
		this.nickname = nickname;
	}

	public final int getUid() {
		return uid;
	}

	public final String getNickname() {
		return nickname;
	}

	public final String getAvatar() {
		return avatar;
	}

	public final String getEmail() {
		return email;
	}
}
