package com.velbeto.dribbblin.adapter;

import android.content.Context;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velbeto.dribbblin.R;
import com.velbeto.dribbblin.model.DribbbleItem;
import com.velbeto.dribbblin.services.SettingsService;
import com.velbeto.dribbblin.services.TypeFaceService;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Locale;

/**
 * DribbbleItemAdapter
 * Responsible for the view of the Individual items inside the jsonobject
 */

public class DribbbleItemAdapter extends ArrayAdapter<DribbbleItem> {

	private Context context;
	private ArrayList<DribbbleItem> items;
	private TypeFaceService typeFaceService;

	/**
	 * Constructor
	 * @param context
	 * @param textViewResourceId
	 * @param items
	 */
	public DribbbleItemAdapter(Context context, int textViewResourceId,
								ArrayList<DribbbleItem> items) {

		super(context, textViewResourceId, items);
		this.context 			= context;
		this.items 				= items;
		this.typeFaceService 	= new TypeFaceService(context);
	}
	
	/**
	 * GetView
	 * Gets the views for all the items in the jsonobject
	 */
	public View getView(int position, View convertView, ViewGroup parent) {

		View view = convertView;

		// Positions past the end of the list skip all binding and return the recycled view
		// unchanged, or null when nothing was recycled.
		if(items.size() - 1 >= position){

			DribbbleItem item = items.get(position);
			LayoutInflater inflater = (LayoutInflater) context
			        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Recycled rows are reused as they are, so every field below must be reset on each
			// call or it keeps the previous item's content.
			if (convertView == null) {
				view = inflater.inflate(R.layout.listrow, null);
			}
			
			ImageView shotImageView = (ImageView) view.findViewById(R.id.imageView1);	
			// The tag holds the URL already loaded into this recycled ImageView, so scrolling back
			// to the same item does not start a new Picasso load.
			if(shotImageView.getTag() == null || shotImageView.getTag().equals(item.image) != true){
				shotImageView.setTag(item.image);
				Picasso.with(context)
					.load(item.image)
					.into(shotImageView);
			}

			/**
			 * A gif indicator graphic will show if an item is a gif
			 */
			RelativeLayout gifIndicator = (RelativeLayout) view
					.findViewById(R.id.gifIndicator);
			// Hidden first on every call because a recycled row may still show the indicator from
			// an earlier gif item.
			gifIndicator.setVisibility(View.GONE);
			// Matches ".gif" anywhere in the URL, not only at its end.
			if(item.image.contains(".gif")){
				gifIndicator.setVisibility(View.VISIBLE);
			}

			TextView shotTitle = (TextView) view.findViewById(R.id.shotTitle);
			shotTitle.setText(item.title.toUpperCase(Locale.US));
			shotTitle.setTypeface(typeFaceService.getSourceSansProTypeFace());

			TextView playerName = (TextView) view.findViewById(R.id.playerName);
			playerName.setText("BY " + item.playerName.toUpperCase(Locale.US));
			playerName.setTypeface(typeFaceService.getSourceSansProTypeFace());

			/**
			 * If there is an ImageView located inside the row, load the players avatar
			 */
			if(view.findViewById(R.id.imageView2) != null){
				ImageView avatarImageView = (ImageView) view.findViewById(R.id.imageView2);
				Picasso.with(context)
					.load(item.playerImage)
					.into(avatarImageView);
			}

			TextView shotLikes = (TextView) view.findViewById(R.id.shotLikes);
			shotLikes.setText(item.likes);					

			TextView shotViews = (TextView) view.findViewById(R.id.shotViews);
			shotViews.setText(item.views);		

			TextView shotComments = (TextView) view.findViewById(R.id.shotComments);
			shotComments.setText(item.comments);

			/**
			 * If there are multiple columns the row content underneath the item image is hidden
			 * In a single column view the row content is shown
			 */
			RelativeLayout rowContent = (RelativeLayout) view.findViewById(R.id.itemRowContent);
			// Details are hidden in portrait with a portrait column count above one, or in
			// landscape with a landscape column count above one. Both settings default to 1, which
			// shows details.
			if((SettingsService.getInstance(context).getSettings("OvvvertimePrefs").getInt("number_of_columns", 1) > 1 &&
					context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) || 
					(SettingsService.getInstance(context).getSettings("OvvvertimePrefs").getInt("number_of_columns_land", 1) > 1 && 
					context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
			)){
				rowContent.setVisibility(View.GONE);
			}else{
				rowContent.setVisibility(View.VISIBLE);
			}
		}
		return view;
	}
}
