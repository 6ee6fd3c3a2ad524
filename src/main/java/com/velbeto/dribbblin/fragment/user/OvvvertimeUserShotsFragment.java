/*
 * Shows the logged-in user's shots in a grid and loads further pages as the user scrolls.
 * ShotService receives the same shots list and adapter and is handed each page URL by makeRequest.
 * Because currentPage is incremented before each request, the first request asks for page 1.
 * Tapping a shot opens ItemViewActivity with the whole list and paging state; on return, the list,
 * scroll position and page are synced from the result. The column count comes from saved settings
 * chosen by screen orientation.
 */
package com.velbeto.dribbblin.fragment.user;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;

import com.velbeto.dribbblin.R;
import com.velbeto.dribbblin.activity.pager.ItemViewActivity;
import com.velbeto.dribbblin.activity.user.OvvvertimeUserStatsActivity;
import com.velbeto.dribbblin.adapter.DribbbleItemAdapter;
import com.velbeto.dribbblin.model.DribbbleItem;
import com.velbeto.dribbblin.services.SettingsService;
import com.velbeto.dribbblin.services.ShotService;
import com.velbeto.dribbblin.services.ToolkitService;

import java.util.ArrayList;

public class OvvvertimeUserShotsFragment extends Fragment implements AbsListView.OnScrollListener {
	private GridView listView;
	private ArrayList<DribbbleItem> shots;
	private DribbbleItemAdapter dribbbleItemAdapter;
	/**
	 * Number of the last page requested. 0 means nothing has been requested yet.
	 */
	private int currentPage = 0;
	private OvvvertimeUserStatsActivity parent;
	private ShotService shotService;
	private String url;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.parent = ((OvvvertimeUserStatsActivity) getActivity());
		View rootView = inflater.inflate(R.layout.user_stat_shot_list, container, false);

		// Base URL. makeRequest appends the page query, for example ".../shots/?page=3".
		url = "http://api.dribbble.com/" + parent.loggedInUser.getUsername() + "/shots/";

		shots = new ArrayList<DribbbleItem>();

		listView = (GridView) rootView.findViewById(R.id.list);
		listView.setOnScrollListener(this);

		dribbbleItemAdapter = new DribbbleItemAdapter(getActivity().getApplicationContext(), android.R.id.text1, shots);

		listView.setAdapter(dribbbleItemAdapter);

		// The service is given the very list and adapter used by the grid.
		shotService = new ShotService(parent, dribbbleItemAdapter, shots);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Launch item view activity
				Intent intent = new Intent(parent.getContext(), ItemViewActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				intent.putExtra("dribbbleItems", shots);
				// Position and page are sent as strings, but onActivityResult reads them back with
				// getIntExtra.
				intent.putExtra("position", position + "");
				intent.putExtra("currentPage", currentPage + "");
				intent.putExtra("currentListUrl", url);
				intent.putExtra("from", "main");
				// The request code is not checked in onActivityResult, so any result that carries
				// data is handled there.
				startActivityForResult(intent, 2);
			}
		});

		makeRequest(url);

		int spacing = 10;
		int numberOfColumns;

		// Landscape and portrait read separate column settings, and each defaults to 1.
		if (ToolkitService.getInstance().getScreenOrientation(getActivity().getWindowManager().getDefaultDisplay()) == Configuration.ORIENTATION_LANDSCAPE) {
			numberOfColumns = SettingsService.getInstance(getActivity().getApplicationContext())
					.getSettings("OvvvertimePrefs").getInt("number_of_columns_land", 1);
		} else {
			numberOfColumns = SettingsService.getInstance(getActivity().getApplicationContext())
					.getSettings("OvvvertimePrefs").getInt("number_of_columns", 1);
		}

		// A single column uses 30 dp of vertical spacing; any other column count keeps 10 dp.
		if (numberOfColumns == 1) {
			spacing = 30;
		}

		listView.setNumColumns(numberOfColumns);
		// The spacing is converted from dp to pixels before being applied.
		listView.setVerticalSpacing((int) ToolkitService.getInstance().convertDpToPixel(spacing,
				getActivity().getApplicationContext()));

		return rootView;
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// The list is replaced only when the result holds more items. For example, 24 shown and 36
		// returned replaces it, while 24 returned keeps the current list.
		if (data != null) {
			int prevSize = shots.size();

			ArrayList<DribbbleItem> newItems = data.getParcelableArrayListExtra("dribbbleItems");
			int currentSize = newItems.size();

			if (currentSize > prevSize) {

				shots.clear();
				shots.addAll(newItems);
				dribbbleItemAdapter.notifyDataSetChanged();
			}

			int newPosition = data.getIntExtra("position", 0);
			listView.setSelection(newPosition);
			// Defaults to 1 if the result carries no page. This becomes the base for the next
			// increment.
			currentPage = data.getIntExtra("currentPage", 1);
		}

	}

	protected void makeRequest(String url) {
		// Incrementing before building the URL turns the initial 0 into page 1.
		currentPage++;

		String connectionUrl = url + "?page=" + currentPage;

		shotService.retrieveShotsForUrl(connectionUrl);
	}

	/**
	 * Resetting to 0 makes the next request fetch page 1. The list is cleared here without
	 * notifying the adapter.
	 */
	public void reloadList() {
		currentPage = 0;
		shots.clear();
		makeRequest(url);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

		// The sum equals the total when the last item is on screen, for example first 18 plus 6
		// visible equals 24 of 24.
		int position = (firstVisibleItem + visibleItemCount);

		// We only want to load more items if the bottom has been reached
		if (position == totalItemCount && currentPage <= 50) {
			// We do not want to load items if there are none, nor while a page is on its way
			if (position > 0
					&& totalItemCount < Integer.parseInt(parent.loggedInUser.getShotsCount())
					&& !shotService.isLoading) {

				// The page check runs before the increment, so currentPage 50 still requests page
				// 51 and then paging stops. isLoading blocks a second request while one is
				// pending. Paging also stops once the loaded count reaches the user's shots count.
				makeRequest(url);
			}
		}
	}

	/**
	 * Scroll state changes are ignored; paging is driven only by onScroll.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
