/*
 * Builds the detail page for one shot entirely from the fragment's argument Bundle, where every
 * value is read as a string. Images load through Picasso, and most text views share one typeface
 * from TypeFaceService. The loading panel is shown only when the image URL ends in "gif". Once the
 * view is filled, the inflater, root view and shot id go to populateCommentArray. If this fragment
 * is the page the user can see, its root view is also handed to the hosting UserItemViewActivity.
 */
package com.velbeto.dribbblin.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velbeto.dribbblin.R;
import com.velbeto.dribbblin.activity.pager.UserItemViewActivity;
import com.velbeto.dribbblin.services.TypeFaceService;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class UserShotFragment extends MasterFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Takes the last three characters of the image URL, for example "shot.gif" gives "gif".
		// That suffix alone decides whether the loading panel shows.
		String imageGif = getArguments().getString("image").substring(getArguments().getString("image").length() - 3);

		View rootView = inflater.inflate(R.layout.activity_item_gif_view, container, false);

		// pd is assigned here, not declared here. It is visible for gif images and invisible, but
		// still laid out, for any other image.
		pd = (ProgressBar) rootView.findViewById(R.id.loadingPanel);
		if (imageGif.equals("gif")) {
			pd.setVisibility(View.VISIBLE);
		} else {
			pd.setVisibility(View.INVISIBLE);
		}

		// The shot id is kept for the comment list, which is filled at the end of this method.
		String id = getArguments().getString("id");

		// Font setup
		TypeFaceService typeFaceService = new TypeFaceService(getActivity().getApplicationContext());

		ImageView playerImageView = (ImageView) rootView.findViewById(R.id.itemPlayerAvatar);
		Picasso.with(getActivity()).load(getArguments().getString("playerImage")).into(playerImageView);

		WebView wv = (WebView) rootView.findViewById(R.id.webview1);
		// Forces software rendering for this WebView. No URL or other setup is given to it in this
		// method.
		wv.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

		TextView title = (TextView) rootView.findViewById(R.id.itemTitle);
		title.setText(getArguments().getString("title"));
		title.setTypeface(typeFaceService.getSourceSansProTypeFace());

		TextView created = (TextView) rootView.findViewById(R.id.itemCreated);

		// createdAt is expected as yyyy/MM/dd and is re-formatted as weekday, month, day and year.
		// No Locale is passed, so the device's default locale sets both parsing and the month and
		// weekday names. A missing value and a parse failure both show "-".
		SimpleDateFormat dt = new SimpleDateFormat("yyyy/MM/dd");

		try {
			if (getArguments().getString("createdAt") != null) {
				Date date = dt.parse(getArguments().getString("createdAt"));
				SimpleDateFormat dt1 = new SimpleDateFormat("EEE, MMM d, yyyy");
				created.setText(dt1.format(date));
			} else {
				created.setText("-");
			}
		} catch (ParseException e) {
			created.setText("-");
			e.printStackTrace();
		}

		created.setTypeface(typeFaceService.getSourceSansProTypeFace());

		TextView likes = (TextView) rootView.findViewById(R.id.itemLikes);
		// Likes, views and comments are appended as they are, so a missing value is concatenated
		// as the text "null". Rebounds instead fall back to "0" below.
		likes.setText("Likes: " + getArguments().getString("likes"));
		likes.setTypeface(typeFaceService.getSourceSansProTypeFace());

		TextView views = (TextView) rootView.findViewById(R.id.itemViews);
		views.setText("Views: " + getArguments().getString("views"));
		views.setTypeface(typeFaceService.getSourceSansProTypeFace());

		TextView comments = (TextView) rootView.findViewById(R.id.itemComments);
		comments.setText("Comments: " + getArguments().getString("comments"));
		comments.setTypeface(typeFaceService.getSourceSansProTypeFace());

		TextView rebounds = (TextView) rootView.findViewById(R.id.itemRebounds);
		if (getArguments().getString("rebounds") != null) {
			rebounds.setText("Rebounds: " + getArguments().getString("rebounds"));
		} else {
			rebounds.setText("Rebounds: 0");
		}
		rebounds.setTypeface(typeFaceService.getSourceSansProTypeFace());

		TextView player = (TextView) rootView.findViewById(R.id.playerName);
		// Upper-casing with Locale.US keeps the result the same on every device locale. This view
		// is the only text here that gets no custom typeface.
		player.setText(getArguments().getString("playerName").toUpperCase(Locale.US));

		TextView playerFollowers = (TextView) rootView.findViewById(R.id.playerFollowerCount);
		playerFollowers.setText(getArguments().getString("playerFollowerCount") + " Followers");
		playerFollowers.setTypeface(typeFaceService.getSourceSansProTypeFace());

		TextView playerFollowing = (TextView) rootView.findViewById(R.id.playerFollowingCount);
		playerFollowing.setText("Following " + getArguments().getString("playerFollowingCount"));
		playerFollowing.setTypeface(typeFaceService.getSourceSansProTypeFace());

		TextView playerShots = (TextView) rootView.findViewById(R.id.playerShotsCount);
		playerShots.setText(getArguments().getString("playerShotsCount") + " Shots");
		playerShots.setTypeface(typeFaceService.getSourceSansProTypeFace());

		TextView playerLocation = (TextView) rootView.findViewById(R.id.playerLocation);
		// A missing location shows a fixed placeholder. Otherwise it is upper-cased with the same
		// locale rule as the player name.
		if (getArguments().getString("playerLocation") == null) {
			playerLocation.setText("LOCATION UNKNOWN");
		} else {
			playerLocation.setText(getArguments().getString("playerLocation").toUpperCase(Locale.US));
		}

		ImageView shotImage = (ImageView) rootView.findViewById(R.id.shotimageview);

		// Loads the same "image" URL whose suffix chose the loading panel state above.
		Picasso.with(getActivity()).load(getArguments().getString("image")).into(shotImage);

		playerLocation.setTypeface(typeFaceService.getSourceSansProTypeFace());

		// Runs after every field is filled, so the comment list is added to a complete root view.
		populateCommentArray(inflater, rootView, id);

		// Hand the view of the visible page to the activity.
		if (getUserVisibleHint()) {
			((UserItemViewActivity) getActivity()).setFragmentView(rootView);
		}

		// The same view is returned whether or not it was handed to the activity.
		return rootView;
	}
}
