/*
 * Shows the shots of one Dribbble player, whose username arrives as the "username" intent extra.
 * That username also serves as currentList and as the action bar title, and currentListUrl is
 * built from it for the player's API shots. Tapping a shot passes the loaded list and paging state
 * to UserItemViewActivity. The options menu either opens the player's page in a browser or
 * refreshes the list.
 */
package com.velbeto.dribbblin.activity.list;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;

import com.google.analytics.tracking.android.EasyTracker;
import com.velbeto.dribbblin.R;
import com.velbeto.dribbblin.activity.pager.UserItemViewActivity;
import com.velbeto.dribbblin.activity.shared.OvvvertimeListActivity;
import com.velbeto.dribbblin.adapter.DribbbleItemAdapter;
import com.velbeto.dribbblin.services.SettingsService;
import com.velbeto.dribbblin.services.ToolkitService;
import com.velbeto.dribbblin.services.TypeFaceService;
import com.velbeto.dribbblin.services.UserService;

import java.util.ArrayList;

public class UserListViewActivity extends OvvvertimeListActivity {
	private String username;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Add progressBar to ActionBar
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		super.onCreate(savedInstanceState);
		
		/* Forces portrait on phone */
		boolean portraitOnly = getResources().getBoolean(R.bool.portrait_only);
		if (portraitOnly) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		
		// Created before the adapter below so the adapter is bound to this list.
		shots = new ArrayList<>();
		setContentView(R.layout.activity_user_profile_view);

		userService = new UserService(getApplicationContext());
		loggedInUser = userService.getUser();
		
		typeFaceService = new TypeFaceService(getApplicationContext());
		
		// The username is used unchanged in the title, in currentList and in the API URLs.
		username = getIntent().getStringExtra("username");
		currentList = username;
		currentListUrl = "http://api.dribbble.com/players/" + username + "/shots";

		/* Sets DribbblIn action bar */
		getActionBar().setDisplayShowHomeEnabled(true);
		getActionBar().setDisplayShowTitleEnabled(true);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setHomeButtonEnabled(true);

		// A transparent drawable hides the icon while the home button stays usable for Up
		// navigation.
		getActionBar().setIcon(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
		getActionBar().setBackgroundDrawable(
				new ColorDrawable(getResources().getColor(R.color.darkGray)));

		SpannableString s = new SpannableString(username.toUpperCase());
		s.setSpan(UserListViewActivity.this, 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		getActionBar().setTitle(s);

		listView = (GridView) findViewById(R.id.profilelist);
		listView.setOnScrollListener(this);

		listView.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				Intent intent = new Intent(getApplicationContext(),
						UserItemViewActivity.class);

				intent.putExtra("position", "" + position);
				intent.putExtra("dribbbleItems", shots);
				intent.putExtra("currentPage", "" + currentPage);
				intent.putExtra("currentListUrl", currentListUrl);
				// Unlike the main list, no searchTerm or intent flags are added, and "from" is
				// "user".
				intent.putExtra("from", "user");

				startActivityForResult(intent, 2);

			}
		});
		adapter = new DribbbleItemAdapter(getApplicationContext(),
				android.R.id.text1, shots);
		listView.setAdapter(adapter);

		// Without saved state a fresh fetch starts. Otherwise shots, page and list name come from
		// the bundle, and a new adapter is built on the restored list.
		if (savedInstanceState == null) {
			String userShotsAPI = "http://api.dribbble.com/players/" + username
					+ "/shots";
			makeRequest(userShotsAPI);
		} else {
			shots = savedInstanceState.getParcelableArrayList("dribbbleItems");
			currentPage = savedInstanceState.getInt("currentPage");
			currentList = savedInstanceState.getString("currentList");
			isLoading = false;

			SpannableString r = new SpannableString(currentList.toUpperCase());
			r.setSpan(UserListViewActivity.this, 0, r.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			
			getActionBar().setTitle(r);

			adapter = new DribbbleItemAdapter(getApplicationContext(),
					android.R.id.text1, shots);
			listView.setAdapter(adapter);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}

	@Override
	protected void onResume() {
		super.onResume();

		SettingsService settingsService = SettingsService
				.getInstance(getApplicationContext());
		SharedPreferences settings = settingsService
				.getSettings("OvvvertimePrefs");
		int numberOfColumns = settings.getInt("number_of_columns", 1);

		// Only one or two columns are used here, read from the portrait setting whatever the
		// orientation. Example: a stored value of 4 gives 2 columns with 10 dp spacing; 1 or no
		// value gives 1 column with 30 dp.
		if (numberOfColumns > 1) {
			listView.setNumColumns(2);
			listView.setVerticalSpacing((int) ToolkitService.getInstance().convertDpToPixel(
					10, getApplicationContext()));
		} else {
			listView.setNumColumns(1);
			listView.setVerticalSpacing((int) ToolkitService.getInstance().convertDpToPixel(
					30, getApplicationContext()));
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		/*
		 * Inflate the menu; this adds items to the action bar if it is present.
		 */
		getMenuInflater().inflate(R.menu.activity_main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		switch (item.getItemId()) {
		// Respond to the action bar's Up/Home button
		case android.R.id.home:
			// Up returns to the previous screen, since this activity has no drawer.
			onBackPressed();
			break;
		case R.id.menu_open:
			/*
			 * Retrieves the URL of currently selected item, and opens that URL
			 * in the phones browser.
			 */
			String url = "http://dribbble.com/";

			if (currentList.equals("search")) {
				url = "http://dribbble.com/search?q=" + searchTerm;
			} else if (currentList.equals("popular")
					|| currentList.equals("everyone")
					|| currentList.equals("debuts")) {
				url = "http://dribbble.com/shots/" + currentList;
			} else if (currentList.equals("following")
					|| currentList.equals("likes")
					|| currentList.equals("me")) {

				if (loggedInUser != null) {
					if (currentList.equals("following")) {
						url = "http://dribbble.com/"
								+ loggedInUser.getUsername()
								+ "/shots/following";
					} else if (currentList.equals("likes")) {
						url = "http://dribbble.com/"
								+ loggedInUser.getUsername() + "/shots/likes";
					} else {
						url = "http://dribbble.com/" + loggedInUser.getUsername()
								+ "/shots";
					}
				}

			} else {
				url = "http://dribbble.com/" + currentList + "/shots";
			}

			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setData(Uri.parse(url));
			startActivity(i);
			break;
		case R.id.menu_refresh:
			// Unlike the main list, refresh does not reload the user first.
			this.refreshList();
			break;
		default:
			result = super.onOptionsItemSelected(item);
			break;
		}
		return result;
	}

	/**
	 * Returns the url of this user's shots
	 */
	@Override
	protected String getUrlFromCurrentList() {
		String urlStr = "http://api.dribbble.com/" + username + "/shots/";
		return urlStr;
	}

}
