/*
 * Downloads shot lists from web URLs on a background AsyncTask, turns the JSON into DribbbleItem
 * objects and appends them to a list shared with an ArrayAdapter. The activity, adapter and list
 * are handed in at construction, and DownloadShotsTask reads them. Before a download it sets
 * isLoading and shows the activity's progress spinner. Afterwards it appends the results, notifies
 * the adapter and clears both. The String entry point skips requests while isLoading is true, and
 * the URL-array entry point blocks until its task returns the parsed items.
 */
package com.velbeto.dribbblin.services;

import android.app.Activity;
import android.os.AsyncTask;
import android.widget.ArrayAdapter;

import com.velbeto.dribbblin.model.DribbbleItem;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONObject;

public class ShotService {
	
	Activity activity;
	ArrayAdapter<DribbbleItem> adapter;
	ArrayList<DribbbleItem> shots;
	/**
	 * Set in onPreExecute and cleared in onPostExecute, both on the main thread; the String
	 * overload of retrieveShotsForUrl checks it so a second download does not start while one is
	 * running.
	 */
	public Boolean isLoading = false;
	
	public ShotService(Activity _activity, ArrayAdapter<DribbbleItem> _adapter, ArrayList<DribbbleItem> _shots){
		activity = _activity;
		adapter = _adapter;
		shots = _shots;
	}
	
