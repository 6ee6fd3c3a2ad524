/*
 * Checks that the settings screen stores both column counts and that newly started list screens
 * lay out their grids with them. It also checks that the logged-in user is shown and changed
 * through the username prompt. Settings is opened with the drawer's item_seven, and the intent
 * that button starts is run through AppTestBase.start.
 */
package com.velbeto.dribbblin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import com.velbeto.dribbblin.activity.list.MainActivity;
import com.velbeto.dribbblin.activity.settings.SettingsViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The column settings and the logged-in user. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends AppTestBase {

	static SettingsViewActivity openSettings(MainActivity main) {
		main.findViewById(R.id.item_seven).performClick();
		return start(shadowOf(main).getNextStartedActivity());
	}

	static void choose(SettingsViewActivity settings, int spinner, int position) {
		((Spinner) settings.findViewById(spinner)).setSelection(position);
		// Idling the main looper delivers the spinner's selection callback, which is what stores
		// the count.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void changeUser(SettingsViewActivity settings, String username) {
		settings.findViewById(R.id.changeUser).performClick();
		answerPrompt(username);
	}

	static String loggedInAs(SettingsViewActivity settings) {
		return ((TextView) settings.findViewById(R.id.loggedInAs)).getText().toString();
	}

	@Test
	public void columnsAreSavedAndTheGridUsesThem() {
		MainActivity main = startMain();
		SettingsViewActivity settings = openSettings(main);
		// Portrait position 1 and landscape position 3 hold "2" and "4", as the checks below
		// confirm.
		choose(settings, R.id.setting_number_of_columns_spinner, 1);
		choose(settings, R.id.setting_number_of_columns_spinner_landscape, 3);

		// A fresh MainActivity is started so its grid is laid out with the stored counts.
		MainActivity portrait = startMain();
		GridView grid = grid(portrait);
		assertEquals(2, grid.getNumColumns());
		View row = grid.getAdapter().getView(0, null, grid);
		// With two columns, each row hides its itemRowContent part.
		assertEquals(View.GONE, row.findViewById(R.id.itemRowContent).getVisibility());

		// Both are shown again as stored.
		SettingsViewActivity again = openSettings(portrait);
		assertEquals("2", ((Spinner) again.findViewById(R.id.setting_number_of_columns_spinner)).getSelectedItem());
		assertEquals("4", ((Spinner) again.findViewById(R.id.setting_number_of_columns_spinner_landscape)).getSelectedItem());

		// Switches the simulated device to landscape, so the next start uses the landscape count.
		RuntimeEnvironment.setQualifiers("+land");
		MainActivity landscape = startMain();
		assertEquals(4, grid(landscape).getNumColumns());
	}

	@Test
	public void showsAndChangesTheLoggedInUser() {
		MainActivity main = startMain();
		UserTest.login(main, R.id.item_four, "ana");
		SettingsViewActivity settings = openSettings(main);
		assertEquals("ana", loggedInAs(settings));

		changeUser(settings, "ben");
		assertEquals("ben", loggedInAs(settings));
		// An unknown name shows the toast and leaves both the label and the stored user at ben.
		changeUser(settings, "nobody");
		assertEquals("Sorry, I couldn't find that username.", ShadowToast.getTextOfLatestToast());
		assertEquals("ben", loggedInAs(settings));
		assertEquals("ben", UserTest.users().getUser().getUsername());
	}
}
