/*
 * Shows one category's films in a paged grid, a detail panel for the film the user picks, a
 * favorite toggle, and playback. onCreate reads the category JSON from the "object" extra,
 * requests the first page and reads the saved favorite names. showFilms and appendFilms parse JSON
 * array responses into the shared films list that FilmAdapter draws, and the scroll listener asks
 * for further pages using lastFilmId as a cursor. playFilm sends a direct .mp4 or .m3u8 URL to
 * Player, sometimes behind an interstitial chosen by updateAdState, and otherwise offers a quality
 * panel or fetches the page to find links. Daily ad counters live in SharedPreferences under keys
 * that end in currentDateKey.
 */
package com.mellenex.tv;

import com.bumptech.glide.Glide;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.google.android.gms.ads.FullScreenContentCallback;
import app.callbacks.FilmFlagRunnable;
import app.callbacks.EmptyResponseHandler;
import app.callbacks.RefererRequest;
import app.callbacks.ScriptEvalRunnable;
import app.callbacks.PanelCallback;
import app.callbacks.FilmResponseListener;
import app.callbacks.FilmRefreshCallback;
import app.callbacks.FilmResponseHandler;
import app.callbacks.FilmFlagTask;
import app.callbacks.FilmRefreshListener;
import app.callbacks.FilmViewHolder;
import app.callbacks.FilmNoopListener;
import app.callbacks.ItemClickHandler;
import app.callbacks.FilmActivityErrorListener;
import app.callbacks.FilmLinkCallback;
import app.callbacks.QualityPickListener;
import app.callbacks.FilmResponseHandler3;
import app.callbacks.FilmErrorListener2;
import app.callbacks.FilmItemClickListener;
import app.callbacks.FilmResumeRunnable;

