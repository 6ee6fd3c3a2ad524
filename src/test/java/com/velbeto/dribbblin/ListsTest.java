/*
 * Drives MainActivity against the stub data: the drawer buttons, search, paging at the grid's end,
 * the open and refresh menu items, and recreation. Each test starts the app through startMain,
 * which waits for the first 15 POPULAR shots. After that, tests wait on grid counts, because lists
 * load on background tasks. Expected titles, counts and URLs come from the data file. addShots
 * adds extra shots where a test needs a list to run past its first page.
 */
package com.velbeto.dribbblin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;

import com.velbeto.dribbblin.activity.list.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The drawer's lists, search, paging, the main menu and rotation. */
@RunWith(RobolectricTestRunner.class)
public class ListsTest extends AppTestBase {

	/**
	 * The title shows the list name or search term in upper case, so searching "Light" gives
	 * "LIGHT".
	 */
	static String title(MainActivity main) {
		return main.getActionBar().getTitle().toString();
	}

	static void search(MainActivity main, String term) {
		EditText field = (EditText) main.findViewById(R.id.searchfield);
		field.setText(term);
		// Sends the soft keyboard's search action, so the field's editor-action listener runs the
		// search just as a user pressing search would.
		field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
	}

	/** Shows the grid's last row, as a user scrolling to the end does. */
	static void scrollToEnd(GridView grid) {
		grid.setSelection(grid.getAdapter().getCount() - 1);
	}

	static String open(MainActivity main) {
		// The open item must start a VIEW intent, and its data string is the current list's web
		// page.
		shadowOf(main).clickMenuItem(R.id.menu_open);
		Intent view = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		return view.getDataString();
	}

	@Test
	public void drawerButtonsLoadListsAndRetitle() {
		MainActivity main = startMain();
		GridView grid = grid(main);
		main.findViewById(R.id.item_two).performClick();
		assertEquals("EVERYONE", title(main));
		waitUntil(() -> grid.getAdapter().getCount() >= 15);
		assertEquals("MORNING LIGHTS", rowText(grid, 0, R.id.shotTitle));
		// The emptied grid's end may have asked for page 2 as well: let it arrive.
		pause(500);

		main.findViewById(R.id.item_three).performClick();
		assertEquals("DEBUTS", title(main));
		// DEBUTS holds 6 shots in the data, fewer than one page, so the wait can ask for an exact
		// count.
		waitUntil(() -> grid.getAdapter().getCount() == 6);
		assertEquals("COPPER KETTLE", rowText(grid, 0, R.id.shotTitle));

		main.findViewById(R.id.item_one).performClick();
		assertEquals("POPULAR", title(main));
		waitUntil(() -> grid.getAdapter().getCount() >= 15);
		assertEquals("BLUE HOUR", rowText(grid, 0, R.id.shotTitle));
	}

	@Test
	public void searchListsMatchingShotsAndPagesOn() throws Exception {
		// Adds 17 shots by ben, titled Extra 1 to Extra 17. A search for "extra" then fills page
		// one with 15 and leaves 2 for page two.
		addShots("ben", 17);
		MainActivity main = startMain();
		GridView grid = grid(main);
		search(main, "Light");
		assertEquals("LIGHT", title(main));
		// Three shots match "Light". MORNING LIGHTS comes first and HARBOUR LIGHTS last.
		waitUntil(() -> grid.getAdapter().getCount() == 3);
		assertEquals("MORNING LIGHTS", rowText(grid, 0, R.id.shotTitle));
		assertEquals("HARBOUR LIGHTS", rowText(grid, 2, R.id.shotTitle));
		// For a search, the open item links to the site's search page for the same term.
		assertEquals("http://dribbble.com/search?q=Light", open(main));

		search(main, "extra");
		waitUntil(() -> grid.getAdapter().getCount() == 15);
		scrollToEnd(grid);
		// 15 + 2 = 17: reaching the grid's end asks for page two, and only once.
		waitUntil(() -> grid.getAdapter().getCount() == 17);
		assertEquals("EXTRA 17", rowText(grid, 16, R.id.shotTitle));
	}

	@Test
	public void searchMatchingNothingLeavesAnEmptyGrid() {
		MainActivity main = startMain();
		search(main, "zebra");
		// A plain pause is used because nothing should arrive, so there is no condition to wait
		// for.
		pause(1000);
		assertEquals(0, grid(main).getAdapter().getCount());
	}

	@Test
	public void endOfGridLoadsNextPageUntilEndOfList() {
		MainActivity main = startMain();
		GridView grid = grid(main);
		scrollToEnd(grid);
		// POPULAR's second page adds 5 shots: 15 + 5 = 20.
		waitUntil(() -> grid.getAdapter().getCount() == 20);
		assertEquals("INK STUDY", rowText(grid, 19, R.id.shotTitle));

		// Pages 3 to 13 are empty; each end of the grid asks for the next one, then the toast shows.
		waitUntil(() -> {
			scrollToEnd(grid);
			// Each pass scrolls and lays the grid out again, so the grid keeps reaching its end
			// while the empty pages come back.
			grid.requestLayout();
			return "End Of List".equals(ShadowToast.getTextOfLatestToast());
		});
		// Empty pages add no rows, so the count stays at 20 after the toast.
		assertEquals(20, grid.getAdapter().getCount());
	}

	@Test
	public void menuOpensListPageAndRefreshReloads() {
		MainActivity main = startMain();
		GridView grid = grid(main);
		assertEquals("http://dribbble.com/shots/popular", open(main));
		scrollToEnd(grid);
		waitUntil(() -> grid.getAdapter().getCount() == 20);
		shadowOf(main).clickMenuItem(R.id.menu_refresh);
		// Refresh empties the grid at once, before the reload arrives.
		assertEquals(0, grid.getAdapter().getCount());
		waitUntil(() -> grid.getAdapter().getCount() >= 15);
		assertEquals("BLUE HOUR", rowText(grid, 0, R.id.shotTitle));
		// Gives the reload's remaining requests time to finish before the next step.
		pause(500);

		// After logging in as ana through the item_four list, the open item names her following
		// page.
		UserTest.login(main, R.id.item_four, "ana");
		assertEquals("http://dribbble.com/ana/shots/following", open(main));
	}

	@Test
	public void rotationKeepsListPageAndTitle() {
		// The controller is kept so recreate can run a configuration change the way rotation does.
		// controller.get() returns the new instance after each recreate.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		controller.get().findViewById(R.id.item_two).performClick();
		waitUntil(() -> grid(controller.get()).getAdapter().getCount() >= 15);
		scrollToEnd(grid(controller.get()));
		waitUntil(() -> grid(controller.get()).getAdapter().getCount() == 20);

		// The rebuilt activity must come back with the same list, title, loaded rows and page
		// number.
		controller.recreate();
		MainActivity main = controller.get();
		GridView grid = grid(main);
		assertEquals("EVERYONE", title(main));
		assertEquals(20, grid.getAdapter().getCount());
		assertEquals("MORNING LIGHTS", rowText(grid, 0, R.id.shotTitle));
		// The end of the grid asks for page 3, which is empty: nothing is loaded twice.
		scrollToEnd(grid);
		pause(1000);
		assertEquals(20, grid.getAdapter().getCount());
		assertEquals("http://dribbble.com/shots/everyone", open(main));
	}
}
