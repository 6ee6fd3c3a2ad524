package com.velbeto.dribbblin;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.velbeto.dribbblin.activity.list.MainActivity;
import com.velbeto.dribbblin.services.SettingsService;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Helpers for the tests: the app runs against the web API stand-in (stubs/server.py), which
 * `mvn test` starts and which reads target/stubs/data.json on every request.
 */
public abstract class AppTestBase {
	/**
	 * Relative path, so it resolves against the working directory, which is the module root under
	 * Maven.
	 */
	protected static final Path DATA = Paths.get("target/stubs/data.json");
	private String data;
	/** What the app's threads threw and no one caught: on a device each ends the app. */
	private final List<Throwable> crashes = new CopyOnWriteArrayList<>();

	@Before
	public void keepData() throws Exception {
		// A snapshot of the data, written back after each test so one test's edits never reach the
		// next.
		data = new String(Files.readAllBytes(DATA), StandardCharsets.UTF_8);
		// Collects throws from background threads, which would otherwise pass without failing the
		// test.
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
		// SettingsService keeps the first context it was given; each test has a new application.
		Field instance = SettingsService.class.getDeclaredField("instance");
		instance.setAccessible(true);
		// Clears the singleton by reflection, so SettingsService must keep a static field named
		// "instance".
		instance.set(null, null);
	}

	@After
	public void restoreData() throws Exception {
		Files.write(DATA, data.getBytes(StandardCharsets.UTF_8));
		Thread.setDefaultUncaughtExceptionHandler(null);
		if (!crashes.isEmpty()) {
			// Only the first crash is reported, and the test fails even if all its assertions
			// passed.
			throw new AssertionError("the app crashed", crashes.get(0));
		}
	}

	/** Replaces text in the stand-in's data file; the next request sees the change. */
	protected void editData(String from, String to) throws Exception {
		String now = new String(Files.readAllBytes(DATA), StandardCharsets.UTF_8);
		// Fails at once, so a mistyped search text cannot leave the data unchanged without notice.
		if (!now.contains(from)) {
			fail("no " + from + " in the data");
		}
		Files.write(DATA, now.replace(from, to).getBytes(StandardCharsets.UTF_8));
	}

	/** Adds count new shots by a player at the end of the stand-in's shots, the first the newest. */
	protected void addShots(String player, int count) throws Exception {
		StringBuilder shots = new StringBuilder();
		for (int i = 1; i <= count; i++) {
			// Ids run from 2001, views equal i, and the day is 29 - i. Extra 1 is 2014/01/28, the
			// newest. Count must stay at most 28 to keep the days valid.
			shots.append(String.format(",\n    {\"id\": %d, \"title\": \"Extra %d\", \"player\": \"%s\", \"views_count\": %d, "
					+ "\"created_at\": \"2014/01/%02d 10:00:00 -0400\"}", 2000 + i, i, player, i, 29 - i));
		}
		String now = new String(Files.readAllBytes(DATA), StandardCharsets.UTF_8);
		// Relies on the file's layout: the last "}\n  ]" must close the shots array, and +1 keeps
		// that brace before the new text. If the text is absent, end is 0 and the shots go to the
		// file's start.
		int end = now.lastIndexOf("}\n  ]") + 1;
		Files.write(DATA, (now.substring(0, end) + shots + now.substring(end)).getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * Runs the main looper until the condition holds, while the app's background tasks work; the
	 * simulated clock moves on with real time, so delayed messages (Picasso's batches) arrive.
	 */
	public static void waitUntil(BooleanSupplier condition) {
		// Gives up after 20 seconds of real time.
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end) {
			// Moves the simulated clock 20 ms and runs whatever falls due.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				// The real sleep gives the app's background threads time to finish their requests.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		fail("timed out waiting");
	}

	/** Lets the app work for a while: for what should not happen, or for what may. */
	public static void pause(long millis) {
		long until = System.currentTimeMillis() + millis;
		// The condition only turns true after millis of real time.
		waitUntil(() -> System.currentTimeMillis() > until);
	}

	/** Starts the app as the launcher does and waits for the first page of POPULAR. */
	public static MainActivity startMain() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// 15 rows is a full first page.
		waitUntil(() -> grid(main).getAdapter().getCount() == 15);
		return main;
	}

	public static GridView grid(Activity activity) {
		return (GridView) activity.findViewById(R.id.list);
	}

	/** Taps the grid's row at position and starts the activity that the tap asks for. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T tap(Activity list, GridView grid, int position) {
		// getView builds a new row for the click. Position is also passed as the id.
		grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
		// List screens start the viewer for a result. With no such start, the intent lookup throws
		// a NullPointerException.
		return (T) start(shadowOf(list).getNextStartedActivityForResult().intent);
	}

	/** Starts the activity an intent names, as the system would. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T start(Intent intent) {
		try {
			Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
			return Robolectric.buildActivity(type, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
	}

	/** Types a username into the open username prompt and presses Ok. */
	public static void answerPrompt(String username) {
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(prompt).getView()).setText(username);
		prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs the work the click posted, such as a toast, before the caller checks anything.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The text of a view in the grid's row at position. */
	public static String rowText(GridView grid, int position, int id) {
		View row = grid.getAdapter().getView(position, null, grid);
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
