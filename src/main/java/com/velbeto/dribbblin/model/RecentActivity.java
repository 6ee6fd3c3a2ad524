/*
 * Holds the text, avatar URL and username of one activity story. The description and the avatar
 * URL can be read back, while the username can only be set.
 */
package com.velbeto.dribbblin.model;

/**
 * One story scraped from a user's incoming activity page.
 */
public class RecentActivity {
	private String description;
	private String userAvatarUrl;
	private String username;

	public void setDescription(String _description) {
		this.description = _description;
	}

	public String getDescription() {
		return description;
	}

	public void setUserAvatarUrl(String _userAvatarUrl) {
		this.userAvatarUrl = _userAvatarUrl;
	}

	public String getUserAvatarUrl() {
		return userAvatarUrl;
	}

	public void setUsername(String _username) {
		this.username = _username;
	}
}
