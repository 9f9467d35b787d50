/*
 * Implements an activity for searching series and showing one series' details, seasons and
 * favorite state. Typing schedules a debounced search, which posts the cleaned query to a server;
 * the response is deduplicated into the films list and drawn by FilmAdapter as a grid. Opening a
 * series fills seriesJson, and getSeasonsEps asks the server for its seasons and episodes.
 * showSeasons sorts them and hands them to SeasonAdapter, whose rows filter episodes per season
 * and open EpsActivity. Favorites are kept as one text file per series in a "favorites" folder,
 * mirrored in favoriteIds, and the canSearch and canFavorite flags keep a second call from
 * starting while one is in progress.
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
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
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
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import app.callbacks.SearchSeriesResponseListener;
import app.callbacks.SeriesNameComparator;
import app.callbacks.FilmViewHolder;
import app.callbacks.SeasonViewHolder;
import app.callbacks.SeasonsResponseListener;
import app.callbacks.EditorActionListener;
import app.callbacks.SeasonsErrorListener;
import app.callbacks.SearchSeriesClickListener;
import app.callbacks.FavoriteResetRunnable;
import app.callbacks.SearchErrorListener;
import app.callbacks.ResetSearchRunnable;
import app.callbacks.SearchKeyListener2;
import app.callbacks.DubbedSeriesComparator;
import app.callbacks.FocusRunnable;
import app.callbacks.SearchSeriesQueryRunnable;

import com.github.ybq.android.spinkit.SpinKitView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchSeries extends AppCompatActivity
{
    /**
     * The activity itself, used as the context for Glide, toasts, dialogs and Volley queues
     * throughout the class.
     */
    public Context context = this;

    public EditText searchEditText;
    public SpinKitView progressBar;
    public GridView filmGrid;

    /**
     * Grid columns: 3 in portrait, doubled to 6 in onCreate when the screen is at least as wide as
     * it is tall; FilmAdapter also divides the screen width by it to size each cell.
     */
    public int columnCount = 3;
    public List<JSONObject> films;
    public FilmAdapter filmAdapter;
    public boolean loadingFilms = false;
    public boolean loadingSearch = false;

    /**
     * Last query actually sent; search compares against it so the same trimmed text is not sent
     * twice in a row.
     */
    public String lastQuery;
    /**
     * Gate for search: cleared when a search starts, so further calls only hide the keyboard until
     * it is set true again.
     */
    public boolean canSearch = true;
    /**
     * Debounce interval used by the TextWatcher in onCreate before searchRunnable is run.
     */
    public long searchDelay = 1000; // 1 second
    public long lastTypeTime = 0;
    public Handler searchHandler = new Handler();
    public final Runnable searchRunnable = new SearchSeriesQueryRunnable(this);
    /**
     * Words stripped from the query by removeSeriesWords before it is sent; longer forms are
     * listed before shorter words they contain, so the longer form is removed whole.
     */
    public String[] seriesWords = {"مسلسل", "فيلم", "مشاهدة", "مشاهده", "الحلقة", "الحلقه", "حلقة", "حلقه", "الموسم", "موسم", "الجزء", "جزء"};

    /**
     * The series currently shown in the detail pane; hideSeriesDetail sets it to null, after which
     * DoFavorite and getSeasonsEps fall into their error paths.
     */
    public JSONObject seriesJson;
    public TextView seriesNameView;
    public TextView storyView;
    public ImageView posterView;
    public ImageView favoriteButton;
    public RelativeLayout detailSpace;
    public ScrollView detailScrollView;
    public ListView seasonList;
    public List<JSONObject> seasons;
    public SeasonAdapter seasonAdapter;
    public AlertDialog loadingDialog;
    /**
     * Season and episode arrays from the seasons response; showSeasons reorders seasonsArray and
     * SeasonAdapter filters episodesArray by ids when a row is tapped.
     */
    public JSONArray seasonsArray;
    public JSONArray episodesArray;
    public ImageView arrowView;

    public SharedPreferences prefs;
    /**
     * Entries have the form "series_<id>", the favorite file name without ".txt", so membership
     * here mirrors the files on disk.
     */
    public List<String> favoriteIds = new ArrayList<>();
    /**
     * Gate for DoFavorite, so fast repeated taps cannot add and remove the same favorite at once.
     */
    public boolean canFavorite = true;

    public void search()
    {
        if (canSearch)
        {
            canSearch = false;
            // Trimmed before the checks, so surrounding spaces neither count toward the length nor
            // make the text differ from lastQuery.
            String query = searchEditText.getText().toString().trim();
            // only send a request when the query changed and is longer than one character
            if (!query.equals(lastQuery) && query.length() > 1)
            {
                // lastQuery is stored before any response arrives, so sending the same text again
                // sends nothing even when the previous request failed.
                lastQuery = query;
                // The progress spinner replaces the grid until showSearchResults or the error
                // listener settles the view.
                loadingSearch = true;
                progressBar.setVisibility(View.VISIBLE);
                filmGrid.setVisibility(View.GONE);
                RequestQueue requestQueue = com.android.volley.toolbox.Volley.newRequestQueue(context);
                String URL = getMainUrl() + ":4661/Rc58NkdSeaSer";
                HashMap<String, String> jsonParams = new HashMap<>();
                // The server receives the query under the key "i" with the listed series words
                // removed, e.g. a listed word plus a name leaves just the name and its spaces.
                jsonParams.put("i", removeSeriesWords(query));
                // Method value 1 is Volley's POST, so the params travel as a JSON body.
                Request jsonObjectRequest = new JsonObjectRequest(
                        1,
                        URL,
                        new JSONObject(jsonParams),
                        new SearchSeriesResponseListener(this),
                        new SearchErrorListener(this));
                // retry policy: 10 second timeout, no retries
                jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                        10000,
                        0,
                        1.0f));
                // add the json request into the queue for processing
                requestQueue.add(jsonObjectRequest);
            }
            // reset canSearch variable to true after 1 second
            new Handler().postDelayed(new ResetSearchRunnable(this), 1000);
        }
        // hide soft keyboard
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Runs whether or not a search was started, so the keyboard closes even on a blocked or
        // repeated query.
        inputMethodManager.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
    }

    public static final int zero = 0;

    /**
     * Builds the saved favorite record from seriesJson, adding a save-format marker and the
     * current time in milliseconds as a string; any missing key, or a null seriesJson, makes it
     * return null, which DoFavorite reports as an error.
     */
    public String buildFavoriteJson () {
        try {
            JSONObject obj = new JSONObject();
            obj.put("type", "series");
            obj.put("id", seriesJson.getString("id"));
            obj.put("name", seriesJson.getString("name"));
            obj.put("image", seriesJson.getString("image"));
            obj.put("story", seriesJson.getString("story"));
            obj.put("info", seriesJson.getString("info"));
            obj.put("version_save", "2");
            String timestamp = "100000";
            try {
                timestamp = String.valueOf(System.currentTimeMillis());
            } catch (Exception ignored) {
            }
            obj.put("time", timestamp);
            return obj.toString();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Toggles the shown series as a favorite: when its "series_<id>" is absent a file is written
     * and the icon turned on; otherwise the matching file is deleted and the icon turned off.
     * canFavorite blocks re-entry until FavoriteResetRunnable runs one second later.
     */
    public void DoFavorite (View view) {
        if (canFavorite) {
            canFavorite = false;
            try {
                if (!favoriteIds.contains("series_" + seriesJson.getString("id"))) {
                    String json = buildFavoriteJson();
                    if (json != null) {
                        // writeFavoriteFile may throw IOException, which skips the id update below
                        // and reaches the outer catch that shows the error toast. If the file
                        // already exists it writes nothing and does not throw, so this still
                        // counts as success.
                        writeFavoriteFile(json, "series_" + seriesJson.getString("id"));
                        Toast.makeText(context, "تم الاضافة الى المفضلة!", Toast.LENGTH_SHORT).show();
                        favoriteIds.add("series_" + seriesJson.getString("id"));
                        Glide.with(context).load(R.drawable.favorite_on).into(favoriteButton);
                    } else {
                        Toast.makeText(context, "حدث خطأ!", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    try {
                        // Removal scans the folder for the exact file name instead of building the
                        // path, and does nothing if the folder or file is missing.
                        File folder = new File(getApplicationContext().getExternalFilesDir(""), "favorites");
                        if (folder.exists()) {
                            for (String fileName : Objects.requireNonNull(folder.list())) {
                                if (fileName.equals("series_" + seriesJson.getString("id") + ".txt")) {
                                    File file = new File(folder, fileName);
                                    //noinspection ResultOfMethodCallIgnored
                                    file.delete();
                                    // A file still present after delete means removal failed, so
                                    // favoriteIds and the icon keep their "on" state.
                                    if (file.exists()) {
                                        Toast.makeText(context, "حدث خطأ!", Toast.LENGTH_SHORT).show();
                                        break;
                                    }
                                    favoriteIds.remove("series_" + seriesJson.getString("id"));
                                    Glide.with(context).load(R.drawable.favorite_off).into(favoriteButton);
                                    break;
                                }
                            }
                        }
                    } catch (Exception ignored) {
                    }
                }
            } catch (Exception e) {
                Toast.makeText(context, "حدث خطأ!", Toast.LENGTH_SHORT).show();
            }
            // Posted even when an exception occurred, so the gate is not left closed after a
            // failure.
            new Handler().postDelayed(new FavoriteResetRunnable(this), 1000);
        }
    }

    /**
     * Shows a blocking loading dialog, then posts the current series id to the seasons endpoint.
     * The dialog cannot be cancelled by the user, so it stays up until dismissLoading is called.
     */
    public void getSeasonsEps (View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        @SuppressLint("InflateParams") View dialogView = inflater.inflate(R.layout.hud, null);
        builder.setView(dialogView);
        builder.setCancelable(false);
        loadingDialog = builder.create();
        loadingDialog.show();
        try {
            RequestQueue requestQueue = com.android.volley.toolbox.Volley.newRequestQueue(context);
            String URL = getMainUrl() + ":4661/Pz5Tvd8NkdSeRxz";
            HashMap<String, String> jsonParams = new HashMap<>();
            jsonParams.put("id", seriesJson.getString("id"));
            Request jsonObjectRequest = new JsonObjectRequest(
                    1,
                    URL,
                    new JSONObject(jsonParams),
                    new SeasonsResponseListener(this),
                    new SeasonsErrorListener(this));
            // retry policy: 10 second timeout, no retries
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                    10000,
                    0,
                    1.0f));
            // add the json request into the queue for processing
            requestQueue.add(jsonObjectRequest);
        } catch (Exception e) {
            // Reached when seriesJson is null or has no "id"; no request was queued, so the dialog
            // must be closed here.
            dismissLoading();
            Toast.makeText(context, "حدث خطأ!", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onBackPressed ()
    {
        // Back first closes an open detail pane and only leaves the activity when no detail is
        // showing.
        if (detailSpace.getVisibility() == View.VISIBLE) {
            hideSeriesDetail();
        } else {
            super.onBackPressed();
            finish();
            overridePendingTransition(0, 0);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_series);
        // set status bar color
        getWindow().setStatusBarColor(Color.parseColor("#AF0C0C"));
        // keep screen on
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        searchEditText = findViewById(R.id.editText);
        progressBar = findViewById(R.id.progressbar);
        filmGrid = findViewById(R.id.Grid_mode2);
        seriesNameView = findViewById(R.id.name_series);
        storyView = findViewById(R.id.story_txt);
        posterView = findViewById(R.id.image_poster);
        favoriteButton = findViewById(R.id.favorite);
        detailSpace = findViewById(R.id.Show_Space);
        detailScrollView = findViewById(R.id.itiScrollView);
        seasonList = findViewById(R.id.listView);
        arrowView = findViewById(R.id.arrow_ani);
        Glide.with(context).load(R.drawable.right_arrow_ani).into(arrowView);

        prefs = getSharedPreferences("app", Context.MODE_PRIVATE);

        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // True for landscape and also for a square screen, because of the >= comparison.
        boolean orientation = metrics.widthPixels >= metrics.heightPixels;
        if (orientation) {
            columnCount *= 2;
        }

        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every edit cancels the pending search, so only the last edit in a burst
                // survives.
                searchHandler.removeCallbacks(searchRunnable);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reposting after each change delays the search until typing has paused for
                // searchDelay, e.g. keys at 0 ms and 600 ms lead to one search at about 1600 ms.
                if (s.length() > 0) {
                    lastTypeTime = System.currentTimeMillis();
                    searchHandler.postDelayed(searchRunnable, searchDelay);
                } else {
                    // Clearing the field hides the results and spinner without sending a request;
                    // lastQuery is kept, so retyping the same text will not search again.
                    progressBar.setVisibility(View.GONE);
                    filmGrid.setVisibility(View.GONE);
                }
            }
        });

        searchEditText.setOnEditorActionListener(new EditorActionListener(this));
        searchEditText.setOnKeyListener(new SearchKeyListener2(this));

        try {
            searchEditText.requestFocus();
            // Focus is requested again after 200 ms through FocusRunnable, on top of the immediate
            // request.
            searchEditText.postDelayed(new FocusRunnable(this), 200);
        } catch (Exception ignored) {
        }

        // Rebuilds favoriteIds from the favorites folder, e.g. "series_42.txt" becomes
        // "series_42"; names without "series_" are ignored.
        try {
            File folder = new File(getApplicationContext().getExternalFilesDir(""), "favorites");
            if (folder.exists()) {
                // folder.list() can be null, in which case requireNonNull throws and the catch
                // below leaves favoriteIds empty.
                for (String fileName : Objects.requireNonNull(folder.list())) {
                    if (fileName.contains("series_")) {
                        favoriteIds.add(fileName.replace(".txt", ""));
                    }
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Returns a new array with every season whose name lacks the marker substring first, sorted by
     * SeriesNameComparator, then every season whose name contains it, sorted by
     * DubbedSeriesComparator; e.g. [marked A, B, C] becomes [B, C, marked A]. If any element lacks
     * "name", the input array is returned unsorted.
     */
    public static JSONArray sortSeasons (JSONArray seasons) {
        try {
            ArrayList<JSONObject> sortedSeasons = new ArrayList<>();
            ArrayList<JSONObject> temp = new ArrayList<>();
            ArrayList<JSONObject> dubbed = new ArrayList<>();
            // Two passes over the same array split it into the two groups; each element goes to
            // exactly one group, since the two tests are opposites.
            for (int i = 0; i < seasons.length(); i++) {
                if (!seasons.getJSONObject(i).getString("name").contains("مدبلج")) {
                    temp.add(seasons.getJSONObject(i));
                }
            }
            Collections.sort(temp, SeriesNameComparator.instance);
            for (int i = 0; i < seasons.length(); i++) {
                if (seasons.getJSONObject(i).getString("name").contains("مدبلج")) {
                    dubbed.add(seasons.getJSONObject(i));
                }
            }
            Collections.sort(dubbed, DubbedSeriesComparator.INSTANCE);
            sortedSeasons.addAll(temp);
            sortedSeasons.addAll(dubbed);
            return new JSONArray(sortedSeasons);
        } catch (JSONException e) {
            return seasons;
        }
    }

    /**
     * Grid adapter that reads the outer films list at draw time, so it must be set up again after
     * films is replaced.
     */
    @SuppressLint("InflateParams")
    public class FilmAdapter extends BaseAdapter
    {
        Context context;
        /**
         * Outer activity reference exposed for listeners such as SearchSeriesClickListener.
         */
        public SearchSeries searchSeries = SearchSeries.this;

        FilmAdapter(Context context)
        {
            this.context = context;
        }

        @Override
        public int getCount()
        {
            return films.size();
        }

        @Override
        public Object getItem(int position)
        {
            return films.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @SuppressLint("SetTextI18n")
        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            View view = convertView;
            FilmViewHolder viewHolder;
            // New cells are inflated and sized once; recycled cells reuse the holder stored in the
            // view's tag.
            if (view == null)
            {
                LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = layoutInflater.inflate(R.layout.cell_film, parent, false);
                viewHolder = new FilmViewHolder();
                viewHolder.rootView = view.findViewById(R.id.ciRootView);
                // get screen width
                DisplayMetrics displayMetrics = new DisplayMetrics();
                ((Activity) SearchSeries.this.context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                // cell width from the column count, height 1.5 times the width
                int screenWidth = displayMetrics.widthPixels;
                // Width comes from integer division minus a 20 px gap, e.g. 1080 px across 3
                // columns gives 1080 / 3 - 20 = 340, and the height below becomes 510.
                viewHolder.rootView.getLayoutParams().width = screenWidth / columnCount - 20;
                viewHolder.rootView.getLayoutParams().height = (int) (viewHolder.rootView.getLayoutParams().width * 1.50f);
                viewHolder.nameView = view.findViewById(R.id.name);
                viewHolder.photoView = view.findViewById(R.id.photo);
                view.setTag(viewHolder);
            } else
            {
                viewHolder = (FilmViewHolder) view.getTag();
            }
            try
            {
                final JSONObject jsonObject = films.get(position);
                viewHolder.photoView.setClipToOutline(true);
                viewHolder.nameView.setText(jsonObject.getString("name"));
                // A JSON null "image" goes straight to the fallback drawable; otherwise the URL is
                // loaded with a wait placeholder, the fallback on error, a center crop and 21 px
                // rounded corners.
                if (!jsonObject.isNull("image"))
                {
                    // The fallback is looked up by resource name at runtime rather than through an
                    // R field.
                    int originalDefaultDrawable = getResources().getIdentifier("noimage", "drawable", getPackageName());
                    Glide.with(SearchSeries.this.context).load(jsonObject.getString("image")).thumbnail(Glide.with(SearchSeries.this.context).load(R.drawable.wait)).error(originalDefaultDrawable).transition(DrawableTransitionOptions.withCrossFade()).transform(new CenterCrop(), new RoundedCorners(21)).into(viewHolder.photoView);
                } else
                {
                    int originalDefaultDrawable = getResources().getIdentifier("noimage", "drawable", getPackageName());
                    Glide.with(SearchSeries.this.context).load(originalDefaultDrawable).transition(DrawableTransitionOptions.withCrossFade()).into(viewHolder.photoView);
                }
                // The listener receives the adapter and this row's film; it is replaced on every
                // bind, so recycled cells do not keep an old film.
                viewHolder.rootView.setOnClickListener(new SearchSeriesClickListener(this, jsonObject));
            } catch (Exception ignored) {
            }
            return view;
        }
    }

    @SuppressLint({"InflateParams", "SetTextI18n"})
    public class SeasonAdapter extends BaseAdapter
    {
        private final Context context;

        SeasonAdapter(Context context)
        {
            this.context = context;
        }

        @Override
        public int getCount() {
            return seasons.size();
        }

        @Override
        public Object getItem(int position) {
            return seasons.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("InflateParams")
        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            View view = convertView;
            SeasonViewHolder viewHolder;
            if (view == null) {
                LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = layoutInflater.inflate(R.layout.cell_season, parent, false);
                viewHolder = new SeasonViewHolder();
                viewHolder.rootView = view.findViewById(R.id.ciRootView);
                viewHolder.titleView = view.findViewById(R.id.Title);
                viewHolder.photoView = view.findViewById(R.id.photo);
                view.setTag(viewHolder);
            } else {
                viewHolder = (SeasonViewHolder) view.getTag();
            }
            try {
                final JSONObject season = seasons.get(position);
                viewHolder.titleView.setText(season.getString("name"));
                // Tapping a season collects the episodes whose series_id matches the shown series
                // and whose season_id matches this season.
                viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            ArrayList<JSONObject> takeEpisodes = new ArrayList<>();
                            for (int i = 0; i < episodesArray.length(); i++) {
                                JSONObject epsObject = episodesArray.getJSONObject(i);
                                if (epsObject.getString("series_id").equals(seriesJson.getString("id"))) {
                                    if (epsObject.getString("season_id").equals(season.getString("id"))) {
                                        takeEpisodes.add(epsObject);
                                    }
                                }
                            }
                            // With no matching episodes the tap does nothing.
                            if (takeEpisodes.size() > 0) {
                                Intent intent = new Intent(SearchSeries.this.context, EpsActivity.class);
                                Bundle bundle = new Bundle();
                                // The episode list is passed through SharedPreferences under the
                                // same key, and the bundle carries only a "1" flag for it; apply
                                // updates the in-memory preferences at once, so the new activity
                                // can read them on start.
                                bundle.putString("takeEpssFromDisk", "1");
                                SharedPreferences.Editor editor = prefs.edit();
                                editor.putString("takeEpssFromDisk", takeEpisodes.toString());
                                editor.apply();
                                bundle.putString("name", seriesJson.getString("name"));
                                bundle.putString("season", season.getString("name"));
                                bundle.putString("image", seriesJson.getString("image"));
                                bundle.putString("series_id", seriesJson.getString("id"));
                                bundle.putString("season_id", season.getString("id"));
                                intent.putExtras(bundle);
                                startActivity(intent);
                            }
                        } catch (Exception ignored) {}
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            return view;
        }
    }

    /**
     * Replaces films with the parsed array, keeping only the first film for each id, e.g. ids [5,
     * 7, 5] give two cells. Any parse error hides both the grid and the spinner.
     */
    public void showFilms(String json) {
        try {
            films = new ArrayList<>();
            // reset the adapter
            filmGrid.invalidateViews();
            filmGrid.refreshDrawableState();
            JSONArray filmsArray = new JSONArray(json);
            // A fresh adapter is attached before the list is filled; it reads films when the grid
            // draws, so the later additions still show.
            filmAdapter = new FilmAdapter(context);
            // set adapter for grid view
            filmGrid.setAdapter(filmAdapter);
            filmGrid.setNumColumns(columnCount);
            // loop through all films and add them to the list
            ArrayList<String> filmIds = new ArrayList<>();
            // Deduplication uses a list, so each check scans every id kept so far.
            for (int i = 0; i < filmsArray.length(); i++) {
                JSONObject filmObject = filmsArray.getJSONObject(i);
                if (!filmIds.contains(filmObject.getString("id"))) {
                    films.add(filmObject);
                    filmIds.add(filmObject.getString("id"));
                }
            }
            // Differs from showSearchResults only in clearing loadingFilms instead of
            // loadingSearch.
            loadingFilms = false;
            if (films.size() != 0) {
                filmGrid.setVisibility(View.VISIBLE);
            } else {
                filmGrid.setVisibility(View.GONE);
            }
            progressBar.setVisibility(View.GONE);
        } catch (Exception ignored) {
            loadingFilms = false;
            progressBar.setVisibility(View.GONE);
            filmGrid.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the grid from a search response with the same rules as showFilms, first occurrence
     * kept per id, and clears loadingSearch.
     */
    public void showSearchResults(String json) {
        try {
            films = new ArrayList<>();
            // reset the adapter
            filmGrid.invalidateViews();
            filmGrid.refreshDrawableState();
            JSONArray filmsArray = new JSONArray(json);
            filmAdapter = new FilmAdapter(context);
            // set adapter for grid view
            filmGrid.setAdapter(filmAdapter);
            filmGrid.setNumColumns(columnCount);
            // loop through all films and add them to the list
            ArrayList<String> filmIds = new ArrayList<>();
            for (int i = 0; i < filmsArray.length(); i++) {
                JSONObject filmObject = filmsArray.getJSONObject(i);
                if (!filmIds.contains(filmObject.getString("id"))) {
                    films.add(filmObject);
                    filmIds.add(filmObject.getString("id"));
                }
            }
            loadingSearch = false;
            if (films.size() != 0) {
                filmGrid.setVisibility(View.VISIBLE);
            } else {
                filmGrid.setVisibility(View.GONE);
            }
            progressBar.setVisibility(View.GONE);
        } catch (Exception ignored) {
            loadingSearch = false;
            progressBar.setVisibility(View.GONE);
            filmGrid.setVisibility(View.GONE);
        }
    }

    /**
     * Sorts seasonsArray in place through sortSeasons, rebuilds the season list, and shows either
     * the list or, when there are no seasons, the story scroll view. A null seasonsArray ends in
     * the catch with the views unchanged.
     */
    public void showSeasons () {
        try {
            seasonsArray = sortSeasons(seasonsArray);
            seasons = new ArrayList<>();
            // reset the adapter
            seasonList.invalidateViews();
            seasonList.refreshDrawableState();
            seasonAdapter = new SeasonAdapter(context);
            // set adapter for list view
            seasonList.setAdapter(seasonAdapter);
            // loop through all seasons and add them to the list
            for (int i = 0; i < seasonsArray.length(); i++) {
                JSONObject filmObject = seasonsArray.getJSONObject(i);
                seasons.add(filmObject);
            }
            if (seasons.size() > 0) {
                detailScrollView.setVisibility(View.GONE);
                seasonList.setVisibility(View.VISIBLE);
            } else {
                detailScrollView.setVisibility(View.VISIBLE);
                seasonList.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds "<external files dir>/favorites/<name>.txt", creating the folder first if needed; the
     * mkdirs result is not checked.
     */
    public final String favoriteFilePath (String favoriteFileName) {
        File folder = new File(getApplicationContext().getExternalFilesDir(""), "favorites");
        if (!folder.exists()) {
            folder.mkdirs();
        }
        return folder.getAbsolutePath() + "/" + favoriteFileName + ".txt";
    }

    /**
     * Writes content only when createNewFile actually created the file; an existing favorite file
     * is left unchanged. Any failure is logged and rethrown to the caller.
     */
    public void writeFavoriteFile(String content, String favoriteFileName) throws IOException {
        try {
            File file = new File(favoriteFilePath(favoriteFileName));
            if (file.createNewFile()) {
                FileOutputStream fOut = new FileOutputStream(file);
                OutputStreamWriter myOutWriter = new OutputStreamWriter(fOut);
                try {
                    myOutWriter.write(content);
                } finally {
                    // Closing the writer also closes the underlying FileOutputStream, and the
                    // finally runs even if write throws.
                    myOutWriter.close();
                }
            }
        } catch (Exception e) {
            Log.e("Exception", "File write failed: " + e.toString());
            throw e;
        }
    }

    public void SearchBu(View view)
    {
        search();
    }

    /**
     * Server base taken from the "mainURL" entry of the "app" preferences, with a built-in default
     * when none is stored; search and getSeasonsEps append a port and path to it.
     */
    public String getMainUrl () {
        return getSharedPreferences("app", Context.MODE_PRIVATE).getString("mainURL", "https://streaming.example");
    }

    /**
     * Null check covers calls made before getSeasonsEps has ever created the dialog.
     */
    public void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    public void Exit(View view)
    {
        finish();
        overridePendingTransition(0, 0);
    }

    public void Show_Space(View view) {
        hideSeriesDetail();
    }

    public void notihngs(View view) {
    }

    /**
     * Removes every occurrence of each listed word in array order without trimming, so the result
     * may have extra or surrounding spaces and may be empty.
     */
    public String removeSeriesWords (String query) {
        String result = query;
        for (String word : seriesWords) {
            result = result.replace(word, "");
        }
        return result;
    }

    /**
     * Closes the detail pane and clears its text, poster and seriesJson, then switches back from
     * the season list to the story view so the next series opens in its initial state.
     */
    public void hideSeriesDetail() {
        detailSpace.setVisibility(View.GONE);
        seriesNameView.setText("");
        storyView.setText("");
        int originalLoadingDrawable = getResources().getIdentifier("tv", "drawable", getPackageName());
        Glide.with(context).load(originalLoadingDrawable).transition(DrawableTransitionOptions.withCrossFade()).into(posterView);
        seriesJson = null;
        detailScrollView.setVisibility(View.VISIBLE);
        seasonList.setVisibility(View.GONE);
        // change the status bar color
        getWindow().setStatusBarColor(Color.parseColor("#AF0C0C"));
    }
}
