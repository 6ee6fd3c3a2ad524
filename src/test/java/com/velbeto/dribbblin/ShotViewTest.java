/*
 * Exercises the pager of shots opened from a list. It covers what a page shows and its comments,
 * loading the next list page by swiping past the last shot, and handing the position and page back
 * to the list. It also covers the shot's menu actions and a player's own list. Pages are found by
 * the tag FragmentPagerAdapter gives each fragment, and swipes are simulated with fake drags.
 * Counts follow the stub data: lists arrive in pages of 15, and addShots makes searches and player
 * lists run onto a second page.
 */
package com.velbeto.dribbblin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velbeto.dribbblin.activity.list.MainActivity;
import com.velbeto.dribbblin.activity.list.UserListViewActivity;
import com.velbeto.dribbblin.activity.pager.ItemViewActivity;
import com.velbeto.dribbblin.activity.pager.UserItemViewActivity;
import com.velbeto.dribbblin.activity.shared.ItemDetailActivity;
import com.velbeto.dribbblin.activity.shared.OvvvertimeFragmentPagerActivity;
import com.velbeto.dribbblin.fragment.ShotFragment;
import com.velbeto.dribbblin.fragment.UserShotFragment;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The shot view, its actions and a player's shots. */
@RunWith(RobolectricTestRunner.class)
public class ShotViewTest extends AppTestBase {

