/*
 * Fetches a user's profile from the api.dribbble.com web API, turns it into a User and stores it
 * through UserDataSource. Each call of CreateUser, getUser and updateUser is reported as an
 * analytics event. The network read runs in RetrieveUserTask, but every caller blocks on its
 * get(), so results come back synchronously. updateUser compares freshly fetched counts with the
 * stored user. It saves the new copy only when likes received, followers or rebounds received
 * changed, and marks each changed count UP or DOWN.
 */
package com.velbeto.dribbblin.services;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.velbeto.dribbblin.model.User;
import com.velbeto.dribbblin.model.UserDataSource;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.util.concurrent.ExecutionException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.json.JSONObject;

public class UserService {
	
	private UserDataSource datasource;
	Context context;
	EasyTracker easyTracker = null;
	
	public UserService(Context _context) {
		context = _context;
		datasource = new UserDataSource(_context);
		// The tracker is fetched once here and reused by each analytics call below.
		easyTracker = EasyTracker.getInstance(_context);
	}
	
	public User CreateUser(String _username) {
		
		easyTracker.send(MapBuilder
        .createEvent("service",     // Event category (required)
                     "user_service",  // Event action (required)
                     "CreateUser",   // Event label
                     null)            // Event value
        .build()
    	);
		
		String urlStr = "http://api.dribbble.com/"+_username.trim();
		
		URL url;
		try {
			url = new URL(urlStr);
			
			try {
				User user = new RetrieveUserTask().execute(url).get();
				
				// A null user means the request or parsing failed: a short toast is shown and the
				// caller gets null. A found user is saved before it is returned.
				if(user != null){
					datasource.open();
					datasource.insertUser(user);
					return user;
				} else {
					CharSequence text = "Sorry, I couldn't find that username.";
					int duration = Toast.LENGTH_SHORT;
					
					Toast toast = Toast.makeText(context, text, duration);
					toast.show();
				
					return user;
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
				return null;
			} catch (ExecutionException e) {
				e.printStackTrace();
				return null;
			}

			
		} catch (MalformedURLException e1) {
			e1.printStackTrace();
			
			return null;
		}
	}
	
	public User getUser(){

		easyTracker.send(MapBuilder
        .createEvent("service",     // Event category (required)
                     "user_service",  // Event action (required)
                     "getUser",   // Event label
                     null)            // Event value
        .build()
    	);
		
		// Each method that touches datasource opens it first, so none depends on another having
		// been called before it.
		datasource.open();
		User user = datasource.getUser();
		return user;
	}
	
	public User updateUser() {
		
		easyTracker.send(MapBuilder
        .createEvent("service",     // Event category (required)
                     "user_service",  // Event action (required)
                     "updateUser",   // Event label
                     null)            // Event value
        .build()
    	);
		
		
		// Needs a stored user with a username; otherwise the method returns null without any
		// network request.
		User user = getUser();
		
		if(user != null && user.getUsername() != null){
			
			// Create URL.
			String urlStr = "http://api.dribbble.com/"+user.getUsername().trim();
			
			URL url;
			try {
				url = new URL(urlStr);
				
				try {
					Boolean updated = false;
					// Get updated user info 
					User updatedUser = new RetrieveUserTask().execute(url).get();
					
					if(updatedUser != null){

						// Counts are stored as strings and compared as ints, so they must be
						// integer text. Otherwise parseInt throws NumberFormatException, which
						// propagates to the caller. For example, stored likes received of 10 and
						// fetched 12 mark likes UP and set updated.
						if(Integer.parseInt(updatedUser.getLikesReceivedCount()) != Integer.parseInt(user.getLikesReceivedCount())){
							updated = true;
							
							if(Integer.parseInt(updatedUser.getLikesReceivedCount()) > Integer.parseInt(user.getLikesReceivedCount())){
								// Likes got up since
								updatedUser.setLikesUpdated("UP");
							} else {
								// Likes got down since
								updatedUser.setLikesUpdated("DOWN");
							}
						}
						
						if(Integer.parseInt(updatedUser.getFollowersCount()) != Integer.parseInt(user.getFollowersCount())){
							updated = true;
							
							if(Integer.parseInt(updatedUser.getFollowersCount()) > Integer.parseInt(user.getFollowersCount())){
								// Followers got up since
								updatedUser.setFollowersUpdated("UP");
							} else {
								// Followers got down since
								updatedUser.setFollowersUpdated("DOWN");
							}
						}
						
						if(Integer.parseInt(updatedUser.getReboundsReceivedCount()) != Integer.parseInt(user.getReboundsReceivedCount())){
							updated = true;
							
							if(Integer.parseInt(updatedUser.getReboundsReceivedCount()) > Integer.parseInt(user.getReboundsReceivedCount())){
								// Rebounds got up since
								updatedUser.setReboundsUpdated("UP");
							} else {
								// Rebounds got down since
								updatedUser.setReboundsUpdated("DOWN");
							}
						}
						
						// Only a changed user is saved and returned. If nothing changed, or the
						// fetch returned null, the stored user is returned as it was.
						if(updated){
							datasource.open();
							datasource.insertUser(updatedUser);
							return updatedUser;
						}
					}
					
					return user;
					
				} catch (InterruptedException e) {
					e.printStackTrace();
					return null;
				} catch (ExecutionException e) {
					e.printStackTrace();
					return null;
				}
			} catch (MalformedURLException e) {
				e.printStackTrace();
				return null;
			}
		}
		return null;
	}
	
	/**
	 * Stores the given user without fetching anything or sending an analytics event.
	 */
	public void replaceUser(User _user) {
		datasource.open();
		datasource.insertUser(_user);
	}
	
	/**
	 * Callers wait on get() for the result, so onPreExecute and onPostExecute have nothing to do.
	 */
	public class RetrieveUserTask extends AsyncTask<URL, Integer, User> {
		
		protected void onPreExecute() {
	     }
		
	     protected User doInBackground(URL... urls) {
	    	 
	    	 User user = null;
	    	 
	    	 try {
    			 HttpGet request = new HttpGet();
    			 
    			 //Keep the connection data
    			 HttpParams httpParameters = new BasicHttpParams();
    			 
    			 //The connection
    			 HttpClient client = new DefaultHttpClient(httpParameters);
    			 
    			 // Only the first URL is used; any further URLs passed to execute are ignored.
    			 String urlStr = urls[0].toString();
    			 request.setURI(new URI(urlStr));
    			 HttpResponse response = client.execute(request);
    			 InputStream ips  = response.getEntity().getContent();
    			 
    			 BufferedReader buf = new BufferedReader(new InputStreamReader(ips,"UTF-8"));
    			 
    			 StringBuilder sb = new StringBuilder();
    			 String s;
    			 
    			 while(true)
    			 {
    			   s = buf.readLine();   
    			   if(s==null)
    			   break;
    			   sb.append(s);
    			   
    			 }
    			 
    			 buf.close();
    			 ips.close();
    			 
    			 JSONObject playerJson = new JSONObject(sb.toString());
        		 
	    		 // getString throws JSONException when a key is absent. A response missing name,
	    		 // or any field below, therefore ends in the catch, and the task returns null.
	    		 if(playerJson.getString("name") != null){
	    			 user = new User();
	    			 user.setName(playerJson.getString("name"));
	    			 user.setDribbbleId(playerJson.getString("id"));
	    			 user.setUsername(playerJson.getString("username"));
	    			 user.setUrl(playerJson.getString("url"));
	    			 user.setAvatarUrl(playerJson.getString("avatar_url"));
	    			 user.setLocation(playerJson.getString("location"));
	    			 user.setTwitterScreenName(playerJson.getString("twitter_screen_name"));
	    			 user.setDraftedByPlayerId(playerJson.getString("drafted_by_player_id"));
	    			 user.setShotsCount(playerJson.getString("shots_count"));
	    			 user.setDrafteesCount(playerJson.getString("draftees_count"));
	    			 user.setFollowersCount(playerJson.getString("followers_count"));
	    			 user.setFollowingCount(playerJson.getString("following_count"));
	    			 user.setCommentsCount(playerJson.getString("comments_count"));
	    			 user.setCommentsReceivedCount(playerJson.getString("comments_received_count"));
	    			 user.setLikesCount(playerJson.getString("likes_count"));
	    			 user.setLikesReceivedCount(playerJson.getString("likes_received_count"));
	    			 user.setReboundsCount(playerJson.getString("rebounds_count"));
	    			 user.setReboundsReceivedCount(playerJson.getString("rebounds_received_count"));
	    			 user.setCreatedAt(playerJson.getString("created_at"));
	    		 }
	    	 } catch (Exception e) {		
	            e.printStackTrace();
	     	 }
	    	 
	         return user;
	     }
	     protected void onPostExecute(User user) {
	     }
	}
	
	
}
