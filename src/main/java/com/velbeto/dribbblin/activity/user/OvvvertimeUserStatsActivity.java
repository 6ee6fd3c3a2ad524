/*
 * Shows the stored user's profile across three swipeable pages and refreshes them from a menu
 * item. onCreate reads the user from UserService before the pager is built, so loggedInUser is set
 * before any page is created. When refresh gets fresh data, it replaces loggedInUser and then
 * pushes the new data into the pages in order: stats, shots, recent activity.
 */
package com.velbeto.dribbblin.activity.user;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;

import com.velbeto.dribbblin.R;
import com.velbeto.dribbblin.adapter.user.OvvvertimeUserStatsPagerAdapter;
import com.velbeto.dribbblin.fragment.user.OvvvertimeUserRecentActivityFragment;
import com.velbeto.dribbblin.fragment.user.OvvvertimeUserShotsFragment;
import com.velbeto.dribbblin.fragment.user.OvvvertimeUserStatsFragment;
import com.velbeto.dribbblin.model.User;
import com.velbeto.dribbblin.services.UserService;

/**
 * The logged-in user's stats, shots and recent activity, one page each.
 */
public class OvvvertimeUserStatsActivity extends FragmentActivity {

	/** Read by the three page fragments. */
	public User loggedInUser;
	private UserService userService;
	private OvvvertimeUserStatsPagerAdapter pagerAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A window feature has to be requested before content is set, so this call comes before
		// super.onCreate and setContentView.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		super.onCreate(savedInstanceState);
		userService = new UserService(getApplicationContext());
		loggedInUser = userService.getUser();

		setContentView(R.layout.user_stat_viewpager);
		pagerAdapter = new OvvvertimeUserStatsPagerAdapter(getSupportFragmentManager());
		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		// All three pages stay created, so a refresh reaches each of them.
		pager.setOffscreenPageLimit(2);
		pager.setAdapter(pagerAdapter);

		// Requires a stored user, because the title is taken from its username.
		getActionBar().setTitle(loggedInUser.getUsername().toUpperCase());
		getActionBar().setDisplayHomeAsUpEnabled(true);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The refresh item is added in code, not inflated from a menu resource. Its id,
		// R.id.menu_refresh, ties it to the switch below.
		menu.add(Menu.NONE, R.id.menu_refresh, Menu.NONE, R.string.refresh)
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_refresh:
			// When updateUser returns null, nothing on the pages changes.
			User user = userService.updateUser();
			if (user != null) {
				// Adapter positions 0, 1 and 2 are cast to the stats, shots and recent-activity
				// fragments in that order, so the adapter's page order must match these casts.
				loggedInUser = user;
				((OvvvertimeUserStatsFragment) pagerAdapter.getItem(0)).updateStats(user);
				((OvvvertimeUserShotsFragment) pagerAdapter.getItem(1)).reloadList();
				((OvvvertimeUserRecentActivityFragment) pagerAdapter.getItem(2)).reloadActivity(user);
			}
			return true;
		case android.R.id.home:
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
}
