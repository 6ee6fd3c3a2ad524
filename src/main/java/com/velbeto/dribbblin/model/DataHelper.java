/*
 * Defines the SQLite schema for a locally cached user table and shots table, and creates or
 * rebuilds both through SQLiteOpenHelper. Other classes read the public table and column constants
 * to build their queries, so renaming a constant changes both the schema and every query that uses
 * it. The schema is built on the first open of a new database file. On a later open with a higher
 * version number, both tables are dropped and rebuilt empty. Every column except the
 * auto-increment id is declared text, including all counts.
 */
package com.velbeto.dribbblin.model;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DataHelper extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "ot.db";
	/**
	 * Raising this makes SQLiteOpenHelper call onUpgrade on the next open of an older file, which
	 * wipes both tables; lowering it makes the open fail with a downgrade error.
	 */
	private static final int DATABASE_VERSION = 7;

	public static final String TABLE_USER = "user";

	/**
	 * Android cursor adapters expect a row id column named _id; here it is the auto-increment
	 * primary key of both tables.
	 */
	public static final String COLUMN_ID = "_id";

	public static final String COLUMN_NAME = "column_name";

	public static final String COLUMN_USERNAME = "username";
	public static final String COLUMN_DRIBBBLE_ID = "dribbble_id";
	public static final String COLUMN_URL = "url";
	public static final String COLUMN_AVATAR_URL = "avatar_url";
	public static final String COLUMN_TWITTER_SCREEN_NAME = "twitter_screen_name";
	public static final String COLUMN_DRAFTED_BY_PLAYER_ID = "drafted_by_player_id";

	public static final String COLUMN_SHOTS_COUNT = "shots_count";
	public static final String COLUMN_DRAFTEES_COUNT = "draftees_count";

	public static final String COLUMN_FOLLOWERS_COUNT = "followers_count";
	public static final String COLUMN_FOLLOWING_COUNT = "following_count";

	public static final String COLUMN_COMMENTS_COUNT = "comments_count";
	public static final String COLUMN_COMMENTS_RECEIVED_COUNT = "comments_received_count";
	public static final String COLUMN_LIKES_COUNT = "likes_count";
	public static final String COLUMN_LIKES_RECEIVED_COUNT = "likes_received_count";
	public static final String COLUMN_REBOUNDS_COUNT = "rebounds_count";
	public static final String COLUMN_REBOUNDS_RECEIVED_COUNT = "rebounds_received_count";

	public static final String COLUMN_CREATED_AT = "created_at";

	public static final String COLUMN_LIKES_UPDATED = "likes_updated";
	public static final String COLUMN_FOLLOWERS_UPDATED = "followers_updated";
	public static final String COLUMN_REBOUNDS_UPDATED = "rebounds_updated";
    public static final String COLUMN_LOCATION = "location";


	public static final String TABLE_SHOTS = "shots";


    public static final String COLUMN_TITLE = "title";
    public static final String COLUMN_IMAGE = "image";
    public static final String COLUMN_LIKES = "likes";
    public static final String COLUMN_REBOUNDS = "rebounds";


    public static final String COLUMN_PLAYER_JSON = "player_json";
    public static final String COLUMN_PLAYER_IMAGE = "player_image";
    public static final String COLUMN_PLAYER_NAME = "player_name";


    public static final String COLUMN_VIEWS = "views";

    public static final String COLUMN_COMMENTS = "comments";

    public static final String COLUMN_PLAYER_URL = "player_url";
    public static final String COLUMN_PLAYER_USERNAME = "player_username";
    public static final String COLUMN_PLAYER_FOLLOWER_COUNT = "player_follower_count";
    public static final String COLUMN_PLAYER_FOLLOWING_COUNT = "player_following_count";

    public static final String COLUMN_PLAYER_LOCATION = "player_location";
    /**
     * Same column text as COLUMN_SHOTS_COUNT; the two live in separate tables, so they do not
     * clash, but renaming one does not rename the other.
     */
    public static final String COLUMN_PLAYER_SHOTS_COUNT = "shots_count";

    public static final String COLUMN_SHOT_URL = "shot_url";


	/**
	 * The user table's column list must stay in step with the allColumns projection and the index
	 * reads in UserDataSource, because rows are read back by position.
	 */
	private static final String DATABASE_CREATE = "create table "
			+ TABLE_USER + "(" + COLUMN_ID + " integer primary key autoincrement, "
			+ COLUMN_USERNAME + " text, "
			+ COLUMN_DRIBBBLE_ID + " text, "
			+ COLUMN_NAME + " text, "
			+ COLUMN_URL + " text, "
			+ COLUMN_AVATAR_URL + " text, "
            + COLUMN_LOCATION + " text, "
			+ COLUMN_TWITTER_SCREEN_NAME+ " text, "
			+ COLUMN_DRAFTED_BY_PLAYER_ID + " text, "
			+ COLUMN_SHOTS_COUNT + " text, "
			+ COLUMN_DRAFTEES_COUNT + " text, "
			+ COLUMN_FOLLOWERS_COUNT + " text, "
			+ COLUMN_FOLLOWING_COUNT + " text, "
			+ COLUMN_COMMENTS_COUNT + " text, "
			+ COLUMN_COMMENTS_RECEIVED_COUNT + " text, "
			+ COLUMN_LIKES_COUNT + " text, "
			+ COLUMN_LIKES_RECEIVED_COUNT + " text, "
			+ COLUMN_REBOUNDS_COUNT + " text, "
			+ COLUMN_REBOUNDS_RECEIVED_COUNT + " text, "
			+ COLUMN_CREATED_AT + " text, "
			+ COLUMN_LIKES_UPDATED + " text, "
			+ COLUMN_FOLLOWERS_UPDATED + " text, "
			+ COLUMN_REBOUNDS_UPDATED + " text);";



    /**
     * Builds the shots table, with one text column per cached shot field plus the auto-increment
     * _id.
     */
    private static final String DATABASE_CREATE_SHOTS = "create table "
            + TABLE_SHOTS + "(" + COLUMN_ID + " integer primary key autoincrement, "
            + COLUMN_TITLE + " text, "
            + COLUMN_IMAGE + " text, "
            + COLUMN_PLAYER_JSON + " text, "
            + COLUMN_PLAYER_IMAGE + " text, "
            + COLUMN_PLAYER_NAME + " text, "
            + COLUMN_PLAYER_LOCATION + " text, "
            + COLUMN_LIKES + " text, "
            + COLUMN_VIEWS + " text, "
            + COLUMN_COMMENTS + " text, "
            + COLUMN_SHOT_URL + " text, "
            + COLUMN_PLAYER_URL + " text, "
            + COLUMN_PLAYER_USERNAME + " text, "
            + COLUMN_PLAYER_FOLLOWER_COUNT + " text, "
            + COLUMN_PLAYER_FOLLOWING_COUNT + " text, "
            + COLUMN_PLAYER_SHOTS_COUNT + " text, "
            + COLUMN_REBOUNDS + " text);";

	public DataHelper(Context context) {
		// A null cursor factory means the default cursor is used; the database file is not opened
		// here but on the first getReadableDatabase or getWritableDatabase call.
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase database) {
		// Runs only when the database file is new, and creates both tables in the same callback,
		// so a fresh file gets both.
		database.execSQL(DATABASE_CREATE);
        database.execSQL(DATABASE_CREATE_SHOTS);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.w(DataHelper.class.getName(),
				"Upgrading database from version " + oldVersion + " to "
						+ newVersion + ", which will destroy all old data");
		// Dropping rather than altering discards every cached user and shot; onCreate then
		// rebuilds the current schema, so any version jump, e.g. 6 to 7, ends with two empty
		// tables.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_USER);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_SHOTS);
		onCreate(db);
	}

}
