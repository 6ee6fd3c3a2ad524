/*
 * Lets the user choose how many grid columns to show in portrait and in landscape, and change the
 * username whose personal lists are loaded. Each spinner is filled from a string-array resource.
 * It preselects the count stored in the OVVVERTIME_PREFS preferences and writes each selection
 * straight back through SettingsService. The username is read from UserService when the screen is
 * created and is replaced through a dialog. UserService.CreateUser decides whether the name
 * exists, and the label changes only when it returns a user.
 */
package com.velbeto.dribbblin.activity.settings;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.velbeto.dribbblin.R;
import com.velbeto.dribbblin.model.User;
import com.velbeto.dribbblin.services.SettingsService;
import com.velbeto.dribbblin.services.UserService;

/**
 * Column counts for both orientations, and the username the personal lists use.
 */
public class SettingsViewActivity extends Activity {

	/**
	 * Kept as a field because the dialog's Ok handler still needs it after onCreate has returned.
	 */
	private UserService userService;
	/**
	 * Kept so the dialog's Ok handler can show the new name once the change succeeds.
	 */
	private TextView loggedInAs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings_view);
		getActionBar().setDisplayHomeAsUpEnabled(true);

		// Portrait and landscape use separate spinners, arrays and preference keys, so each
		// orientation can keep its own count.
		setUpColumnSpinner(R.id.setting_number_of_columns_spinner, R.array.columns_array,
				SettingsService.NUMBER_OF_COLUMNS);
		setUpColumnSpinner(R.id.setting_number_of_columns_spinner_landscape, R.array.columns_array_land,
				SettingsService.NUMBER_OF_COLUMNS_LAND);

		userService = new UserService(getApplicationContext());
		loggedInAs = (TextView) findViewById(R.id.loggedInAs);
		User user = userService.getUser();
		// With no stored user, the label keeps the text from its layout.
		if (user != null) {
			loggedInAs.setText(user.getUsername());
		}

		// The dialog's answer arrives later through its Ok handler, so the label is updated there
		// and not here.
		findViewById(R.id.changeUser).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				promptForUsername();
			}
		});
	}

	/**
	 * Shows the stored column count and stores the one chosen; both default to 1.
	 */
	private void setUpColumnSpinner(int spinnerId, int arrayId, final String settingName) {
		// Final so the selection listener below can reach it.
		final SettingsService settingsService = SettingsService.getInstance(getApplicationContext());
		Spinner spinner = (Spinner) findViewById(spinnerId);
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, arrayId,
				android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);

		// The adapter holds the array's strings, so the stored int is looked up in its text form:
		// a stored 3 selects the entry "3", and an empty store selects "1".
		int stored = settingsService.getSettings(SettingsService.OVVVERTIME_PREFS).getInt(settingName, 1);
		spinner.setSelection(adapter.getPosition(String.valueOf(stored)));
		// Android also fires onItemSelected for the preselected entry once the spinner is laid
		// out, which rewrites the value just read.
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
				// The entries are numeric strings, so the chosen text parses straight to the
				// column count: "4" stores 4.
				int columns = Integer.parseInt(parent.getItemAtPosition(pos).toString());
				settingsService.updateIntSetting(SettingsService.OVVVERTIME_PREFS, settingName, columns);
			}

			// With nothing selected, the stored count stays as it was.
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	/**
	 * An unknown username leaves the stored user as it was; UserService shows the toast.
	 */
	private void promptForUsername() {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle(getResources().getString(R.string.alert_app_name));
		alert.setMessage(getResources().getString(R.string.alert_username_prompt));
		final EditText input = new EditText(this);
		alert.setView(input);
		alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				// The text goes to CreateUser exactly as typed. A null result leaves the label
				// showing the previous name.
				User user = userService.CreateUser(input.getText().toString());
				if (user != null) {
					loggedInAs.setText(user.getUsername());
				}
			}
		});
		// A null listener is enough for Cancel, because the dialog dismisses itself when a button
		// is pressed.
		alert.setNegativeButton(getResources().getString(R.string.button_cancel), null);
		alert.show();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Up only finishes this screen, so the screen that opened the settings comes back as it
		// was.
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