import com.github.ybq.android.spinkit.SpinKitView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class FilmActivity extends AppCompatActivity {

    /**
     * The activity itself, reused as the Context for Volley queues, Glide loads, dialogs and
     * intents.
     */
    public Context context = this;
    public SharedPreferences prefs;
    public ImageView arrowView,posterView,favoriteButton;
    public RelativeLayout spaceLayout,errorLayout;
    public LinearLayout optionsLayout,line2Layout;
    public GridView filmGrid;
    public AlertDialog loadingDialog;
    public List<JSONObject> films;
    /**
     * Starts at 3 and is doubled to 6 in onCreate when the screen is at least as wide as it is
     * tall; FilmAdapter divides the screen width by it to size each cell.
     */
    public int columns = 3;
    public SpinKitView progressBar;
    public TextView categoryView,storyView,channelNameView;
    public FilmAdapter adapter;
    /**
     * "1" means the play just counted was an ad turn; it is loaded from "show_<date>" and flipped
     * by updateAdState on every play.
     */
    public String adState = "0";
    /**
     * How many ad turns have been granted today, loaded from "howshow_<date>" and compared against
     * the "maxAds" preference.
     */
    public int adCount = 0;
    /**
     * Cleared by the scroll listener at the moment a page request is sent, so further onScroll
     * calls cannot send another until something sets it back.
     */
    public boolean canLoadMore = true;
    public int scrollPosition = 0;
    /**
     * Set true when a page request goes out and set false again only in appendFilms, when the
     * response holds at least one item.
     */
    public boolean loadingMore = false;
    /**
     * Paging cursor: the id of the last element in the most recent response array, sent as "id" by
     * loadMoreFilms.
     */
    public long lastFilmId = 0;
    /**
     * filmObject is the category passed in by intent; currentFilm is the film open in the detail
     * panel and becomes null again in resetView.
     */
    public JSONObject filmObject,currentFilm;
    public WebView webView;
    public Handler handler = new Handler();
    /**
     * openQuality clears this before its WebView loads, and the page-visible callback starts link
     * extraction only while it is false.
     */
    public boolean webLoadPending = true;
    /**
     * Static, so it is shared by every instance of the activity; onDestroy resets it to null.
     */
    public static String cachedFilmId = null;
    /**
     * Encrypted header values; openQuality picks one at random for each load and decrypts it
     * through Raisia.cipher.
     */
    public String[] requestKeys = {"CFIP+2yBVikauVeloT3USFBd5IFgMBrj3EKnoIzM6mc=","1o/jzIOXTH+eoQaRcng2pcapMlUuKWosr4T+FARlyAA=","/iHuLVu4+cnpaU+sOIdMuCnHpsb8yD0a1nvvxcdZYjE=","os9GOrD+jutNuYWfIDiKy4TEgBVB9nv2wZ6g8RHTbuo="};
    /**
     * Posted 10 seconds after openQuality starts a page load and removed when the page first
     * becomes visible.
     */
    public Runnable timeoutRunnable = new FilmResumeRunnable(this);
    /**
     * Set when Player is launched; onResume clears it and, if no interstitial is held, calls
     * Raisia.showInterstitialAd.
     */
    public boolean awaitingPlayer = false;
    /**
     * playFilm resets these quality flags on every call, and setQualityFlag sets them from quality
     * labels.
     */
    public boolean hasVidhd = false,has1080 = false,hasDownloadQuality = false;
    public String vidhdUrl = "none";
    public boolean has240 = false,has360 = false,has480 = false,has720 = false;
    /**
     * Parallel lists: the label at index i in qualityUrls belongs to the link at index i in
     * qualityLinks, which is how playQuality and openExternal pick a link.
     */
    public List<String> qualityUrls = new ArrayList<>(),qualityLinks = new ArrayList<>();
    public boolean downloadEnabled = false;
    /**
     * Id of the film the cached quality lists belong to; -1 makes sure the first film played
     * always starts with fresh lists.
     */
    public long loadedFilmId = -1;
    /**
     * Entries look like "film_<id>", the same as the favorite file names without ".txt".
     */
    public List<String> favoriteIds = new ArrayList<>();
    /**
     * Guards DoFavorite against rapid taps; FilmFlagTask is posted one second after each tap.
     */
    public boolean favoriteClickable = true;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_film);

        Window window = FilmActivity.this.getWindow();
        // Same colour resetView applies when the detail panel closes.
        window.setStatusBarColor(Color.parseColor("#AF0C0C"));
        // Keeps the display on while this screen is showing.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);


        progressBar = findViewById(R.id.progressbar);

        categoryView = findViewById(R.id.categoryName);
        filmGrid = findViewById(R.id.Grid_mode2);
        channelNameView = findViewById(R.id.name_channel);
        storyView = findViewById(R.id.story_txt);
        posterView = findViewById(R.id.image_poster);
        favoriteButton = findViewById(R.id.favorite);
        errorLayout = findViewById(R.id.errorConnect);
        spaceLayout = findViewById(R.id.Show_Space);

        prefs = getSharedPreferences("app", Context.MODE_PRIVATE);

        // Both counters are keyed by today's date, so each new day starts from a count of 0 and
        // state "0".
        adCount = prefs.getInt("howshow_" + currentDateKey(), 0);
        adState = prefs.getString("show_"+currentDateKey(), "0");


        arrowView = findViewById(R.id.arrow_ani);
        Glide.with(context).load(R.drawable.right_arrow_ani).into(arrowView);

        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        // A square screen counts as landscape here and also gets 6 columns.
        boolean isLandscape = metrics.widthPixels >= metrics.heightPixels;
        if (isLandscape) columns *= 2;

        optionsLayout = findViewById(R.id.options);
        line2Layout = findViewById(R.id.line2);

        // A missing extra, a missing key or bad JSON is swallowed; nothing is requested then, and
        // filmObject may stay null.
        Bundle extras = getIntent().getExtras();
        try{
            filmObject = new JSONObject(extras.getString("object"));
            categoryView.setText(filmObject.getString("name"));
            loadFilms(filmObject.getString("id"));
            // Reached only when the category parsed and the first request was queued.
            loadFavorites();
        }catch (Exception ignored){

        }
        filmGrid.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // onScroll can fire before showFilms has set an adapter, and with an empty list.
                if(filmGrid.getAdapter() == null) return;
                if(filmGrid.getAdapter().getCount() == 0) return;
                // Index just past the last visible cell: first 20 with 12 visible gives 32, and
                // with 36 items in total 32 >= 31 asks for more.
                scrollPosition = firstVisibleItem + visibleItemCount;
                if(scrollPosition >= totalItemCount - 5 && !loadingMore){
                    // At 8 items or fewer no request is sent.
                    if(totalItemCount>8) {
                        if(canLoadMore) {
                            // Both flags are set before the request so the burst of onScroll calls
                            // during a fling sends only one request.
                            canLoadMore = false;
                            loadingMore = true;
                            try {
                                loadMoreFilms(filmObject.getString("id"), lastFilmId);
                            } catch (Exception e){
                                e.printStackTrace();
                            }
                            // Posted with this activity 200 ms after the request is queued,
                            // whether or not the request call threw.
                            new Handler().postDelayed(new FilmFlagRunnable(FilmActivity.this), 200);
                        }
                    }
                }
            }
        });
    }


    @Override
    public void onBackPressed() {
        // Back first closes the detail panel and only leaves the activity when the panel is
        // already hidden.
        if(spaceLayout.getVisibility() == View.VISIBLE){
            resetView();
        }else {
            super.onBackPressed();
        }
    }


    @Override
    public void onDestroy() {
        // Cleared here so a later instance of this screen does not see the id left behind by this
        // one.
        cachedFilmId = null;
        super.onDestroy();
    }
    @Override
    public void onResume() {
        super.onResume();
        // True only after Player was launched; clearing it first means each return from Player
        // requests at most one interstitial.
        if(awaitingPlayer){
            awaitingPlayer = false;
            if (Raisia.interstitialAd == null) {
                Raisia.showInterstitialAd(context);
            }
        }
    }


    public void notihngs(View view){

    }


    /**
     * Requests the first page of the same category again and hides the error layout, even when
     * filmObject is null and no request goes out.
     */
    public void Reconnect(View view){
        try {
            loadFilms(filmObject.getString("id"));
        }catch (Exception ignored){

        }
        errorLayout.setVisibility(View.GONE);
    }


    public void SearchFilms(View view){
        Intent search = new Intent(context,SearchFilms.class);
        startActivity(search);
        overridePendingTransition(0, 0);
    }


    public void Show_Space(View view){
        resetView();
    }


    /**
     * Toggles the open film as a favorite: adding writes "film_<id>.txt" holding
     * buildFavoriteJson, removing deletes that exact file, and favoriteIds and the icon change
     * only after the file step succeeds. When currentFilm is null the exception is caught and an
     * error toast is shown; the click guard is re-armed in every case.
     */
    public void DoFavorite(View view){
        if (!favoriteClickable){
            return;
        }
        favoriteClickable = false;
        try{
            if(!favoriteIds.contains("film_"+currentFilm.getString("id"))){
                // Null when currentFilm lacks any field the favorite record needs.
                String write = buildFavoriteJson();
                if(write != null) {
                    // writeFile writes only if the file does not exist yet, so an old file with
                    // the same name is left unchanged.
                    writeFile(write,"film_"+currentFilm.getString("id"));
                    Toast.makeText(context, "تم الاضافة الى المفضلة!", Toast.LENGTH_SHORT).show();
                    favoriteIds.add("film_" + currentFilm.getString("id"));
                    Glide.with(context).load(R.drawable.favorite_on).into(favoriteButton);
                }else{
                    Toast.makeText(context, "حدث خطأ!", Toast.LENGTH_SHORT).show();
                }
            }else{
                try{
                    File folder = new File(getApplicationContext().getExternalFilesDir(""), "favorites");
                    if (folder.exists()) {
                        String[] files = folder.list();
                        if(files != null) {
                            for (String filename : files) {
                                if (filename.equals("film_" + currentFilm.getString("id") + ".txt")) {
                                    File myObj = new File(folder, filename);
                                    myObj.delete();
                                    // The result of delete is checked through exists(); if the
                                    // file is still there, the id stays in favoriteIds.
                                    if (myObj.exists()) {
                                        Toast.makeText(context, "حدث خطأ!", Toast.LENGTH_SHORT).show();
                                        break;
                                    }
                                    favoriteIds.remove("film_" + currentFilm.getString("id"));
                                    Glide.with(context).load(R.drawable.favorite_off).into(favoriteButton);
                                    break;
                                }
                            }
                        }
                    }
                }catch (Exception ignored){

                }
            }
        }catch (Exception e){
            Toast.makeText(context, "حدث خطأ!", Toast.LENGTH_SHORT).show();
        }
        // Scheduled outside the try, so the guard is re-armed after success, failure or an
        // exception.
        new Handler().postDelayed(new FilmFlagTask(this), 1000);
    }


    public void Exit(View view){
        finish();
    }


    public void ShowFilm(View view){
        // Tapping play with no film open does nothing.
        if(currentFilm != null){
            try {
                playFilm();
            }catch (Exception e){
                dismissDialog();
                Toast.makeText(context, "حدث خطأ!", Toast.LENGTH_LONG).show();
            }
        }
    }


    public void TrendPressed(View view){
        Intent film = new Intent(context, FilmActivityTrend.class);
        Bundle bundle = new Bundle();
        bundle.putString("object", String.valueOf(filmObject));
        film.putExtras(bundle);
        startActivity(film);
        overridePendingTransition(0, 0);
    }


    public void NewPressed(View view){
    }


    /**
     * Clears history and cache and loads a blank page before destroy; errors there are ignored,
     * and the field is nulled and the loading dialog dismissed in all cases.
     */
    public void releaseWebView(){
        if (webView != null){
            try {
                webView.clearHistory();
                webView.clearCache(true);
                webView.loadUrl("about:blank");
                webView.destroy();
            }catch (Exception ignored){

            }
        }
        webView = null;
        dismissDialog();
    }


    /**
     * Links already cached for this film are used without any network: isSeries plays one, isTrend
     * opens it outside the app, and any other call returns doing nothing. Otherwise a hidden
     * WebView loads the film's main_url with extra headers, and once the page is visible
     * scheduleLoad takes over.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public void openQuality(String url,boolean isSeries,boolean isTrend,boolean isCache){
        if(qualityUrls.size()>0 && qualityLinks.size()>0) {
            if(isSeries) {
                playQuality(url,qualityUrls,qualityLinks);
            }else if (isTrend){
                openExternal(url,qualityUrls,qualityLinks);
            }
            return;
        }
        showLoading();
        // Must be false before loading, or the visible-page callback below would never schedule
        // extraction.
        webLoadPending = false;
        // The timeout is removed only by the page-visible callback; if loading throws below, it
        // still runs.
        handler.postDelayed(timeoutRunnable,10000);
        try {
            Map<String, String> header = new HashMap<>();
            // Random index from 0 to 3, one per key.
            int index = new Random().nextInt(requestKeys.length);
            header.put("x-requested-with", Raisia.cipher.decrypt(requestKeys[index]));
            header.put("Referer", "https://wecima.tube/");
            webView = new WebView(context);
            webView.setVisibility(View.GONE);
            webView.resumeTimers();
            webView.getSettings().setJavaScriptEnabled(true);
            // Images are blocked because only the page's markup and scripts are needed.
            webView.getSettings().setBlockNetworkImage(true);
            webView.getSettings().setLoadsImagesAutomatically(false);
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageCommitVisible(WebView view, String committedUrl) {
                    // onPageCommitVisible can fire for each navigation; the flag decides whether
                    // this one starts extraction.
                    if(!webLoadPending){
                        handler.removeCallbacks(timeoutRunnable);
                        scheduleLoad(true,url,isSeries,isTrend,isCache);
                    }
                }
            });
            webView.loadUrl(currentFilm.getString("main_url"),header);
        }catch (Exception ignored){

        }
    }


    public void playFilm() {
        try {
            // A plain substring test anywhere in the URL, so a query string containing ".mp4" also
            // counts as a direct stream.
            if (!currentFilm.getString("url").contains(".mp4") && !currentFilm.getString("url").contains(".m3u8")) {
                // Reset each time so flags left by the previous film cannot enable quality rows
                // for this one.
                hasVidhd = false;
                vidhdUrl = "none";
                hasDownloadQuality = false;
                has240 = false;
                has360 = false;
                has480 = false;
                has720 = false;
                has1080 = false;
                downloadEnabled = false;
                // Replaying the same film keeps the links cached for it; a different id starts
                // empty lists.
                if(loadedFilmId != currentFilm.getLong("id")){
                    qualityUrls = new ArrayList<>();
                    qualityLinks = new ArrayList<>();
                    loadedFilmId = currentFilm.getLong("id");
                }
                boolean hasVadbam = false;
                String vadbamUrl = "none";
                // "vadbam" is tested first, so a URL containing both markers is treated only as
                // vadbam.
                if(currentFilm.getString("url").contains("vadbam")){
                    hasVadbam = true;
                    vadbamUrl = currentFilm.getString("url");
                }else if(currentFilm.getString("url").contains("vidhd")){
                    vidhdUrl = currentFilm.getString("url");
                    hasVidhd = true;
                }
                // فحص جودات التحميل المذكورة في الاجابة
                if(currentFilm.has("down_quality") && Raisia.allowQualityDownload) {
                    // "none", "null" and "close" mean there is no list; "480,720" sets has480 and
                    // has720.
                    if(!currentFilm.isNull("down_quality") &&
                            !currentFilm.getString("down_quality").equals("none") &&
                            !currentFilm.getString("down_quality").equals("null") &&
                            !currentFilm.getString("down_quality").equals("close")) {
                        hasDownloadQuality = true;
                        String[] qualities = currentFilm.getString("down_quality").split(",");
                        for (String quality : qualities) {
                            setQualityFlag(quality);
                        }
                    }
                    // Only "close" keeps the download row off; every other value, "none" included,
                    // turns downloadEnabled on.
                    if(!currentFilm.getString("down_quality").equals("close")) downloadEnabled = true;
                }

                if (hasVadbam || hasVidhd || hasDownloadQuality){
                    PanelCallback.Builder builder = new PanelCallback.Builder(this);
                    builder.dialog.setTitle("جودات المشاهدة:");
                    // Rows are enabled from the flags; with down_quality "720" the 720, 480 and
                    // 360 rows are on, vidhd alone enables 720 and 360, and vadbam alone enables
                    // only 480.
                    builder.addItem(0,"  1080p", androidx.core.content.ContextCompat.getDrawable(context,R.drawable.play_circle),has1080);
                    builder.addItem(1,"  720p", androidx.core.content.ContextCompat.getDrawable(context,R.drawable.play_circle),has720 || hasVidhd);
                    builder.addItem(2,"  480p", androidx.core.content.ContextCompat.getDrawable(context,R.drawable.play_circle),has480 || has720 || has360 || hasVadbam);
                    builder.addItem(3,"  360p", androidx.core.content.ContextCompat.getDrawable(context,R.drawable.play_circle),has360 || has480 || has240 || has720 || hasVidhd);
                    builder.addItem(4,"  240p", androidx.core.content.ContextCompat.getDrawable(context,R.drawable.play_circle),has240);
                    builder.addDivider();
                    // The download row also needs Raisia.allowDownload on top of vidhd, a quality
                    // list or downloadEnabled.
                    builder.addItem(5,"تحميل", androidx.core.content.ContextCompat.getDrawable(context,R.drawable.download),(hasVidhd && Raisia.allowDownload) || (hasDownloadQuality && Raisia.allowDownload) || (downloadEnabled && Raisia.allowDownload));
                    PanelCallback selectDialog = builder.dialog;
                    selectDialog.show();
                    // Row clicks go to ItemClickHandler, which receives the vidhd and vadbam
                    // values worked out above.
                    selectDialog.itemClickListener = new ItemClickHandler(this,vidhdUrl,hasVadbam,vadbamUrl,hasVidhd);
                }else {
                    // With no known host and no quality list, the page URL itself is fetched with
                    // itself as the Referer, and the handlers decide what to do with the response.
                    showLoading();
                    String surl = currentFilm.getString("url");
                    RefererRequest requestMAIN = new RefererRequest(this,surl, new FilmResponseHandler(this), new FilmErrorListener2(this),surl);
                    com.android.volley.toolbox.Volley.newRequestQueue(context).add(requestMAIN);
                }
            } else {
                // The view is recorded before the ad decision, so it is counted whether or not an
                // ad shows.
                recordView(currentFilm.getString("id"));
                // updateAdState alternates: with maxAds 4, plays 1, 3, 5 and 7 of the day are ad
                // turns, and none after that.
                if(updateAdState().equals("1")) {
                    if (Raisia.interstitialAd != null) {
                        // Player is launched both when the ad is dismissed and when it fails to
                        // show, so playback starts either way; the used ad is dropped afterwards.
                        Raisia.interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                try {
                                    Intent intent = new Intent(context, Player.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("url", currentFilm.getString("url"));
                                    bundle.putString("user", currentFilm.getString("user"));
                                    bundle.putString("header", currentFilm.getString("header"));
                                    bundle.putString("proxy", currentFilm.getString("proxy"));
                                    bundle.putString("cha_name", channelNameView.getText().toString());
                                    bundle.putString("isFilm", "1");
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                }catch (Exception ignored){
                                    Toast.makeText(context, "حدث خطأ!", Toast.LENGTH_LONG).show();
                                }
                                Raisia.interstitialAd = null;
                                awaitingPlayer = true;
                            }
                            @Override
                            public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError error) {
                                try {
                                    Intent intent = new Intent(context, Player.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("url", currentFilm.getString("url"));
                                    bundle.putString("user", currentFilm.getString("user"));
                                    bundle.putString("header", currentFilm.getString("header"));
                                    bundle.putString("proxy", currentFilm.getString("proxy"));
                                    bundle.putString("cha_name", channelNameView.getText().toString());
                                    bundle.putString("isFilm", "1");
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                }catch (Exception ignored){
                                    Toast.makeText(context, "حدث خطأ!", Toast.LENGTH_LONG).show();
                                }
                                Raisia.interstitialAd = null;
                                awaitingPlayer = true;
                            }
                        });
                        Raisia.interstitialAd.show(this);
                    } else {
                        // Ad turn with no ad loaded: play at once and flag onResume to request
                        // one.
                        awaitingPlayer = true;
                        Intent intent = new Intent(context, Player.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("url", currentFilm.getString("url"));
                        bundle.putString("user", currentFilm.getString("user"));
                        bundle.putString("header", currentFilm.getString("header"));
                        bundle.putString("proxy", currentFilm.getString("proxy"));
                        bundle.putString("cha_name", channelNameView.getText().toString());
                        bundle.putString("isFilm", "1");
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                }else{
                    // On a non-ad turn the flag is set only when no ad is held, so an ad that is
                    // already loaded is kept for the next ad turn.
                    if (Raisia.interstitialAd == null) {
                        awaitingPlayer = true;
                    }
                    Intent intent = new Intent(context, Player.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("url", currentFilm.getString("url"));
                    bundle.putString("user", currentFilm.getString("user"));
                    bundle.putString("header", currentFilm.getString("header"));
                    bundle.putString("proxy", currentFilm.getString("proxy"));
                    bundle.putString("cha_name", channelNameView.getText().toString());
                    bundle.putString("isFilm", "1");
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        }catch (Exception ignored){}
    }


    /**
     * Marks each label as available, then offers the five download rows and hands the picked row
     * to QualityPickListener with both lists. The labels are also joined into down_quality, so
     * ["720","480"] becomes "720,480" and a later playFilm sees them.
     */
    public void showDownloadQualities(List<String> qualities, List<String> links){
        try {
            String joined = "";
            for(int i=0;i<qualities.size();i++){
                if(i < qualities.size()-1){
                    joined = joined + qualities.get(i) + ",";
                }else{
                    // Set only while handling the last element, so an empty list leaves
                    // hasDownloadQuality unchanged and stores "".
                    hasDownloadQuality = true;
                    joined = joined + qualities.get(i);
                }
                setQualityFlag(qualities.get(i));
            }
            currentFilm.remove("down_quality");
            currentFilm.put("down_quality", joined);
            PanelCallback.Builder builder = new PanelCallback.Builder(this);
            builder.dialog.setTitle("جودات التحميل:");
            builder.addItem(0,"تحميل 1080p", androidx.core.content.ContextCompat.getDrawable(context,R.drawable.download),has1080);
            builder.addItem(1,"تحميل 720p", androidx.core.content.ContextCompat.getDrawable(context,R.drawable.download),has720);
            builder.addItem(2,"تحميل 480p", androidx.core.content.ContextCompat.getDrawable(context,R.drawable.download),has480);
            builder.addItem(3,"تحميل 360p", androidx.core.content.ContextCompat.getDrawable(context,R.drawable.download),has360);
            builder.addItem(4,"تحميل 240p", androidx.core.content.ContextCompat.getDrawable(context,R.drawable.download),has240);
            PanelCallback selectDialog = builder.dialog;
            selectDialog.show();
            selectDialog.itemClickListener = new QualityPickListener(this,qualities,links);
        }catch (Exception ignored){

        }
    }


    /**
     * Exact label match only: "780" also counts as 720, while "720p" or unknown labels set
     * nothing.
     */
    public void setQualityFlag(String quality){
        if(quality.equals("240")){
            has240 = true;
        }else if(quality.equals("360")){
            has360 = true;
        }else if(quality.equals("480")){
            has480 = true;
        }else if(quality.equals("720") || quality.equals("780")){
            has720 = true;
        }else if(quality.equals("1080")){
            has1080 = true;
        }
    }


    /**
     * Hides the detail panel and restores its empty state; with currentFilm null, ShowFilm does
     * nothing and DoFavorite shows an error.
     */
    public void resetView(){
        spaceLayout.setVisibility(View.GONE);
        channelNameView.setText("");
        storyView.setText("");
        // The placeholder poster is looked up by resource name at run time.
        int path = getResources().getIdentifier("tv", "drawable", getPackageName());
        Glide.with(context).load(path).transition(DrawableTransitionOptions.withCrossFade()).into(posterView);
        currentFilm = null;
        Window window = getWindow();
        window.setStatusBarColor(Color.parseColor("#AF0C0C"));
    }


    public void dismissDialog(){
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }


    /**
     * Plays the first entry whose label contains the requested quality, as a substring; with
     * labels ["1080p","720p"] and quality "720", index 1 is chosen and playList.get(1) is played.
     * The ad logic matches playFilm, but the header is always a fixed Referer instead of the
     * film's own.
     */
    public void playQuality(String quality, List<String> qualities,List<String> playList) {
        try {
            for (int i = 0; i < qualities.size(); i++) {
                if (qualities.get(i).contains(quality)) {
                    recordView(currentFilm.getString("id"));
                    if(updateAdState().equals("1")) {
                        if (Raisia.interstitialAd != null) {
                            // A final copy of the loop index is needed for use inside the
                            // anonymous callback.
                            int finalI = i;
                            Raisia.interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                @Override
                                public void onAdClicked() {

                                }
                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    try {
                                        Intent intent = new Intent(context, Player.class);
                                        Bundle bundle = new Bundle();
                                        bundle.putString("url", playList.get(finalI));
                                        bundle.putString("user", currentFilm.getString("user"));
                                        bundle.putString("header", "Referer,https://wecima.tube/");
                                        bundle.putString("proxy", currentFilm.getString("proxy"));
                                        bundle.putString("cha_name", channelNameView.getText().toString());
                                        bundle.putString("isFilm", "1");
                                        intent.putExtras(bundle);
                                        startActivity(intent);
                                    } catch (Exception ignored) {
                                        Toast.makeText(context, "حدث خطأ!", Toast.LENGTH_LONG).show();
                                    }
                                    Raisia.interstitialAd = null;
                                    awaitingPlayer = true;
                                }

                                @Override
                                public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError error) {
                                    try {
                                        Intent intent = new Intent(context, Player.class);
                                        Bundle bundle = new Bundle();
                                        bundle.putString("url", playList.get(finalI));
                                        bundle.putString("user", currentFilm.getString("user"));
                                        bundle.putString("header", "Referer,https://wecima.tube/");
                                        bundle.putString("proxy", currentFilm.getString("proxy"));
                                        bundle.putString("cha_name", channelNameView.getText().toString());
                                        bundle.putString("isFilm", "1");
                                        intent.putExtras(bundle);
                                        startActivity(intent);
                                    } catch (Exception ignored) {
                                        Toast.makeText(context, "حدث خطأ!", Toast.LENGTH_LONG).show();
                                    }
                                    Raisia.interstitialAd = null;
                                    awaitingPlayer = true;
                                }

                                @Override
                                public void onAdImpression() {

                                }
                                @Override
                                public void onAdShowedFullScreenContent() {

                                }
                            });
                            Raisia.interstitialAd.show(this);
                        } else {
                            awaitingPlayer = true;
                            Intent intent = new Intent(context, Player.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("url", playList.get(i));
                            bundle.putString("user", currentFilm.getString("user"));
                            bundle.putString("header", "Referer,https://wecima.tube/");
                            bundle.putString("proxy", currentFilm.getString("proxy"));
                            bundle.putString("cha_name", channelNameView.getText().toString());
                            bundle.putString("isFilm", "1");
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    }else{
                        if (Raisia.interstitialAd == null) {
                            awaitingPlayer = true;
                        }
                        Intent intent = new Intent(context, Player.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("url", playList.get(i));
                        bundle.putString("user", currentFilm.getString("user"));
                        bundle.putString("header", "Referer,https://wecima.tube/");
                        bundle.putString("proxy", currentFilm.getString("proxy"));
                        bundle.putString("cha_name", channelNameView.getText().toString());
                        bundle.putString("isFilm", "1");
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                    // Stops after the first match, so only one Player is started.
                    break;
                }
            }
        }catch (Exception ignored){

        }
    }


    /**
     * Same label matching as playQuality, but the chosen link goes to the system as an ACTION_VIEW
     * intent; if no app handles it, the exception is swallowed.
     */
    public void openExternal(String quality, List<String> qualities,List<String> playList) {
        try {
            for (int i = 0; i < qualities.size(); i++) {
                if (qualities.get(i).contains(quality)) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(playList.get(i))));
                    break;
                }
            }
        }catch (Exception ignored){

        }
    }


    /**
     * createNewFile returns false for an existing file, so nothing is written then and no error is
     * raised. Other failures are logged and rethrown to the caller.
     */
    public void writeFile(String info,String fileName) throws IOException {
        try {
            String filePath = favoriteFilePath(fileName);
            File path = new File(filePath);
            if (path.createNewFile()) {
                FileOutputStream fOut = new FileOutputStream(path);
                OutputStreamWriter myOutWriter = new OutputStreamWriter(fOut);
                try {
                    myOutWriter.write(info);
                } finally {
                    myOutWriter.close();
                }
            }
        } catch (Exception e) {
            Log.e("Exception", "File write failed: " + e.toString());
            throw e;
        }
    }


    /**
     * Volley method 1 is POST: sends {"i": cat_id} as JSON to the backend on port 4661, with a
     * 10-second timeout and no retries, on a new request queue.
     */
    public void loadFilms(String cat_id){
        RequestQueue queue = com.android.volley.toolbox.Volley.newRequestQueue(context);
        String INQUIRE_URL = getMainUrl()+":4661/Yh5Tvd8NkdFilms";
        Map<String, String> params = new HashMap<>();
        params.put("i", cat_id);
        JSONObject jsonObject = new JSONObject(params);
        JsonObjectRequest stringRequest = new JsonObjectRequest(1, INQUIRE_URL,jsonObject,
                new FilmResponseListener(this),new FilmActivityErrorListener(this));
        stringRequest.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(10000, 0, 1f));
        queue.add(stringRequest);
    }


    /**
     * Same as loadFilms, plus "id" as the paging cursor sent as a string, with its own response
     * and error handlers.
     */
    public void loadMoreFilms(String cat_id,long id){
        RequestQueue queue = com.android.volley.toolbox.Volley.newRequestQueue(context);
        String INQUIRE_URL = getMainUrl()+":4661/Yh5Tvd8NkdFilms2";
        Map<String, String> params = new HashMap<>();
        params.put("i", cat_id);
        params.put("id", String.valueOf(id));
        JSONObject jsonObject = new JSONObject(params);
        JsonObjectRequest stringRequest = new JsonObjectRequest(1, INQUIRE_URL,jsonObject,
                new FilmResponseHandler3(FilmActivity.this),new FilmRefreshCallback(this));
        stringRequest.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(10000, 0, 1f));
        queue.add(stringRequest);
    }


    /**
     * Adds a response page to films and refreshes the grid. Duplicate ids are filtered only within
     * this response, because keys starts empty on each call.
     */
    public void appendFilms(String response){
        try {
            JSONArray array = new JSONArray(response);
            List<String> keys = new ArrayList<>();
            for(int i=0;i<array.length();i++){
                JSONObject item = array.getJSONObject(i);
                if(!keys.contains(item.getString("id"))) {
                    films.add(item);
                    keys.add(item.getString("id"));
                }
            }
            if(films.size()!=0){
                // If the page is empty but films is not, getJSONObject(-1) throws here, the rest
                // is skipped and loadingMore stays true, so paging stops.
                lastFilmId = array.getJSONObject(array.length()-1).getLong("id");
            }
            if(films.size()!=0) {
                // Paging is allowed again only when the page had items.
                if(array.length()>0) loadingMore = false;
            }
            adapter.notifyDataSetChanged();
        }catch (Exception ignored){
        }
    }


    public void showFilms(String response){
        try {
            // films must be replaced before setAdapter, because getCount reads films.size().
            films = new ArrayList<>();
            filmGrid.invalidateViews();
            filmGrid.refreshDrawableState();
            JSONArray array = new JSONArray(response);
            adapter = new FilmAdapter(context,null);
            filmGrid.setAdapter(adapter);
            filmGrid.setNumColumns(columns);
            List<String> keys = new ArrayList<>();
            for(int i=0;i<array.length();i++){
                JSONObject item = array.getJSONObject(i);
                if(!keys.contains(item.getString("id"))) {
                    films.add(item);
                    keys.add(item.getString("id"));
                }
            }
            if(films.size()!=0){
                filmGrid.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                optionsLayout.setVisibility(View.VISIBLE);
                line2Layout.setVisibility(View.VISIBLE);
                lastFilmId = array.getJSONObject(array.length()-1).getLong("id");
            }else{
                filmGrid.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
            }
        }catch (Exception ignored){
        }
    }


    /**
     * Builds a new non-cancelable dialog on every call and keeps only the newest in loadingDialog,
     * so dismissDialog can only close that one.
     */
    public void showLoading(){
        AlertDialog.Builder alert = new AlertDialog.Builder(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.hud, null);
        alert.setView(dialogView);
        alert.setCancelable(false);
        loadingDialog = alert.create();
        loadingDialog.show();
    }


    /**
     * Draws the outer activity's films list directly, so any change to films needs
     * notifyDataSetChanged or a new adapter.
     */
    public class FilmAdapter extends BaseAdapter {

        public Context context;
        public FilmActivity outer = FilmActivity.this;

        public FilmAdapter(Context adapterContext, Object obj){
            context = adapterContext;
        }

        @Override
        public int getCount() { return films.size(); }


        @Override
        public Object getItem(int position) {
            return films.get(position);
        }


        @Override
        public long getItemId(int position) {
            // The position doubles as the item id.
            return position;
        }


        @SuppressLint({"InflateParams", "SetTextI18n"})
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final FilmViewHolder holder;
            // New cells are inflated and sized once; recycled cells reuse the holder stored in
            // their tag.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.cell_film, parent, false);
                holder = new FilmViewHolder();
                holder.container = convertView.findViewById(R.id.ciRootView);
                DisplayMetrics metrics = new DisplayMetrics();
                ((Activity) FilmActivity.this.context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
                // With a 1080-pixel width and 3 columns: 360 per column, cell width 340 and height
                // 510, a 2:3 poster shape.
                int width = metrics.widthPixels / columns;
                holder.container.getLayoutParams().width = width - 20;
                holder.container.getLayoutParams().height = (int) (holder.container.getLayoutParams().width * 1.5f);
                holder.title = convertView.findViewById(R.id.name);
                holder.icon = convertView.findViewById(R.id.photo);
                convertView.setTag(holder);
            } else {
                holder = (FilmViewHolder) convertView.getTag();
            }

            try {
                final JSONObject channel = films.get(position);
                holder.icon.setClipToOutline(true);
                holder.title.setText(channel.getString("name"));
                // A null image gets the "noimage" drawable; otherwise the URL loads with the
                // "wait" drawable as a thumbnail, "noimage" on error, center-cropped with 21-pixel
                // corners.
                if(!channel.isNull("image")){
                    int blank = getResources().getIdentifier("noimage", "drawable", getPackageName());
                    Glide.with(FilmActivity.this.context).load(channel.getString("image")).thumbnail(Glide.with(FilmActivity.this.context).load(R.drawable.wait)).error(blank).transition(DrawableTransitionOptions.withCrossFade()).transform(new com.bumptech.glide.load.resource.bitmap.CenterCrop(),new RoundedCorners(21)).into(holder.icon);
                }else {
                    int blank = getResources().getIdentifier("noimage", "drawable", getPackageName());
                    Glide.with(FilmActivity.this.context).load(blank).transition(DrawableTransitionOptions.withCrossFade()).into(holder.icon);
                }
                // Bound again on every call because a recycled cell may now show a different film.
                holder.container.setOnClickListener(new FilmItemClickListener(this,channel));


            } catch (Exception ignored) {

            }

            return convertView;
        }
    }


    public String getMainUrl(){
        SharedPreferences prefs = getSharedPreferences("app", Context.MODE_PRIVATE);
        // Callers append the port and path, so the stored value must be a scheme and host with no
        // trailing slash.
        return prefs.getString("mainURL", "https://backend.example");
    }


    /**
     * Trace from state "0" and count 0 with maxAds 4: returns "1" and count 1, then "0", then "1"
     * and count 2, and so on until the count reaches 4, after which it always returns "0". The
     * state and count are saved under today's keys.
     */
    public String updateAdState(){
        if(adState.equals("1")){
            adState = "0";
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("show_"+currentDateKey(), adState);
            editor.apply();
        } else {
            // Cap read from the "maxAds" preference, 4 when unset.
            int maxTime = getSharedPreferences("app", Context.MODE_PRIVATE).getInt("maxAds",4);
            if(adCount < maxTime) {
                adState = "1";
                adCount += 1;
                SharedPreferences.Editor editor = prefs.edit();
                editor.putInt("howshow_" + currentDateKey(), adCount);
                editor.apply();
                editor.putString("show_" + currentDateKey(), adState);
                editor.apply();
            } else {
                adState = "0";
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("show_"+currentDateKey(), adState);
                editor.apply();
            }
        }
        return adState;
    }


    public String unescapeUnicode(String input) {
        Pattern pattern = Pattern.compile("\\\\u(\\p{XDigit}{4})");
        Matcher matcher = pattern.matcher(input);

        StringBuffer buf = new StringBuffer(input.length());
        while (matcher.find()) {
            String ch = String.valueOf((char) Integer.parseInt(matcher.group(1), 16));
            matcher.appendReplacement(buf, Matcher.quoteReplacement(ch));
        }
        matcher.appendTail(buf);
        return buf.toString().replaceAll("amp;","");
    }


    public String refererFor(String url){
        // URLs containing "vidhd" get one Referer and all other URLs get the other.
        return url.contains("vidhd") ? "https://shahed4u.vip/" : "https://mycimaa.tube/";
    }


    public void showError(){
        errorLayout.setVisibility(View.VISIBLE);
    }


    /**
     * Collects every file name containing "film_", minus ".txt", into favoriteIds; entries are
     * appended without checking for repeats.
     */
    public void loadFavorites(){
        try {
            File folder = new File(getApplicationContext().getExternalFilesDir(""), "favorites");
            if (folder.exists()) {
                String[] files = folder.list();
                if (files != null) {
                    for (String filename : files) {
                        if (filename.contains("film_")) {
                            favoriteIds.add(filename.replace(".txt", ""));
                        }
                    }
                }
            }
        }catch (Exception ignored){
        }
    }


    /**
     * Creates the app-specific favorites folder on demand and returns "<folder>/<filename>.txt".
     */
    public final String favoriteFilePath(String filename){
        File folder = new File(getApplicationContext().getExternalFilesDir(""), "favorites");
        if (!folder.exists()) {
            folder.mkdirs();
        }
        return folder.getAbsolutePath() + "/" + filename + ".txt";
    }


    /**
     * Any missing field in currentFilm makes the whole record null; "time" holds the save moment
     * in epoch milliseconds.
     */
    public String buildFavoriteJson(){
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("type", "film");
            jsonObject.put("id", currentFilm.getString("id"));
            jsonObject.put("name", currentFilm.getString("name"));
            jsonObject.put("image", currentFilm.getString("image"));
            jsonObject.put("story", currentFilm.getString("story"));
            jsonObject.put("info", currentFilm.getString("info"));
            jsonObject.put("version_save","2");
            String time = "100000";
            try {
                time = String.valueOf(System.currentTimeMillis());
            } catch (Exception ignored){

            }
            jsonObject.put("time",time);
            return jsonObject.toString();
        }catch (Exception ignored){
            return null;
        }
    }


    /**
     * Sends the film id, encrypted with Raisia.cipher, as a POST with a 2-second timeout and no
     * retries; the response and errors go to handlers that are given no activity.
     */
    public final void recordView(String id){
        try {
            RequestQueue queue = com.android.volley.toolbox.Volley.newRequestQueue(context);
            String INQUIRE_URL = getMainUrl()+":4661/FlmSeRxzViws";
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("id", id);
            Map<String, String> params = new HashMap<>();
            params.put("i",Raisia.cipher.encrypt(jsonObject.toString()));
            JSONObject jsonParams = new JSONObject(params);
            JsonObjectRequest stringRequest = new JsonObjectRequest(1, INQUIRE_URL,jsonParams,
                    EmptyResponseHandler.INSTANCE,FilmNoopListener.instance);
            stringRequest.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(2000, 0, 1f));
            queue.add(stringRequest);
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Year_month_day with zero padding; Locale.ENGLISH keeps the digits ASCII, so the keys are the
     * same in every device language. If formatting throws, a fixed key is returned.
     */
    public String currentDateKey(){
        String pattern = "yyyy_MM_dd";
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.ENGLISH);
            return sdf.format(new Date());
        }catch (Exception e){
            return "2022_12_01";
        }
    }


    public void loadWebLinks(String url, boolean userAgent,boolean isVidhd) {
        // GET whose result goes to FilmLinkCallback with both flags and the URL; every request
        // carries a desktop User-Agent and the Referer chosen by refererFor.
        com.android.volley.toolbox.Volley.newRequestQueue(context).add(new StringRequest(url,new FilmLinkCallback(FilmActivity.this,userAgent,isVidhd,url),new FilmRefreshListener(FilmActivity.this)) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> header = new HashMap<>();
                header.put("User-Agent",
                        "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/95.0.4638.54 Safari/537.36");
                header.put("referer", FilmActivity.this.refererFor(url));
                return header;
            }
        });
    }


    /**
     * Waits 800 ms after the page becomes visible before ScriptEvalRunnable runs; if posting
     * throws, the WebView is released.
     */
    public void scheduleLoad(boolean pageVisible, String url, boolean isSeries, boolean isTrend, boolean isCache){
        try {
            new Handler().postDelayed(new ScriptEvalRunnable(this,isSeries, url, isTrend, isCache, pageVisible), 800);
        }catch (Exception ignored){
            releaseWebView();
        }
    }
}
