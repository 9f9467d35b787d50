/*
 * Shows the series of one section in a paged grid, lets the user open a series' details and
 * seasons, and keeps favorites as small JSON files. Each server call is a Volley POST whose reply
 * goes to a callback object built with this activity. The callbacks then use this activity's
 * public fields and methods. The first page is requested from onCreate, and later pages are
 * requested by the grid's scroll listener. Those pages are paced by lastSeriesId, isLoading and
 * canLoadMore. Favorites are saved as files named series_<id>.txt, and their ids are held in
 * favoriteIds.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import com.android.volley.toolbox.Volley;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import app.callbacks.SeriesReadyRunnable;
import app.callbacks.SeriesItemClickListener;
import app.callbacks.SeriesResponseHandler;
import app.callbacks.SeriesNumberComparator;
import app.callbacks.SeriesListsRefreshListener;
import app.callbacks.SeriesListsFlagSetter;
import app.callbacks.SeriesResponseHandler3;
import app.callbacks.SeriesRefreshCallback;
import app.callbacks.SeriesListsErrorListener;
import app.callbacks.FilmViewHolder;
import app.callbacks.SeriesResponseHandler2;
import app.callbacks.SeriesNameComparator;
import app.callbacks.SeasonViewHolder;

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

public class SeriesLists extends AppCompatActivity {
    /**
     * Rows shown in the grid; FilmAdapter reads this list directly, so it must be filled or
     * changed before notifyDataSetChanged is called.
     */
    public List<JSONObject> films;
    public List<JSONObject> seasons;
    public GridView gridView;
    public SeasonAdapter seasonAdapter;
    public FilmAdapter filmAdapter;
    public SpinKitView progressBar;
    /**
     * Blocks a second page request while one is pending; it is set to false here when a request
     * starts and is not set back to true in this class.
     */
    public boolean canLoadMore = true;
    /**
     * Index just past the last visible grid cell, worked out in onScroll as firstVisibleItem plus
     * visibleItemCount.
     */
    public int lastVisibleIndex = 0;
    public RelativeLayout errorLayout;
    public RelativeLayout detailsLayout;
    public JSONObject selectedSeries;
    public ScrollView scrollView;
    public ListView seasonList;
    public JSONObject seriesObject;
    public Context context = this;
    public TextView categoryName;
    public TextView seriesName;
    public ImageView posterImage;
    public TextView storyText;
    public ImageView favoriteButton;
    public ImageView arrowImage;
    public AlertDialog loadingDialog;
    public SharedPreferences prefs;
    /**
     * Paging cursor: the id of the last element of the most recent page, sent as "id" to
     * loadMoreSeries.
     */
    public long lastSeriesId = 0;
    /**
     * Grid column count; onCreate doubles it to 6 when the screen is at least as wide as it is
     * tall, and FilmAdapter divides the screen width by it.
     */
    public int columnCount = 3;
    /**
     * Favorite keys in the form series_<id>, filled from the names of the favorite files and
     * changed on each toggle.
     */
    public List<String> favoriteIds = new ArrayList<>();
    /**
     * Debounce flag for DoFavorite; while it is false, taps are ignored.
     */
    public boolean favoriteEnabled = true;
    public LinearLayout optionsLayout, optionsRow;

    /**
     * Static, so it is shared by every instance of this activity; onDestroy clears it.
     */
    public static String sharedState = null;
    /**
     * Seasons and episodes of the selected series; showSeasons and the season click handler read
     * them, so they must be set before either runs.
     */
    public JSONArray allSeasons;
    public JSONArray episodeEntries;

    /**
     * Builds the JSON stored in a favorite file from selectedSeries. It returns null if
     * selectedSeries is null or lacks any of id, name, image, story or info, because that
     * exception is caught here.
     */
    public String buildFavoriteJson() {
        try {
            JSONObject fav = new JSONObject();
            fav.put("type", "series");
            fav.put("id", selectedSeries.getString("id"));
            fav.put("name", selectedSeries.getString("name"));
            fav.put("image", selectedSeries.getString("image"));
            fav.put("story", selectedSeries.getString("story"));
            fav.put("info", selectedSeries.getString("info"));
            fav.put("version_save", "2");
            String unix = "100000";
            try {
                unix = String.valueOf(System.currentTimeMillis());
            } catch (Exception ignored) {}
            // The time is stored as a string of epoch milliseconds.
            fav.put("time", unix);
            return fav.toString();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Adds the selected series to favorites if its key is not in favoriteIds; otherwise it deletes
     * the matching file. A failure on either path shows the error toast and leaves the id list and
     * icon unchanged.
     */
    public void DoFavorite(View view) {
        if (favoriteEnabled) {
            favoriteEnabled = false;
            try {
                // For a series with id 42, the key is series_42 and the file is
                // favorites/series_42.txt in the app's external files directory.
                if (!favoriteIds.contains("series_" + selectedSeries.getString("id"))) {
                    String favoriteData = buildFavoriteJson();
                    if (favoriteData != null) {
                        // saveFavorite rethrows write errors, so a failed save jumps to the outer
                        // catch before the id is recorded or the icon changes.
                        saveFavorite(favoriteData, "series_" + selectedSeries.getString("id"));
                        Toast.makeText(context, "تم الاضافة الى المفضلة!", Toast.LENGTH_SHORT).show();
                        favoriteIds.add("series_" + selectedSeries.getString("id"));
                        Glide.with(context).load(R.drawable.favorite_on).into(favoriteButton);
                    } else {
                        Toast.makeText(context, "حدث خطأ!", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    try {
                        // Only a file whose name is exactly the key plus .txt is deleted; if the
                        // folder or the file is missing, nothing changes and no toast is shown.
                        File dir = new File(getApplicationContext().getExternalFilesDir(""), "favorites");
                        if (dir.exists()) {
                            String[] files = dir.list();
                            if (files != null) {
                                for (String f : files) {
                                    if (f.equals("series_" + selectedSeries.getString("id") + ".txt")) {
                                        File fileToDelete = new File(dir, f);
                                        // When the file is still there after delete(), the
                                        // error toast shows and the id and icon stay.
                                        fileToDelete.delete();
                                        if (fileToDelete.exists()) {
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
                    } catch (Exception ignored) {}
                }
            } catch (Exception e) {
                Toast.makeText(context, "حدث خطأ!", Toast.LENGTH_SHORT).show();
            }
            // Posted once per accepted tap on the current thread's looper, one second later;
            // favoriteEnabled stays false until something sets it back.
            new Handler().postDelayed(new SeriesListsFlagSetter(this), 1000);
        }
    }

    /**
     * Requests the first page for a section. Method 1 is a Volley POST, and the body is {"i":
     * sectionId}. The reply goes to SeriesResponseHandler, and errors go to SeriesRefreshCallback.
     */
    public void loadSeries(String sectionId) {
        // Each call creates its own RequestQueue.
        RequestQueue queue = Volley.newRequestQueue(context);
        String url = getMainUrl() + ":4661/Pz5Tvd8NkdSeries";
        HashMap<String, String> map = new HashMap<>();
        map.put("i", sectionId);
        JSONObject jsonBody = new JSONObject(map);
        Request request = new JsonObjectRequest(1, url, jsonBody, new SeriesResponseHandler(this), new SeriesRefreshCallback(this));
        // 10 second timeout, zero retries, backoff multiplier 1: a slow or failed request goes
        // straight to the error listener.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1f));
        queue.add(request);
    }

    /**
     * Requests the page after lastSeriesId, with a body such as {"i": "7", "id": "1234"}; replies
     * go to SeriesResponseHandler3.
     */
    public void loadMoreSeries(String sectionId, long lastSeriesId) {
        RequestQueue queue = Volley.newRequestQueue(context);
        String url = getMainUrl() + ":4661/Pz5Tvd8NkdSeries2";
        HashMap<String, String> map = new HashMap<>();
        map.put("i", sectionId);
        map.put("id", String.valueOf(lastSeriesId));
        JSONObject jsonBody = new JSONObject(map);
        Request request = new JsonObjectRequest(1, url, jsonBody, new SeriesResponseHandler3(this), new SeriesListsRefreshListener(this));
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1f));
        queue.add(request);
    }

    /**
     * Shows a modal loading dialog, then asks the server for the selected series' seasons and
     * episodes by its id.
     */
    public void getSeasonsEps(View view) {
        AlertDialog.Builder dialogBuilder = new android.app.AlertDialog.Builder(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.hud, null);
        dialogBuilder.setView(layout);
        // The dialog cannot be dismissed by the user, so it stays until dismissLoading runs.
        dialogBuilder.setCancelable(false);
        loadingDialog = dialogBuilder.create();
        loadingDialog.show();
        try {
            RequestQueue queue = Volley.newRequestQueue(context);
            String url = getMainUrl() + ":4661/Pz5Tvd8NkdSeRxz";
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("id", selectedSeries.getString("id"));
            JSONObject jsonBody = new JSONObject(map);
            Request request = new JsonObjectRequest(1, url, jsonBody, new SeriesResponseHandler2(this), new SeriesListsErrorListener(this));
            request.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1f));
            queue.add(request);
        } catch (Exception e) {
            dismissLoading();
            Toast.makeText(context, "حدث خطأ!", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes the details panel, and only a second back leaves the activity.
        if (detailsLayout.getVisibility() == View.VISIBLE) {
            resetDetails();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_series_lists);
        getWindow().setStatusBarColor(Color.parseColor("#AF0C0C"));
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);


        progressBar = findViewById(R.id.progressbar);
        categoryName = findViewById(R.id.categoryName);
        gridView = findViewById(R.id.Grid_mode2);
        seriesName = findViewById(R.id.name_series);
        storyText = findViewById(R.id.story_txt);
        posterImage = findViewById(R.id.image_poster);
        favoriteButton = findViewById(R.id.favorite);
        errorLayout = findViewById(R.id.errorConnect);
        detailsLayout = findViewById(R.id.Show_Space);
        scrollView = findViewById(R.id.itiScrollView);
        seasonList = findViewById(R.id.listView);
        arrowImage = findViewById(R.id.arrow_ani);
        Glide.with(context).load(R.drawable.right_arrow_ani).into(arrowImage);
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        // A screen at least as wide as it is tall counts as wide, so a 1920x1080 landscape display
        // gets 6 columns instead of 3.
        boolean isTablet = dm.widthPixels >= dm.heightPixels;
        if (isTablet) {
            columnCount *= 2;
        }
        prefs = getSharedPreferences("app", Context.MODE_PRIVATE);
        optionsLayout = findViewById(R.id.options);
        optionsRow = findViewById(R.id.line2);

        // The "object" extra must be a JSON string with name and id. If it or the extras are
        // missing, the exception is swallowed, so neither the first page nor the favorite ids are
        // loaded.
        Bundle b = getIntent().getExtras();
        try {
            seriesObject = new JSONObject(b.getString("object"));
            categoryName.setText(seriesObject.getString("name"));
            loadSeries(seriesObject.getString("id"));
            loadFavoriteIds();
        } catch (Exception ignored) {
        }

        // Requests the next page once the grid scrolls near its end.
        gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView v, int s) {
            }

            @Override
            public void onScroll(AbsListView v, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Scroll events can arrive before showFilms sets an adapter or while the list is
                // empty; both are skipped.
                if (gridView.getAdapter() == null)
                    return;
                if (gridView.getAdapter().getCount() == 0)
                    return;
                lastVisibleIndex = firstVisibleItem + visibleItemCount;
                // Example: firstVisibleItem 12 and visibleItemCount 9 give 21; with 25 items, 21
                // >= 20, so the next page is requested if no load is running.
                if (lastVisibleIndex >= totalItemCount - 5 && !isLoading) {
                    // Grids of 8 or fewer items never page, and canLoadMore lets only one request
                    // through here.
                    if (totalItemCount > 8 && canLoadMore) {
                        canLoadMore = false;
                        // isLoading becomes false again in appendFilms after a non-empty page.
                        isLoading = true;
                        try {
                            loadMoreSeries(seriesObject.getString("id"), lastSeriesId);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // SeriesReadyRunnable is posted 200 ms after the request is queued.
                        new Handler().postDelayed(new SeriesReadyRunnable(SeriesLists.this), 200);
                    }
                }
            }
        });
    }

    /**
     * True from a page request until appendFilms accepts a non-empty page; while it is true, the
     * scroll listener requests nothing.
     */
    public boolean isLoading = false;

    // Orders non-dubbed seasons first, followed by the dubbed ones.
    public static JSONArray sortSeasons(JSONArray seasons) {
        // The input array is read twice: once for names without the marker word, sorted with
        // SeriesNameComparator, and once for names with it, sorted with SeriesNumberComparator.
        try {
            List<JSONObject> list = new ArrayList<>();
            List<JSONObject> seasonsList = new ArrayList<>();
            List<JSONObject> trList = new ArrayList<>();
            for (int i = 0; i < seasons.length(); i++) {
                if (!seasons.getJSONObject(i).getString("name").contains("مدبلج")) {
                    seasonsList.add(seasons.getJSONObject(i));
                }
            }
            Collections.sort(seasonsList, SeriesNameComparator.instance);
            for (int i = 0; i < seasons.length(); i++) {
                if (seasons.getJSONObject(i).getString("name").contains("مدبلج")) {
                    trList.add(seasons.getJSONObject(i));
                }
            }
            Collections.sort(trList, SeriesNumberComparator.instance);

            list.addAll(seasonsList);
            list.addAll(trList);

            // A new array is returned, and the input array is not reordered.
            JSONArray seasonsObj = new JSONArray(list);
            return seasonsObj;
        } catch (JSONException e) {
            // If any season lacks a name, the input comes back unsorted; a null input throws
            // NullPointerException, which this catch does not handle.
            return seasons;
        }
    }

    /**
     * Rebuilds favoriteIds from the file names in the favorites folder; it is only called from
     * onCreate, so the list starts empty.
     */
    public void loadFavoriteIds() {
        try {
            File dir = new File(getApplicationContext().getExternalFilesDir(""), "favorites");
            if (dir.exists()) {
                String[] files = dir.list();
                if (files != null) {
                    for (String f : files) {
                        if (f.contains("series_")) {
                            // For series_42.txt, this adds series_42. Any name containing series_
                            // counts, wherever that text appears.
                            favoriteIds.add(f.replace(".txt", ""));
                        }
                    }
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Creates the favorites folder when needed and returns its path plus the name and .txt, for
     * example .../favorites/series_42.txt for series_42.
     */
    public final String favoriteFilePath(String fileName) {
        File dir = new File(getApplicationContext().getExternalFilesDir(""), "favorites");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath() + "/" + fileName + ".txt";
    }

    /**
     * Reads the server base from the "mainURL" entry in the "app" preferences, or uses the
     * fallback. The callers append a port and path, so the value must end at the host name.
     */
    public String getMainUrl() {
        String SharedPrefMainURL = "mainURL";
        String mainURL = getSharedPreferences("app", Context.MODE_PRIVATE)
                .getString(SharedPrefMainURL, "https://streaming.example");
        return mainURL;
    }

    public void Exit(View view) {
        finish();
    }

    /**
     * Safe to call when no dialog has been shown yet; loadingDialog keeps the last dialog made by
     * getSeasonsEps.
     */
    public void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Replaces the grid contents with one page parsed from a JSON array string; a parse error or
     * an element without id shows the error layout.
     */
    public void showFilms(String filmsJson) {
        try {
            films = new ArrayList<>();
            gridView.invalidateViews();
            gridView.refreshDrawableState();
            JSONArray filmsObject = new JSONArray(filmsJson);
            filmAdapter = new FilmAdapter(context);
            // The adapter is attached before the list is filled; it reads films on each layout, so
            // the rows added below still appear.
            gridView.setAdapter(filmAdapter);
            gridView.setNumColumns(columnCount);
            List<String> ids = new ArrayList<>();
            for (int i = 0; i < filmsObject.length(); i++) {
                JSONObject obj = filmsObject.getJSONObject(i);
                // Ids are compared as strings, so a repeated id within this page is shown once.
                if (!ids.contains(obj.getString("id"))) {
                    films.add(obj);
                    ids.add(obj.getString("id"));
                }
            }
            if (films.size() != 0) {
                gridView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                optionsLayout.setVisibility(View.VISIBLE);
                optionsRow.setVisibility(View.VISIBLE);
                // The cursor comes from the last element of the raw array, even if that element
                // was a skipped duplicate.
                lastSeriesId = filmsObject.getJSONObject(filmsObject.length() - 1).getLong("id");
            } else {
                // An empty first page keeps the spinner showing and the grid hidden.
                gridView.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
            }
        } catch (Exception ignored) {
            showError();
        }
    }

    /**
     * Adds a page from loadMoreSeries to films and redraws the grid; the cursor and isLoading are
     * updated only when the page is non-empty.
     */
    public void appendFilms(String filmsJson) {
        try {
            JSONArray filmsObject = new JSONArray(filmsJson);
            // ids is local, so duplicates are dropped only within this page, not against rows from
            // earlier pages.
            List<String> ids = new ArrayList<>();
            for (int i = 0; i < filmsObject.length(); i++) {
                JSONObject obj = filmsObject.getJSONObject(i);
                if (!ids.contains(obj.getString("id"))) {
                    films.add(obj);
                    ids.add(obj.getString("id"));
                }
            }
            if (films.size() != 0) {
                // When the page is empty but films is not, getJSONObject(-1) throws here. The
                // catch then skips the rest, so isLoading stays true and paging stops.
                lastSeriesId = filmsObject.getJSONObject(filmsObject.length() - 1).getLong("id");
            }
            if (films.size() != 0 && filmsObject.length() > 0) {
                isLoading = false;
            }
            // Reached only if the page parsed and, when films is not empty, its last element had a
            // numeric id.
            filmAdapter.notifyDataSetChanged();
        } catch (Exception ignored) {
        }
    }

    /**
     * Replaces allSeasons with its sorted copy and shows it in the season list. If there are no
     * seasons, it shows the scroll view instead.
     */
    public void showSeasons() {
        try {
            allSeasons = sortSeasons(allSeasons);
            seasons = new ArrayList<>();
            seasonList.invalidateViews();
            seasonList.refreshDrawableState();
            seasonAdapter = new SeasonAdapter(context);
            seasonList.setAdapter(seasonAdapter);
            for (int i = 0; i < allSeasons.length(); i++) {
                JSONObject obj = allSeasons.getJSONObject(i);
                seasons.add(obj);
            }
            // The scroll view and the season list take the same place, and only one of them is
            // visible.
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
     * Lists the seasons of the selected series, reading the outer seasons list directly.
     */
    public class SeasonAdapter extends BaseAdapter {
        public final Context context;

        public SeasonAdapter(Context context) {
            this.context = context;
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

        @Override
        @SuppressLint({"InflateParams", "SetTextI18n"})
        public View getView(int i, View view, ViewGroup frame) {
            SeasonViewHolder holder;
            // A recycled row keeps its holder in the tag, so the views are looked up only once per
            // inflated row.
            if (view == null) {
                LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = mInflater.inflate(R.layout.cell_season, frame, false);
                holder = new SeasonViewHolder();
                holder.rootView = view.findViewById(R.id.ciRootView);
                holder.title = view.findViewById(R.id.Title);
                holder.photo = view.findViewById(R.id.photo);
                view.setTag(holder);
            } else {
                holder = (SeasonViewHolder) view.getTag();
            }
            try {

                final JSONObject season = seasons.get(i);

                holder.title.setText(season.getString("name"));

                holder.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // Collects the episodes whose series_id and season_id both match, as
                            // strings; if none match, the tap does nothing.
                            List<JSONObject> eps = new ArrayList<>();
                            for (int i = 0; i < episodeEntries.length(); i++) {
                                JSONObject ep = episodeEntries.getJSONObject(i);
                                if (ep.getString("series_id").equals(selectedSeries.getString("id")) && ep.getString("season_id").equals(season.getString("id"))) {
                                    eps.add(ep);
                                }
                            }
                            if (eps.size() > 0) {
                                Intent intent = new Intent(SeriesLists.this.context, EpsActivity.class);
                                Bundle b = new Bundle();
                                // The bundle carries only the flag "1", and the episode list
                                // itself is written to the preference with the same key. So the
                                // next screen gets the episodes only through the preferences.
                                b.putString("takeEpssFromDisk", "1");
                                SharedPreferences.Editor editor = prefs.edit();
                                editor.putString("takeEpssFromDisk", eps.toString());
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
            return view;
        }
    }


    /**
     * Draws the series grid from films; each cell's size depends on the screen width and
     * columnCount.
     */
    public class FilmAdapter extends BaseAdapter {
        public Context context;
        public SeriesLists seriesLists = SeriesLists.this;

        public FilmAdapter(Context context) {
            this.context = context;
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

        @Override
        @SuppressLint({"InflateParams", "SetTextI18n"})
        public View getView(int i, View view, ViewGroup frame) {
            FilmViewHolder holder;
            if (view == null) {
                LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = mInflater.inflate(R.layout.cell_film, frame, false);
                holder = new FilmViewHolder();
                holder.rootView = view.findViewById(R.id.ciRootView);
                DisplayMetrics displayMetrics = new DisplayMetrics();
                ((Activity) SeriesLists.this.context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                int width = displayMetrics.widthPixels;
                // The width is set only when a row is first inflated. For example, 1080 px and 3
                // columns give 340 px wide and 510 px tall, a 2:3 poster.
                holder.rootView.getLayoutParams().width = (width / columnCount) - 20;
                holder.rootView.getLayoutParams().height = (int) (holder.rootView.getLayoutParams().width * 1.5F);
                holder.name = view.findViewById(R.id.name);
                holder.photo = view.findViewById(R.id.photo);
                view.setTag(holder);
            } else {
                holder = (FilmViewHolder) view.getTag();
            }
            try {
                final JSONObject film = films.get(i);
                holder.photo.setClipToOutline(true);
                holder.name.setText(film.getString("name"));
                // With an image URL, it shows the wait drawable while loading and noimage on
                // error, then crops and rounds the corners by 21 px. A null image shows noimage
                // directly.
                if (!film.isNull("image")) {
                    int poster = getResources().getIdentifier("noimage", "drawable", getPackageName());
                    Glide.with(SeriesLists.this.context).load(film.getString("image")).thumbnail(Glide.with(SeriesLists.this.context).load(R.drawable.wait)).error(poster).transition(DrawableTransitionOptions.withCrossFade()).transform(new com.bumptech.glide.load.resource.bitmap.CenterCrop(), new RoundedCorners(21)).into(holder.photo);
                } else {
                    int resourceId = getResources().getIdentifier("noimage", "drawable", getPackageName());
                    Glide.with(SeriesLists.this.context).load(resourceId).transition(DrawableTransitionOptions.withCrossFade()).into(holder.photo);
                }

                // The listener gets this adapter and the film of this row, so a recycled row gets
                // the film of its new position.
                holder.rootView.setOnClickListener(new SeriesItemClickListener(this, film));
            } catch (Exception e) {
            }
            return view;
        }
    }

    /**
     * Writes content only when the file does not exist yet. If the file exists, createNewFile
     * returns false, and nothing is written or thrown.
     */
    public void saveFavorite(String content, String code) throws IOException {
        try {
            File favoriteFile = new File(favoriteFilePath(code));
            if (favoriteFile.createNewFile()) {
                FileOutputStream fOut = new FileOutputStream(favoriteFile);
                OutputStreamWriter outputWriter = new OutputStreamWriter(fOut);
                try {
                    outputWriter.write(content);
                } finally {
                    outputWriter.close();
                }
            }
        } catch (Exception e) {
            Log.e("Exception", "File write failed: " + e.toString());
            // The error is logged and then passed on, so DoFavorite sees the failure and does not
            // mark the series as a favorite.
            throw e;
        }
    }

    public void NewPressed(View view) {

    }

    /**
     * Hides the error layout and requests the first page again; if seriesObject is null, only the
     * layout is hidden.
     */
    public void Reconnect(View view) {
        try {
            loadSeries(seriesObject.getString("id"));
        } catch (Exception ignored) {
        }
        errorLayout.setVisibility(View.GONE);
    }

    public void SearchSeries(View view) {
        startActivity(new Intent(this.context, SearchSeries.class));
        overridePendingTransition(0, 0);
    }

    public void Show_Space(View view) {
        resetDetails();
    }

    /**
     * Passes the same section object on as the "object" extra, in the same format that onCreate
     * reads.
     */
    public void TrendPressed(View view) {
        Intent intent = new Intent(this.context, SeriesListsTrend.class);
        Bundle b = new Bundle();
        b.putString("object", String.valueOf(seriesObject));
        intent.putExtras(b);
        startActivity(intent);
        overridePendingTransition(0, 0);
    }

    public void notihngs(View view) {

    }

    @Override
    public void onDestroy() {
        // sharedState is static, so it is cleared when any instance is destroyed.
        sharedState = null;
        super.onDestroy();
    }

    public void showError() {
        errorLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Closes the details panel and clears selectedSeries. Until a series is selected again,
     * DoFavorite and getSeasonsEps end in their error toast.
     */
    public void resetDetails() {
        detailsLayout.setVisibility(View.GONE);
        seriesName.setText("");
        storyText.setText("");
        int resourceId = getResources().getIdentifier("tv", "drawable", getPackageName());
        Glide.with(context).load(resourceId).transition(DrawableTransitionOptions.withCrossFade()).into(posterImage);
        selectedSeries = null;
        scrollView.setVisibility(View.VISIBLE);
        seasonList.setVisibility(View.GONE);
        getWindow().setStatusBarColor(Color.parseColor("#AF0C0C"));
    }
}
