/*
 * Shows a grid of series for one category, fetched from a server with Volley POST requests, and
 * loads further pages as the user scrolls near the end of the grid. Callback objects built with
 * this activity handle the responses, and the public methods onSeriesLoaded, showFilms,
 * appendFilms and showSeasons rebuild or extend the films and seasons lists that the two inner
 * adapters read. Paging depends on shared state: itemCount is the offset sent with each page
 * request, and isLoading and canLoadMore gate the scroll listener. Favorites are kept as one text
 * file per series, named "series_<id>.txt", in a "favorites" folder under the app's external files
 * directory, and favoriteIds mirrors those names in memory. The favorite and season actions need
 * selectedSeries, which no method shown here assigns; clearDetails sets it to null.
 */
package com.mellenex.tv;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import app.callbacks.FilmViewHolder;
import app.callbacks.SeasonViewHolder;
import app.callbacks.SeriesTrendResponseListener;
import app.callbacks.SeriesListsResponseHandler;
import app.callbacks.EpisodeNumberComparator3;
import app.callbacks.SeriesListClickListener;
import app.callbacks.SeriesListsEnableTask;
import app.callbacks.SeriesListsErrorListener2;
import app.callbacks.SeriesListsRefresher;
import app.callbacks.SeriesListsRefreshCallback;
import app.callbacks.SeriesListsResponseHandler2;
import app.callbacks.SeriesListsErrorCallback;
import app.callbacks.SeriesListsFlagRunnable;
import app.callbacks.SeriesListsNameComparator;

