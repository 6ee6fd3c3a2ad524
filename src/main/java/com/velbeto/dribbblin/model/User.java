/*
 * Holds one user profile in memory as private fields, with plain getters and setters that do no
 * checks. UserDataSource fills it from a database row and writes it back, so every field except
 * updatesWaiting has a matching column in the user table. Counts are strings to match those text
 * columns.
 */
package com.velbeto.dribbblin.model;

public class User {

	/**
	 * Local row id, taken from the _id column when the user is read back; insertUser does not
	 * write it, because the database assigns a new id on each insert.
	 */
	private long id;
	private String name;

	private String username;
	/**
	 * Separate from the local row id above; it is stored in its own text column.
	 */
	private String dribbbleId;
	private String url;
	private String avatarUrl;
	private String location;
	private String twitterScreenName;
	private String draftedByPlayerId;
	/**
	 * Counts hold the raw strings from the text columns, so callers that need numbers must parse
	 * them and handle null for rows saved without a value.
	 */
	private String shotsCount;
	private String drafteesCount;
	private String followersCount;
	private String followingCount;
	private String commentsCount;
	private String commentsReceivedCount;
	private String likesCount;
	private	String likesReceivedCount;
	private	String reboundsCount;
	private	String reboundsReceivedCount;
    private String createdAt;
    /**
     * No column exists for this field, so after the user is saved and read back it is null.
     */
    private String updatesWaiting;

	/**
	 * The three update flags start as SAME on a new object; a user read from the database takes
	 * whatever the columns hold instead, which may be null.
	 */
	private String likesUpdated = "SAME";
	private String followersUpdated = "SAME";
	private String reboundsUpdated = "SAME";

	public long getId() {
		return id;
	}

	/**
	 * cursorToUser calls this with the _id column; the value does not decide which row insertUser
	 * writes.
	 */
	public void setId(long _id) {
		this.id = _id;
	}

	public void setDribbbleId(String _dribbbleId) {
		this.dribbbleId = _dribbbleId;
	}

	public String getDribbbleId() {
		return dribbbleId;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String _username) {
		this.username = _username;
	}

	public void setName(String _name) {
		this.name = _name;
	}

	public String getName() {
		return name;
	}

	public void setUrl(String _url) {
		this.url = _url;
	}

	public String getUrl() {
		return url;
	}

	public void setAvatarUrl(String _avatarUrl) {
		this.avatarUrl = _avatarUrl;
	}

	public String getAvatarUrl() {
		return avatarUrl;
	}

	public void setLocation(String _location) {
		this.location = _location;
	}

	public String getLocation() {
		return location;
	}

	public void setTwitterScreenName(String _twitterScreenName) {
		this.twitterScreenName = _twitterScreenName;
	}

	public String getTwitterScreenName() {
		return twitterScreenName;
	}

	public void setDraftedByPlayerId(String draftedByPlayerId) {
		this.draftedByPlayerId = draftedByPlayerId;
	}

	public String getDraftedByPlayerId() {
		return draftedByPlayerId;
	}
	public void setShotsCount(String shotsCount) {
		this.shotsCount = shotsCount;
	}

	public String getShotsCount() {
		return shotsCount;
	}

	public void setDrafteesCount(String _drafteesCount) {
		this.drafteesCount = _drafteesCount;
	}

	public String getDrafteesCount() {
		return drafteesCount;
	}

	public void setFollowersCount(String _followersCount) {
		this.followersCount = _followersCount;
	}

	public String getFollowersCount() {
		return followersCount;
	}

	public void setFollowingCount(String _followingCount) {
		this.followingCount = _followingCount;
	}

	public String getFollowingCount() {
		return followingCount;
	}

	public void setCommentsCount(String _commentsCount) {
		this.commentsCount = _commentsCount;
	}

	public String getCommentsCount() {
		return commentsCount;
	}

	public void setCommentsReceivedCount(String _commentsReceivedCount) {
		this.commentsReceivedCount = _commentsReceivedCount;
	}

	public String getCommentsReceivedCount() {
		return commentsReceivedCount;
	}

	public void setLikesCount(String _likesCount) {
		this.likesCount = _likesCount;
	}

	public String getLikesCount() {
		return likesCount;
	}

	public void setLikesReceivedCount(String _likesReceivedCount) {
		this.likesReceivedCount = _likesReceivedCount;
	}

	public String getLikesReceivedCount() {
		return likesReceivedCount;
	}

	public void setReboundsCount(String _reboundsCount) {
		this.reboundsCount = _reboundsCount;
	}

	public String getReboundsCount() {
		return reboundsCount;
	}

	public void setReboundsReceivedCount(String _reboundsReceivedCount) {
		this.reboundsReceivedCount = _reboundsReceivedCount;
	}

	public String getReboundsReceivedCount() {
		return reboundsReceivedCount;
	}

	public void setCreatedAt(String _createdAt) {
		this.createdAt = _createdAt;
	}

	public String getCreatedAt() {
		return createdAt;
	}
    
    /**
     * UserDataSource neither writes nor reads this value, so it lives only in memory.
     */
    public void setUpdatesWaiting(String _updatesWaiting) {
        this.updatesWaiting = _updatesWaiting;
    }

    public String getUpdatesWaiting() {
        return updatesWaiting;
    }

	/**
	 * Accepts any string, including null; nothing limits the flag to SAME or any other fixed set
	 * of values.
	 */
	public void setLikesUpdated(String _likesUpdated) {
		this.likesUpdated = _likesUpdated;
	}

	public String getLikesUpdated() {
		return likesUpdated;
	}

	public void setFollowersUpdated(String _followersUpdated) {
		this.followersUpdated = _followersUpdated;
	}

	public String getFollowersUpdated() {
		return followersUpdated;
	}

	public void setReboundsUpdated(String _reboundsUpdated) {
		this.reboundsUpdated = _reboundsUpdated;
	}

	public String getReboundsUpdated() {
		return reboundsUpdated;
	}

}
