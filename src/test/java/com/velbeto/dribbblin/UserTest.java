/*
 * Drives the main screen's drawer buttons through the username prompt, then checks the personal
 * lists, the three pages of the stats screen and how changed stats are marked on the next start.
 * The helpers build on AppTestBase: login taps a button and answers the prompt, and anaStats
 * chains start, login and the intent the click fired. statsPage finds a pager page by the tag
 * FragmentPagerAdapter gives it. Tests change the served data with editData between steps, so each
 * step's expected numbers follow from the edits made before it.
 */
package com.velbeto.dribbblin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.velbeto.dribbblin.activity.list.MainActivity;
import com.velbeto.dribbblin.activity.pager.ItemViewActivity;
import com.velbeto.dribbblin.activity.user.OvvvertimeUserStatsActivity;
import com.velbeto.dribbblin.services.UserService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Login, the personal lists, the stats screen and its change indicator. */
@RunWith(RobolectricTestRunner.class)
public class UserTest extends AppTestBase {

	/** Taps a drawer button with no stored user and answers the username prompt. */
	static void login(MainActivity main, int button, String username) {
		// Only prompts while no user is stored; once one is stored, the buttons act at once, as
		// the Likes step in the first test shows.
		main.findViewById(button).performClick();
		answerPrompt(username);
	}

	/**
	 * Needs a user already stored, so the Stats button starts the stats screen without a prompt;
	 * the fired intent is then started here.
	 */
	static OvvvertimeUserStatsActivity openStats(MainActivity main) {
		main.findViewById(R.id.item_six).performClick();
		return start(shadowOf(main).getNextStartedActivity());
	}

	/** Starts the app, logs in as ana through the Stats button and opens the stats screen. */
	static OvvvertimeUserStatsActivity anaStats() {
		MainActivity main = startMain();
		login(main, R.id.item_six, "ana");
		// Once the prompt is answered, the Stats button goes on to fire the stats intent, which is
		// taken from the shadow and started.
		return start(shadowOf(main).getNextStartedActivity());
	}

