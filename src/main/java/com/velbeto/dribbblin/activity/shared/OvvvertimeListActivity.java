/*
 * Shows a paged grid of shots and loads further pages as the user scrolls to the end. refreshList
 * and onScroll pick a path by currentList: list names go through getUrlFromCurrentList and
 * makeRequest to DownloadShotsTask, while "search" runs SearchDribbbleTask. SearchDribbbleTask
 * scrapes a search results page into per-shot API URLs and hands them to DownloadShotsTask.
 * DownloadShotsTask fetches and parses JSON off the main thread, then appends to the shared shots
 * list and notifies the adapter. currentPage and isLoading are shared by the scroll callback and
 * both tasks and gate each next load; shots, page, list name and search term are kept across
 * recreation through the saved-state bundle.
 */
package com.velbeto.dribbblin.activity.shared;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MenuItem;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.velbeto.dribbblin.adapter.DribbbleItemAdapter;
import com.velbeto.dribbblin.model.DribbbleItem;
import com.velbeto.dribbblin.model.User;
import com.velbeto.dribbblin.services.TypeFaceService;
import com.velbeto.dribbblin.services.UrlService;
import com.velbeto.dribbblin.services.UserService;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.regex.Matcher;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * adapter, listView and userService are used without null checks, so they must be set before a
 * restore, a refresh, a returning result or the end of any task.
 */
public class OvvvertimeListActivity extends FragmentActivity implements AbsListView.OnScrollListener {

    protected DribbbleItemAdapter adapter;
    protected TextView headerText;
    /**
     * Backing list of the adapter: the tasks append to it and onActivityResult refills it in
     * place, and only onRestoreInstanceState replaces the reference.
     */
    protected ArrayList<DribbbleItem> shots;
    protected GridView listView;
    protected GridView gridView;
    /**
     * Starts true so no scroll-triggered load runs until the first DownloadShotsTask finishes; it
     * is set true before each load and set false only when DownloadShotsTask posts its result.
     */
    protected boolean isLoading = true;
    /**
     * Number of the last page requested, 0 before any; makeRequest and SearchDribbbleTask
     * increment it before the page number is used, so the first request asks for page 1.
     */
    protected int currentPage = 0;
    /**
     * Grid selection that is saved and restored with the instance state; onScroll declares its own
     * local of the same name and never updates this field.
     */
    protected int position = 0;
    protected UserService userService;
    protected TypeFaceService typeFaceService;
    /**
     * One of "search", "following", "likes", "popular", "debuts" or "everyone"; any other value
     * selects the user's own shots.
     */
    protected String currentList;
    protected String currentListUrl;
    /**
     * Needed to build the following, likes and own-shots URLs; it is read again from userService
     * on restore because it is not put in the bundle.
     */
    protected User loggedInUser;

    // Save
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Save UI state changes to the savedInstanceState.
        // This bundle will be passed to onCreate if the process is
        // killed and restarted.
        super.onSaveInstanceState(savedInstanceState);

        // Speichere die items
        savedInstanceState.putParcelableArrayList("dribbbleItems", shots);

