/*
 * Shows two JSON lists, series and films, in one grid and switches between them as tabs. onCreate
 * reads both JSON array strings from the intent extras and loads the series list first. It moves
 * to films only when a "goFilms" extra is present. loadSeries and showFilms each rebuild the
 * shared films list and attach a fresh FilmAdapter, which reads that list through the outer
 * instance. currentTab records the visible tab, so a switch never reloads the list already shown,
 * and the back key closes the search panel, then leaves the films tab, before closing the screen.
 */
package com.mellenex.tv;

import com.bumptech.glide.Glide;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import app.callbacks.SeasonViewHolder;

import com.github.ybq.android.spinkit.SpinKitView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FilmsMainActivity extends AppCompatActivity {
    public GridView gridView;
    /**
     * Initialised at construction, so it already refers to this activity when onCreate casts it to
     * Activity and when intents are built.
     */
    public Context context = this;
    public SpinKitView progressBar;
    public FilmAdapter adapter;
    public RelativeLayout searchLayout;
    public RelativeLayout errorLayout;
    /**
     * Shared by both tabs and read by FilmAdapter through the outer instance, so reassigning it
     * changes what every adapter reports, including one still attached to the grid.
     */
    public List<JSONObject> films;
    /**
     * JSON array text for the films tab, taken from the "object" extra and kept so showFilms can
     * parse it again on each switch.
     */
    public String dataJson;
    /**
     * JSON array text for the series tab, taken from the "object2" extra and parsed by loadSeries
     * each time that tab is shown.
     */
    public String extraJson;
    /**
     * Also divides the screen width in FilmAdapter.getView, so the grid's column count and each
     * cell's width stay in step.
     */
    public int columnCount = 1;
    /**
     * Starts at 1 to match the loadSeries call in onCreate, so showSeriesList does nothing until
     * films have been shown once.
     */
    public int currentTab = 1; // 1 - series, 2 - films

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_films_main);

        getWindow().setStatusBarColor(Color.parseColor("#AF0C0C"));
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        errorLayout = findViewById(R.id.errorConnect);
        progressBar = findViewById(R.id.progressbar);
        gridView = findViewById(R.id.Grid_mode2);
        searchLayout = findViewById(R.id.search_Space);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        // Square or landscape screens get two columns and portrait screens one; for example
        // 1920x1080 gives 2 and 1080x1920 gives 1.
        if (displayMetrics.widthPixels >= displayMetrics.heightPixels) {
            columnCount = 2;
        }

        // With no extras this is null, and the resulting NullPointerException is swallowed by the
        // empty catch, leaving no list loaded.
        Bundle extras = getIntent().getExtras();
        try {
            dataJson = extras.getString("object");
            extraJson = extras.getString("object2");
            loadSeries(extraJson);
            // Series are always loaded first; when the key is present, whatever its value, the
            // films tab then replaces them.
            if (extras.containsKey("goFilms"))
                showFilms();
        } catch (Exception e) {}
    }

    @Override
    public void onBackPressed() {
        // Back closes the search panel first, then returns from films to series, and only on the
        // series tab leaves the activity, without a transition animation.
        if (searchLayout.getVisibility() == View.VISIBLE) {
            searchLayout.setVisibility(View.GONE);
        } else if (currentTab == 2) {
            showSeriesList();
        } else {
            super.onBackPressed();
            finish();
            overridePendingTransition(0, 0);
        }
    }

    public void loadSeries(String seriesJson) {
        try {
            // Replacing the list before parsing means a parse failure leaves it empty, and any
            // adapter still attached then reports zero items.
            films = new ArrayList<>();
            gridView.invalidateViews();
            gridView.refreshDrawableState();

            JSONArray jsonArray = new JSONArray(seriesJson);
            adapter = new FilmAdapter(context);
            gridView.setAdapter(adapter);
            gridView.setNumColumns(columnCount);

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject temp = jsonArray.getJSONObject(i);
                // The "series" key marks the item as a series: the click handler in getView only
                // checks that the key exists, sending these items to SeriesLists and untagged
                // items to FilmActivity. The tag also travels inside the JSON passed on.
                temp.put("series", "1");
                films.add(temp);
            }
            
            // The progress bar is hidden only when items arrived; an empty array hides the grid
            // but leaves the progress bar as it was.
            if (films.size() != 0) {
                progressBar.setVisibility(View.GONE);
                gridView.setVisibility(View.VISIBLE);
            } else {
                gridView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showFilms() {
        // Does nothing when films are already shown, so repeated presses never reparse dataJson.
        if (currentTab != 2) {
            String filmJson = dataJson;
            try {
                films = new ArrayList<>();
                gridView.invalidateViews();
                gridView.refreshDrawableState();

                JSONArray jsonArray = new JSONArray(filmJson);
                adapter = new FilmAdapter(context);
                gridView.setAdapter(adapter);
                gridView.setNumColumns(columnCount);

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject temp = jsonArray.getJSONObject(i);
                    // No "series" tag is added here, so these items open FilmActivity when tapped.
                    films.add(temp);
                }

                if (films.size() != 0) {
                    progressBar.setVisibility(View.GONE);
                    gridView.setVisibility(View.VISIBLE);
                } else {
                    gridView.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // This tab styling runs even when parsing failed, so the films tab is marked selected
            // over whatever the grid now holds.
            RelativeLayout seriesLayout = findViewById(R.id.seriesOption);
            TextView seriesText = findViewById(R.id.TextSeriesOption);
            RelativeLayout filmLayout = findViewById(R.id.filmsOption);
            TextView filmText = findViewById(R.id.TextFilmsOption);

            // getIdentifier looks the drawable up by name and returns 0 when it is absent;
            // setBackgroundResource(0) then clears the background instead of failing.
            int drawableId = getResources().getIdentifier("select_option", "drawable", getPackageName());
            filmLayout.setBackgroundResource(drawableId);
            filmText.setTextColor(Color.parseColor("#A82020"));

            drawableId = getResources().getIdentifier("unselect_option", "drawable", getPackageName());
            seriesLayout.setBackgroundResource(drawableId);
            seriesText.setTextColor(Color.parseColor("#636363"));

            currentTab = 2;
        }
    }


    /**
     * Holds no data of its own: count, items and cell sizes all come from the outer films list and
     * columnCount at the moment each method is called.
     */
    public class FilmAdapter extends BaseAdapter {
        public Context context;

        private FilmAdapter(Context context) {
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
            // The position doubles as the id, so ids are not stable across a reload.
            return i;
        }

        @SuppressLint({"InflateParams", "SetTextI18n"})
        @Override
        public View getView(int i, View cellView, ViewGroup parent) {
            // A cell is inflated and sized only when none is offered for reuse; recycled cells
            // keep the size and holder from their first inflation.
            if (cellView == null) {
                LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(LAYOUT_INFLATER_SERVICE);

                cellView = layoutInflater.inflate(R.layout.cell_item2, parent, false);
                SeasonViewHolder viewHolder = new SeasonViewHolder();
                viewHolder.rootView = cellView.findViewById(R.id.ciRootView);
                DisplayMetrics displayMetrics = new DisplayMetrics();
                ((Activity) FilmsMainActivity.this.context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                int width = displayMetrics.widthPixels;
                // Width is the screen width split across the columns less 20 pixels, and height is
                // that width divided by 4.6; for example 1080 px in two columns gives 1080/2 - 20
                // = 520 wide and (int)(520/4.6) = 113 high.
                viewHolder.rootView.getLayoutParams().width = width / columnCount - 20;
                viewHolder.rootView.getLayoutParams().height = (int) (viewHolder.rootView.getLayoutParams().width / 4.6f);
                viewHolder.titleView = cellView.findViewById(R.id.Title);
                viewHolder.photoView = cellView.findViewById(R.id.photo);
                cellView.setTag(viewHolder);
            }

            // Everything below runs on every bind, so a recycled cell is refilled with the item at
            // its new position.
            SeasonViewHolder holder = (SeasonViewHolder) cellView.getTag();
            try {
                final JSONObject item = films.get(i);
                holder.titleView.setText(item.getString("name"));
                // isNull is true both for a missing "image2" key and for a JSON null, so either
                // case hides the image instead of loading it.
                if (!item.isNull("image2")) {
                    holder.photoView.setVisibility(View.VISIBLE);
                    // Requests go through the inflated image library helpers, with 21 passed to RoundedCorners
                    // alongside a second transformation.
                    RequestBuilder requestBuilder = (RequestBuilder) Glide.with(FilmsMainActivity.this.context).load(item.getString("image2"))
                            .transition(DrawableTransitionOptions.withCrossFade()).transform(new com.bumptech.glide.load.resource.bitmap.CenterCrop(), new RoundedCorners(21));

                    requestBuilder.into(holder.photoView);
                } else {
                    holder.photoView.setVisibility(View.GONE);
                }

                // The listener is replaced on each bind, and item is captured per bind, so a
                // recycled cell opens the item it now shows rather than the one it was first built
                // for.
                holder.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            Intent intent;
                            if (!item.has("series")) {
                                intent = new Intent(context, FilmActivity.class);
                                Bundle bundle = new Bundle();
                                // The whole item travels as its JSON text under "object", the same
                                // key this activity reads its films list from.
                                bundle.putString("object", String.valueOf(item));
                                intent.putExtras(bundle);
                            } else {
                                intent = new Intent(context, SeriesLists.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("object", String.valueOf(item));
                                intent.putExtras(bundle);
                            }
                            startActivity(intent);
                        } catch (Exception ignored) {}
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

            return cellView;
        }
    }


    /**
     * The other screen is started before this one finishes, so this activity does not stay on the
     * back stack behind it.
     */
    public void OpenFavorite_cat(View view) {
        Intent intent = new Intent(context, FavoriteActivity.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        FilmsMainActivity.this.finish();
    }

    public void OpenMain_cat(View view) {
        Intent intent = new Intent(context, MainActivity.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        FilmsMainActivity.this.finish();
    }

    public void OpenHome(View view) {
        finish();
        overridePendingTransition(0, 0);
    }

    public void OpenSearch(View view) {
        searchLayout.setVisibility(View.VISIBLE);
    }

    public void HideSearch_Space(View view) {
        searchLayout.setVisibility(View.GONE);
    }

    /**
     * The search panel is hidden after the search screen launches, so it is already closed when
     * the user comes back.
     */
    public void SearchForFilm(View view) {
        Intent intent = new Intent(context, SearchFilms.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        searchLayout.setVisibility(View.GONE);
    }

    public void SearchForSeries(View view) {
        Intent intent = new Intent(context, SearchSeries.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        searchLayout.setVisibility(View.GONE);
    }

    public void ShareApp(View view) {
        // The share text combines the app name, the "code" preference (or "none" when unset) and
        // the "AppDownloadURL" preference, which falls back to a built-in address when not stored.
        SharedPreferences prefs = getSharedPreferences("app", Context.MODE_PRIVATE);

        String str = "تطبيق: " + getResources().getString(R.string.app_name) + "\n" +
                "افضل تطبيق لمشاهدة المباريات والقنوات المشفرة وافلام ومسلسلات \uD83D\uDC47\uD83C\uDFFB \n" +
                "كود التفعيل: " + prefs.getString("code", "none") + "\n" +
                prefs.getString("AppDownloadURL", "https://play.google.com/store/apps/details?id=com.mellenex.tv");

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/*");
        intent.putExtra(Intent.EXTRA_TEXT, str);
        startActivity(Intent.createChooser(intent, "مشاركة التطبيق"));
    }

    public void notihngs(View e){}
    /**
     * Only hides the error panel; neither list is reloaded.
     */
    public void Reconnect(View view) {errorLayout.setVisibility(View.GONE);}

    public void SeriesPressed(View view) {
        showSeriesList();
    }
    public void FilmsPressed(View view) {
        showFilms();
    }

    /**
     * Mirrors showFilms: it reparses extraJson through loadSeries, which retags each item, then
     * moves the selected styling back to the series tab.
     */
    public void showSeriesList() {
        if (currentTab != 1) {
            loadSeries(extraJson);

            RelativeLayout seriesLayout = findViewById(R.id.seriesOption);
            TextView seriesText = findViewById(R.id.TextSeriesOption);
            RelativeLayout filmLayout = findViewById(R.id.filmsOption);
            TextView filmText = findViewById(R.id.TextFilmsOption);

            int drawableId = getResources().getIdentifier("select_option", "drawable", getPackageName());
            seriesLayout.setBackgroundResource(drawableId);
            seriesText.setTextColor(Color.parseColor("#A82020"));

            drawableId = getResources().getIdentifier("unselect_option", "drawable", getPackageName());
            filmLayout.setBackgroundResource(drawableId);
            filmText.setTextColor(Color.parseColor("#636363"));

            currentTab = 1;
        }
    }
}
