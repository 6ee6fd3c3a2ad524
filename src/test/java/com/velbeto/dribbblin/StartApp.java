package com.velbeto.dribbblin;

import static com.velbeto.dribbblin.AppTestBase.pause;
import static com.velbeto.dribbblin.AppTestBase.rowText;
import static com.velbeto.dribbblin.AppTestBase.waitUntil;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.GridView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app in its host here, Robolectric, as the launcher would, against the web API
 * stand-in: prints the first screen's title and rows and writes a screenshot to
 * target/start.png. Not part of the test run: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	/**
	 * NATIVE graphics mode in the class annotation lets draw() below paint real pixels into the
	 * bitmap.
	 */
	@Test
	@SuppressWarnings("unchecked")
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// Resolves the activity the manifest marks as launcher, so this follows the manifest
		// rather than naming a class.
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
		// setup() runs create, start and resume, which lays out the decor view and gives it a
		// size.
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

		GridView grid = (GridView) activity.findViewById(R.id.list);
		waitUntil(() -> grid.getAdapter().getCount() > 0);
		System.out.println("Title: " + activity.getActionBar().getTitle());
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			System.out.println(rowText(grid, i, R.id.shotTitle) + " | " + rowText(grid, i, R.id.playerName) + " | likes "
					+ rowText(grid, i, R.id.shotLikes) + ", views " + rowText(grid, i, R.id.shotViews) + ", comments "
					+ rowText(grid, i, R.id.shotComments));
		}
		// A moment for the images to arrive.
		pause(2000);

		View window = activity.getWindow().getDecorView();
		// A decor view of zero width or height makes createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(bitmap));
		// The path is relative to the working directory; it assumes Maven's target folder exists.
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: target/start.png");
	}
}