        // Speichere alle views etc.
        savedInstanceState.putInt("position", position);
        // The keys written here must match the ones read back in onRestoreInstanceState.
        savedInstanceState.putInt("currentPage", currentPage);
        savedInstanceState.putString("currentList", currentList);
        savedInstanceState.putString("searchTerm", searchTerm);
    }

    // Restore
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // Always call the superclass so it can restore the view hierarchy
        super.onRestoreInstanceState(savedInstanceState);

        // Restore state members from saved instance

        // Hide the progress bar
        setProgressBarIndeterminateVisibility(false);

        // Replaces the list reference with the restored one rather than refilling the old list.
        shots = savedInstanceState.getParcelableArrayList("dribbbleItems");

        position = savedInstanceState.getInt("position");

        listView.setSelection(position);

        currentPage = savedInstanceState.getInt("currentPage");

        currentList = savedInstanceState.getString("currentList");

        searchTerm = savedInstanceState.getString("searchTerm");

        // Fetched from userService because the user is not stored in the bundle.
        loggedInUser = userService.getUser();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,
            Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Take over the items from the detail activity when it has loaded more of them
        if (data != null) {
            // Only a longer list replaces the current one. With 20 shots here and 30 returned, all
            // 30 are swapped in; with 20 returned, the list is left as it is.
            int prevSize = shots.size();
            ArrayList<DribbbleItem> newItems = data.getParcelableArrayListExtra("dribbbleItems");
            int currentSize = newItems.size();
            if (currentSize > prevSize) {
                shots.clear();
                shots.addAll(newItems);
                adapter.notifyDataSetChanged();
            }
            final int newPosition = data.getIntExtra("position", 0);
            listView.clearFocus();
            // Posting the selection defers it until the grid has handled the data change queued
            // above.
            listView.post(new Runnable() {

                @Override
                public void run() {
                    listView.requestFocusFromTouch();
                    listView.setSelection(newPosition);
                    listView.requestFocus();
                }
            });
            // Takes the page count from the detail screen so the next scroll load continues after
            // the pages it fetched; 1 is used when the extra is absent.
            this.currentPage = data.getIntExtra("currentPage", 1);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    protected void refreshList() {
        // Resetting to 0 makes the next request page 1, and DownloadShotsTask clears shots again
        // when it sees page 1.
        this.currentPage = 0;
        shots.clear();
        listView.setSelection(0);
        // currentList must be non-null here, since equals is called on it.
        if (currentList.equals("search")) {
            new SearchDribbbleTask().execute(this.searchTerm);
        } else {
            String urlStr = getUrlFromCurrentList();
            makeRequest(urlStr);
        }
    }

    /**
     * Maps currentList to a base URL without a page parameter. For example, "popular" gives the
     * shots/popular URL, and "likes" inserts the logged-in username before /shots/likes.
     */
    protected String getUrlFromCurrentList() {
        String urlStr;
        if (currentList.equals("search")) {
            urlStr = "http://dribbble.com/search?q=";
        } else if (currentList.equals("following") || currentList.equals("likes")) {
            urlStr = "http://api.dribbble.com/players/" + loggedInUser.getUsername() + "/shots/" + currentList;
        } else if (currentList.equals("popular") || currentList.equals("debuts") || currentList.equals("everyone")) {
            urlStr = "http://api.dribbble.com/shots/" + currentList;
        } else {
            // Any unrecognised list name falls back to the logged-in user's own shots, so
            // loggedInUser must be set for this branch as well.
            urlStr = "http://api.dribbble.com/" + loggedInUser.getUsername() + "/shots/";
        }
        return urlStr;
    }

    protected void makeRequest(String urlStr) {
        // Caps loading at 13 pages. At currentPage 12 it becomes 13 and "?page=13" is appended; at
        // 13 only the toast appears, no task runs, and isLoading, set true by onScroll, stays true
        // so later scrolls load nothing more.
        if (currentPage < 13) {
            currentPage++;
            urlStr += "?page=" + currentPage;
            URL url;
            try {
                url = new URL(urlStr);
                new DownloadShotsTask().execute(url);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }

        } else {
            Context context = getApplicationContext();
            CharSequence text = "End Of List";
            int duration = Toast.LENGTH_SHORT;

            Toast toast = Toast.makeText(context, text, duration);
            toast.show();
        }

    }

    // Loads the next page once the last item is visible
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        // The index just past the last visible item. For example, with first 4, visible 6 and
        // total 10 the sum is 10, so the end of the grid is on screen.
        int position = firstVisibleItem + visibleItemCount;

        // isLoading keeps repeated scroll callbacks from starting a second load while one is still
        // running.
        if (position == totalItemCount && !isLoading && currentPage <= 50) {
            isLoading = true;
            if (!"search".equals(currentList)) {
                String urlStr = getUrlFromCurrentList();
                makeRequest(urlStr);
            } else {
                new SearchDribbbleTask().execute(this.searchTerm);
            }

        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return false;
    }

    protected String searchTerm;

    /**
     * Runs a search in two stages: this task turns the search results page into shot URLs, then
     * DownloadShotsTask fetches each shot.
     */
    public class SearchDribbbleTask extends AsyncTask<String, Integer, URL[]> {

        @Override
        protected void onPreExecute() {
            setProgressBarIndeterminateVisibility(true);
            isLoading = true;
            // Incremented on the UI thread before doInBackground reads it, so page 1 is requested
            // first after a refresh.
            currentPage++;
        }

        @Override
        protected URL[] doInBackground(String... terms) {
            // Stored so that the next pages and the saved state use the same term.
            searchTerm = terms[0];
            URL[] urls = null;
            String url = UrlService.fixUrl("http://dribbble.com/search?q=" + terms[0] + "&page=" + currentPage);
            try {
                Document doc = Jsoup.connect(url).get();
                Elements elements = doc.select(".dribbble-shot");
                // One slot per shot element; a slot stays null when that shot has no link with an
                // id.
                urls = new URL[elements.size()];
                int counter = 0;
                for (Element element : elements) {
                    Elements links = element.select(".dribbble-img a");
                    // Only the first link of each shot is used
                    for (Element temp : links) {
                        String aHref = temp.attr("href");
                        // This keeps the number after "/shots/". For an href like
                        // "/shots/123-name" or "/shots/123" that gives "123", the shot id used in
                        // the API URL below. A shot whose link has another form is left out.
                        Matcher shotId = UrlService.SHOT_LINK.matcher(aHref);
                        if (!shotId.find()) {
                            break;
                        }
                        URL shotUrl = new URL("http://api.dribbble.com/shots/" + shotId.group(1));
                        urls[counter] = shotUrl;
                        counter++;
                        // Only the first link of each shot is used, so urls gets at most
                        // one entry per shot element.
                        break;
                    }

                }
            } catch (IOException e) {
                // After a failure urls may be null or only partly filled, and DownloadShotsTask
                // accepts both.
                e.printStackTrace();
            }

            return urls;
        }

        /**
         * Chaining leaves the reset of isLoading and the progress indicator to DownloadShotsTask.
         */
        protected void onPostExecute(URL[] result) {
            // Hier die async task um die echten daten runterzuhauen
            new DownloadShotsTask().execute(result);
        }
    }

    public class DownloadShotsTask extends AsyncTask<URL, Integer, ArrayList<DribbbleItem>> {

        @Override
        protected void onPreExecute() {
            setProgressBarIndeterminateVisibility(true);
        }

        @Override
        protected ArrayList<DribbbleItem> doInBackground(URL... urls) {
            ArrayList<DribbbleItem> items = new ArrayList<DribbbleItem>();
            // A null array, as from a failed search, yields an empty result.
            if (urls != null) {
                for (int z = 0; z < urls.length; z++) {
                    try {
                        HttpGet request = new HttpGet();
                        HttpParams httpParameters = new BasicHttpParams();
                        // A new client is built for each URL, so requests share no connection
                        // state.
                        HttpClient client = new DefaultHttpClient(httpParameters);

                        // Each URL gets "?per_page=10" appended to its string form.
                        String urlStr = urls[z].toString() + "?per_page=10";
                        URI uri = new URI(urlStr);
                        request.setURI(uri);
                        HttpResponse getResponse = client.execute(request);
                        HttpEntity entity = getResponse.getEntity();
                        InputStream ips = entity.getContent();
                        BufferedReader buf = new BufferedReader(new InputStreamReader(ips,
                                "UTF-8"));

                        StringBuilder sb = new StringBuilder();
                        String s;
                        // Lines are joined without separators, which leaves the JSON text intact.
                        while (true) {
                            s = buf.readLine();
                            if (s == null) {
                                break;
                            }
                            sb.append(s);
                        }
                        buf.close();
                        ips.close();

                        JSONObject responseJson = new JSONObject(sb.toString());

                        // A list endpoint returns an object with a "shots" array, while a
                        // single-shot URL from the search path returns the shot object itself.
                        if (responseJson.has("shots")) {
                            JSONArray shotsJson = responseJson.getJSONArray("shots");
                            int size = shotsJson.length();

                            for (int i = 0; i < size; i++) {
                                // Shot Attributen
                                String shotTitle = shotsJson.getJSONObject(i).getString("title");
                                // player holds the raw JSON text of the user object, which is
                                // parsed again below for the user fields.
                                String player = shotsJson.getJSONObject(i).getString("player");
                                String shotId = shotsJson.getJSONObject(i).getString("id");
                                String shotImageUrl = shotsJson.getJSONObject(i).getString("image_url");
                                String shotUrl = UrlService.fixUrl(shotsJson.getJSONObject(i).getString("url"));
                                String likesCount = shotsJson.getJSONObject(i).getString("likes_count");
                                String viewsCount = shotsJson.getJSONObject(i).getString("views_count");
                                String commentsCount = shotsJson.getJSONObject(i).getString("comments_count");
                                String reboundCount = shotsJson.getJSONObject(i).getString("rebounds_count");
                                String createdAt = shotsJson.getJSONObject(i).getString("created_at");
                                // User Attributen
                                JSONObject userJson = new JSONObject(shotsJson.getJSONObject(i)
                                        .getString("player"));
                                String userAvatar = UrlService.fixUrl(userJson.getString("avatar_url"));
                                String userName = userJson.getString("name");
                                String userUsername = userJson.getString("username");
                                String userLocation = userJson.getString("location");
                                String userUrl = UrlService.fixUrl(userJson.getString("url"));
                                String userFollowerCount = userJson.getString("followers_count");
                                String userFollowingCount = userJson.getString("following_count");
                                String userShotCount = userJson.getString("shots_count");
                                DribbbleItem tempItem = new DribbbleItem(shotId, shotTitle,
                                        shotImageUrl, shotUrl, player, userAvatar, userName, userUsername,
                                        userLocation, userUrl, likesCount, viewsCount,
                                        commentsCount, userFollowerCount, userFollowingCount,
                                        userShotCount, reboundCount, createdAt);
                                items.add(tempItem);
                            }
                        } else {
                            // get followed by toString turns numbers such as likes_count into
                            // strings, as the getString calls above do.
                            String shotTitle = responseJson.get("title").toString();
                            String player = responseJson.get("player").toString();
                            String shotId = responseJson.get("id").toString();
                            String shotImageUrl = responseJson.get("image_url").toString();
                            String shotUrl = UrlService.fixUrl(responseJson.get("url").toString());
                            String likesCount = responseJson.get("likes_count").toString();
                            String viewsCount = responseJson.get("views_count").toString();
                            String commentsCount = responseJson.get("comments_count").toString();
                            String reboundCount = responseJson.get("rebounds_count").toString();
                            String createdAt = responseJson.get("created_at").toString();
                            // User Attributen
                            JSONObject userJson = new JSONObject(responseJson.get("player").toString());
                            String userAvatar = UrlService.fixUrl(userJson.getString("avatar_url"));
                            String userName = userJson.getString("name");
                            String userUsername = userJson.getString("username");
                            String userLocation = userJson.getString("location");
                            String userUrl = UrlService.fixUrl(userJson.getString("url"));
                            String userFollowerCount = userJson.getString("followers_count");
                            String userFollowingCount = userJson.getString("following_count");
                            String userShotCount = userJson.getString("shots_count");
                            DribbbleItem tempItem = new DribbbleItem(shotId, shotTitle,
                                    shotImageUrl, shotUrl, player, userAvatar, userName, userUsername,
                                    userLocation, userUrl, likesCount, viewsCount, commentsCount,
                                    userFollowerCount, userFollowingCount, userShotCount,
                                    reboundCount, createdAt);
                            items.add(tempItem);
                        }

                    } catch (Exception e) {
                        // A failure skips only the current URL. Items from earlier URLs, and shots
                        // already added from a partly read array, are kept. A null slot from the
                        // search task also fails here.
                        e.printStackTrace();
                    }
                }
            }
            return items;
        }

        protected void onPostExecute(ArrayList<DribbbleItem> result) {
            // An empty result leaves the list untouched but still clears the loading state below.
            if (result.size() > 0) {
                // Page 1 means a fresh start or a refresh, so the old items are dropped before the
                // new ones are added.
                if (currentPage == 1) {
                    shots.clear();
                }
                shots.addAll(result);
                adapter.notifyDataSetChanged();
            }
            setProgressBarIndeterminateVisibility(false);
            // Re-enables scroll-triggered loading for the next page.
            isLoading = false;
        }
    }
}
