/*
 * Scrapes the user's incoming-activity HTML page with Jsoup on a background thread and turns each
 * activity story into a RecentActivity for a grid. onCreateView creates the list and adapter that
 * share it, then starts the first load for the parent activity's logged-in user. reloadActivity
 * starts another load for any user passed in. onPostExecute replaces the list's contents in place
 * on the main thread and notifies the adapter. A failed fetch leaves one placeholder entry
 * instead.
 */
package com.velbeto.dribbblin.fragment.user;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.velbeto.dribbblin.R;
import com.velbeto.dribbblin.activity.user.OvvvertimeUserStatsActivity;
import com.velbeto.dribbblin.adapter.user.OvvvertimeUserRecentActivityAdapter;
import com.velbeto.dribbblin.model.RecentActivity;
import com.velbeto.dribbblin.model.User;
import com.velbeto.dribbblin.services.UrlService;

import java.io.IOException;
import java.util.ArrayList;

import org.jsoup.HttpStatusException;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class OvvvertimeUserRecentActivityFragment extends Fragment {

	/**
	 * Backing list shared with the adapter. Its contents are swapped with clear and addAll rather
	 * than by assigning a new list, so the adapter keeps seeing the same object.
	 */
	ArrayList<RecentActivity> activities;
	OvvvertimeUserRecentActivityAdapter recentActivityAdapter;
	GridView grid;
	OvvvertimeUserStatsActivity parent;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View rootView = inflater.inflate(R.layout.user_stat_recent_activity, container, false);

		activities = new ArrayList<RecentActivity>();

		grid = (GridView) rootView.findViewById(R.id.list);
		recentActivityAdapter = new OvvvertimeUserRecentActivityAdapter(getActivity().getApplicationContext(),
				android.R.id.text1, activities);
		grid.setAdapter(recentActivityAdapter);
		// The host activity must be OvvvertimeUserStatsActivity, or this cast throws. Its
		// loggedInUser supplies the username for the first request.
		parent = (OvvvertimeUserStatsActivity) getActivity();

		new GetActivityTask().execute("http://dribbble.com/" + parent.loggedInUser.getUsername()
				+ "/activity/incoming");

		return rootView;
	}

	/**
	 * Can be called before onCreateView. In that case activities is still null and onPostExecute
	 * drops the result.
	 */
	public void reloadActivity(User updatedUser) {
		new GetActivityTask().execute("http://dribbble.com/" + updatedUser.getUsername()
				+ "/activity/incoming");
	}

	public class GetActivityTask extends AsyncTask<String, Integer, ArrayList<RecentActivity>> {
		protected void onPreExecute() {

		}

		protected ArrayList<RecentActivity> doInBackground(String... params) {
			ArrayList<RecentActivity> returnArray;

			String url = params[0];

			url = UrlService.fixUrl(url);

			try {
				Document doc = Jsoup.connect(url).get();

				// One act-item can hold several act-story elements. Each story becomes its own
				// RecentActivity, so the result size is the total number of stories, not of items.
				Elements actItems = doc.select("li .act-item");

				returnArray = new ArrayList<RecentActivity>();

				for (Element actItem : actItems) {
					Elements elements = actItem.select(".act-story");
					for (Element element : elements) {
						RecentActivity activity = new RecentActivity();
						// Removes the word "Pro", a badge, from the description text.
						activity.setDescription(element.select("span").text().replaceAll("\\bPro\\b", "").trim());

						// The loop does not break, so when a story has several matching images,
						// the last match sets the avatar. A src that contains "avatars" takes the
						// first branch even if it also contains "avatar-default". A default avatar
						// is kept unchanged.
						Elements images = element.select("img");
						for (Element image : images) {
							// Avatar URLs drop everything from the last "?", if any, and switch
							// "mini" to "small".
							if (image.attr("src").indexOf("avatars") != -1) {
								activity.setUserAvatarUrl(image
										.attr("src")
										.replaceFirst("\\?[^?]*$", "")
										.replace("mini", "small"));
							} else if (image.attr("src").indexOf("avatar-default") != -1) {
								activity.setUserAvatarUrl(image.attr("src"));
							}
						}

						Elements links = element.select("a");
						for (Element link : links) {
							// link.select("a") matches the link itself, so this reads its own
							// href. The first href without "pro" or "shots" gives the username
							// with every slash removed, for example "/someone" becomes "someone".
							if (link.select("a").attr("href").indexOf("pro") == -1
									&& link.select("a").attr("href").indexOf("shots") == -1) {
								activity.setUsername(link.select("a").attr("href").replace("/", ""));
								break;
							}
						}

						returnArray.add(activity);
					}
				}

				return returnArray;
			} catch (HttpStatusException e) {
				return null;
			} catch (IOException e) {
				e.printStackTrace();
				return null;
			}
		}

		protected void onPostExecute(ArrayList<RecentActivity> incomingArray) {
			// activities is null only if onCreateView has not run yet.
			if (activities != null) {
				if (incomingArray != null) {
					activities.clear();
					activities.addAll(incomingArray);
				} else {
					// A null result means the fetch failed. The grid then shows a single entry
					// with this description and no avatar or username.
					RecentActivity empty = new RecentActivity();
					empty.setDescription("Nothing to share...");

					activities.clear();
					activities.add(empty);
				}

				recentActivityAdapter.notifyDataSetChanged();
			}

		}
	}

}
