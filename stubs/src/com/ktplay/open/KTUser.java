// Stand-in for KTPlay's user (part of the KTPlay service, not rebuilt).
package com.ktplay.open;

public class KTUser {
	private final String userId, nickname;

	public KTUser(String userId, String nickname) {
		this.userId = userId;
		this.nickname = nickname;
	}

	public String getUserId() {
		return userId;
	}

	public String getNickname() {
		return nickname;
	}
}
