/*
 * Shows a list of recent activities, one row each, inflated from user_stat_recent_activity_row:
 * the description text in the Source Sans Pro typeface and the user's avatar loaded from its URL
 * by Picasso. A row view handed back by the list is reused instead of being inflated again, so
 * each call rewrites every field of the row.
 */
package com.velbeto.dribbblin.adapter.user;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velbeto.dribbblin.R;
import com.velbeto.dribbblin.model.RecentActivity;
import com.velbeto.dribbblin.services.TypeFaceService;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class OvvvertimeUserRecentActivityAdapter extends ArrayAdapter<RecentActivity> {

	private Context context;
	private ArrayList<RecentActivity> items;
	/**
	 * Built once in the constructor and shared by every row this adapter binds.
	 */
	private TypeFaceService typeFaceService;
	
	/**
	 * Constructor
	 */
	public OvvvertimeUserRecentActivityAdapter(Context context, int textViewResourceId,
			ArrayList<RecentActivity> items) {

		super(context, textViewResourceId, items);
		this.context 			= context;
		this.items 				= items;
		this.typeFaceService 	= new TypeFaceService(context);
	}
	
	/**
	 * getView()
	 * Returns the row view for each recent activity
	 * 
	 */
	public View getView(int position, View convertView, ViewGroup parent) {

		View view = convertView;
		
		// Position must lie within the items list; get throws IndexOutOfBoundsException otherwise.
		RecentActivity item = items.get(position);
		LayoutInflater inflater = (LayoutInflater) context
		        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (convertView == null) {
			view = inflater.inflate(R.layout.user_stat_recent_activity_row, null);
		}
		
		TextView captionView = (TextView) view.findViewById(R.id.description);
		captionView.setText(item.getDescription());
		captionView.setTypeface(typeFaceService.getSourceSansProTypeFace());
		
		ImageView imageView = (ImageView) view.findViewById(R.id.avatar);
		// With no avatar URL nothing is loaded, and a recycled row drops the avatar of the
		// earlier item it showed.
		if(item.getUserAvatarUrl() != null){
			// Picasso fetches the image asynchronously and sets it on the view when it arrives.
			Picasso.with(context)
				.load(item.getUserAvatarUrl())
				.into(imageView);
		} else {
			Picasso.with(context).cancelRequest(imageView);
			imageView.setImageDrawable(null);
		}

		return view;
	}
}
