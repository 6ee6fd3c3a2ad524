/*
 * Displays one image full size. Picasso loads it from the imageUrl extra, the action bar is titled
 * with the title extra, and Up closes the screen.
 */
package com.velbeto.dribbblin.activity.shared;

import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.velbeto.dribbblin.R;

/**
 * Shows a shot's image on its own, with the shot's title in the action bar.
 */
public class ItemDetailActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_item_detail);

		ImageView imageView = (ImageView) findViewById(R.id.itemDetail);
		// Picasso loads in the background and sets the drawable later, so the view stays empty
		// until the image arrives.
		Picasso.with(this).load(getIntent().getStringExtra("imageUrl")).into(imageView);

		getActionBar().setTitle(getIntent().getStringExtra("title"));
		getActionBar().setDisplayHomeAsUpEnabled(true);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
