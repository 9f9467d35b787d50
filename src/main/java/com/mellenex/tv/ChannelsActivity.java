/*
 * Shows the channels of one category in a grid and turns the stream options of a tapped channel
 * into playback. onCreate reads the category JSON from the intent extras and calls fetchChannel.
 * fetchChannel either reuses MainActivity.channelCache or posts the id to the server, and the
 * encrypted reply ends in loadChannels, which decrypts it and gives the channel array to
 * showChannels and the adapter. The static slot arrays hold per-quality stream data by index and
 * are cleared by resetQualityPanel. The quality buttons may first go through resolveLink and
 * requestCategory for a secondary lookup, and they then reach playChannel. playChannel starts the
 * in-app Player, a hidden WebView resolver, or an external player app.
 */
package com.mellenex.tv;

import com.bumptech.glide.Glide;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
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
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;

import app.callbacks.ChannelRetryCallback;
import app.callbacks.GzipStringRequest;
import app.callbacks.ChannelsDataResponseListener;
import app.callbacks.ChannelSelectClickListener;
import app.callbacks.ChannelWebViewClient;
import app.callbacks.NoOpErrorListener3;
import app.callbacks.ChannelResponseListener;
import app.callbacks.ChannelsErrorListener;
import app.callbacks.FilmViewHolder;
import app.callbacks.ChannelHtmlLoader;
import app.callbacks.NoopResponseListener;
import app.callbacks.ChannelsRetryRunnable;