	static Fragment page(OvvvertimeFragmentPagerActivity activity, int position) {
		// FragmentPagerAdapter tags each fragment with "android:switcher:", the pager id, ":" and
		// the position, so position 14 gets the tag ending ":14". This depends on the viewer
		// giving its pager a fixed id, and a page not yet created gives null.
		return activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + position);
	}

	static String text(Fragment page, int id) {
		// Needs the page's view to exist, so only pages the pager has already created can be read.
		return ((TextView) page.getView().findViewById(id)).getText().toString();
	}

	static LinearLayout comments(Fragment page) {
		return (LinearLayout) page.getView().findViewById(R.id.shotComments);
	}

	/** Drags the pager on from its last page, lets go and waits until the next page has loaded. */
	static void swipe(ViewPager pager, BooleanSupplier loaded) {
		pager.beginFakeDrag();
		// A negative offset drags toward the next page. From the last page there is none, and the
		// viewer reacts by loading the next list page.
		pager.fakeDragBy(-50);
		pager.endFakeDrag();
		waitUntil(loaded);
	}

	/** Searches from the app's start and opens the viewer on the first page's last result. */
	static ItemViewActivity openLastOfSearch(String term) {
		MainActivity main = startMain();
		ListsTest.search(main, term);
		// Waits for exactly 15 results so that position 14 is the first page's last shot.
		waitUntil(() -> grid(main).getAdapter().getCount() == 15);
		return tap(main, grid(main), 14);
	}

	@Test
	public void tapOpensShotWithDetailsAndComments() {
		MainActivity main = startMain();
		// Position 0 is POPULAR's first shot, BLUE HOUR, and the pager opens on it.
		ItemViewActivity view = tap(main, grid(main), 0);

		assertEquals("BLUE HOUR", view.getActionBar().getTitle().toString());
		Fragment page = page(view, 0);
		assertTrue(page instanceof ShotFragment);
		assertEquals("BLUE HOUR", text(page, R.id.itemTitle));
		assertEquals("02.03.2013", text(page, R.id.itemCreated));
		assertEquals("Likes: 6", text(page, R.id.itemLikes));
		assertEquals("Views: 1530", text(page, R.id.itemViews));
		assertEquals("Comments: 2", text(page, R.id.itemComments));
		assertEquals("Rebounds: 1", text(page, R.id.itemRebounds));
		assertEquals("ANA LIMA", text(page, R.id.playerName));
		assertEquals("4 Followers", text(page, R.id.playerFollowerCount));
		assertEquals("Following 3", text(page, R.id.playerFollowingCount));
		assertEquals("5 Shots", text(page, R.id.playerShotsCount));
		assertEquals("LISBON", text(page, R.id.playerLocation));

		// The comments come over https.
		waitUntil(() -> comments(page).getChildCount() == 2);
		// Each comment is a child view holding the author's name followed by "said:" and the body.
		// The body is trimmed before it is compared.
		View first = comments(page).getChildAt(0);
		assertEquals("ben said:", ((TextView) first.findViewById(R.id.commentPlayerName)).getText().toString());
		assertEquals("Lovely colours.", ((TextView) first.findViewById(R.id.commentBody)).getText().toString().trim());
	}

	@Test
	public void swipeAtLastPageLoadsNextPageAndBackHandsItOn() {
		MainActivity main = startMain();
		GridView grid = grid(main);
		ItemViewActivity view = tap(main, grid, 14);

		Fragment last = page(view, 14);
		// A shot with no comments gets one placeholder row whose name field holds the no-responses
		// text.
		waitUntil(() -> comments(last).getChildCount() == 1);
		assertEquals("No responses...yet :)", text(last, R.id.commentPlayerName));

		ViewPager pager = (ViewPager) view.findViewById(R.id.viewpager);
		// 15 + 5 = 20: the next POPULAR page joins the pager.
		swipe(pager, () -> pager.getAdapter().getCount() == 20);

		// Back finishes the viewer with a result intent that lets the list catch up with the pages
		// loaded here.
		view.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(view.isFinishing());
		Intent result = shadowOf(view).getResultIntent();
		// The result is delivered by hand, with 2 as the request code.
		main.onActivityResult(2, Activity.RESULT_OK, result);
		assertEquals(20, grid.getAdapter().getCount());
		assertEquals("INK STUDY", rowText(grid, 19, R.id.shotTitle));
		// The position comes back as 14, the tapped shot, even after the swipe.
		assertEquals(14, result.getIntExtra("position", 0));
		// One swipe asks for one page.
		assertEquals(2, result.getIntExtra("currentPage", 0));
	}

	@Test
	public void swipeAtLastPageOfSearchLoadsNextSearchPage() throws Exception {
		// Gives 17 shots matching "extra": 15 on the first page and 2 on the second.
		addShots("ben", 17);
		ItemViewActivity view = openLastOfSearch("extra");

		ViewPager pager = (ViewPager) view.findViewById(R.id.viewpager);
		// 15 + 2 = 17.
		swipe(pager, () -> pager.getAdapter().getCount() == 17);
		// The pager creates pages only next to the current one, so page 15 may appear after the
		// count has changed.
		waitUntil(() -> page(view, 15) != null);
		assertEquals("EXTRA 16", text(page(view, 15), R.id.itemTitle));
	}

	@Test
	public void searchResultsWhoseLinksHaveNoSlugListAndPage() throws Exception {
		// 16 extra shots leave one for the second page, so the swipe must bring the count to 16.
		addShots("ben", 16);
		for (int i = 1; i <= 16; i++) {
			// A title with no Latin letters or digits: the site links the shot as /shots/<id>.
			editData("\"Extra " + i + "\"", "\"\\u591c\\u666f\"");
		}
		// The search uses the renamed title, so the 16 renamed shots are the results.
		ItemViewActivity view = openLastOfSearch("\u591c\u666f");

		ViewPager pager = (ViewPager) view.findViewById(R.id.viewpager);
		// Passes once the second page, read from links without a slug, arrives: 15 + 1 = 16.
		swipe(pager, () -> pager.getAdapter().getCount() == 16);
	}

	@Test
	public void searchPageFailingInViewerLoadsNothing() throws Exception {
		addShots("ben", 17);
		ItemViewActivity view = openLastOfSearch("extra");

		// The stand-in then drops each connection unanswered, as a failing network does.
		editData("{", "");
		ViewPager pager = (ViewPager) view.findViewById(R.id.viewpager);
		// The condition is already true; the pause below gives the failing request time to end.
		swipe(pager, () -> true);
		pause(1000);
		// The pager still holds only the first page's 15 shots.
		assertEquals(15, pager.getAdapter().getCount());
	}

	@Test
	public void shotActionsShareOpenMoreImageAndGif() {
		MainActivity main = startMain();
		// LOADING DOTS, a GIF, is seventh most liked.
		assertEquals("LOADING DOTS", rowText(grid(main), 6, R.id.shotTitle));
		ItemViewActivity view = tap(main, grid(main), 6);
		// The options menu is built after the activity starts, and onCreateOptionsMenu calls
		// setMenu, so the test waits until getMenu is set.
		waitUntil(() -> view.getMenu() != null);
		// The play-GIF item is shown for this GIF shot; the next test checks that it is hidden for
		// a still image.
		assertTrue(view.getMenu().findItem(R.id.menu_play_gif).isVisible());

		shadowOf(view).clickMenuItem(R.id.menu_share);
		Intent chooser = shadowOf(view).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// ACTION_CHOOSER wraps the real share intent in EXTRA_INTENT, and that intent carries the
		// shot's web link as its text.
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		// The link joins the shot id, 1011, with a slug made from the title LOADING DOTS.
		assertEquals("http://dribbble.com/shots/1011-loading-dots", share.getStringExtra(Intent.EXTRA_TEXT));

		shadowOf(view).clickMenuItem(R.id.menu_open);
		Intent open = shadowOf(view).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals("http://dribbble.com/shots/1011-loading-dots", open.getDataString());

		shadowOf(view).clickMenuItem(R.id.menu_open_more);
		Intent more = shadowOf(view).getNextStartedActivity();
		assertEquals(UserListViewActivity.class.getName(), more.getComponent().getClassName());
		// The more item opens the list of the shot's player, here dev.
		assertEquals("dev", more.getStringExtra("username"));

		shadowOf(view).clickMenuItem(R.id.menu_open_image);
		// The image item starts ItemDetailActivity for a result. Its title keeps the shot title's
		// own case, unlike the pager's upper-cased title.
		ItemDetailActivity detail = start(shadowOf(view).getNextStartedActivityForResult().intent);
		assertEquals("Loading Dots", detail.getActionBar().getTitle().toString());
		ImageView image = (ImageView) detail.findViewById(R.id.itemDetail);
		// Waits for Picasso to set the drawable.
		waitUntil(() -> image.getDrawable() != null);

		shadowOf(view).clickMenuItem(R.id.menu_play_gif);
		WebView web = (WebView) page(view, 6).getView().findViewById(R.id.webview1);
		// Playing loads HTML naming the GIF's URL into the page's WebView and hides the still
		// image view.
		assertTrue(shadowOf(web).getLastLoadData().data.contains("http://api.dribbble.com/images/1011.gif"));
		assertEquals(View.INVISIBLE, page(view, 6).getView().findViewById(R.id.shotimageview).getVisibility());
	}

	@Test
	public void playGifIsHiddenForStillImages() {
		MainActivity main = startMain();
		ItemViewActivity view = tap(main, grid(main), 0);
		waitUntil(() -> view.getMenu() != null);
		assertFalse(view.getMenu().findItem(R.id.menu_play_gif).isVisible());
	}

	@Test
	public void playerShotsListPageAndOpen() throws Exception {
		// Adds 12 shots by ana, Extra 1 newest. With her 5 existing shots that makes 17, which
		// spills onto a second page.
		addShots("ana", 12);
		MainActivity main = startMain();
		ItemViewActivity view = tap(main, grid(main), 0);
		shadowOf(view).clickMenuItem(R.id.menu_open_more);
		UserListViewActivity player = start(shadowOf(view).getNextStartedActivity());

		GridView grid = (GridView) player.findViewById(R.id.profilelist);
		waitUntil(() -> grid.getAdapter().getCount() == 15);
		assertEquals("ANA", player.getActionBar().getTitle().toString());
		assertEquals("EXTRA 1", rowText(grid, 0, R.id.shotTitle));
		// Selecting row 14, the first page's last, triggers page two: 15 + 2 = 17.
		grid.setSelection(14);
		waitUntil(() -> grid.getAdapter().getCount() == 17);
		// Rows 0 to 11 hold the 12 extras, so row 12 is ana's newest original shot.
		assertEquals("MORNING LIGHTS", rowText(grid, 12, R.id.shotTitle));

		// A shot from a player's list opens UserItemViewActivity, whose pages are
		// UserShotFragment.
		UserItemViewActivity shot = tap(player, grid, 13);
		Fragment page = page(shot, 13);
		assertTrue(page instanceof UserShotFragment);
		assertEquals("Salt Flats", text(page, R.id.itemTitle));
		// Unlike the main viewer, the title keeps its case and the date is written as weekday,
		// month, day and year.
		assertEquals("Tue, Apr 16, 2013", text(page, R.id.itemCreated));
		// The player viewer inflates its own menu resource and still records the menu through
		// setMenu.
		assertNotNull(shot.getMenu());

		shadowOf(player).clickMenuItem(R.id.menu_open);
		// The player list's open item links to that player's shots page on the site.
		assertEquals("http://dribbble.com/ana/shots", shadowOf(player).getNextStartedActivity().getDataString());
		shadowOf(player).clickMenuItem(R.id.menu_refresh);
		// Refresh empties the grid before page one loads again.
		assertEquals(0, grid.getAdapter().getCount());
		waitUntil(() -> grid.getAdapter().getCount() >= 15);
		assertEquals("EXTRA 1", rowText(grid, 0, R.id.shotTitle));
	}
}
