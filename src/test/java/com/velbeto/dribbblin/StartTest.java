/*
 * Starts the main screen and checks that it opens on popular shots, the most liked first. It also
 * checks the single-column layout with each row's details visible, reading row texts from the
 * grid's adapter views.
 */
package com.velbeto.dribbblin;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.GridView;

import com.velbeto.dribbblin.activity.list.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTestBase {

	@Test
	public void startShowsPopularShotsMostLikedFirst() {
		MainActivity activity = startMain();
		GridView grid = grid(activity);

		assertEquals("POPULAR", activity.getActionBar().getTitle().toString());
		// BLUE HOUR, by Ana Lima with 6 likes, 1530 views and 2 comments, heads the list, followed
		// by COPPER KETTLE and then HARBOUR LIGHTS.
		assertEquals("BLUE HOUR", rowText(grid, 0, R.id.shotTitle));
		assertEquals("BY ANA LIMA", rowText(grid, 0, R.id.playerName));
		assertEquals("6", rowText(grid, 0, R.id.shotLikes));
		assertEquals("1530", rowText(grid, 0, R.id.shotViews));
		assertEquals("2", rowText(grid, 0, R.id.shotComments));
		assertEquals("COPPER KETTLE", rowText(grid, 1, R.id.shotTitle));
		assertEquals("HARBOUR LIGHTS", rowText(grid, 2, R.id.shotTitle));
		// One column by default, with each row's details shown.
		assertEquals(1, grid.getNumColumns());
		View row = grid.getAdapter().getView(0, null, grid);
		assertEquals(View.VISIBLE, row.findViewById(R.id.itemRowContent).getVisibility());
	}
}
