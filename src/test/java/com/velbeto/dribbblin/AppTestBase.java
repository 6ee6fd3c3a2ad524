package com.velbeto.dribbblin;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.velbeto.dribbblin.services.SettingsService;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;

/**
 * Helpers for the tests: the app runs against the web API stand-in (stubs/server.py), which
 * `mvn test` starts and which reads target/stubs/data.json on every request.
 */
public abstract class AppTestBase {
	protected static final Path DATA = Paths.get("target/stubs/data.json");
	private String data;

	@Before
	public void keepData() throws Exception {
		data = new String(Files.readAllBytes(DATA), StandardCharsets.UTF_8);
		// SettingsService keeps the first context it was given; each test has a new application.
		Field instance = SettingsService.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	@After
	public void restoreData() throws Exception {
		Files.write(DATA, data.getBytes(StandardCharsets.UTF_8));
	}

	/** Replaces text in the stand-in's data file; the next request sees the change. */
	protected void editData(String from, String to) throws Exception {
		String now = new String(Files.readAllBytes(DATA), StandardCharsets.UTF_8);
		if (!now.contains(from)) {
			fail("no " + from + " in the data");
		}
		Files.write(DATA, now.replace(from, to).getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * Runs the main looper until the condition holds, while the app's background tasks work; the
	 * simulated clock moves on with real time, so delayed messages (Picasso's batches) arrive.
	 */
	public static void waitUntil(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		fail("timed out waiting");
	}

	/** The text of a view in the grid's row at position. */
	public static String rowText(GridView grid, int position, int id) {
		View row = grid.getAdapter().getView(position, null, grid);
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