import com.github.ybq.android.spinkit.SpinKitView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChannelsActivity extends AppCompatActivity {

    /**
     * Parallel per-quality slots: index i of urls, users, headers, proxies and astValues describes
     * the same stream option. Each array has six entries, one per view in qualityViews, and "none"
     * marks an empty slot.
     */
    public static String[] urls = {"none","none","none","none","none","none"};
    public static String[] users = {"none","none","none","none","none","none"};
    public static String[] headers = {"none","none","none","none","none","none"};
    public static String[] proxies = {"none","none","none","none","none","none"};
    /**
     * A non-empty entry is a comma-separated record that resolveLink reads as id, logo, rtmp flag
     * and an optional logo flag. The quality handlers treat "none" or "null" as "play the slot
     * directly".
     */
    public static String[] astValues = {"none","none","none","none","none","none"};

    public  SpinKitView progressBar;
    public  TextView categoryNameView;
    public  GridView gridView;
    public  TextView channelNameView;
    public  RelativeLayout qualitySpace;
    public  RelativeLayout errorLayout;
    public  JSONObject currentChannel;
    public SharedPreferences prefs;
    public android.app.AlertDialog loadingDialog;

    /**
     * Set when the player is started without a pending ad callback, so that onResume can react
     * once when the user returns.
     */
    public boolean playerLaunched = false;
    public Context appContext = this;

    /**
     * "1" means this play was picked to show an interstitial. It is persisted per day together
     * with adCount by updateAdState.
     */
    public String adState = "0";
    public int adCount = 0;

    public JSONArray channelsArray;
    /**
     * Base column count for portrait. onCreate doubles it to 6 when the screen is at least as wide
     * as it is tall.
     */
    public int columnCount = 3;
    public List<JSONObject> channelList;
    public  ChannelAdapter adapter;
    public List<RelativeLayout> qualityViews = new ArrayList<>();
    /**
     * The slot that the WebView resolver is working on, kept so later callbacks know which quality
     * index they belong to.
     */
    public int currentIndex = -1;
    public  Handler handler = new Handler();


    /**
     * Encrypted values that are decrypted with Raisia.cipher and sent as the x-requested-with
     * header when a page is resolved in the WebView.
     */
    public String[] userAgentKeys = {
            "CFIP+2yBVikauVeloT3USFBd5IFgMBrj3EKnoIzM6mc=",
            "1o/jzIOXTH+eoQaRcng2pcapMlUuKWosr4T+FARlyAA=",
            "/iHuLVu4+cnpaU+sOIdMuCnHpsb8yD0a1nvvxcdZYjE=",
            "os9GOrD+jutNuYWfIDiKy4TEgBVB9nv2wZ6g8RHTbuo="
    };
    /**
     * -1 means no key has been chosen yet. The first web resolve picks one at random, and that key
     * is reused for every later resolve in this activity.
     */
    public int userAgentIndex = -1;
    public WebView webView;
    /**
     * Epoch seconds stamped by each requestCategory call. It is kept in a field so the anonymous
     * request's getHeaders sends the value from the latest call.
     */
    public String requestTime;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channels);


        // The same colour that resetQualityPanel restores after the quality panel closes.
        getWindow().setStatusBarColor(Color.parseColor("#AF0C0C"));
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        progressBar = findViewById(R.id.progressbar);
        categoryNameView = findViewById(R.id.categoryName);
        gridView = findViewById(R.id.Grid_mode2);

        channelNameView = findViewById(R.id.name_channel);

        qualitySpace = findViewById(R.id.Quality_Space);


        qualityViews.add(findViewById(R.id.quality0));
        qualityViews.add(findViewById(R.id.quality1));
        qualityViews.add(findViewById(R.id.quality2));
        qualityViews.add(findViewById(R.id.quality3));
        qualityViews.add(findViewById(R.id.quality4));
        qualityViews.add(findViewById(R.id.quality5));

        errorLayout = findViewById(R.id.errorConnect);

        // The orientation test compares raw pixels. For example, 1920x1080 gives isTablet true and
        // 6 columns, while 1080x2340 keeps 3 columns.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) appContext).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;
        boolean isTablet = width >= height;

        if (isTablet) {
            columnCount *= 2;
        }


        // The extras must carry "object", a JSON string with "name" and "id". Any failure here,
        // such as missing extras, bad JSON or a non-numeric id, is swallowed and leaves the
        // progress bar as the only feedback.
        Bundle extras = getIntent().getExtras();
        try{
            currentChannel =new JSONObject(extras.getString("object"));
            categoryNameView.setText(currentChannel.getString("name"));
            fetchChannel(currentChannel.getString("id"));
        }catch (Exception ignored){}

        // prefs is assigned after fetchChannel. This is harmless because only updateAdState reads
        // prefs, and it runs only on playback.
        prefs = getSharedPreferences("app", 0);
        // The keys include today's date, so the shown-ad counter and the alternating flag start
        // fresh each calendar day.
        adCount = prefs.getInt("howshow_" + getDateKey(), 0);
        adState = prefs.getString("show_" + getDateKey(), "0");

    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared first, so this runs once per return from the player.
        // Raisia.showInterstitialAd is called only when Raisia.interstitialAd is null.
        if (playerLaunched) {
            playerLaunched = false;
            if(Raisia.interstitialAd == null){
                Raisia.showInterstitialAd(appContext);
            }
        }
    }


    /**
     * Grid adapter that reads the activity's channelList directly. channelList must be non-null
     * before the grid asks for views, which showChannels ensures by creating the list before
     * setAdapter.
     */
    public class ChannelAdapter extends BaseAdapter {
        public Context context;
        public ChannelsActivity activity = ChannelsActivity.this;

        public ChannelAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return channelList.size();
        }

        @Override
        public Object getItem(int i) {
            return channelList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @SuppressLint({"InflateParams", "SetTextI18n"})
        @Override
        public View getView(final int i, View convertView, ViewGroup parent) {
            FilmViewHolder holder;
            View listItem;
            if (convertView == null) {
                LayoutInflater xLayout = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                listItem = xLayout.inflate(R.layout.cell_channel, parent, false);
                holder = new FilmViewHolder();

                holder.root = listItem.findViewById(R.id.ciRootView);
                DisplayMetrics metrics = new DisplayMetrics();
                Activity activity = (Activity) ChannelsActivity.this.appContext;
                Display display = activity.getWindowManager().getDefaultDisplay();
                display.getMetrics(metrics);
                int windowWidth = metrics.widthPixels;
                // The cell width splits the window width by columnCount, minus 30 px of spacing,
                // and the height keeps a 1.137 ratio. For example, 1080 px with 3 columns gives
                // 330 px wide and 375 px tall.
                holder.root.getLayoutParams().width = (windowWidth / columnCount) - 30;
                holder.root.getLayoutParams().height = (int) (holder.root.getLayoutParams().width * 1.137f);

                holder.name = listItem.findViewById(R.id.name);
                holder.photo = listItem.findViewById(R.id.photo);

                listItem.setTag(holder);
            } else {
                holder = (FilmViewHolder) convertView.getTag();
                listItem = convertView;
            }

            try {
                JSONObject category = channelList.get(i);

                holder.photo.setClipToOutline(true);
                holder.name.setText(category.getString("name"));

                // A JSON null image loads the "tv" drawable directly. A present image URL uses the
                // same drawable as the error fallback.
                if (!category.isNull("image")) {
                    int placeholderId = getResources().getIdentifier("tv", "drawable", getPackageName());
                    Glide.with(appContext)
                            .load(category.getString("image"))
                            .error(placeholderId)
                            .transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade())
                            .into(holder.photo);
                }else{
                    int placeholderId = getResources().getIdentifier("tv", "drawable", getPackageName());
                    Glide.with(appContext)
                            .load(placeholderId)
                            .transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade())
                            .into(holder.photo);
                }

                // The listener is rebound on every bind because a recycled cell would otherwise
                // keep the previous channel's object.
                holder.root.setOnClickListener(new ChannelSelectClickListener(this, category));

            } catch (final Exception ignored) {}

            return listItem;
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open quality panel, and leaves the screen only when the panel is
        // hidden.
        if(qualitySpace.getVisibility()== View.VISIBLE){
            resetQualityPanel();
        }else{
            super.onBackPressed();
        }
    }





    /**
     * The public void name(View) signature matches the android:onClick handler form, as do the
     * other View-taking methods below.
     */
    public void Exit(View v){
        finish();
    }



    /**
     * Reports a channel view to the server. It posts (Volley method 1) a body whose "i" field is
     * the encrypted JSON {"id": id} to mainURL on port 4661. The request uses a 3 s timeout and no
     * retries, and its response and errors go to no-op listeners. Any exception while building the
     * request is only printed.
     */
    public static void sendChannelView(ChannelsActivity activity, String id) {
        try {
            RequestQueue requestQueue = com.android.volley.toolbox.Volley.newRequestQueue(activity.appContext);
            String url = activity.getSharedPreferences("app", 0).getString("mainURL", "https://tv-service.example") + ":4661/ChanSeRxzViws";
            JSONObject object = new JSONObject();
            object.put("id", id);
            Map<String, String> params = new HashMap<>();
            params.put("i", Raisia.cipher.encrypt(object.toString()));

            Request request = new JsonObjectRequest(1, url, new JSONObject(params), NoopResponseListener.instance, NoOpErrorListener3.INSTANCE);
            request.setRetryPolicy(new DefaultRetryPolicy(3000, 0, 1f));
            requestQueue.add(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The id doubles as an index into MainActivity.channelCache, so a non-numeric or out-of-range
     * id throws to the caller. A "none" entry triggers a POST of the plain id, with
     * ChannelResponseListener told the index. A cached entry is decrypted and shown at once
     * through loadChannels.
     */
    public void fetchChannel(String id) {
        int i = Integer.parseInt(id);
        if(MainActivity.channelCache[i].equals("none")){
            RequestQueue requestQueue = com.android.volley.toolbox.Volley.newRequestQueue(appContext);
            SharedPreferences prefs = getSharedPreferences("app", Context.MODE_PRIVATE);
            String url = prefs.getString("mainURL", "https://tv-service.example") + ":4661/Yh5Tvd8Nkd";
            Map<String, String> params = new HashMap<>();
            params.put("i", id);

            JSONObject jsonRequest = new JSONObject(params);
            Request request = new JsonObjectRequest(1, url, jsonRequest, new ChannelResponseListener(this, i), new ChannelsErrorListener(this));
            // A 10 s timeout with zero retries. A failure is reported once to
            // ChannelsErrorListener.
            request.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1f));
            requestQueue.add(request);
        }else{
            loadChannels(MainActivity.channelCache[i]);
        }

    }

    public void HideQuality_space(View view) {
        resetQualityPanel();
    }

    /**
     * Hides the panel and every quality view, and resets all five slot arrays to "none". The loop
     * is bounded by qualityViews.size(), so the arrays must be at least that long; both are six.
     */
    public void resetQualityPanel() {
        qualitySpace.setVisibility(View.GONE);
        channelNameView.setText("");
        for (int i = 0; i < qualityViews.size(); i++) {
            qualityViews.get(i).setVisibility(View.GONE);
            urls[i] = "none";
            users[i]= "none";
            headers[i] = "none";
            proxies[i] = "none";
            astValues[i] = "none";
        }
        getWindow().setStatusBarColor(Color.parseColor("#AF0C0C"));
    }

    /**
     * Re-runs the fetch with the id kept from onCreate. A null currentChannel is swallowed, and
     * the error layout is hidden in either case.
     */
    public void Reconnect(View view) {
        try {
            fetchChannel(currentChannel.getString("id"));
        }catch (Exception ignored){}
        errorLayout.setVisibility(View.GONE);
    }

    /**
     * The payload is encrypted JSON whose "channels" field is itself a JSON array string. Failure
     * to decrypt, parse or find the key shows the error layout.
     */
    public void loadChannels(String myObject) {
        try {
            myObject = Raisia.cipher.decrypt(myObject);
            JSONObject jsonObject = new JSONObject(myObject);
            myObject = jsonObject.getString("channels");
            showChannels(myObject);
        } catch (Exception e) {
            Log.e("yyyy", "error");
            showErrorLayout();
        }
    }

    public void showErrorLayout() {
        errorLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Rebuilds the list and adapter from scratch on each call. It keeps only the first object for
     * each id string, so ids 5, 7, 5 give two cells. An empty result leaves the progress bar
     * showing instead of the grid, and a parse error shows the error layout.
     */
    public void showChannels(String channels) {

        try {
            channelList = new ArrayList<>();
            gridView.invalidateViews();
            gridView.refreshDrawableState();
            channelsArray = new JSONArray(channels);
            adapter = new ChannelAdapter(appContext);
            gridView.setAdapter(adapter);
            gridView.setNumColumns(columnCount);

            ArrayList<String> channelIds = new ArrayList<>();

            for (int i = 0; i < channelsArray.length(); i++) {
                JSONObject object = channelsArray.getJSONObject(i);
                if (!channelIds.contains(object.getString("id"))) {
                    channelList.add(object);
                    channelIds.add(object.getString("id"));
                }
            }

            if (channelList.size() != 0) {
                gridView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
            } else {
                gridView.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
            }

        } catch (Exception e) {
            showErrorLayout();
        }
    }

    /**
     * Plays slot 1 directly when its record is "none" or "null", or when the remote setting
     * getFromAst is "0". Otherwise the record is resolved first. Exceptions, such as a missing
     * remote key, are swallowed, so the tap does nothing. quality2 to quality5 follow the same
     * rule for their slots.
     */
    public void quality1(View view) {
            try {
                if(astValues[1].equals("none") ||  astValues[1].equals("null") || Raisia.remoteSettings.getString("getFromAst").equals("0")){
                    playChannel(1, false);
                }else{
                    resolveLink(1, astValues[1]);
                }
            }catch (Exception ignored){
            }

    }



    public void quality2(View view) {
        try {
            if(astValues[2].equals("none") || astValues[2].equals("null") || Raisia.remoteSettings.getString("getFromAst").equals("0")){
                playChannel(2, false);
            }else{
                resolveLink(2, astValues[2]);
            }
        }catch (Exception ignored){
        }
    }

    public void quality3(View view) {
        try{
            if(astValues[3].equals("none") || astValues[3].equals("null") || Raisia.remoteSettings.getString("getFromAst").equals("0")){
                playChannel(3, false);
            }else{
                resolveLink(3, astValues[3]);
            }
        }catch (Exception ignored){
        }
    }

    public void quality4(View view) {
        try {
            if(astValues[4].equals("none") || astValues[4].equals("null") || Raisia.remoteSettings.getString("getFromAst").equals("0")){
                playChannel(4, false);
            }else{
                resolveLink(4, astValues[4]);
            }
        }catch (Exception ignored){
        }
    }

    public void quality5(View view) {
        try{
            if(astValues[5].equals("none") || astValues[5].equals("null") || Raisia.remoteSettings.getString("getFromAst").equals("0")){
                playChannel(5, false);
            }else{
                resolveLink(5, astValues[5]);
            }
        }catch (Exception ignored){}
    }

    /**
     * Dismisses any loading dialog, then picks one of three routes for slot i. A URL containing
     * "getSelf_foofoo" is resolved in a hidden WebView when Raisia.useWebResolve is set, and
     * otherwise gets a maintenance toast. Other URLs open the in-app Player unless
     * Raisia.useTopPlayer is set, in which case an external player package gets the data. isLogo
     * only adds the remote "logo_param" value to the extras.
     */
    public void playChannel(int i, boolean isLogo) {
        if(loadingDialog != null){
            loadingDialog.dismiss();
        }
        if (urls[i] != "none") {
            if (urls[i].contains("getSelf_foofoo")) {
                if (Raisia.useWebResolve) {
                    // For this route the headers slot is a comma list whose second element is the
                    // page to load. Fewer than two fields throws here, before the try, and that
                    // exception reaches the caller.
                    String url = headers[i].split(",")[1];

                    showLoadingDialog();

                    // Marks the resolver busy and arms ChannelsRetryRunnable to run 8 s later on
                    // the activity's handler.
                    isIdle = false;
                    handler.postDelayed(timeoutRunnable, 8000);

                    try {
                        currentIndex = i;
                        Map<String, String> headers = new HashMap<>();
                        if (userAgentIndex == -1) {
                            userAgentIndex = new Random().nextInt(userAgentKeys.length);
                        }
                        headers.put("x-requested-with", Raisia.cipher.decrypt(userAgentKeys[userAgentIndex]));
                        headers.put("Referer", Raisia.cipher.decrypt("iaLbpBYcXKgsDxtbczb6qTn2I39BJnce9uvOD2pYPhg="));

                        // A fresh invisible WebView runs JavaScript with images blocked.
                        // ChannelWebViewClient, given this activity, handles the page, and loadUrl
                        // sends the decrypted x-requested-with and Referer headers.
                        webView = new WebView(appContext);
                        webView.setVisibility(View.GONE);
                        webView.resumeTimers();

                        webView.getSettings().setJavaScriptEnabled(true);
                        webView.getSettings().setBlockNetworkImage(true);
                        webView.getSettings().setLoadsImagesAutomatically(false);
                        webView.setWebViewClient(new ChannelWebViewClient(this));

                        webView.loadUrl(url, headers);

                    } catch (Exception e) {
                        // On any setup failure the WebView is destroyed and the loading dialog
                        // dismissed.
                        resetWebView();
                    }

                } else {
                    Toast.makeText(appContext, "القناة تحت الصيانة حالياً, حاول لاحقاً!", Toast.LENGTH_LONG).show();
                }
            } else {
                if (!Raisia.useTopPlayer) {
                    // updateAdState is evaluated first, so the alternating flag and daily count
                    // advance on every in-app play, even when no ad is loaded.
                    if (updateAdState().equals("1") && Raisia.interstitialAd != null) {
                        // Both the dismissed and failed-to-show callbacks start Player with the
                        // same extras, drop the used ad, and set playerLaunched. In this way the
                        // stream opens whether or not the ad displays.
                        Raisia.interstitialAd.setFullScreenContentCallback(new com.google.android.gms.ads.FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                Intent intent;
                                try {
                                    intent = new Intent(appContext,Player.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("url", urls[i]);
                                    bundle.putString("user", users[i]);
                                    bundle.putString("header", headers[i]);
                                    bundle.putString("proxy", proxies[i]);
                                    bundle.putString("cha_name", channelNameView.getText().toString());
                                    if(isLogo){
                                        bundle.putString("isLogo", Raisia.remoteSettings.getString("logo_param"));
                                    }
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                    resetQualityPanel();
                                } catch (Exception ignored) {}
                                Raisia.interstitialAd = null;
                                playerLaunched = true;
                            }
                            @Override
                            public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                                Intent intent;
                                try {
                                    intent = new Intent(appContext,Player.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("url", urls[i]);
                                    bundle.putString("user", users[i]);
                                    bundle.putString("header", headers[i]);
                                    bundle.putString("proxy", proxies[i]);
                                    bundle.putString("cha_name", channelNameView.getText().toString());
                                    if(isLogo){
                                        bundle.putString("isLogo", Raisia.remoteSettings.getString("logo_param"));
                                    }
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                    resetQualityPanel();
                                } catch (Exception ignored) {}
                                Raisia.interstitialAd = null;
                                playerLaunched = true;
                            }
                        });
                        Raisia.interstitialAd.show(this);
                    }else {
                        Intent intent;
                        // playerLaunched is set only when no ad is loaded, so onResume asks Raisia
                        // for an ad after the user returns from this play.
                        if (Raisia.interstitialAd == null) {
                            playerLaunched = true;
                        }
                        try {
                            // The Player extras are: the stream URL, the user value, the header
                            // value, the proxy, the channel name taken from channelNameView, and
                            // optionally isLogo.
                            intent = new Intent(appContext,Player.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("url", urls[i]);
                            bundle.putString("user", users[i]);
                            bundle.putString("header", headers[i]);
                            bundle.putString("proxy", proxies[i]);
                            bundle.putString("cha_name", channelNameView.getText().toString());
                            if(isLogo) {
                                bundle.putString("isLogo", Raisia.remoteSettings.getString("logo_param"));
                            }
                            intent.putExtras(bundle);
                            startActivity(intent);
                            resetQualityPanel();
                        } catch (final Exception ignored) {}
                    }

                } else {
                    PackageManager packageManager = appContext.getPackageManager();
                    boolean isTopTVInstalled;
                    try {
                        // getPackageInfo throwing NameNotFoundException is the installed check for
                        // the external player package.
                        packageManager.getPackageInfo("com.toptv.player", PackageManager.GET_ACTIVITIES);
                        isTopTVInstalled = true;
                    } catch (PackageManager.NameNotFoundException e) {
                        isTopTVInstalled = false;
                    }
                    if (!isTopTVInstalled) {
                        resetQualityPanel();
                        // Offers an install link and clears the panel first. The market: URI is
                        // tried before the web store URL, which is used when no app handles market
                        // links. Raisia.startPlayerInstallWatcher is then started with this
                        // context.
                        new AlertDialog.Builder(appContext)
                                .setMessage("يجب تثبيت تطبيق المشغل السريع لتشغيل البث المباشر")
                                .setCancelable(true)
                                .setPositiveButton("تثبيت من جوجل بلاي", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {
                                        try {
                                            ChannelsActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.toptv.player")));
                                        } catch (ActivityNotFoundException e) {
                                            ChannelsActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + "com.toptv.player")));
                                        }
                                        try {
                                            Raisia.startPlayerInstallWatcher(ChannelsActivity.this.appContext);
                                        } catch (Exception ignored) {}
                                    }
                                }).show();
                    } else {
                        try {
                            // Opens the external player in a new, cleared task. Every value is
                            // encrypted with Raisia.cipher except "show", which is the plain
                            // updateAdState result, and "isLogo". A null launch intent throws and
                            // is silently ignored.
                            Intent launchIntent = getPackageManager().getLaunchIntentForPackage("com.toptv.player");
                            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            launchIntent.putExtra("url", Raisia.cipher.encrypt(urls[i]));
                            launchIntent.putExtra("user", Raisia.cipher.encrypt(users[i]));
                            launchIntent.putExtra("header", Raisia.cipher.encrypt(headers[i]));
                            launchIntent.putExtra("proxy", Raisia.cipher.encrypt(proxies[i]));
                            launchIntent.putExtra("cha_name", Raisia.cipher.encrypt(channelNameView.getText().toString()));
                            launchIntent.putExtra("show", updateAdState());
                            if(isLogo){
                                launchIntent.putExtra("isLogo", Raisia.remoteSettings.getString("logo_param"));
                            }
                            startActivity(launchIntent);
                            resetQualityPanel();
                        } catch (final Exception ignored) {}
                    }
                }
            }
        }
    }

    /**
     * Parses a record such as "42,abc,1,0" into id, logo, rtmp flag and an optional logo flag that
     * defaults to "0". Fewer than three fields throws, and the catch plays the slot unresolved. A
     * cached id is merged and played at once, and a cache miss starts a network lookup.
     */
    public void resolveLink(int i, String myObject){
        try{
            String id = myObject.split(",")[0];
            String logo = myObject.split(",")[1];
            String rtmpState = myObject.split(",")[2];
            String isLogo = "0";
            if(myObject.split(",").length>3) {
                isLogo = myObject.split(",")[3];
            }

            if(Raisia.channelCache.containsKey(id)){
                // A Raisia.channelCache value is split on ",," into URL, user and header. The
                // header part is not used below.
                String url = Raisia.channelCache.get(id).split(",,")[0];
                String user = Raisia.channelCache.get(id).split(",,")[1];
                String header = Raisia.channelCache.get(id).split(",,")[2];

                // Sets the URL order. With rtmp "1" or an empty slot, the resolved URL goes first:
                // slot "u2" with resolved "u1" becomes "u1,u2", and an empty slot becomes
                // "u1,none". Otherwise the result is "u2,u1".
                if(rtmpState.equals("1") || urls[i].equals("none")){
                    urls[i] = url +","+ urls[i];
                }else {
                    urls[i] = urls[i] + "," + url;
                }
                // force_ua_ast "1" takes the cached user unless it is "none". "0" keeps the slot's
                // user. Any other value is itself used as the user value.
                if(Raisia.remoteSettings.getString("force_ua_ast").equals("1") && !user.equals("none")){
                    users[i] = user;
                }else if(!Raisia.remoteSettings.getString("force_ua_ast").equals("0") && !Raisia.remoteSettings.getString("force_ua_ast").equals("1")){
                    users[i] = Raisia.remoteSettings.getString("force_ua_ast");
                }

                if(isLogo.equals("0")){
                    playChannel(i, false);
                }else{
                    playChannel(i, true);
                }
            }else{
                // On a cache miss, the dialog stays up during the lookup. The shared retry counter
                // is reset before the first attempt, with the attempt limit taken from the remote
                // setting try_getChannel_count.
                showLoadingDialog();
                Raisia.retryCount = 0;
                requestCategory(i , id, logo, Raisia.remoteSettings.getInt("try_getChannel_count"), rtmpState, isLogo);
            }
        }catch (Exception e){
            playChannel(i,false);
        }
    }

    /**
     * Builds the lookup URL from three remote settings plus Raisia.buildQueryParams over the logo
     * value, and POSTs it as a GzipStringRequest. A reply goes to ChannelsDataResponseListener and
     * a network error to ChannelRetryCallback, and both get the same arguments so they can
     * continue or retry.
     */
    public void requestCategory(int i, String id, String logo, int times, String rtmpState, String isLogo){
        try {
            requestTime = String.valueOf(System.currentTimeMillis() / 1000);
            RequestQueue requestQueue = com.android.volley.toolbox.Volley.newRequestQueue(appContext);
            String protocol = Raisia.remoteSettings.getString("url_custum_catagory");
            String key = Raisia.remoteSettings.getString("param_custum_catagory");
            String values = Raisia.remoteSettings.getString("param_custum_catagory_values");
            String url = protocol + Raisia.buildQueryParams(key, values, logo);
            GzipStringRequest strReq = new GzipStringRequest(1, url, new ChannelsDataResponseListener(this, i, id, logo, times, rtmpState, isLogo), new ChannelRetryCallback(this, times, i, id, logo, rtmpState, isLogo)) {
                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> params = new HashMap<>();
                    params.put("Accept-Encoding", "gzip,deflate");
                    params.put("Time", requestTime);
                    return params;
                }
                @Override
                public String getBodyContentType() {
                    return "application/json; charset=utf-8";
                }
            };
            requestQueue.add(strReq);
        } catch (Exception e) {
            // This path covers only exceptions thrown while building or queuing the request.
            // Raisia.retryCount is incremented after each decision. With times = 3, the first
            // three failures each reschedule after 500 ms, and the fourth falls back to
            // playChannel.
            if (Raisia.retryCount < times) {
                int count = i;
                String retryId = id;
                String retryLogo = logo;
                String retryRtmpState = rtmpState;
                new Handler().postDelayed(() -> requestCategory(count, retryId, retryLogo, times, retryRtmpState, isLogo), 500);
            } else {
                playChannel(i,false);
            }
            Raisia.retryCount++;
        }
    }


    @SuppressLint("InflateParams")
    public void showLoadingDialog() {
        // Non-cancelable, so the HUD stays until something calls dismiss on loadingDialog. The
        // field keeps only the newest dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(appContext);
        LayoutInflater inflater = (LayoutInflater) appContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.hud, null);
        builder.setView(dialogView);

        builder.setCancelable(false);
        loadingDialog = builder.create();
        loadingDialog.show();
    }

    /**
     * Created with the activity, and posted by playChannel as the 8 s web-resolve timeout. isIdle
     * is false while a resolve is in progress.
     */
    public Runnable timeoutRunnable = new ChannelsRetryRunnable(this);
    public boolean isIdle = true;


    /**
     * Tears down the resolver WebView, if there is one, by loading a blank page and destroying it,
     * and then dismisses the loading dialog. It can be called when webView is already null.
     */
    public void resetWebView() {
        if(webView!= null){
            try {
                webView.clearHistory();
                webView.clearCache(true);
                webView.loadUrl("about:blank");
                webView.destroy();
            }catch (Exception ignored){}
        }
        webView = null;
        if(loadingDialog !=null){
            loadingDialog.dismiss();
        }
    }

    public void scheduleStart(boolean isLogo) {
        try {
            // A new Handler() binds to the calling thread's looper, so ChannelHtmlLoader runs on
            // that thread 1 s later.
            new Handler().postDelayed(new ChannelHtmlLoader(this, isLogo), 1000);
        } catch (Exception e) {
            resetWebView();
        }
    }


    public String getDateKey() {
        try{
            // Locale.ENGLISH keeps the digits ASCII, so the per-day preference keys stay the same
            // whatever the device language. On failure a fixed key is returned.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy_MM_dd", Locale.ENGLISH);
            return sdf.format(new Date());
        }catch (Exception e){
            return "2022_12_01";
        }
    }

    /**
     * Alternates ads and caps them per day. A "1" state always flips to "0". Otherwise "1" is
     * chosen while adCount is below maxAds (default 4), and the count is persisted. Starting from
     * "0" and 0, plays 1, 3, 5 and 7 return "1", and from play 8 on only "0" is returned that day.
     */
    public String updateAdState() {
        SharedPreferences.Editor editor;
        if (adState.equals("1")) {
            adState = "0";
            editor = prefs.edit();
        } else if (adCount < getSharedPreferences("app", 0).getInt("maxAds", 4)) {
            adState = "1";
            adCount ++;
            editor = prefs.edit();
            editor.putInt("howshow_" + getDateKey(), adCount);
            editor.apply();
        } else {
            adState = "0";
            editor = prefs.edit();
        }
        editor.putString("show_" + getDateKey(), adState);
        editor.apply();
        return adState;
    }

    /**
     * Both handlers do nothing, so a view bound to them takes taps without any effect.
     */
    public void notihngs(View view) {

    }
    public void nothings(View view) {

    }
}
