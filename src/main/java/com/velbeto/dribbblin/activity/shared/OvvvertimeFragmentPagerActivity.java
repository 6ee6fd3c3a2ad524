/*
 * Pages through Dribbble shots in a ViewPager, one fragment per DribbbleItem, keeping the shots
 * list and the fragment list in the same order so one position indexes both. initialisePaging
 * expects shots, fragmentsList, pager, context and from to be set first; it builds the fragments,
 * attaches the adapter and installs PageListener. Each page selection copies that shot's URLs,
 * title and player into fields that the options menu uses to share, open or play a GIF. When a
 * swipe settles on the last page, PageListener loads more: the next page of currentListUrl through
 * DownloadShotsTask, or the next search page through SearchDribbbleTask, which scrapes result HTML
 * into API URLs and hands them to DownloadShotsTask. Back and Up return position, shots and
 * currentPage to the caller, and the same values go into saved instance state.
 */
package com.velbeto.dribbblin.activity.shared;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velbeto.dribbblin.R;
import com.velbeto.dribbblin.activity.list.UserListViewActivity;
import com.velbeto.dribbblin.adapter.PagerAdapter;
import com.velbeto.dribbblin.fragment.ShotFragment;
import com.velbeto.dribbblin.fragment.UserShotFragment;
import com.velbeto.dribbblin.model.DribbbleItem;
import com.velbeto.dribbblin.services.TypeFaceService;
import com.velbeto.dribbblin.services.UrlService;
import com.velbeto.dribbblin.view.ResizableImageView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class OvvvertimeFragmentPagerActivity extends FragmentActivity {

	/**
	 * Endpoint of the list being paged; when it equals the bare search URL, PageListener switches
	 * to search paging instead of adding "?page=N".
	 */
	protected String currentListUrl;
	protected String searchTerm;
	/**
	 * Number of the last page requested; it is raised just before each fetch, and list paging
	 * stops once it reaches 13.
	 */
	protected int currentPage;

	protected ViewPager pager;
	protected PagerAdapter pagerAdapter;
	/**
	 * pagerAdapter is built on this list, and DownloadShotsTask appends to it before calling
	 * notifyDataSetChanged, so new pages appear without a new adapter.
	 */
	protected List<Fragment> fragmentsList;
	/**
	 * Kept index-aligned with fragmentsList: fragments and items are appended in the same order,
	 * so shots.get(position) describes the page at position.
	 */
	protected ArrayList<DribbbleItem> shots;
	protected ProgressBar loadingFragments;

	/**
	 * Index of the page on screen; PageListener updates it, and it is saved, restored and returned
	 * to the calling activity.
	 */
	protected int position;
	/**
	 * Image URL of the current shot, set by setShotVariables and used by the image and GIF menu
	 * actions.
	 */
	protected String shotImageUrl;
	protected DribbbleItem item;
	protected Menu menu;
	protected View fragView;

	protected TypeFaceService typeFaceService;
	protected TextView headerText;
	protected Context context;

	/**
	 * from, shotUrl, playerName and title are static, so every instance shares one value, and the
	 * instance setters below write that shared value.
	 */
	protected static String from;
	public static String getFrom() {
		return from;
	}

	public void setFrom(String _from) {
		from = _from;
	}

	protected static String shotUrl;
	public static String getShotUrl() {
		return shotUrl;
	}

	public void setShotUrl(String _shotUrl) {
		shotUrl = _shotUrl;
	}

	protected static String playerName;
	public static String getPlayerName() {
		return playerName;
	}

	public void setPlayerName(String _playerName) {
		playerName = _playerName;
	}

	public String getShotImageUrl() {
		return shotImageUrl;
	}

	public void setShotImageUrl(String _shotUrl) {
		shotImageUrl = _shotUrl;
	}

	protected static String title;
	public String getShotTitle() {
		return title;
	}

	public void setShotTitle(String _title) {
		title = _title;
	}

	public void setFragmentView(View view) {
		fragView = view;
	}

	public void setMenu(Menu m) {
		menu = m;
	}

	public Menu getMenu() {
		return menu;
	}

	/**
	 * Swaps the still image for a WebView that shows the image URL, so an animated GIF plays; a
	 * null view does nothing.
	 */
	public void loadGif(View v, String imageStr) 
	{
		if( v != null )
		{
			DisplayMetrics metrics = getResources().getDisplayMetrics();
			final int fragmentWidth = metrics.widthPixels;

			// Both views must exist in v; the spinner stays visible until the WebView reports the
			// page finished.
			final WebView webView = (WebView)v.findViewById(R.id.webview1);
			final ProgressBar pd = (ProgressBar)v.findViewById(R.id.loadingPanel);
			pd.setVisibility(View.VISIBLE);
			WebViewClient client = new WebViewClient() {
				@Override
				public void onPageFinished(WebView view, String url) {
					pd.setVisibility(View.GONE);
				}

				@Override
				public void onReceivedError(WebView view, int errorCode,
						String description, String failingUrl) {
					// Load errors are only printed; the still image stays hidden.
					System.out.println("errorCode: " + errorCode);
					System.out.println("error description: " + description);
				}
			};
			webView.setWebViewClient(client);

			int currentOrientation = getResources().getConfiguration().orientation; 
			// In portrait the box is full width and 0.75 times the screen width high, e.g. 1080 px
			// wide gives 810 px; in landscape it copies the current width of the shot image view.
			if (currentOrientation == Configuration.ORIENTATION_PORTRAIT) {
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (fragmentWidth * 0.75));
				webView.setLayoutParams(params); 
			} else {
				ResizableImageView imageView = (ResizableImageView)v.findViewById(R.id.shotimageview);
				double width = imageView.getWidth();
				double height = width * 0.75;
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) width, (int) height);
				webView.setLayoutParams(params); 
			}

			ImageView imageHolder = (ImageView)v.findViewById(R.id.shotimageview);
			// INVISIBLE, unlike GONE, keeps the image's space in the layout, and the landscape
			// branch above has already read its width.
			imageHolder.setVisibility(View.INVISIBLE);

			// htmlEncode escapes the URL so a quote in it cannot end the src attribute; the img is
			// stretched to fill the WebView box.
			String html = "<body style=\"padding:0; margin:0; \"><img style=\"height:100%; width:100%; \" src=\"" + TextUtils.htmlEncode(imageStr) + "\"></body></html>";

			webView.loadData(html, "text/html", "utf-8"); 
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) { 
		// Back returns the current position, the loaded shots and currentPage as RESULT_OK, the
		// same result the Up button sends, so the caller can resume where paging left off.
		if (keyCode == KeyEvent.KEYCODE_BACK) { 
			Intent resultIntent = new Intent();
			resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP 
					| Intent.FLAG_ACTIVITY_SINGLE_TOP);
			resultIntent.putExtra("position", position);
			resultIntent.putExtra("dribbbleItems", shots);
			resultIntent.putExtra("currentPage", currentPage);

			setResult(Activity.RESULT_OK, resultIntent);
			finish();
		} 
		return super.onKeyDown(keyCode, event); 
	} 

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		// putParcelableArrayList requires DribbbleItem to be Parcelable; from is saved too because
		// the static field may not survive the process being recreated.
		savedInstanceState.putParcelableArrayList("dribbbleItems", shots);
		savedInstanceState.putInt("position", position);
		savedInstanceState.putInt("currentPage", currentPage);
		savedInstanceState.putString("currentList", currentListUrl);
		savedInstanceState.putString("from", from);
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		// Android calls this after onStart, so only code that runs later sees these restored
		// values.
		super.onRestoreInstanceState(savedInstanceState);
		shots = savedInstanceState.getParcelableArrayList("dribbbleItems");
		position = savedInstanceState.getInt("position");
		currentPage = savedInstanceState.getInt("currentPage");
		currentListUrl = savedInstanceState.getString("currentList");
		from = savedInstanceState.getString("from");
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		switch (item.getItemId()) 
		{

		// Shares the web URL of the shot most recently passed to setShotVariables as plain text.
		case R.id.menu_share:
			Intent sharingIntent = new Intent(Intent.ACTION_SEND);
			sharingIntent.setType("text/plain");
			String shareBody = getShotUrl();
			sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Check out this neat shot on Dribbble");
			sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
			startActivity(Intent.createChooser(sharingIntent, "Share via"));
			return true;

		case android.R.id.home:
			// Respond to the action bar's Up/Home button
			Intent resultIntent = new Intent();
			resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP 
					| Intent.FLAG_ACTIVITY_SINGLE_TOP);
			resultIntent.putExtra("position", position);
			resultIntent.putExtra("dribbbleItems", shots);
			resultIntent.putExtra("currentPage", currentPage);

			setResult(Activity.RESULT_OK, resultIntent);
			finish();
			return true;

		case R.id.menu_open:
			// Hands the shot's web page to whatever app handles a VIEW intent for that URL.
			Intent i = new Intent("android.intent.action.VIEW");
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			i.setData(Uri.parse(getShotUrl()));
			startActivity(i);
			return true;

		case R.id.menu_open_more:
			// Uses the context field, so it must be set before this menu item is chosen.
			Intent intent = new Intent(context, UserListViewActivity.class);
			intent.putExtra( "username", getPlayerName() );
			startActivity( intent );
			return true;

		case R.id.menu_open_image:
			// Opens the current shot's image and title in ItemDetailActivity with request code 2.
			intent = new Intent(getApplicationContext(), ItemDetailActivity.class);
			intent.putExtra("imageUrl", getShotImageUrl());
			intent.putExtra("title", getShotTitle());
			startActivityForResult(intent, 2);			
			return true;

		case R.id.menu_play_gif:
			// Plays the GIF inside the current page's view, as stored by setShotVariables.
			loadGif(fragView, shotImageUrl);
			return true;


		default:
			return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Copies the chosen shot's fields into the shared fields the menu reads, and takes the page's
	 * view from the adapter, which can be null if that fragment has no view yet.
	 */
	public void setShotVariables(int position) {
		setShotImageUrl(shots.get(position).image);
		setShotUrl(shots.get(position).shotUrl);
		setShotTitle(shots.get(position).title);
		setPlayerName(shots.get(position).playerUsername);
		setFragmentView(pagerAdapter.getItem(position).getView());
		// Compares the last three characters of the image URL, so ".../shot.gif" shows the play
		// item while ".GIF" hides it, and an image string shorter than three characters throws.
		showHidePlayButton(shots.get(position).image.substring( shots.get(position).image.length() - 3 ).equals("gif"));
	}

	public void showHidePlayButton(Boolean show) 
	{
		// menu stays null until setMenu is called, and until then the play item is left as it is.
		if( menu != null)
		{
			if(show)
			{
				menu.findItem(R.id.menu_play_gif).setVisible(true);
			}
			else
			{
				menu.findItem(R.id.menu_play_gif).setVisible(false);
			}
		}

	}

	/**
	 * Builds one fragment per loaded shot; from equal to "main" picks ShotFragment, any other
	 * value UserShotFragment, and a null from throws.
	 */
	protected void initialisePaging()
	{
		Fragment fragment;
		int size = shots.size();
		for ( int i = 0; i < size; i++ ) 
		{
			if(getFrom().equals("main"))
			{
				fragment = Fragment.instantiate(this, ShotFragment.class.getName());
			} else
			{
				fragment = Fragment.instantiate(this, UserShotFragment.class.getName());
			}

			DribbbleItem currentItem = shots.get( i );
			// Each string field of the item is copied into the fragment's arguments under its own
			// key.
			Bundle args = new Bundle();
			args.putString("id", currentItem.id);
			args.putString("title", currentItem.title);
			args.putString("playerUsername", currentItem.playerUsername);
			args.putString("image", currentItem.image);
			args.putString("likes", currentItem.likes);
			args.putString("views", currentItem.views);
			args.putString("comments", currentItem.comments);
			args.putString("playerImage", currentItem.playerImage);
			args.putString("playerName", currentItem.playerName);
			args.putString("playerFollowerCount", currentItem.playerFollowerCount);
			args.putString("playerFollowingCount", currentItem.playerFollowingCount);
			args.putString("playerShotsCount", currentItem.playerShotsCount);
			args.putString("playerLocation", currentItem.playerLocation);
			args.putString("shotUrl", currentItem.shotUrl);
			args.putString("rebounds", currentItem.rebounds);
			args.putString("createdAt", currentItem.createdAt);
			fragment.setArguments(args);
			fragmentsList.add(fragment);
		}

		pagerAdapter = new PagerAdapter(getSupportFragmentManager(), fragmentsList);

		pagerAdapter.notifyDataSetChanged();
		pager.setAdapter(pagerAdapter);
		pager.setCurrentItem(position);
		// The listener is attached after setCurrentItem, so this call does not run onPageSelected
		// for the starting page.
		ViewPager.OnPageChangeListener pageListener = new PageListener();
		pager.setOnPageChangeListener(pageListener);
	}


	/**
	 * Fetches a page of dribbble.com search results as HTML, turns each shot's first image link
	 * into an API shot URL, and passes the array on to DownloadShotsTask.
	 */
	public class SearchDribbbleTask extends AsyncTask<String, Integer, URL[]> {
		@Override
		protected void onPreExecute() {
			setProgressBarIndeterminateVisibility(true);
			// Runs on the UI thread before doInBackground reads currentPage, so a first search
			// with currentPage 0 fetches page 1.
			currentPage++;
		}

		@Override
		protected URL[] doInBackground(String... searchTerms) {
			searchTerm = searchTerms[0];
			// The search term is inserted as given, and the result is passed through
			// UrlService.fixUrl.
			String urlString = "http://dribbble.com/search?q=" + searchTerms[0] + "&page=" + currentPage;
			urlString = UrlService.fixUrl( urlString );
			Document doc;
			URL[] dribbbleShotUrls = new URL[0];
			try {
				doc = Jsoup.connect(urlString).get();
				// Each ".dribbble-shot" element is one shot in the result grid.
				Elements shotLinks = doc.select(".dribbble-shot");

				dribbbleShotUrls = new URL[shotLinks.size()];
				int counter = 0;
				for (Element link : shotLinks) {
					Elements links = link.select(".dribbble-img a");
					// only the first image link of each shot is used
					Iterator<Element> iterator = links.iterator();
					if (iterator.hasNext()) {
						Element shotLink = iterator.next();
						String linkStr = shotLink.attr("href");
						// The id is the number after "/shots/", so "/shots/123-name" and
						// "/shots/123" both give "123". A link of another form is left out.
						Matcher shotId = UrlService.SHOT_LINK.matcher(linkStr);
						if (!shotId.find()) {
							continue;
						}
						// Builds the API URL for the single shot with that id.
						URL newURL = new URL("http://api.dribbble.com/shots/" + shotId.group(1));
						dribbbleShotUrls[counter] = newURL;
						counter++;
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			return dribbbleShotUrls;
		}

		@Override
		protected void onPostExecute(URL[] dribbbleShotUrls) {
			// Runs on the UI thread; the progress spinner stays on, and DownloadShotsTask turns it
			// off when it finishes.
			new DownloadShotsTask().execute(dribbbleShotUrls);
		}
	}

	/**
	 * Downloads each URL, parses the JSON into DribbbleItems, and appends matching ShotFragment
	 * pages and items on the UI thread.
	 */
	public class DownloadShotsTask extends AsyncTask<URL, Integer, ArrayList<DribbbleItem>> {
		@Override
		protected void onPreExecute() {
			setProgressBarIndeterminateVisibility(true);
		}

		@ Override
		protected ArrayList<DribbbleItem> doInBackground(final URL... urls) {  
			ArrayList<DribbbleItem> newItems = new ArrayList<DribbbleItem>();
			for(int z=0; z < urls.length; z++) {
				try {
					HttpGet request = new HttpGet();
					HttpParams httpParameters = new BasicHttpParams();
					// Timeouts are 30 s to connect and 50 s between reads, and a new client is
					// made for every URL.
					int timeoutConnection = 30000;
					HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
					int timeoutSocket = 50000;
					HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

					HttpClient client = new DefaultHttpClient(httpParameters);

					String url = urls[z].toString();
					request.setURI(new URI(url));

					HttpResponse response = client.execute(request);
					InputStream ips  = response.getEntity().getContent();

					BufferedReader buf = new BufferedReader(new InputStreamReader(ips,"UTF-8"));
					StringBuilder sb = new StringBuilder();

					String s;
					// readLine drops line breaks; the JSON still parses because line breaks inside
					// JSON strings are escaped.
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

					/**
					 * Split between multiple results and single api request
					 */
					if(responseJson.has("shots"))
					{
						// List responses carry a "shots" array, and each entry becomes one item; a
						// response for a single shot, as built by the search task, has its fields
						// at the top level.
						final JSONArray shotsJson = responseJson.getJSONArray("shots");

						int size = shotsJson.length();
						for(int i=0; i<size ; i++){
							JSONObject shotJson = shotsJson.getJSONObject(i);

							String title = shotJson.getString("title");
							// The player is kept both as raw JSON text and as a parsed object for
							// its fields.
							String playerJsonStr = shotJson.getString("player");
							String id = shotJson.getString("id");
							String shotImage = shotJson.getString("image_url");
							String shotUrl = UrlService.fixUrl(shotJson.getString("url"));
							String likes = shotJson.getString("likes_count");
							String views = shotJson.getString("views_count");
							String comments = shotJson.getString("comments_count");
							String rebounds = shotJson.getString("rebounds_count");
							String createdAt = shotJson.getString("created_at");

							// getString on a nested object returns its JSON text, which is parsed
							// again here.
							JSONObject playerJson = new JSONObject(shotJson.getString("player"));
							String playerImage = UrlService.fixUrl(playerJson.getString("avatar_url"));
							final String playerName = playerJson.getString("name");
							final String playerUsername = playerJson.getString("username");
							String playerLocation = playerJson.getString("location");
							String playerUrl = UrlService.fixUrl(playerJson.getString("url"));
							String playerFollowerCount = playerJson.getString("followers_count");
							String playerFollowingCount = playerJson.getString("following_count");
							String playerShotsCount = playerJson.getString("shots_count");

							DribbbleItem tempItem = new DribbbleItem(id, title, shotImage, shotUrl, playerJsonStr, playerImage, playerName, playerUsername, playerLocation, playerUrl, likes, views, comments, playerFollowerCount, playerFollowingCount, playerShotsCount, rebounds, createdAt);
							newItems.add(tempItem);
						}
					} else 
					{
						// get(...).toString() turns numbers into text, e.g. 42 becomes "42", so
						// every field of the item is a string.
						String title = responseJson.get("title").toString();
						String playerJsonStr = responseJson.get("player").toString();
						String id = responseJson.get("id").toString();
						String shotImage = responseJson.get("image_url").toString();
						String shotUrl = UrlService.fixUrl(responseJson.get("url").toString());
						String likes = responseJson.get("likes_count").toString();
						String views = responseJson.get("views_count").toString();
						String comments = responseJson.get("comments_count").toString();
						String rebounds = responseJson.get("rebounds_count").toString();
						String createdAt = responseJson.get("created_at").toString();

						JSONObject playerJson = new JSONObject(responseJson.get("player").toString());
						String playerImage = UrlService.fixUrl(playerJson.getString("avatar_url"));
						final String playerName = playerJson.getString("name");
						final String playerUsername = playerJson.getString("username");
						String playerLocation = playerJson.getString("location");
						String playerUrl = UrlService.fixUrl(playerJson.getString("url"));
						String playerFollowerCount = playerJson.getString("followers_count");
						String playerFollowingCount = playerJson.getString("following_count");
						String playerShotsCount = playerJson.getString("shots_count");

						DribbbleItem tempItem = new DribbbleItem(id, title, shotImage, shotUrl, playerJsonStr, playerImage, playerName, playerUsername, playerLocation, playerUrl, likes, views, comments, playerFollowerCount, playerFollowingCount, playerShotsCount, rebounds, createdAt);
						newItems.add(tempItem);
					}

				} catch (Exception e) 
				{
					e.printStackTrace();
				}   
			}
			return newItems;
		}   

		@Override
		protected void onPostExecute(ArrayList<DribbbleItem> result) 
		{
			// An empty result adds nothing and only hides the spinner.
			final int size = result.size();
			if(size > 0)
			{
				for(int i = 0; i < size; i++)
				{
					DribbbleItem item = result.get(i);
					// New pages are always ShotFragment, whatever from holds.
					Fragment fragment = Fragment.instantiate(context, ShotFragment.class.getName());
					
					Bundle args = new Bundle();
					args.putString("id", item.id);
					args.putString("title", item.title);
					args.putString("playerUsername", item.playerUsername);
					args.putString("image", item.image);
					args.putString("likes", item.likes);
					args.putString("views", item.views);
					args.putString("comments", item.comments);
					args.putString("playerImage", item.playerImage);
					args.putString("playerName", item.playerName);
					args.putString("playerFollowerCount", item.playerFollowerCount);
					args.putString("playerFollowingCount", item.playerFollowingCount);
					args.putString("playerShotsCount", item.playerShotsCount);
					args.putString("playerLocation", item.playerLocation);
					args.putString("shotUrl", item.shotUrl);
					args.putString("createdAt", item.createdAt);
					args.putString("rebounds", item.rebounds);
					fragment.setArguments(args);
					fragmentsList.add(fragment); 
				}

				pager.setVisibility(View.GONE);
				pagerAdapter.notifyDataSetChanged();
				pager.setVisibility(View.VISIBLE);
				// Keeps the user on the page they were viewing after the adapter refresh.
				pager.setCurrentItem(position);

				// Items are appended in the same order as their fragments, keeping the two lists
				// aligned; the last-page check sees the larger size only after this.
				shots.addAll(result);
			}									
			setProgressBarIndeterminateVisibility(false);
		}
	}


	/**
	 * Tracks the selected page, updates the action bar title and shared shot fields, and starts
	 * loading more shots at the end of the list.
	 */
	private class PageListener extends ViewPager.SimpleOnPageChangeListener
	{


		@Override
		public void onPageSelected(int newPosition) {
			// Stored first because setShotVariables and the last-page check both read position.
			position = newPosition;
			// The title is shown upper-cased in the action bar, so this needs an action bar to be
			// present.
			CharSequence title = shots.get(newPosition).title.toUpperCase();
			SpannableString s = new SpannableString(title);
			s.setSpan(this, 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			getActionBar().setTitle(s);
			setShotVariables(position);
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			// This runs when a swipe comes to rest on the last page, so each swipe starts one
			// download.
			if(position == shots.size() - 1 && state == ViewPager.SCROLL_STATE_IDLE)
			{
				// Only list paging has a page cap: from currentPage 2 it requests currentListUrl +
				// "?page=3", and once currentPage reaches 13 it shows "End Of List" instead.
				if(!currentListUrl.equals("http://dribbble.com/search?q=") )
				{
					try {
						if(currentPage < 13)
						{
							currentPage++;
							URL pageUrl = new URL(currentListUrl + "?page=" + currentPage); 
							new DownloadShotsTask().execute(pageUrl);
						} else
						{
							Context context = getApplicationContext();
							CharSequence text = "End Of List";
							int duration = Toast.LENGTH_SHORT;
							Toast toast = Toast.makeText(context, text, duration);
							toast.show();
						}				
					} catch (MalformedURLException e) {
						e.printStackTrace();
					}
				} else
				{
					// Search paging reuses the term stored by the previous search task and has no
					// page cap.
					new SearchDribbbleTask().execute(searchTerm);
				}
			}		  
		}   
	}
}
