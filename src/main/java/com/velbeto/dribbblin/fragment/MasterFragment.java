/*
 * Base fragment that fetches a shot's comments from the Dribbble API and appends one row per
 * comment to a LinearLayout inside the fragment's view. populateCommentArray saves the inflater
 * and view in fields and starts a DownloadCommentArrayTask. The task downloads and parses the JSON
 * off the UI thread, then onPostExecute reads those same fields on the UI thread to inflate the
 * rows. The lifecycle overrides only call through to super.
 */
package com.velbeto.dribbblin.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velbeto.dribbblin.R;
import com.velbeto.dribbblin.model.Comment;
import com.velbeto.dribbblin.services.TypeFaceService;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Base fragment; the ShotFragment inherits the comment loading defined in here
 */

public class MasterFragment extends Fragment {
	protected int fragmentWidth;
	protected WebView webView;
	/**
	 * These three fields are set by populateCommentArray before the task starts and are read back
	 * in onPostExecute to build the rows.
	 */
	LinearLayout commentArrayLayout;
	LayoutInflater commentInflater;
	View commentView;
	ProgressBar pd;
	
	/**
	 * OnViewCreated
	 */
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}
	
	/**
	 * onActivityCreated
	 */
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * onResume
	 */
	public void onResume() {
		super.onResume();
	}
	
	/**
	 * onStart
	 */
	public void onStart() {
		super.onStart();
	}
	
	/**
	 * populateCommentArray()
	 * Downloads and creates the comment objects from the api
	 * @param inflater
	 * @param view
	 * @param id
	 */
	void populateCommentArray(LayoutInflater inflater, View view, String id) {
		commentInflater 	= inflater;
		commentView 		= view;
		commentArrayLayout 	= (LinearLayout) view.findViewById(R.id.shotComments);
		try {
			// The id is appended as given, and per_page=30 asks the API for a page of up to 30
			// comments.
			URL commentUrl = new URL(
					"https://api.dribbble.com/shots/" + id + "/comments?per_page=30");
			// Each call starts a new download, and since nothing clears the layout, rows from a
			// second call are added after those of the first.
			new DownloadCommentArrayTask().execute(commentUrl);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * DownloadCommentArrayTask
	 * Does a GET to the Dribbble api and parses the jsonobjects
	 */
	class DownloadCommentArrayTask extends AsyncTask<URL, Integer, ArrayList<Comment>> {
		private ArrayList<Comment> commentArray;

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected ArrayList<Comment> doInBackground(URL... urls) {
			// Created before the try, so a failure partway through still returns the comments
			// parsed so far, or an empty list, and never null.
			commentArray = new ArrayList<Comment>();
			try {
				HttpClient client = new DefaultHttpClient();
				HttpGet request = new HttpGet();
				String urlStr = urls[0].toString();
				request.setURI(new URI(urlStr));
				HttpResponse response = client.execute(request);
				InputStream ips = response.getEntity().getContent();
				BufferedReader buf = new BufferedReader(new InputStreamReader(
						ips, "UTF-8"));
				StringBuilder sb = new StringBuilder();
				String s;
				// Joins the body line by line; the dropped line breaks do not matter to the JSON
				// parser.
				while (true) {
					s = buf.readLine();
					if (s == null)
						break;
					sb.append(s);
				}
				buf.close();
				ips.close();
				JSONObject responseJson = new JSONObject(sb.toString());
				JSONArray commentsJson = responseJson.getJSONArray("comments");
				int size = commentsJson.length(); // gets the size of the
													// objects
				for (int i = 0; i < size; i++) { // goes through each object in
													// the array
					String body = commentsJson.getJSONObject(i).getString(
							"body");
					// The player value is fetched as text and parsed again; org.json returns a
					// nested object's JSON text from getString.
					JSONObject playerCommentJson = new JSONObject(commentsJson
							.getJSONObject(i).getString("player"));
					String playerAvatar = playerCommentJson
							.getString("avatar_url");
					String playerName = playerCommentJson.getString("username");
					Comment comment = new Comment(body, playerName, playerAvatar);
					commentArray.add(comment);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return commentArray; // returns an array of the comment
									// objects
		}

		@Override
		protected void onPostExecute(ArrayList<Comment> result) {
			// An empty result covers both a shot with no comments and a failed download; either
			// way one placeholder row is added.
			if (result.size() == 0) { // no comments to show..
				View v = commentInflater.inflate(R.layout.comment, null);
				((TextView) v.findViewById(R.id.commentPlayerName))
						.setText("No responses...yet :)");
				commentArrayLayout.addView(v); // add view to the comment layout
			} else { // there are comments posted
				// One typeface service serves all rows of this result.
				TypeFaceService typeFaceService = new TypeFaceService(commentView.getContext());
				for (int i = 0; i < result.size(); i++) { // Iterate through each
															// comment object
															// and add it to
															// the viewgroup
					Comment curComment = result.get(i);
					View v = commentInflater.inflate(R.layout.comment, null);

					((TextView) v.findViewById(R.id.commentBody)).setText(Html.fromHtml(curComment.body));
					((TextView) v.findViewById(R.id.commentBody)).setMovementMethod(LinkMovementMethod.getInstance());
					((TextView) v.findViewById(R.id.commentBody)).setTypeface(typeFaceService.getSourceSansProTypeFace());
					((TextView) v.findViewById(R.id.commentPlayerName))
							.setText(curComment.playerName + " said:");
					((TextView) v.findViewById(R.id.commentPlayerName)).setTypeface(typeFaceService.getSourceSansProTypeFace());

					// Rows are appended in the order the API returned the comments.
					commentArrayLayout.addView(v);
				}
			}
		}
	}
}
