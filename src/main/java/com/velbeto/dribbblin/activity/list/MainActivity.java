/*
 * Shows a grid of Dribbble shots and lets the user switch between popular, everyone, debuts,
 * search, following, likes and stats views through a navigation drawer. Each drawer choice goes
 * through onNavigationDrawerItemClick. That method either asks for a username, opens another
 * activity, or calls triggerRequest, which resets the shared list state (shots, currentPage,
 * currentList) and fetches a new list. The loggedInUser field is reloaded from userService before
 * each drawer choice and by setUser, and the menu's open-in-browser action builds a web URL from
 * currentList and that user. Tapping a shot hands the whole loaded list and its paging state to
 * ItemViewActivity.
 */
package com.velbeto.dribbblin.activity.list;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.velbeto.dribbblin.R;
import com.velbeto.dribbblin.activity.pager.ItemViewActivity;
import com.velbeto.dribbblin.activity.settings.SettingsViewActivity;
import com.velbeto.dribbblin.activity.shared.OvvvertimeListActivity;
import com.velbeto.dribbblin.activity.user.OvvvertimeUserStatsActivity;
import com.velbeto.dribbblin.adapter.DribbbleItemAdapter;
import com.velbeto.dribbblin.services.SettingsService;
import com.velbeto.dribbblin.services.ToolkitService;
import com.velbeto.dribbblin.services.TypeFaceService;
import com.velbeto.dribbblin.services.UserService;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class MainActivity extends OvvvertimeListActivity {
	EasyTracker easyTracker = null;
	private DrawerLayout mDrawerLayout;
	private ActionBarDrawerToggle mDrawerToggle;
	private Button statsButton;
	private EditText searchField;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Add progressBar to ActionBar
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		super.onCreate(savedInstanceState);
		easyTracker = EasyTracker.getInstance(this);

		userService = new UserService(getApplicationContext());
		// The list and starting list name are set before the adapter and the drawer handlers use
		// them; "popular" matches the first request made below when there is no saved state.
		shots = new ArrayList<>();
		currentList = "popular";
		setContentView(R.layout.activity_main);

		/* Forces portrait on phone */
		boolean portraitOnly = getResources().getBoolean(R.bool.portrait_only);
		if (portraitOnly) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		/*
		 * Makes the action bar show the overflow button even on devices
		 * with a physical menu key.
		 */
		try {
			// If this private field does not exist on a device's platform version,
			// getDeclaredField throws and the catch below leaves the menu behaviour unchanged.
			ViewConfiguration config = ViewConfiguration.get(this);
			Field menuKeyField = ViewConfiguration.class
					.getDeclaredField("sHasPermanentMenuKey");
			if (menuKeyField != null) {
				menuKeyField.setAccessible(true);
				menuKeyField.setBoolean(config, false);
			}
		} catch (Exception ex) {
		}
		// Shows the action bar spinner, which relies on the feature requested at the top of
		// onCreate.
		setProgressBarIndeterminateVisibility(true);

		typeFaceService = new TypeFaceService(getApplicationContext());

		/* Sets DribbblIn action bar */
		getActionBar().setDisplayShowHomeEnabled(true);
		getActionBar().setDisplayShowTitleEnabled(true);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setHomeButtonEnabled(true);

		getActionBar().setIcon(
				getResources().getDrawable(R.drawable.tiny_logo));
		getActionBar().setBackgroundDrawable(
				new ColorDrawable(getResources().getColor(R.color.darkGray)));

		SpannableString s = new SpannableString(getResources().getString(
				R.string.action_bar_popular));
		// The activity itself is attached as a span over the whole title text, as is done for
		// every title set in this class.
		s.setSpan(MainActivity.this, 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		getActionBar().setTitle(s);

		/* Sets up navigation drawer */
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

		// The toggle ties the home button to the drawer; its open and close callbacks are empty,
		// so it only handles the indicator and the toggling.
		mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,
				R.drawable.ic_drawer, R.string.drawer_open,
				R.string.drawer_close) {
			public void onDrawerClosed(View view) {
			}

			public void onDrawerOpened(View drawerView) {
			}
		};
		mDrawerLayout.setDrawerListener(mDrawerToggle);

		// One listener serves all drawer buttons and dispatches on the clicked view's id.
		View.OnClickListener buttonListener = new View.OnClickListener() {
			public void onClick(View v) {
				onNavigationDrawerItemClick(v.getId());
			}
		};
		/* Navigation Elements */
		searchField = (EditText) findViewById(R.id.searchfield);
		searchField.setOnEditorActionListener(new OnEditorActionListener() {
		    @Override
		    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		        boolean handled = false;
		        // Only the keyboard's search action is handled; other actions return false so the
		        // default editor behaviour runs. The search is started before setText("") because
		        // onNavigationDrawerItemClick reads the query from searchField, which is this same
		        // view.
		        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
		        	onNavigationDrawerItemClick(v.getId());
		        	v.setText("");

		    		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		    		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		            handled = true;
		        }
		        return handled;
		    }
		});
		((Button) findViewById(R.id.item_one)).setOnClickListener(buttonListener);
		((Button) findViewById(R.id.item_two)).setOnClickListener(buttonListener);
		((Button) findViewById(R.id.item_three)).setOnClickListener(buttonListener);
		// Kept in a field because setUser and the stats drawer case recolor this button.
		statsButton = (Button) findViewById(R.id.item_six);
		statsButton.setOnClickListener(buttonListener);
		((Button) findViewById(R.id.item_four)).setOnClickListener(buttonListener);
		((Button) findViewById(R.id.item_five)).setOnClickListener(buttonListener);
		((Button) findViewById(R.id.item_seven)).setOnClickListener(buttonListener);
		
		// Must run after statsButton is assigned, since setUser may recolor it.
		setUser();

		listView = (GridView) findViewById(R.id.list);
		listView.setOnScrollListener(this);

		listView.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				/*
				 * Once one of the items in the list is clicked, it will start
				 * the item view activity
				 */
				Intent intent = new Intent(getApplicationContext(),
						ItemViewActivity.class);
				// CLEAR_TOP with SINGLE_TOP reuses an ItemViewActivity already in the task instead
				// of stacking a new one.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				// The full loaded list plus the page and list URL are passed so the pager can show
				// and continue the same list; position and page are sent as strings.
				intent.putExtra("dribbbleItems", shots);
				intent.putExtra("position", "" + position);
				intent.putExtra("currentPage", "" + currentPage);
				intent.putExtra("currentListUrl", getUrlFromCurrentList());
				intent.putExtra("from", "main");
				intent.putExtra("searchTerm", searchTerm);

				startActivityForResult(intent, 2);
			}
		});

		/* Creates adapter for list */
		adapter = new DribbbleItemAdapter(getApplicationContext(),
				android.R.id.text1, shots);
		listView.setAdapter(adapter);

		// Without saved state the popular feed is fetched; otherwise the list, page and list name
		// come back from the bundle with no new request.
		if (savedInstanceState == null) {
			String popularAPI = "http://api.dribbble.com/shots/popular";
			makeRequest(popularAPI);
		} else {
			shots = savedInstanceState.getParcelableArrayList("dribbbleItems");
			currentPage = savedInstanceState.getInt("currentPage");
			currentList = savedInstanceState.getString("currentList");
			isLoading = false;

			SpannableString r = new SpannableString(currentList.toUpperCase());
			r.setSpan(MainActivity.this, 0, r.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			
			getActionBar().setTitle(r);

			// A new adapter is needed because shots now refers to the restored list, not the empty
			// list the first adapter was built on.
			adapter = new DribbbleItemAdapter(getApplicationContext(),
					android.R.id.text1, shots);

			listView.setAdapter(adapter);
		}
	}

	/**
	 * When using the ActionBarDrawerToggle, you must call it during
	 * onPostCreate() and onConfigurationChanged()...
	 */
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Syncs the drawer indicator with the drawer's open or closed state once the layout has
		// been restored.
		mDrawerToggle.syncState();
	}

	/* Starts Analytics */
	@Override
	public void onStart() {
		super.onStart();
		EasyTracker.getInstance(this).activityStart(this);
	}

	/* Stops Analytics */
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

		int spacing = 10;
		
		int numberOfColumns;
		
		// Column count comes from separate portrait and landscape settings, defaulting to 1 when
		// unset. Example: in landscape with number_of_columns_land stored as 3, the grid gets 3
		// columns and 10 dp spacing; in portrait with no stored value, it gets 1 column and 30 dp.
		int currentScreenOrientation = ToolkitService.getInstance().getScreenOrientation(getWindowManager().getDefaultDisplay());

		if(currentScreenOrientation == Configuration.ORIENTATION_LANDSCAPE){
			/* Landscape mode */
			numberOfColumns = settings.getInt("number_of_columns_land", 1);
		}else{
			/* portrait mode */
			numberOfColumns = settings.getInt("number_of_columns", 1);
		}
		
		if (numberOfColumns == 1) {
			spacing = 30;
		}

		listView.setNumColumns(numberOfColumns);
		listView.setVerticalSpacing((int) ToolkitService.getInstance().convertDpToPixel(
				spacing, getApplicationContext()));
	}

	/* Keeps the drawer toggle in sync when the configuration changes */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		mDrawerToggle.onConfigurationChanged(newConfig);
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
		// The drawer toggle sees the item first; only items it does not consume reach the switch,
		// and result stays true when it does consume one.
		if (mDrawerToggle.onOptionsItemSelected(item) == false) {
			switch (item.getItemId()) {
			case R.id.menu_open:
				/*
				 * Retrieves the URL of currently selected item, and opens that
				 * URL in the phones browser.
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

					// With no user, the following, likes and me lists fall back to the site root
					// set above.
					if (loggedInUser != null) {
						if (currentList.equals("following")) {
							url = "http://dribbble.com/"
									+ loggedInUser.getUsername()
									+ "/shots/following";
						} else if (currentList.equals("likes")) {
							url = "http://dribbble.com/"
									+ loggedInUser.getUsername()
									+ "/shots/likes";
						} else {
							url = "http://dribbble.com/"
									+ loggedInUser.getUsername() + "/shots";
						}
					}

				} else {
					url = "http://dribbble.com/" + currentList + "/shots";
				}
				// Sends an analytics event with the menu item id as its value before leaving for
				// the browser.
				easyTracker.send(MapBuilder.createEvent("ui_action",
						"button_press", "navigation_drawer",
						(long) item.getItemId()).build());

				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(url));
				startActivity(i);
				break;
			case R.id.menu_refresh:
				// Reloads the user first so the stats button reflects fresh update flags before
				// the list is refreshed.
				setUser();
				this.refreshList();
				break;
			default:
				result = super.onOptionsItemSelected(item);
			}
		}
		return result;
	}

	/**
	 * Reads the user through updateUser and highlights the stats button if any of likes, followers
	 * or rebounds is marked as something other than "SAME". This method only sets the highlight;
	 * the stats drawer case restores the plain look.
	 */
	public void setUser() {
		loggedInUser = userService.updateUser();
		/*
		 * Checks to see if there are any new updates that the user
		 * missed for users stats.
		 */
		if(loggedInUser != null){
			if (!loggedInUser.getLikesUpdated().equals("SAME")
					|| !loggedInUser.getFollowersUpdated().equals("SAME")
					|| !loggedInUser.getReboundsUpdated().equals("SAME")) {
				statsButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.stats_active, 0, 0, 0);
				statsButton.setTextColor(Color.parseColor("#ff4040"));
			}
		}
	}

	public void onNavigationDrawerItemClick(int itemId) {
		
		// Reads the stored user again so each branch below checks the current login state.
		loggedInUser = userService.getUser();

		/*
		 * When a item in navigation drawer is selected it will load the
		 * selected list
		 */
		switch (itemId) {
		case R.id.searchfield:
			// For search, the typed text is both the request argument and, upper-cased, the title;
			// an empty field is passed as it is.
			triggerRequest(getResources()
					.getString(R.string.list_search), searchField.getText().toString(),
					searchField.getText().toString().toUpperCase());
			break;
		case R.id.item_one:
			triggerRequest(getResources()
					.getString(R.string.list_popular), getResources()
					.getString(R.string.url_popular), getResources()
					.getString(R.string.action_bar_popular));
			break;
		case R.id.item_two:
			triggerRequest(getResources()
					.getString(R.string.list_everyone), getResources()
					.getString(R.string.url_everyone), getResources()
					.getString(R.string.action_bar_everyone));
			break;
		case R.id.item_three:
			triggerRequest(getResources()
					.getString(R.string.list_debuts), getResources()
					.getString(R.string.url_debuts), getResources()
					.getString(R.string.action_bar_debuts));
			break;		
		case R.id.item_six:
			// Without a stored user the stats view first asks for a username; otherwise the
			// highlight set by setUser is cleared before the stats activity opens.
			if (loggedInUser == null) {
				promptForInput(getResources().getString(R.string.list_me));
			} else {
				statsButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.stats, 0, 0, 0);
				statsButton.setTextColor(Color.parseColor("#d3d3d3"));
				Intent intent = new Intent(getApplicationContext(), OvvvertimeUserStatsActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.item_four:
			if (loggedInUser == null) {
				promptForInput(getResources().getString(
						R.string.list_following));
			} else {
				// The following and likes URLs are formatted from string resources with the
				// username inserted.
				triggerRequest(getResources().getString(
						R.string.list_following), getResources().getString(
						R.string.url_following, loggedInUser.getUsername()),
						getResources().getString(R.string.action_bar_following));
			}
			break;
		case R.id.item_five:
			if (loggedInUser == null) {
				promptForInput(getResources().getString(R.string.list_likes));
			} else {
				triggerRequest(getResources().getString(R.string.list_likes),
						getResources().getString(R.string.url_likes,
								loggedInUser.getUsername()), getResources()
								.getString(R.string.list_likes));
			}
			break;
		case R.id.item_seven:
			Intent intent = new Intent(getApplicationContext(),
					SettingsViewActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * Clears shots, scrolls to the top and sets currentPage to 0, so paging restarts for the new
	 * list. currentList must be set before the comparison below, which sends search lists to
	 * SearchDribbbleTask and every other list to makeRequest. The drawer is closed in both cases.
	 */
	public void triggerRequest(String _currentList, String _url,
			String _headerText) {
		shots.clear();
		listView.setSelection(0);
		currentPage = 0;
		currentList = _currentList;
		SpannableString r = new SpannableString(_headerText.toUpperCase());
		r.setSpan(MainActivity.this, 0, r.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		getActionBar().setTitle(r);

		if (currentList.equals(getResources().getString(R.string.list_search))) {
			new SearchDribbbleTask().execute(_url);
		} else {
			makeRequest(_url);
		}
		mDrawerLayout.closeDrawers();
	}

	/**
	 * Creates the user from the typed name; if CreateUser returns null nothing further happens.
	 * For the stats list the stats activity opens. For any other list, the URL is formatted from
	 * url_user_base with the username and list name, and the title shows the username.
	 */
	public void promptForInput(final String _currentList) {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle(getResources().getString(R.string.alert_app_name));
		alert.setMessage(getResources().getString(R.string.alert_username_prompt));

		// Set an EditText view to get user input
		final EditText input = new EditText(this);
		alert.setView(input);

		alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				String value = input.getText().toString();
				loggedInUser = userService.CreateUser(value);
				if (loggedInUser != null) {
					if (!_currentList.equals(getResources().getString(
							R.string.list_me))) {
						triggerRequest(
								_currentList,
								getResources().getString(R.string.url_user_base, loggedInUser.getUsername(), _currentList),
								loggedInUser.getUsername().toUpperCase());
					} else {
						Intent intent = new Intent(getApplicationContext(),
								OvvvertimeUserStatsActivity.class);
						startActivity(intent);
					}
				}
			}
		});

		alert.setNegativeButton(getResources().getString(R.string.button_cancel), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				// Canceled.
			}
		});

		alert.show();
	}

}
