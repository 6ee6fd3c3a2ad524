/*
 * Stores and loads a single User in the user table, opening the database through DataHelper.
 * Callers must call open before insertUser or getUser, because both use the database field that
 * open sets, and should call close when done. insertUser replaces whatever row is present. getUser
 * maps the first row back to a User, using the column order of allColumns.
 */
package com.velbeto.dribbblin.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

public class UserDataSource {
	private SQLiteDatabase database;
	private DataHelper dbHelper;
	/**
	 * The projection order sets the cursor indexes that cursorToUser reads, from _id at 0 to
	 * rebounds_updated at 22; adding or moving a column here means renumbering those reads.
	 */
	private String[] allColumns = {

			DataHelper.COLUMN_ID,
			DataHelper.COLUMN_USERNAME,
			DataHelper.COLUMN_DRIBBBLE_ID,
			DataHelper.COLUMN_NAME,
			DataHelper.COLUMN_URL,
			DataHelper.COLUMN_AVATAR_URL,
			DataHelper.COLUMN_LOCATION,
			DataHelper.COLUMN_TWITTER_SCREEN_NAME,
			DataHelper.COLUMN_DRAFTED_BY_PLAYER_ID,
			DataHelper.COLUMN_SHOTS_COUNT,
			DataHelper.COLUMN_DRAFTEES_COUNT,
			DataHelper.COLUMN_FOLLOWERS_COUNT,
			DataHelper.COLUMN_FOLLOWING_COUNT,
			DataHelper.COLUMN_COMMENTS_COUNT,
			DataHelper.COLUMN_COMMENTS_RECEIVED_COUNT,
			DataHelper.COLUMN_LIKES_COUNT,
			DataHelper.COLUMN_LIKES_RECEIVED_COUNT,
			DataHelper.COLUMN_REBOUNDS_COUNT,
			DataHelper.COLUMN_REBOUNDS_RECEIVED_COUNT,
			DataHelper.COLUMN_CREATED_AT,
			DataHelper.COLUMN_LIKES_UPDATED,
			DataHelper.COLUMN_FOLLOWERS_UPDATED,
			DataHelper.COLUMN_REBOUNDS_UPDATED,

	};

	public UserDataSource(Context context) {
		dbHelper = new DataHelper(context);
	}

	public void open() throws SQLException {
		// The first call creates or upgrades the schema, so a version bump in DataHelper wipes the
		// stored user at this point; it throws if the database cannot be opened for writing.
		database = dbHelper.getWritableDatabase();
	}

	public void close() {
		// Closes the helper's open database; open must be called again before any more reads or
		// writes.
		dbHelper.close();
	}

	public void insertUser(User user) {

	    // Clearing every row first keeps the table to at most one user, the one saved last.
	    database.delete(DataHelper.TABLE_USER, null, null);
		ContentValues values = new ContentValues();

        // A null username is left out of the values, so that column is stored as NULL.
        if(user.getUsername() != null) {
            values.put(DataHelper.COLUMN_USERNAME, user.getUsername());
        }
		values.put(DataHelper.COLUMN_DRIBBBLE_ID, user.getDribbbleId());
		values.put(DataHelper.COLUMN_NAME, user.getName());
		values.put(DataHelper.COLUMN_URL, user.getUrl());
		values.put(DataHelper.COLUMN_AVATAR_URL, user.getAvatarUrl());
		values.put(DataHelper.COLUMN_LOCATION, user.getLocation());
		values.put(DataHelper.COLUMN_TWITTER_SCREEN_NAME, user.getTwitterScreenName());
		values.put(DataHelper.COLUMN_DRAFTED_BY_PLAYER_ID, user.getDraftedByPlayerId());

		values.put(DataHelper.COLUMN_SHOTS_COUNT, user.getShotsCount());
		values.put(DataHelper.COLUMN_DRAFTEES_COUNT, user.getDrafteesCount());
		values.put(DataHelper.COLUMN_FOLLOWERS_COUNT, user.getFollowersCount());
		values.put(DataHelper.COLUMN_FOLLOWING_COUNT, user.getFollowingCount());

		values.put(DataHelper.COLUMN_COMMENTS_COUNT, user.getCommentsCount());
		values.put(DataHelper.COLUMN_COMMENTS_RECEIVED_COUNT, user.getCommentsReceivedCount());

		values.put(DataHelper.COLUMN_LIKES_COUNT, user.getLikesCount());
		values.put(DataHelper.COLUMN_LIKES_RECEIVED_COUNT, user.getLikesReceivedCount());
		values.put(DataHelper.COLUMN_REBOUNDS_COUNT, user.getReboundsCount());
		values.put(DataHelper.COLUMN_REBOUNDS_RECEIVED_COUNT, user.getReboundsReceivedCount());

		values.put(DataHelper.COLUMN_CREATED_AT, user.getCreatedAt());

        values.put(DataHelper.COLUMN_LIKES_UPDATED, user.getLikesUpdated());
        values.put(DataHelper.COLUMN_FOLLOWERS_UPDATED, user.getFollowersUpdated());
        values.put(DataHelper.COLUMN_REBOUNDS_UPDATED, user.getReboundsUpdated());

		// No _id is supplied, so the database assigns a fresh one and the User's own id is
		// ignored.
		database.insert(DataHelper.TABLE_USER, null, values);
	}

	public User getUser() {

		User user = null;
		Cursor cursor = database.query(DataHelper.TABLE_USER, allColumns, null, null, null, null, null);

		// An empty table makes this return null, so callers must handle the case where no user has
		// been saved yet.
		if(cursor.getCount()>0){
			cursor.moveToFirst();
			user = cursorToUser(cursor);
		}
		// The cursor is closed before returning; the User keeps only the strings read from it.
		cursor.close();

		return user;
	}

	private User cursorToUser(Cursor cursor) {
		// Reads by fixed position, so each index must match allColumns; for example, index 9 is
		// shots_count and index 19 is created_at.
		User user = new User();
		user.setId(cursor.getLong(0));
		user.setUsername(cursor.getString(1));
		user.setDribbbleId(cursor.getString(2));
		user.setName(cursor.getString(3));
		user.setUrl(cursor.getString(4));
		user.setAvatarUrl(cursor.getString(5));
		user.setLocation(cursor.getString(6));
		user.setTwitterScreenName(cursor.getString(7));

		user.setDraftedByPlayerId(cursor.getString(8));
		user.setShotsCount(cursor.getString(9));
		user.setDrafteesCount(cursor.getString(10));
		user.setFollowersCount(cursor.getString(11));
		user.setFollowingCount(cursor.getString(12));

		user.setCommentsCount(cursor.getString(13));
		user.setCommentsReceivedCount(cursor.getString(14));

		user.setLikesCount(cursor.getString(15));
		user.setLikesReceivedCount(cursor.getString(16));
		user.setReboundsCount(cursor.getString(17));
		user.setReboundsReceivedCount(cursor.getString(18));

		user.setCreatedAt(cursor.getString(19));

        // The stored flags replace the SAME defaults, including a null when the column is empty.
        user.setLikesUpdated(cursor.getString(20));
        user.setFollowersUpdated(cursor.getString(21));
        user.setReboundsUpdated(cursor.getString(22));

		return user;
	}
}
