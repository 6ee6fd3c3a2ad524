/*
 * Shows the logged-in user's profile and counts, read once from UserService when the view is
 * created; without a stored user the layout stays unfilled. The three received-count views are
 * kept as fields so updateStats can refresh them later. updateNotificationColors colors each of
 * those views by its trend flag, "UP", "DOWN" or "SAME". updateStats writes new counts, recolors,
 * resets all three flags to "SAME" and saves the user back through UserService.
 */
package com.velbeto.dribbblin.fragment.user;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velbeto.dribbblin.R;
import com.velbeto.dribbblin.activity.user.OvvvertimeUserStatsActivity;
import com.velbeto.dribbblin.model.User;
import com.velbeto.dribbblin.services.UserService;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class OvvvertimeUserStatsFragment extends Fragment {

	/**
	 * These three views stay null until onCreateView finds a stored user. The null checks in the
	 * later methods rely on that.
	 */
	private TextView playerFollowers;
	private TextView playerLikesReceived;
	private TextView playerReboundsReceived;
	private User loggedInUser;
	private UserService userService;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Get viewer
		View rootView = inflater.inflate(R.layout.user_stat_page, container, false);

		OvvvertimeUserStatsActivity parent = (OvvvertimeUserStatsActivity) getActivity();

		// Kept as a field so updateStats can save changes. It stays null if that method runs
		// before onCreateView.
		userService = new UserService(parent.getApplicationContext());

		// Get logged in user
		loggedInUser = userService.getUser();

		if (loggedInUser != null) {
			TextView playerName = (TextView) rootView.findViewById(R.id.playerName);
			playerName.setText(loggedInUser.getName());

			TextView playerUserName = (TextView) rootView.findViewById(R.id.playerUserName);
			playerUserName.setText("Username:  " + loggedInUser.getUsername());

			TextView playerLocation = (TextView) rootView.findViewById(R.id.playerLocation);
			playerLocation.setText("Location:  " + loggedInUser.getLocation());

			ImageView playerImageView = (ImageView) rootView.findViewById(R.id.itemPlayerAvatar);
			Picasso.with(parent).load(loggedInUser.getAvatarUrl()).into(playerImageView);

			TextView playerCreated = (TextView) rootView.findViewById(R.id.playerCreated);

			String date_s = loggedInUser.getCreatedAt();
			// Both patterns use Locale.ROOT, so parsing and output do not depend on the device
			// locale. The date is turned from yyyy/MM/dd into MM.dd.yyyy, and a parse failure
			// leaves the label empty.
			SimpleDateFormat dt = new SimpleDateFormat("yyyy/MM/dd", Locale.ROOT);

			try {
				Date date = dt.parse(date_s);
				SimpleDateFormat dt1 = new SimpleDateFormat("MM.dd.yyyy", Locale.ROOT);
				playerCreated.setText("Playing Since:  " + dt1.format(date));

			} catch (ParseException e) {
				playerCreated.setText("");
				e.printStackTrace();
			}

			TextView playerShots = (TextView) rootView.findViewById(R.id.playerShots);
			// Counts are stored as strings and shown exactly as stored.
			playerShots.setText(loggedInUser.getShotsCount());

			playerLikesReceived = (TextView) rootView.findViewById(R.id.playerLikesReceived);
			playerLikesReceived.setText(loggedInUser.getLikesReceivedCount());

			playerFollowers = (TextView) rootView.findViewById(R.id.playerFollowers);
			playerFollowers.setText(loggedInUser.getFollowersCount());

			playerReboundsReceived = (TextView) rootView.findViewById(R.id.playerReboundsReceived);
			playerReboundsReceived.setText(loggedInUser.getReboundsReceivedCount());

			// Update notification colors
			updateNotificationColors(loggedInUser);

			TextView playerLikesGiven = (TextView) rootView.findViewById(R.id.playerLikesGiven);
			playerLikesGiven.setText(loggedInUser.getLikesCount());

			TextView playerFollowing = (TextView) rootView.findViewById(R.id.playerFollowing);
			playerFollowing.setText(loggedInUser.getFollowingCount());

			TextView playerReboundsGiven = (TextView) rootView.findViewById(R.id.playerReboundsGiven);
			playerReboundsGiven.setText(loggedInUser.getReboundsCount());
		}

		return rootView;
	}

	/**
	 * Each flag is compared against three values, so at most one color applies per view. Any other
	 * value leaves that view's color unchanged.
	 */
	private void updateNotificationColors(User user) {
		if (user.getFollowersUpdated().equals("UP") && playerFollowers != null) {
			playerFollowers.setTextColor(Color.parseColor("#9fee00"));
		}
		if (user.getLikesUpdated().equals("UP") && playerLikesReceived != null) {
			playerLikesReceived.setTextColor(Color.parseColor("#9fee00"));
		}
		if (user.getReboundsUpdated().equals("UP") && playerReboundsReceived != null) {
			playerReboundsReceived.setTextColor(Color.parseColor("#9fee00"));
		}
		if (user.getFollowersUpdated().equals("DOWN") && playerFollowers != null) {
			playerFollowers.setTextColor(Color.parseColor("#A61515"));
		}
		if (user.getLikesUpdated().equals("DOWN") && playerLikesReceived != null) {
			playerLikesReceived.setTextColor(Color.parseColor("#A61515"));
		}
		if (user.getReboundsUpdated().equals("DOWN") && playerReboundsReceived != null) {
			playerReboundsReceived.setTextColor(Color.parseColor("#A61515"));
		}
		if (user.getFollowersUpdated().equals("SAME") && playerFollowers != null) {
			playerFollowers.setTextColor(Color.parseColor("#d3d3d3"));
		}
		if (user.getLikesUpdated().equals("SAME") && playerLikesReceived != null) {
			playerLikesReceived.setTextColor(Color.parseColor("#d3d3d3"));
		}
		if (user.getReboundsUpdated().equals("SAME") && playerReboundsReceived != null) {
			playerReboundsReceived.setTextColor(Color.parseColor("#d3d3d3"));
		}
	}

	/**
	 * A null count skips only that view, so its previous text stays.
	 */
	public void updateStats(User user) {
		if (user != null) {
			if (user.getFollowersCount() != null && playerFollowers != null) {
				playerFollowers.setText(user.getFollowersCount());
			}
			if (user.getLikesReceivedCount() != null && playerLikesReceived != null) {
				playerLikesReceived.setText(user.getLikesReceivedCount());
			}
			if (user.getReboundsReceivedCount() != null && playerReboundsReceived != null) {
				playerReboundsReceived.setText(user.getReboundsReceivedCount());
			}
			updateNotificationColors(user);

			// Reset notifications
			user.setLikesUpdated("SAME");
			// The flags are reset after coloring, so this call's colors reflect the incoming
			// flags. The saved user then carries "SAME", and coloring from that saved user would
			// use the "SAME" color.
			user.setFollowersUpdated("SAME");
			user.setReboundsUpdated("SAME");

			// If the view was never created, the new counts are neither shown nor saved.
			if (userService != null) {
				userService.replaceUser(user);
			}
		}
	}
}
