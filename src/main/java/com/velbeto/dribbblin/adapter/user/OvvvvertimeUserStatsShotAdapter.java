/*
 * Binds each shot in a list to a row inflated from user_stat_shot_row, showing its image, its
 * title and its like, view, comment and rebound counts. A row passed back by the list is reused
 * rather than inflated again. The image view's tag holds the URL it was last asked to load, so
 * rebinding a row to the same image starts no new download.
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
import com.velbeto.dribbblin.model.DribbbleItem;
import com.velbeto.dribbblin.services.TypeFaceService;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Locale;

public class OvvvvertimeUserStatsShotAdapter extends ArrayAdapter<DribbbleItem> {

    private Context context;
    private ArrayList<DribbbleItem> items;
    private TypeFaceService typeFaceService;

    /**
     * Constructor
     * @param context
     * @param textViewResourceId
     * @param items
     */
    public OvvvvertimeUserStatsShotAdapter(Context context, int textViewResourceId,
                                ArrayList<DribbbleItem> items) {

        super(context, textViewResourceId, items);
        this.context 			= context;
        this.items 				= items;
        this.typeFaceService 	= new TypeFaceService(context);
    }

    /**
     * getView
     * Returns the view tied to each shot
     *
     */
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = convertView;

        // Position must lie within the items list; get throws IndexOutOfBoundsException otherwise.
        DribbbleItem item = items.get(position);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (convertView == null) {
            view = inflater.inflate(R.layout.user_stat_shot_row, null);
        }

        ImageView shotImageView = (ImageView) view.findViewById(R.id.imageView1);
        // A fresh row has no tag, so it always loads. A recycled row tagged with URL A and bound
        // to an item whose image is A keeps its bitmap, while an item with URL B retags the view
        // with B and loads B.
        if(shotImageView.getTag() == null || shotImageView.getTag().equals(item.image) != true){
            shotImageView.setTag(item.image);
            Picasso.with(context)
                    .load(item.image)
                    .into(shotImageView);
        }

        TextView shotTitle = (TextView) view.findViewById(R.id.shotTitle);
        // Upper-casing with Locale.US gives the same result whatever the device language is.
        shotTitle.setText(item.title.toUpperCase(Locale.US));
        shotTitle.setTypeface(typeFaceService.getSourceSansProTypeFace());

        TextView shotLikes = (TextView) view.findViewById(R.id.shotLikes);
        shotLikes.setText(item.likes);

        TextView shotViews = (TextView) view.findViewById(R.id.shotViews);
        shotViews.setText(item.views);

        TextView shotResponses = (TextView) view.findViewById(R.id.shotResponses);
        shotResponses.setText(item.comments);

        TextView shotRebounds = (TextView) view.findViewById(R.id.shotRebounds);
        shotRebounds.setText(item.rebounds);

        return view;
    }
}