	public void retrieveShotsForUrl(String _url) {
		if(!isLoading) {
			try {
				URL url = new URL(_url);
				new DownloadShotsTask().execute(url);
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
		}
	}

	public ArrayList<DribbbleItem> retrieveShotsForUrl(URL[] _urls){
		ArrayList<DribbbleItem> items = null;
		try {
			// get() blocks the calling thread until doInBackground finishes and returns its list.
			// onPostExecute still runs afterwards on the main thread, so the same items are also
			// appended to shots and the adapter is notified. On interruption or an execution
			// failure this method returns null.
			items =  new DownloadShotsTask().execute(_urls).get();
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (ExecutionException e) {
			e.printStackTrace();
		}
		return items;
	}
	
	public class DownloadShotsTask extends AsyncTask<URL, Integer, ArrayList<DribbbleItem>> {
		protected void onPreExecute() {
			isLoading = true;
			activity.setProgressBarIndeterminateVisibility(true);
	     }
	     /**
	      * Fetches each URL in turn and returns every shot parsed from all of them, in request
	      * order. Each URL has its own try block, so a failure is logged, items already added are
	      * kept and the loop moves on to the next URL. For example, if the second of two URLs
	      * breaks on its fourth shot, the result holds the first URL's shots plus three from the
	      * second.
	      */
	     protected ArrayList<DribbbleItem> doInBackground(URL... urls) {
	    	 
	    	 ArrayList<DribbbleItem> items = new ArrayList<DribbbleItem>();
	    	 
	    	 for (int z = 0; z < urls.length; z++) {
	    		 try {
	    			 HttpGet request = new HttpGet();
	    			 
	    			 //Keep the connection data
	    			 HttpParams httpParameters = new BasicHttpParams();
	    			 
	    			 //The connection
	    			 HttpClient client = new DefaultHttpClient(httpParameters);
	    			 
	    			 // Asks for ten results per page by appending the query string to the URL
	    			 // text.
	    			 String urlStr = urls[z].toString()+"?per_page=10";
	    			 request.setURI(new URI(urlStr));
	    			 HttpResponse response = client.execute(request);
	    			 InputStream ips  = response.getEntity().getContent();
	    			 
	    			 BufferedReader buf = new BufferedReader(new InputStreamReader(ips,"UTF-8"));
	    			 
	    			 StringBuilder sb = new StringBuilder();
	    			 String s;
	    			 
	    			 // Lines are joined without their line breaks, which the JSON parser does not
	    			 // need.
	    			 while(true)
	    			 {
	    			   s = buf.readLine();   
	    			   if(s==null)
	    			   break;
	    			   sb.append(s);
	    			   
	    			 }
	    			 
	    			 buf.close();
	    			 ips.close();
	    			 
	    			 JSONObject responseJson = new JSONObject(sb.toString());
	    			 
	    			 // A response with a shots array is treated as a list page; any other object
	    			 // is parsed as one shot in the else branch.
	    			 if(responseJson.has("shots")){
    			 
		    			 // get the array of results
		    			 JSONArray shotsJson = responseJson.getJSONArray("shots");
		    			 
		    			 // get the size of the array
		    			 int size = shotsJson.length();
		
		    			 for (int i = 0; i < size; i++) {
		    			 
	    					 String title = shotsJson.getJSONObject(i).getString("title");
		            		 // Numeric fields are read with getString, so counts such as likes
		            		 // stay strings. The player object is kept here as raw JSON text and
		            		 // is parsed again below for its own fields.
		            		 String playerJsonStr = shotsJson.getJSONObject(i).getString("player");
		            		 String id = shotsJson.getJSONObject(i).getString("id"); 
		            		 String shotImage = shotsJson.getJSONObject(i).getString("image_url");
		            		 String shotUrl = UrlService.fixUrl(shotsJson.getJSONObject(i).getString("url"));
		            		 String likes = shotsJson.getJSONObject(i).getString("likes_count");
		            		 String views = shotsJson.getJSONObject(i).getString("views_count");
		            		 String comments = shotsJson.getJSONObject(i).getString("comments_count"); 
		            		 
		            		 JSONObject playerJson = new JSONObject(shotsJson.getJSONObject(i).getString("player"));
		            		 String playerImage = UrlService.fixUrl(playerJson.getString("avatar_url"));
		            		 String playerName = playerJson.getString("name");
		            		 String playerUsername = playerJson.getString("username");
		            		 String playerLocation = playerJson.getString("location");
		            		 String playerUrl = UrlService.fixUrl(playerJson.getString("url"));
		            		 String playerFollowerCount = playerJson.getString("followers_count");
		            		 String playerFollowingCount = playerJson.getString("following_count");
		            		 String playerShotsCount = playerJson.getString("shots_count");
		            		 String rebounds = shotsJson.getJSONObject(i).getString("rebounds_count");
		            		 String createdAt = shotsJson.getJSONObject(i).getString("created_at");
		            		 
		                	 DribbbleItem tempItem = new DribbbleItem(id, title, shotImage, shotUrl, playerJsonStr, playerImage, playerName, playerUsername, playerLocation, playerUrl, likes, views, comments, playerFollowerCount, playerFollowingCount, playerShotsCount, rebounds, createdAt);
		                	 items.add(tempItem);
		        		}	 
	    			 } else {
	    				 // Reads the same fields as the list branch. A missing key throws
	    				 // JSONException, which abandons this URL.
	    				 String title = responseJson.get("title").toString();
	            		 String playerJsonStr = responseJson.get("player").toString();
	            		 String id = responseJson.get("id").toString(); 
	            		 String shotImage = responseJson.get("image_url").toString();
	            		 String shotUrl = UrlService.fixUrl(responseJson.get("url").toString());
	            		 String likes = responseJson.get("likes_count").toString();
	            		 String views = responseJson.get("views_count").toString();
	            		 String comments = responseJson.get("comments_count").toString(); 
	            		 
	            		 JSONObject playerJson = new JSONObject(responseJson.get("player").toString());
	            		 String playerImage = UrlService.fixUrl(playerJson.getString("avatar_url"));
	            		 String playerName = playerJson.getString("name");
	            		 String playerUsername = playerJson.getString("username");
	            		 String playerLocation = playerJson.getString("location");
	            		 String playerUrl = UrlService.fixUrl(playerJson.getString("url"));
	            		 String playerFollowerCount = playerJson.getString("followers_count");
	            		 String playerFollowingCount = playerJson.getString("following_count");
	            		 String playerShotsCount = playerJson.getString("shots_count");
	            		 String rebounds = responseJson.get("rebounds_count").toString();
	            		 String createdAt = responseJson.get("created_at").toString();
	            		 
	                	 DribbbleItem tempItem = new DribbbleItem(id, title, shotImage, shotUrl, playerJsonStr, playerImage, playerName, playerUsername, playerLocation, playerUrl, likes, views, comments, playerFollowerCount, playerFollowingCount, playerShotsCount, rebounds, createdAt);
	                	 items.add(tempItem);
	    			 }
				} 
	            catch (Exception e) {		
	            	e.printStackTrace();
	            }
	    	}
	        return items;
	     }
	     /**
	      * Runs on the main thread. The results are appended to the shared shots list before
	      * notifyDataSetChanged so the adapter sees the new rows, and then the spinner is hidden.
	      */
	     protected void onPostExecute(ArrayList<DribbbleItem> result) {
	    	 isLoading = false;
	    	 shots.addAll(result);
	         adapter.notifyDataSetChanged();
	         activity.setProgressBarIndeterminateVisibility(false);
	     }
	 }
	
	
}