	static Fragment statsPage(OvvvertimeUserStatsActivity stats, int position) {
		// The tag has the form android:switcher:<pager id>:<position>; the tests use position 0
		// for the stats fields, 1 for the shots list and 2 for the activity list.
		return stats.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + position);
	}

	static TextView field(Fragment page, int id) {
		return (TextView) page.getView().findViewById(id);
	}

	static UserService users() {
		// A fresh service over the application context, so tests can check the stored user
		// directly rather than through the screens.
		return new UserService(RuntimeEnvironment.getApplication());
	}

	@Test
	public void followingAsksForUsernameThenListsFollowedShots() {
		MainActivity main = startMain();
		login(main, R.id.item_four, "nobody");
		// An unknown username shows a toast and stores no user, so the next tap prompts again.
		assertEquals("Sorry, I couldn't find that username.", ShadowToast.getTextOfLatestToast());
		assertNull(users().getUser());

		login(main, R.id.item_four, "ana");
		// A found name is stored and becomes the action bar title, in capitals.
		assertEquals("ana", users().getUser().getUsername());
		assertEquals("ANA", main.getActionBar().getTitle().toString());
		// ana follows ben, cleo and dev: their shots, newest first.
		waitUntil(() -> grid(main).getAdapter().getCount() == 9);
		assertEquals("INK STUDY", rowText(grid(main), 0, R.id.shotTitle));

		// Now stored, Likes lists straight away.
		main.findViewById(R.id.item_five).performClick();
		assertEquals("LIKES", main.getActionBar().getTitle().toString());
		waitUntil(() -> grid(main).getAdapter().getCount() == 7);
		assertEquals("KITE DAY", rowText(grid(main), 0, R.id.shotTitle));
	}

	@Test
	public void statsAsksForUsernameThenOpensStats() {
		MainActivity main = startMain();
		login(main, R.id.item_six, "ana");
		Intent started = shadowOf(main).getNextStartedActivity();
		assertEquals(OvvvertimeUserStatsActivity.class.getName(), started.getComponent().getClassName());
	}

	@Test
	public void statsScreenShowsStatsShotsAndActivityAndRefreshes() throws Exception {
		// Twelve extra shots bring ana's total to 17, the count the stats page shows, and enough
		// to need a second page of the shots list.
		addShots("ana", 12);
		OvvvertimeUserStatsActivity stats = anaStats();

		Fragment page = statsPage(stats, 0);
		assertEquals("Ana Lima", field(page, R.id.playerName).getText().toString());
		assertEquals("Username:  ana", field(page, R.id.playerUserName).getText().toString());
		assertEquals("Location:  Lisbon", field(page, R.id.playerLocation).getText().toString());
		assertEquals("Playing Since:  03.14.2010", field(page, R.id.playerCreated).getText().toString());
		assertEquals("17", field(page, R.id.playerShots).getText().toString());
		assertEquals("12", field(page, R.id.playerLikesReceived).getText().toString());
		assertEquals("4", field(page, R.id.playerFollowers).getText().toString());
		assertEquals("2", field(page, R.id.playerReboundsReceived).getText().toString());
		assertEquals("7", field(page, R.id.playerLikesGiven).getText().toString());
		assertEquals("3", field(page, R.id.playerFollowing).getText().toString());
		assertEquals("0", field(page, R.id.playerReboundsGiven).getText().toString());

		GridView shots = (GridView) statsPage(stats, 1).getView().findViewById(R.id.list);
		// Shots arrive in pages of 15: the first page gives 15 rows, and selecting the last row,
		// 14, loads the remaining 2, making 17, with BLUE HOUR at row 15.
		waitUntil(() -> shots.getAdapter().getCount() == 15);
		shots.setSelection(14);
		waitUntil(() -> shots.getAdapter().getCount() == 17);
		assertEquals("BLUE HOUR", rowText(shots, 15, R.id.shotTitle));
		// A tap opens the shot view with the shot's own rebounds and date.
		shots.performItemClick(shots.getAdapter().getView(15, null, shots), 15, 15);
		// The grid starts the shot view for a result, so the intent is taken from the for-result
		// queue, and the pager page at the tapped position 15 is read.
		ItemViewActivity view = start(shadowOf(stats).getNextStartedActivityForResult().intent);
		Fragment shot = ShotViewTest.page(view, 15);
		assertEquals("Rebounds: 1", ShotViewTest.text(shot, R.id.itemRebounds));
		assertEquals("02.03.2013", ShotViewTest.text(shot, R.id.itemCreated));

		GridView activity = (GridView) statsPage(stats, 2).getView().findViewById(R.id.list);
		waitUntil(() -> activity.getAdapter().getCount() > 0);
		View story = activity.getAdapter().getView(0, null, activity);
		assertEquals("Ben Okafor liked Salt Flats", ((TextView) story.findViewById(R.id.description)).getText().toString());
		ImageView avatar = (ImageView) story.findViewById(R.id.avatar);
		// Waits for the story's avatar image to load, not just its text.
		waitUntil(() -> avatar.getDrawable() != null);

		// eli likes Salt Flats and dev starts following ana: refresh shows both, and the stories
		// whose avatar URL has no query as well.
		int stories = activity.getAdapter().getCount();
		// Each edit swaps one exact snippet of the data: ben gets a null avatar_version, a
		// follower's likes gain 1016, and dev's empty follows becomes ana, taking followers from 4
		// to 5 and likes received from 12 to 13.
		editData("\"username\": \"ben\",", "\"username\": \"ben\", \"avatar_version\": null,");
		editData("\"follows\": [\"ana\"], \"likes\": [1005, 1007, 1003]", "\"follows\": [\"ana\"], \"likes\": [1005, 1007, 1003, 1016]");
		editData("\"follows\": [], \"likes\": [1001, 1005, 1007, 1013]", "\"follows\": [\"ana\"], \"likes\": [1001, 1005, 1007, 1013]");
		shadowOf(stats).clickMenuItem(R.id.menu_refresh);
		// The stats fields are checked without waiting after the refresh click, while the activity
		// list is waited on for its two new stories.
		assertEquals("5", field(page, R.id.playerFollowers).getText().toString());
		assertEquals("13", field(page, R.id.playerLikesReceived).getText().toString());
		waitUntil(() -> activity.getAdapter().getCount() == stories + 2);
		assertEquals("Eli Stone liked Salt Flats", rowText(activity, 1, R.id.description));
	}

	@Test
	public void statsShotsAskForEachPageOnce() throws Exception {
		// 27 extra shots make 32, which load in pages as 15, then 30, then 32.
		addShots("ana", 27);
		OvvvertimeUserStatsActivity stats = anaStats();
		Fragment page = statsPage(stats, 1);
		GridView shots = (GridView) page.getView().findViewById(R.id.list);
		waitUntil(() -> shots.getAdapter().getCount() == 15);

		// The grid reports its end on every layout pass, here twice before the next page arrives.
		((AbsListView.OnScrollListener) page).onScroll(shots, 0, 15, 15);
		((AbsListView.OnScrollListener) page).onScroll(shots, 0, 15, 15);
		waitUntil(() -> shots.getAdapter().getCount() == 30);
		shots.setSelection(29);
		// Reaching exactly 32, with HARBOUR LIGHTS at row 31, shows that the two end reports added
		// page two only once.
		waitUntil(() -> shots.getAdapter().getCount() == 32);
		assertEquals("HARBOUR LIGHTS", rowText(shots, 31, R.id.shotTitle));
	}

	@Test
	public void recentActivityShowsNothingToShareWhenPageIsMissing() throws Exception {
		MainActivity main = startMain();
		login(main, R.id.item_six, "ana");
		// Renaming ana in the data after login leaves the stored name ana with no activity page,
		// so the list shows a single placeholder row.
		editData("\"username\": \"ana\"", "\"username\": \"anna\"");
		OvvvertimeUserStatsActivity stats = start(shadowOf(main).getNextStartedActivity());
		GridView activity = (GridView) statsPage(stats, 2).getView().findViewById(R.id.list);
		waitUntil(() -> activity.getAdapter().getCount() == 1);
		assertEquals("Nothing to share...", rowText(activity, 0, R.id.description));
	}

	@Test
	public void changedStatsMarkTheStatsButtonAndColours() throws Exception {
		// The first start, with login, stores ana's stats; the edits then change the data before a
		// second start compares against them.
		MainActivity first = startMain();
		login(first, R.id.item_six, "ana");
		// ben likes Rain Garden (likes received up), fay stops following ana (followers down).
		editData("\"likes\": [1001, 1005, 1007, 1011, 1016]", "\"likes\": [1001, 1005, 1007, 1011, 1016, 1010]");
		editData("\"follows\": [\"ana\", \"eli\"]", "\"follows\": [\"eli\"]");

		MainActivity main = startMain();
		Button stats = (Button) main.findViewById(R.id.item_six);
		// On the second start, the changed stats give the Stats button its active drawable and
		// colour, and the stored user records UP for likes, DOWN for followers and SAME for
		// rebounds.
		assertEquals(Color.parseColor("#ff4040"), stats.getCurrentTextColor());
		assertEquals(R.drawable.stats_active, shadowOf(stats.getCompoundDrawables()[0]).getCreatedFromResId());
		assertEquals("UP", users().getUser().getLikesUpdated());
		assertEquals("DOWN", users().getUser().getFollowersUpdated());
		assertEquals("SAME", users().getUser().getReboundsUpdated());

		OvvvertimeUserStatsActivity screen = openStats(main);
		// Opening the stats screen returns the button to its plain drawable and colour.
		assertEquals(Color.parseColor("#d3d3d3"), stats.getCurrentTextColor());
		assertEquals(R.drawable.stats, shadowOf(stats.getCompoundDrawables()[0]).getCreatedFromResId());
		Fragment page = statsPage(screen, 0);
		// Each stat's colour follows its recorded change: one colour for UP, another for DOWN, and
		// the plain colour for SAME; followers now read 3, down from 4.
		assertEquals(Color.parseColor("#9fee00"), field(page, R.id.playerLikesReceived).getCurrentTextColor());
		assertEquals(Color.parseColor("#A61515"), field(page, R.id.playerFollowers).getCurrentTextColor());
		assertEquals(Color.parseColor("#d3d3d3"), field(page, R.id.playerReboundsReceived).getCurrentTextColor());
		assertTrue(field(page, R.id.playerFollowers).getText().toString().equals("3"));
	}
}
