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
import com.velbeto.dribbblin.activity.pager.ItemViewActivity;
import com.velbeto.dribbblin.activity.pager.UserItemViewActivity;
import com.velbeto.dribbblin.services.TypeFaceService;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * ShotFragment
 * This fragment will represent each item in the view pager
 */
public class ShotFragment extends MasterFragment {

	/**
	 * OnCreateView
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Called from onCreateView, this runs the fragment onCreate step again each time the view
		// is built.
		super.onCreate(savedInstanceState);

		/**
		 * Find out if this is a png image or a gif
		 */
		String ext = getArguments().getString("image").substring(getArguments().getString("image").length() - 3);

		/**
		 * Create The View
		 */
		View view = inflater.inflate(R.layout.activity_item_gif_view,
				container, false);

		/**
		 * Set up progress bar layer for each of the items
		 */
		pd = (ProgressBar) view.findViewById(R.id.loadingPanel);
		// The loading panel is shown only for gifs and is INVISIBLE otherwise, so it still takes
		// up layout space.
		if (ext.equals("gif")) {
			pd.setVisibility(View.VISIBLE);
		} else {
			pd.setVisibility(View.INVISIBLE);
		}

		/**
		 * Set up id
		 */
		String id = getArguments().getString("id");

		/**
		 * Font Service
		 */
		TypeFaceService typeFaceService = new TypeFaceService(getActivity().getApplicationContext());

		/**
		 * Setup Image view for avatar
		 */
		ImageView imageView = (ImageView) view.findViewById(R.id.itemPlayerAvatar);
		Picasso.with(getActivity())
			.load(getArguments().getString("playerImage"))
			.resize(160, 160)
			.into(imageView);

		/**
		 * Webview for gifs
		 */
		WebView webView = (WebView) view.findViewById(R.id.webview1);
		// Software layer rendering for the WebView.
		webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

		/**
		 * Set up title for each of the items
		 */
		TextView title = (TextView) view.findViewById(R.id.itemTitle);
		title.setText(getArguments().getString("title").toUpperCase(Locale.US));
		title.setTypeface(typeFaceService.getSourceSansProTypeFace());

		/**
		 * Set up created at for each item
		 */
		TextView itemCreatedAt = (TextView) view.findViewById(R.id.itemCreated);
		
		// createdAt is expected to begin with "yyyy/MM/dd". For "2013/04/05" the shown text is
		// "04.05.2013". Locale.ROOT keeps the digits and parsing the same in every device locale.
		SimpleDateFormat dt = new SimpleDateFormat("yyyy/MM/dd",Locale.ROOT);
		 try {
			if(getArguments().getString("createdAt") != null){
				Date createdDate = dt.parse(getArguments().getString("createdAt"));
				System.out.println(getArguments().getString("createdAt"));
				System.out.println(createdDate);
				SimpleDateFormat dt2 = new SimpleDateFormat("MM.dd.yyyy",Locale.ROOT);
				String customDate = dt2.format(createdDate);
				itemCreatedAt.setText(customDate);
			}else{
				itemCreatedAt.setText("-");
			}
		} catch (ParseException e) {
			itemCreatedAt.setText("-");
			e.printStackTrace();
		}
		
		itemCreatedAt.setTypeface(typeFaceService.getSourceSansProTypeFace());

		/**
		 * Set up likes for each item
		 */
		TextView likes = (TextView) view.findViewById(R.id.itemLikes);
		likes.setText("Likes: " + getArguments().getString("likes"));
		likes.setTypeface(typeFaceService.getSourceSansProTypeFace());

		/**
		 * Set up views for each item
		 */
		TextView views = (TextView) view.findViewById(R.id.itemViews);
		views.setText("Views: " + getArguments().getString("views"));
		views.setTypeface(typeFaceService.getSourceSansProTypeFace());

		/**
		 * Set up comments for each item
		 */
		TextView comments = (TextView) view.findViewById(R.id.itemComments);
		comments.setText("Comments: " + getArguments().getString("comments"));
		comments.setTypeface(typeFaceService.getSourceSansProTypeFace());

		/**
		 * Set up rebounds for each item
		 */
		TextView rebounds = (TextView) view.findViewById(R.id.itemRebounds);		
		// A missing rebounds value is shown as 0, while missing likes, views or comments show the
		// text "null".
		if(getArguments().getString("rebounds") != null){
			rebounds.setText("Rebounds: " + getArguments().getString("rebounds"));
		}else{
			rebounds.setText("Rebounds: " + 0);
		}
		rebounds.setTypeface(typeFaceService.getSourceSansProTypeFace());

		/**
		 * Set up player name for each item
		 */
		TextView playerName = (TextView) view.findViewById(R.id.playerName);
		// Unlike the other text fields, the player name keeps the default typeface.
		playerName.setText(getArguments().getString("playerName").toUpperCase(Locale.US));

		/**
		 * Set up player follower count for each item
		 */
		TextView playerFollowerCount = (TextView) view.findViewById(R.id.playerFollowerCount);
		playerFollowerCount.setText(getArguments().getString("playerFollowerCount") + " Followers");
		playerFollowerCount.setTypeface(typeFaceService.getSourceSansProTypeFace());

		/**
		 * Set up player following count for each item
		 */
		TextView playerFollowingCount = (TextView) view.findViewById(R.id.playerFollowingCount);
		playerFollowingCount.setText("Following " + getArguments().getString("playerFollowingCount"));
		playerFollowingCount.setTypeface(typeFaceService.getSourceSansProTypeFace());

		/**
		 * Set up player shot for each item
		 */
		TextView playerShotsCount = (TextView) view.findViewById(R.id.playerShotsCount);
		playerShotsCount.setText(getArguments().getString("playerShotsCount") + " Shots");
		playerShotsCount.setTypeface(typeFaceService.getSourceSansProTypeFace());

		/**
		 * Set up player location for each item
		 */
		TextView playerLocation = (TextView) view.findViewById(R.id.playerLocation);
		// The location is upper-cased only when present, otherwise a fixed placeholder is shown.
		if(getArguments().getString("playerLocation") != null){
			playerLocation.setText(getArguments().getString("playerLocation").toUpperCase(Locale.US));
		}else{
			playerLocation.setText("LOCATION UNKNOWN");
		}

		/**
		 * Setup Image view for items
		 */
		ImageView imageItemView = (ImageView) view.findViewById(R.id.shotimageview);
		Picasso.with(getActivity())
			.load(getArguments().getString("image"))
			.into(imageItemView);

		playerLocation.setTypeface(typeFaceService.getSourceSansProTypeFace());

		/**
		 * Setup Comment Array
		 */
		populateCommentArray(inflater, view, id);	
		
		/**
		 * Only applies when hosted by one of the item view activities
		 * Set the current showing view
		 */
		if(getUserVisibleHint() == true){
			if (getActivity().getClass() == ItemViewActivity.class) {
				((ItemViewActivity) getActivity()).setFragmentView(view);
			}else if(getActivity().getClass() == UserItemViewActivity.class) {
				((UserItemViewActivity) getActivity()).setFragmentView(view);		
			}	
		}
		/**
		 * Return the generated view
		 */
		return view;
	}
}