import com.github.ybq.android.spinkit.SpinKitView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SeriesListsTrend extends AppCompatActivity {
    public FilmAdapter filmAdapter;
    public SeasonAdapter seasonAdapter;
    public List<JSONObject> films;
    public List<JSONObject> seasons;
    public Context context = this;
    public SpinKitView progressBar;
    public TextView categoryName, seriesName, storyText;
    public GridView filmGrid;
    public ImageView posterImage;
    public ImageView favoriteButton;
    public ImageView arrowImage;
    public RelativeLayout errorLayout, showSpaceLayout;
    public ScrollView scrollView;
    public ListView seasonList;
    /**
     * Cleared when a page request starts; SeriesListsEnableTask runs 200 ms later, and the comment
     * in onScroll says it resets this flag.
     */
    public boolean canLoadMore = true;
    /**
     * Index one past the last visible grid cell, recomputed on every scroll event.
     */
    public int lastVisibleIndex = 0;
    /**
     * True while a page request is pending. It becomes false only when a batch adds items, or in
     * onSeriesLoaded.
     */
    public boolean isLoading = false;
    /**
     * Running offset sent as the page "id". It grows by the raw length of each received array,
     * duplicates included, and is reset to 0 before a full reload.
     */
    public long itemCount = 0;
    public static final int defaultValue = 0;
    public AlertDialog loadingDialog;
    /**
     * Grid column count, doubled in onCreate when the screen is at least as wide as it is tall.
     */
    public int columnCount = 3;
    public SharedPreferences prefs;
    public JSONObject series, selectedSeries;
    /**
     * Entries have the form "series_<id>", matching the favorite file names without ".txt".
     */
    public List<String> favoriteIds = new ArrayList<>();
    public JSONArray seasonArray, episodeArray;
    public boolean canToggleFavorite = true;

    /**
     * Toggles the favorite state of selectedSeries. To add, it writes a JSON file and shows the
     * "on" icon. To remove, it deletes the matching file and shows the "off" icon. If
     * selectedSeries is null, the thrown exception lands in the outer catch and shows the error
     * toast.
     */
    public void DoFavorite(View v) {
        // The flag drops taps until SeriesListsFlagRunnable runs one second later, so a double tap
        // cannot add and remove in one go.
        if(canToggleFavorite) {
            canToggleFavorite = false;
            try {
                if (!favoriteIds.contains("series_" + selectedSeries.getString("id"))) {
                    String jsoned = toFavoriteJson();
                    if (jsoned != null) {
                        // The file is written before the id is added to the list; a failed write
                        // throws to the error toast below, and no id is added.
                        writeFavoriteFile(jsoned, "series_" + selectedSeries.getString("id"));
                        Toast.makeText(context, "تم الاضافة الى المفضلة!", Toast.LENGTH_SHORT).show();
                        favoriteIds.add("series_" + selectedSeries.getString("id"));
                        Glide.with(context).load(R.drawable.favorite_on).into(favoriteButton);
                    } else {
                        Toast.makeText(context, "حدث خطأ!", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // This branch has its own catch, so an exception while deleting shows no
                    // toast. If the file still exists after delete(), the id stays in favoriteIds
                    // and the icon is left unchanged.
                    try {
                        File favoritesDir = new File(getApplicationContext().getExternalFilesDir(""), "favorites");
                        if (favoritesDir.exists()) {
                            String[] names = favoritesDir.list();
                            if (names != null) {
                                for (String name : names) {
                                    File favoriteEntry = new File(favoritesDir, name);
                                    if (name.equals("series_" + selectedSeries.getString("id") + ".txt")) {
                                        favoriteEntry.delete();
                                        if (favoriteEntry.exists()) {
                                            Toast.makeText(context, "حدث خطأ!", Toast.LENGTH_SHORT).show();
                                            break;
                                        }
                                        favoriteIds.remove("series_" + selectedSeries.getString("id"));
                                        Glide.with(context).load(R.drawable.favorite_off).into(favoriteButton);
                                        break;
                                    }
                                }
                            }
                        }
                    } catch (Exception ignored) {
                    }
                }
            } catch (Exception e) {
                Toast.makeText(context, "حدث خطأ!", Toast.LENGTH_SHORT).show();
            }
            // Runs on every path, success or error, so the toggle is always re-enabled.
            new Handler().postDelayed(new SeriesListsFlagRunnable(this), 1000);
        }
    }

    /**
     * Builds the JSON that is saved as a favorite file. Returns null if selectedSeries lacks any
     * of id, name, image, story or info, because getString throws for a missing key.
     */
    public String toFavoriteJson() {
        try {
            JSONObject object = new JSONObject();
            object.put("type", "series");
            object.put("id", selectedSeries.getString("id"));
            object.put("name", selectedSeries.getString("name"));
            object.put("image", selectedSeries.getString("image"));
            object.put("story", selectedSeries.getString("story"));
            object.put("info", selectedSeries.getString("info"));
            object.put("version_save", "2");
            // Fallback used only if reading the clock throws; otherwise "time" holds the current
            // epoch milliseconds as a string.
            String timeAsStr = "100000";
            try {
                timeAsStr = String.valueOf(System.currentTimeMillis());
            } catch (Exception ignored) {
            }
            object.put("time", timeAsStr);
            return object.toString();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Requests the first page of series for the given folder id. It creates a new RequestQueue on
     * every call.
     */
    public void loadSeries(String FolderName) {
        RequestQueue queue = com.android.volley.toolbox.Volley.newRequestQueue(context);
        String url = getMainUrl() + ":4661/Pz5Tvd8NkdSeriesT";
        HashMap<String, String> params = new HashMap<>();
        params.put("i", FolderName);
        JSONObject jsonBody = new JSONObject(params);
        // Method 1 is Volley's POST. The body is the params map serialized as JSON, for example
        // {"i":"42"}.
        Request jsonObjectRequest = new JsonObjectRequest(1, url, jsonBody, new SeriesListsResponseHandler(this), new SeriesListsErrorCallback(this));
        // Ten-second timeout, zero retries, backoff multiplier 1, so a single timeout goes
        // straight to the error callback.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1f));
        queue.add(jsonObjectRequest);
    }

    /**
     * Requests the next page. The offset is passed as a string under "id", for example itemCount
     * 60 sends {"i":"42","id":"60"}.
     */
    public void loadEpisodePage(String FolderName, long page) {
        RequestQueue queue = com.android.volley.toolbox.Volley.newRequestQueue(context);
        String url = getMainUrl() + ":4661/Pz5Tvd8NkdSeries2T";
        HashMap<String, String> params = new HashMap<>();
        params.put("i", FolderName);
        params.put("id", String.valueOf(page));
        JSONObject jsonBody = new JSONObject(params);
        Request jsonObjectRequest = new JsonObjectRequest(1, url, jsonBody, new SeriesTrendResponseListener(this), new SeriesListsRefreshCallback(this));
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1f));
        queue.add(jsonObjectRequest);
    }

    /**
     * Shows a non-cancelable loading dialog, then asks the server for the seasons and episodes of
     * selectedSeries. The dialog stays up until dismissLoading is called.
     */
    public void getSeasonsEps(View v){
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        @SuppressLint("InflateParams") View dialogLayout = inflater.inflate(R.layout.hud, null);
        dialogBuilder.setView(dialogLayout);
        dialogBuilder.setCancelable(false);
        loadingDialog = dialogBuilder.create();
        loadingDialog.show();
        try {
            RequestQueue queue = com.android.volley.toolbox.Volley.newRequestQueue(context);
            String url = getMainUrl() + ":4661/Pz5Tvd8NkdSeRxz";
            HashMap<String, String> params = new HashMap<>();
            params.put("id", selectedSeries.getString("id"));
            JSONObject jsonBody = new JSONObject(params);
            Request jsonObjectRequest = new JsonObjectRequest(1, url, jsonBody, new SeriesListsResponseHandler2(this), new SeriesListsErrorListener2(this));
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1f));
            queue.add(jsonObjectRequest);
        } catch (Exception e) {
            // Reached when selectedSeries is null or has no "id", so the request is never queued
            // and the dialog would otherwise stay open.
            dismissLoading();
            Toast.makeText(context, "حدث خطأ!", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Binds the views, picks the column count, reads the series passed in the "object" extra, then
     * loads the series list and the favorite ids, and finally attaches the paging scroll listener.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_series_lists_trend);

        getWindow().setStatusBarColor(Color.parseColor("#AF0C0C"));
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        progressBar = findViewById(R.id.progressbar);
        categoryName = findViewById(R.id.categoryName);
        filmGrid = findViewById(R.id.Grid_mode2);

        seriesName = findViewById(R.id.name_series);
        storyText = findViewById(R.id.story_txt);
        posterImage = findViewById(R.id.image_poster);
        favoriteButton = findViewById(R.id.favorite);
        errorLayout = findViewById(R.id.errorConnect);
        showSpaceLayout = findViewById(R.id.Show_Space);
        scrollView = findViewById(R.id.itiScrollView);
        seasonList = findViewById(R.id.listView);
        arrowImage = findViewById(R.id.arrow_ani);

        Glide.with(context).load(R.drawable.right_arrow_ani).into(arrowImage);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Example: 1920x1080 in landscape gives isTablet true and 6 columns; 1080x2340 in portrait
        // keeps 3.
        boolean isTablet = (displayMetrics.widthPixels >= displayMetrics.heightPixels);
        if (isTablet) {
            columnCount = columnCount * 2;
        }

        prefs = getSharedPreferences("app", Context.MODE_PRIVATE);
        Bundle b = getIntent().getExtras();
        try {
            // If the extras or the "object" string are missing, the catch skips the load and
            // loadFavoriteIds as well. The scroll listener is still attached.
            series = new JSONObject(b.getString("object"));
            categoryName.setText(series.getString("name"));
            // With no shared state the series list is fetched from the server; otherwise
            // SeriesListsRefresher runs after 300 ms.
            if (SeriesLists.sharedState == null) {
                loadSeries(series.getString("id"));
            } else {
                // Resets the offset so that paging after the delayed refresh starts from zero.
                itemCount = 0;
                new Handler().postDelayed(new SeriesListsRefresher(this), 300);
            }
            loadFavoriteIds();
        } catch (Exception ignored) {
        }

        // Loads the next page when the last visible cell comes within five items of the end of the
        // grid.
        filmGrid.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleIndex, int loadedItems, int totalItems) {
                if (filmGrid.getAdapter() == null) {
                    return;
                }
                if (filmGrid.getAdapter().getCount() == 0) {
                    return;
                }
                // Example: first visible 22 with 4 visible and 30 total gives 26, which is at
                // least 25, so a load starts if no other is pending.
                lastVisibleIndex = firstVisibleIndex + loadedItems;
                if (lastVisibleIndex >= totalItems - 5 && !isLoading) {
                    // A grid of eight items or fewer never pages, so a short first result stays as
                    // it is; canLoadMore is reset by SeriesListsEnableTask after the 200 ms delay
                    // below.
                    if (totalItems > 8 && canLoadMore) {
                        canLoadMore = false;
                        isLoading = true;
                        try {
                            loadEpisodePage(series.getString("id"), itemCount);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        new Handler().postDelayed(new SeriesListsEnableTask(SeriesListsTrend.this), 200);
                    }
                }
            }
        });
    }

    /**
     * Reorders seasons so that names without the dubbed marker come first, sorted by
     * SeriesListsNameComparator, followed by names with the marker, sorted by
     * EpisodeNumberComparator3. Each group keeps only its own sort order.
     */
    public static JSONArray sortDubbedLast(JSONArray array) {
        try {
            List<JSONObject> jsons = new ArrayList<>();
            List<JSONObject> translation = new ArrayList<>();
            List<JSONObject> dubbed = new ArrayList<>();
            for (int a = 0; a < array.length(); ++a) {
                if (!array.getJSONObject(a).getString("name").contains("مدبلج"))
                    translation.add(array.getJSONObject(a));
            }
            Collections.sort(translation, SeriesListsNameComparator.INSTANCE);
            for (int a = 0; a < array.length(); ++a) {
                if (array.getJSONObject(a).getString("name").contains("مدبلج"))
                    dubbed.add(array.getJSONObject(a));
            }
            Collections.sort(dubbed, EpisodeNumberComparator3.INSTANCE);
            jsons.addAll(translation);
            jsons.addAll(dubbed);
            return new JSONArray(jsons);
        } catch (JSONException ignored) {
            // Any JSONException, such as an entry without "name", returns the input array
            // unsorted, and the partial groups are dropped.
            return array;
        }
    }

    /**
     * Hides the series detail overlay, blanks its texts and poster, and shows the scroll view
     * again in place of the season list.
     */
    public void clearDetails() {
        showSpaceLayout.setVisibility(View.GONE);
        seriesName.setText("");
        storyText.setText("");
        // getIdentifier returns 0 if no drawable is named "tv".
        int placeHolder = getResources().getIdentifier("tv", "drawable", getPackageName());
        Glide.with(context).load(placeHolder).transition(DrawableTransitionOptions.withCrossFade()).into(posterImage);
        // After this, DoFavorite and getSeasonsEps fall into their error paths until a series is
        // selected again.
        selectedSeries = null;
        scrollView.setVisibility(View.VISIBLE);
        seasonList.setVisibility(View.GONE);
        getWindow().setStatusBarColor(Color.parseColor("#AF0C0C"));
    }

    /**
     * Adds the name of every favorite file containing "series_" to favoriteIds, with ".txt"
     * stripped. It appends without checking for duplicates, and a missing folder leaves the list
     * unchanged.
     */
    public void loadFavoriteIds() {
        try {
            File favoritesDir = new File(getApplicationContext().getExternalFilesDir(""), "favorites");
            if (favoritesDir.exists()) {
                String[] names = favoritesDir.list();
                if (names != null) {
                    for (String name : names) {
                        if (name.contains("series_")) {
                            favoriteIds.add(name.replace(".txt", ""));
                        }
                    }
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Returns the absolute path "<external files>/favorites/<id>.txt", creating the folder first
     * if it does not exist.
     */
    public final String favoriteFilePath(String id) {
        File favoritesDir = new File(getApplicationContext().getExternalFilesDir(""), "favorites");
        if (!favoritesDir.exists()) favoritesDir.mkdirs();
        return favoritesDir.getAbsolutePath() + "/" + id + ".txt";
    }

    /**
     * Server base URL stored under "mainURL" in the "app" preferences. Request methods append a
     * port and a path to it.
     */
    public String getMainUrl() {
        SharedPreferences prefs = getSharedPreferences("app", Context.MODE_PRIVATE);
        return prefs.getString("mainURL", "https://media-server.example");
    }

    /**
     * Closes the screen with no transition animation.
     */
    public void Exit(View v) {
        finish();
        overridePendingTransition(0, 0);
    }

    /**
     * Safe to call before getSeasonsEps has ever run, because a null dialog is skipped.
     */
    public void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Replaces the grid contents with a fresh adapter and the films parsed from arrayString. If
     * nothing is parsed, the grid is hidden and the spinner is shown. A parse failure partway
     * through leaves the films parsed so far and skips the visibility and itemCount updates.
     */
    public void showFilms(String arrayString) {
        try {
            films = new ArrayList<>();
            filmGrid.invalidateViews();
            filmGrid.refreshDrawableState();
            JSONArray array = new JSONArray(arrayString);
            filmAdapter = new FilmAdapter(context);
            filmGrid.setAdapter(filmAdapter);
            filmGrid.setNumColumns(columnCount);
            List<String> ids = new ArrayList<>();
            for (int a = 0; a < array.length(); ++a) {
                JSONObject object = array.getJSONObject(a);
                // Drops repeated ids within this array, keeping the first occurrence. Example: ids
                // [5,7,5] keep two films, but itemCount still grows by 3.
                if (!ids.contains(object.getString("id"))) {
                    films.add(object);
                    ids.add(object.getString("id"));
                }
            }
            if (films.size() != 0) {
                filmGrid.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                itemCount += array.length();
            } else {
                filmGrid.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Appends a further page to films and refreshes the existing adapter. films must already be
     * set by showFilms, or the NullPointerException is swallowed.
     */
    public void appendFilms(String arrayString) {
        try {
            JSONArray array = new JSONArray(arrayString);
            // Duplicates are checked only within this batch, not against films already in the
            // grid.
            List<String> ids = new ArrayList<>();
            for (int a = 0; a < array.length(); ++a) {
                JSONObject object = array.getJSONObject(a);
                if (!ids.contains(object.getString("id"))) {
                    films.add(object);
                    ids.add(object.getString("id"));
                }
            }
            if (films.size() != 0) {
                itemCount += array.length();
            }
            // An empty page leaves isLoading true, so onScroll requests no more pages.
            if (films.size() != 0 && array.length() > 0) {
                isLoading = false;
            }
            filmAdapter.notifyDataSetChanged();
        } catch (Exception ignored) {
        }
    }

    /**
     * Sorts seasonArray in place with sortDubbedLast, copies it into seasons for the list adapter,
     * and swaps the scroll view for the season list when at least one season exists. seasonArray
     * must already be assigned, or the exception is only printed.
     */
    public void showSeasons() {
        try {
            seasonArray = sortDubbedLast(seasonArray);
            seasons = new ArrayList<>();
            seasonList.invalidateViews();
            seasonList.refreshDrawableState();
            seasonAdapter = new SeasonAdapter(context);
            seasonList.setAdapter(seasonAdapter);
            for (int a = 0; a < seasonArray.length(); a++) {
                JSONObject object = seasonArray.getJSONObject(a);
                seasons.add(object);
            }
            if (seasons.size() > 0) {
                scrollView.setVisibility(View.GONE);
                seasonList.setVisibility(View.VISIBLE);
            } else {
                scrollView.setVisibility(View.VISIBLE);
                seasonList.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes fileContents to the favorite file named by the id in path. Failures are logged and
     * rethrown, so the caller sees them.
     */
    public void writeFavoriteFile(String fileContents, String path) throws IOException {
        try {
            FileOutputStream outputStream;
            File file = new File(favoriteFilePath(path));
            // createNewFile returns false if the file already exists. In that case nothing is
            // written, nothing is thrown, and DoFavorite still reports success.
            if (file.createNewFile()) {
                outputStream = new FileOutputStream(file);
                OutputStreamWriter outputStreamWriter = new OutputStreamWriter(outputStream);
                try {
                    outputStreamWriter.write(fileContents);
                } finally {
                    // Closing the writer also closes the FileOutputStream under it, even when
                    // write throws.
                    outputStreamWriter.close();
                }
            }
        } catch (Exception e) {
            Log.e("Exception", new StringBuilder("File write failed: ").append(e.toString()).toString());
            throw e;
        }
    }

    public void NewPressed(View v) {
        finish();
        overridePendingTransition(0, 0);
    }

    /**
     * Retries the first-page load from offset 0 and hides the error layout, even if reading the
     * series id fails.
     */
    public void Reconnect(View v) {
        try {
            itemCount = 0;
            loadSeries(series.getString("id"));
        } catch (Exception ignored) {
        }
        errorLayout.setVisibility(View.GONE);
    }

    /**
     * Opens the series search screen with no transition animation.
     */
    public void SearchSeries(View v) {
        startActivity(new Intent(context, SearchSeries.class));
        overridePendingTransition(0, 0);
    }

    public void Show_Space(View v) {
        clearDetails();
    }

    public void TrendPressed(View v) {
    }

    public void notihngs(View v) {
    }

    /**
     * Back first closes the detail overlay if it is showing; otherwise it closes the screen with
     * no animation.
     */
    @Override
    public void onBackPressed() {
        if (showSpaceLayout.getVisibility() == View.VISIBLE) {
            clearDetails();
        } else {
            finish();
            overridePendingTransition(0, 0);
        }
    }

    /**
     * Expects a JSON object whose "series" field holds the film array as a string. A decode
     * failure, a JSON parse failure or a missing "series" field shows the error layout, while
     * failures inside showFilms are swallowed there.
     */
    public void onSeriesLoaded(String response) {
        try {
            // The response is passed through Raisia before its "series" list is read
            showFilms(new JSONObject(Raisia.cipher.decrypt(response)).getString("series"));
            // Clears the loading flag even when the first page is empty.
            isLoading = false;
        } catch (Exception e) {
            Log.e("yyyy", "error");
            showError();
        }
    }

    public void showError() {
        errorLayout.setVisibility(View.VISIBLE);
    }

    /**
     * List adapter over seasons. Tapping a row opens EpsActivity with the episodes of that season.
     */
    public class SeasonAdapter extends BaseAdapter {
        public final Context context;

        SeasonAdapter(Context adapterContext) {
            this.context = adapterContext;
        }

        @Override
        public int getCount() {
            return seasons.size();
        }

        @Override
        public Object getItem(int i) {
            return seasons.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @SuppressLint({"InflateParams", "SetTextI18n"})
        @Override
        public View getView(final int pos, View rowView, ViewGroup parent) {
            SeasonViewHolder holder;
            // View holder pattern: inflate and look up the child views once, then reuse them from
            // the tag when a row is recycled.
            if (rowView == null) {
                rowView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.cell_season, parent, false);
                holder = new SeasonViewHolder();
                holder.rootView = rowView.findViewById(R.id.ciRootView);
                holder.title = rowView.findViewById(R.id.Title);
                holder.photo = rowView.findViewById(R.id.photo);
                rowView.setTag(holder);
            } else {
                holder = (SeasonViewHolder) rowView.getTag();
            }
            try {
                JSONObject season = seasons.get(pos);
                holder.title.setText(season.getString("name"));

                holder.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // Filters episodeArray each time a row is tapped, so it uses the
                            // episodes present at tap time.
                            List<JSONObject> episodes = new ArrayList<>();
                            for (int a = 0; a < episodeArray.length(); a++) {
                                JSONObject object = episodeArray.getJSONObject(a);
                                // An episode matches only when both series_id and season_id are
                                // equal as strings.
                                if (object.getString("series_id").equals(selectedSeries.getString("id")) && object.getString("season_id").equals(season.getString("id"))) {
                                    episodes.add(object);
                                }
                            }
                            // When no episodes match, the tap does nothing.
                            if (episodes.size() > 0) {
                                Intent intent = new Intent(SeriesListsTrend.this.context, EpsActivity.class);
                                Bundle b = new Bundle();
                                b.putString("takeEpssFromDisk", "1");
                                SharedPreferences.Editor editor = prefs.edit();
                                // The episode list goes through SharedPreferences under
                                // "takeEpssFromDisk", not through the intent; the bundle only
                                // carries the flag "1" under the same key. apply() writes
                                // asynchronously, but the in-memory value can be read at once.
                                editor.putString("takeEpssFromDisk", episodes.toString());
                                editor.apply();
                                b.putString("name", selectedSeries.getString("name"));
                                b.putString("season", season.getString("name"));
                                b.putString("image", selectedSeries.getString("image"));
                                b.putString("series_id", selectedSeries.getString("id"));
                                b.putString("season_id", season.getString("id"));
                                intent.putExtras(b);
                                startActivity(intent);
                            }
                        } catch (Exception ignored) {
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

            return rowView;
        }
    }

    /**
     * Grid adapter over films. Each cell is sized from the screen width and column count, and
     * tapping a cell is handled by SeriesListClickListener with the film's JSON.
     */
    public class FilmAdapter extends BaseAdapter {
        public Context context;
        public SeriesListsTrend seriesListsTrend = SeriesListsTrend.this;

        FilmAdapter(Context adapterContext) {
            this.context = adapterContext;
        }

        @Override
        public int getCount() {
            return films.size();
        }

        @Override
        public Object getItem(int i) {
            return films.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @SuppressLint({"InflateParams", "SetTextI18n"})
        @Override
        public View getView(final int pos, View rowView, ViewGroup parent) {
            FilmViewHolder holder;
            if (rowView == null) {
                rowView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.cell_film, parent, false);
                holder = new FilmViewHolder();
                holder.rootView = rowView.findViewById(R.id.ciRootView);

                DisplayMetrics displayMetrics = new DisplayMetrics();
                ((Activity) SeriesListsTrend.this.context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                int width = displayMetrics.widthPixels;
                // Width is an equal share of the screen minus 20 px, and height is 1.5 times that.
                // Example: 1080 px over 3 columns gives 340x510. Sizing is applied only to newly
                // inflated cells.
                holder.rootView.getLayoutParams().width = ((width / columnCount) - 20);
                holder.rootView.getLayoutParams().height = ((int) (holder.rootView.getLayoutParams().width * 1.5f));

                holder.name = rowView.findViewById(R.id.name);
                holder.photo = rowView.findViewById(R.id.photo);
                rowView.setTag(holder);
            } else {
                holder = (FilmViewHolder) rowView.getTag();
            }

            try {
                JSONObject film = films.get(pos);

                holder.photo.setClipToOutline(true);

                holder.name.setText(film.getString("name"));

                // Loads the poster URL with the "wait" drawable as a thumbnail and "noimage" on
                // error, center-cropped with a 21 px corner radius. A null "image" shows "noimage"
                // directly.
                if (!film.isNull("image")) {
                    int placeHolder = getResources().getIdentifier("noimage", "drawable", getPackageName());
                    Glide.with(SeriesListsTrend.this.context).load(film.getString("image")).thumbnail(Glide.with(SeriesListsTrend.this.context).load(R.drawable.wait)).error(placeHolder).transition(DrawableTransitionOptions.withCrossFade()).transform(new com.bumptech.glide.load.resource.bitmap.CenterCrop(), new RoundedCorners(21)).into(holder.photo);
                } else {
                    int placeHolder = getResources().getIdentifier("noimage", "drawable", getPackageName());
                    Glide.with(SeriesListsTrend.this.context).load(placeHolder).transition(DrawableTransitionOptions.withCrossFade()).into(holder.photo);
                }

                // A new listener is attached on every bind, so a recycled cell opens the film it
                // currently shows.
                holder.rootView.setOnClickListener(new SeriesListClickListener(this, film));
            } catch (Exception ignored) {
            }

            return rowView;
        }
    }
}
