package com.velbeto.dribbblin.activity.pager;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.Menu;
import android.view.Window;

import com.velbeto.dribbblin.R;
import com.velbeto.dribbblin.activity.shared.OvvvertimeFragmentPagerActivity;
import com.velbeto.dribbblin.model.DribbbleItem;

import java.util.ArrayList;

/**
 * Pages through the shots of the list it was opened from, starting at the tapped one.
 */
public class ItemViewActivity extends OvvvertimeFragmentPagerActivity {

	/**
	 * Read only in onCreateOptionsMenu, so a subclass may change it in its constructor.
	 */
	protected int menuResource = R.menu.activity_item_view;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A window feature must be requested before any content is set, so this comes ahead of
		// super.onCreate and setContentView.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		super.onCreate(savedInstanceState);
		context = this;

		// The list screens send the items as a Serializable list and position and page as strings.
		Intent intent = getIntent();
		setFrom(intent.getStringExtra("from"));
		shots = (ArrayList<DribbbleItem>) intent.getSerializableExtra("dribbbleItems");
		// The extras arrive as strings, and parseInt throws if either one is missing or not a
		// number.
		position = Integer.parseInt(intent.getStringExtra("position"));
		currentPage = Integer.parseInt(intent.getStringExtra("currentPage"));
		currentListUrl = intent.getStringExtra("currentListUrl");
		searchTerm = intent.getStringExtra("searchTerm");
		fragmentsList = new ArrayList<Fragment>();

		// The pager's id is set from code: R.id.viewpager lies outside the app's resource range.
		pager = (ViewPager) getLayoutInflater().inflate(R.layout.viewpager_layout, null);
		// The pager's fragments are tagged with this id, and a lookup by tag needs it.
		pager.setId(R.id.viewpager);
		setContentView(pager);
		initialisePaging();

		// Position must index into shots; an out-of-range value throws here.
		SpannableString s = new SpannableString(shots.get(position).title.toUpperCase());
		s.setSpan(this, 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		getActionBar().setTitle(s);
		getActionBar().setDisplayHomeAsUpEnabled(true);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(menuResource, menu);
		setMenu(menu);
		// Runs after setMenu, so the menu is in place before the shot at position is applied to
		// it.
		setShotVariables(position);
		return true;
	}
}
