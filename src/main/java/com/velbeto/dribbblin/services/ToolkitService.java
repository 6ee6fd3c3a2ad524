package com.velbeto.dribbblin.services;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.Display;

/**
 * Screen helpers shared by the list screens.
 */
public class ToolkitService {

	private static ToolkitService instance = null;

	/**
	 * Created on first use without synchronisation, so it is meant to be reached from one thread.
	 */
	public static ToolkitService getInstance() {
		if (instance == null) {
			instance = new ToolkitService();
		}
		return instance;
	}

	/**
	 * Landscape when the display is wider than it is tall, portrait otherwise.
	 */
	public int getScreenOrientation(Display display) {
		Point size = new Point();
		display.getSize(size);
		// A square display counts as portrait.
		if (size.x > size.y) {
			return Configuration.ORIENTATION_LANDSCAPE;
		}
		return Configuration.ORIENTATION_PORTRAIT;
	}

	public float convertDpToPixel(float dp, Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		// DENSITY_DEFAULT is 160. For example, 16 dp at 320 dpi gives 16 * 320 / 160 = 32 px.
		return dp * metrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT;
	}
}
