package com.velbeto.dribbblin.activity.pager;

import com.velbeto.dribbblin.R;

/**
 * The item view for a player's own list, opened from UserListViewActivity.
 */
public class UserItemViewActivity extends ItemViewActivity {

	/**
	 * Set in the constructor, so it is in place before onCreateOptionsMenu reads it.
	 */
	public UserItemViewActivity() {
		menuResource = R.menu.activity_user_item_view;
	}
}
