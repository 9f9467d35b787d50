/*
 * Full-screen activity that plays one stream with ExoPlayer, chosen by intent extras: a
 * progressive source for flagged non-.m3u8 URLs, an HLS source for URLs without ".mp4" (optionally
 * behind an authenticating HTTP proxy and extra headers), or a plain media item otherwise.
 * onCreate does all setup inside one try. For HLS it attaches a listener that retries after
 * readiness, walks comma-separated fallback URLs and sizes a logo overlay to the video surface.
 * The fields player, httpClient and mediaSource are shared with Exit, onBackPressed and onDestroy,
 * which release them, while onPause and onResume pair through pausedOnPause. Button handlers
 * toggle orientation and cycle between two resize modes.
 */
package com.mellenex.tv;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.device.DeviceInfo;
import com.google.android.exoplayer2.drm.DefaultDrmSessionManagerProvider;
import com.google.android.exoplayer2.ext.okhttp.OkHttpDataSource;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.hls.DefaultHlsExtractorFactory;
import com.google.android.exoplayer2.source.hls.HlsExtractorFactory;
import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy;
import com.google.android.exoplayer2.video.VideoSize;
import app.callbacks.HeaderInterceptor;
import app.callbacks.PlayerDataSourceFactory;
import app.callbacks.PlayerDelayToastRunnable;
import app.callbacks.PlayerSourceProvider;
import app.callbacks.PlayerVisibilityListener;

import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.ui.StyledPlayerView;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.Authenticator;
import okhttp3.ConnectionPool;
import okhttp3.Credentials;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.Route;
import okhttp3.internal.Util;

import java.net.InetSocketAddress;
import java.net.Proxy;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class Player extends AppCompatActivity
{
    /**
     * Kept so the anonymous classes and builders inside onCreate can pass the activity as a
     * Context.
     */
    public Context context = this;
    /**
     * Tracks the orientation last requested by rotaionScreen; it starts true, so the first tap
     * switches to portrait.
     */
    public boolean landscape;
    public ImageView exitButton, fitButton, rotationButton;
    public SimpleExoPlayer player;
    public StyledPlayerView playerView;
    public RelativeLayout watermarkSpace, watermark;
    public TextView channelNameView;
    public DefaultHlsExtractorFactory hlsExtractorFactory;
    /**
     * Configured in both URL branches with the timeouts and the optional user agent before a data
     * source factory is chosen.
     */
    public DefaultHttpDataSource.Factory httpDataSourceFactory;
    /**
     * Non-null only when a proxy was requested; the exit paths check it before evicting
     * connections.
     */
    public OkHttpClient httpClient;
    public int connectTimeoutMs, readTimeoutMs;
    /**
     * Last HLS source handed to the player; it is replaced on each fallback URL.
     */
    public HlsMediaSource mediaSource;
    /**
     * playbackReady turns true on the first ready state and nothing in this class clears it, so it
     * splits idle events into retry versus fall back. watermarkEnabled is set only when an isLogo
     * extra is present.
     */
    public boolean playbackReady, watermarkEnabled;
    public String channelName;
    /**
     * Divisors for the logo overlay: its width, height, right margin and top margin are the
     * surface size divided by these, so larger values give a smaller logo or margin.
     */
    public float widthScale, heightScale, rightMarginDivisor, topMarginDivisor;
    /**
     * HLS candidate URLs split from the url extra; urlIndex points at the one currently loaded.
     */
    public String[] urls;
    /**
     * Advanced only by the listener's fallback and never reset, so each URL is tried at most once.
     */
    public int urlIndex;
    /**
     * Resize modes walked by cycleResizeMode, paired with resizeModeIndex. The view starts in mode
     * 3, which matches index 0.
     */
    public int[] resizeModes;
    public int resizeModeIndex;
    /**
     * Default for the stored counter of shown waiting notices, so a fresh install starts at zero.
     */
    public static final int defaultWaitCount = 0;
    /**
     * True only after a non-empty cha_name extra was shown.
     */
    public boolean hasChannelName;
    /** Set when onPause paused playback, so onResume resumes only what it paused. */
    public boolean pausedOnPause;


    /**
     * Sets defaults before onCreate runs. The logo divisors are overwritten whenever an isLogo
     * extra is parsed, and both network timeouts are 8000 ms.
     */
    public Player()
    {
        hasChannelName = false;
        hlsExtractorFactory = new DefaultHlsExtractorFactory();
        httpDataSourceFactory = new DefaultHttpDataSource.Factory();
        connectTimeoutMs = 8000;
        readTimeoutMs = 8000;
        playbackReady = false;
        channelName = "";
        watermarkEnabled = false;
        widthScale = 9.4f;
        heightScale = 20.5f;
        rightMarginDivisor = 14.5f;
        topMarginDivisor = 14.5f;
        urlIndex = 0;
        // 3 and 0 are ExoPlayer's fill and fit resize modes, so toggling alternates between
        // stretching to fill the view and fitting with borders.
        resizeModes = new int[]{3, 0};
        resizeModeIndex = 0;
        landscape = true;
    }



    /**
     * Takes a View so it can serve as a click handler; each call advances to the next resize mode.
     */
    public void fitScreen(View view) {
        cycleResizeMode();
    }







    /**
     * Releases the player first so it stops loading, then drops idle connections of the proxy
     * client when one was built, and closes the activity. Errors from evictAll are swallowed so
     * finish still runs.
     */
    public void Exit(final View exitButtn) {
        if (player != null) {
            player.release();
            player = null;
        }
        // Eviction closes the client's idle pooled connections.
        if (httpClient != null) {
            try {
                httpClient.connectionPool().evictAll();
            } catch (Exception e) {
            }
            httpClient = null;
            mediaSource = null;
        }
        finish();
    }



    /**
     * Runs the same cleanup as Exit and finishes, then lets the default back handling run.
     */
    @Override
    public void onBackPressed() {
        if (player != null) {
            player.release();
            player = null;
            mediaSource = null;
        }
        if (httpClient != null) {
            try {
                httpClient.connectionPool().evictAll();
            } catch (Exception e) {
            }
            httpClient = null;
            mediaSource = null;
        }
        finish();
        super.onBackPressed();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // The legacy fullscreen flag covers older platforms and hideSystemBars covers the
            // insets-controller path. Any exception here is ignored, so a failure only leaves the
            // bars visible and layout still proceeds.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
            hideSystemBars();
        } catch (Exception e) {}
        setContentView(R.layout.activity_player);
        // Keeps the display on while this window is shown, so long playback isn't cut off by the
        // screen timeout.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        playerView = findViewById(R.id.player_video);

        channelNameView = findViewById(R.id.cha_name);

        exitButton = findViewById(R.id.exit_buttun);
        fitButton = findViewById(R.id.fit_buttun);
        rotationButton = findViewById(R.id.rotaion_buttun);

        // All extras are read from this bundle. If it is null, the first getString throws and the
        // catch at the end of onCreate shows the error toast.
        Bundle playerExtras = getIntent().getExtras();
        try {
            // isLogo holds four numbers joined by ",,", for example "9.4,,20.5,,14.5,,14.5",
            // giving the width, height, right-margin and top-margin divisors. A short or
            // non-numeric value throws and skips the rest of setup. The controller is disabled
            // while a logo is shown.
            if (!playerExtras.getString("isLogo", "none").equals("none")) {
                watermarkEnabled = true;
                playerView.setUseController(false);

                // Parts beyond the fourth are ignored.
                String[] parts = playerExtras.getString("isLogo").split(",,");
                widthScale = Float.parseFloat(parts[0]);
                heightScale = Float.parseFloat(parts[1]);
                rightMarginDivisor = Float.parseFloat(parts[2]);
                topMarginDivisor = Float.parseFloat(parts[3]);

                watermarkSpace = findViewById(R.id.watermark_space);
                watermark = findViewById(R.id.watermark);
            }

            // The player is built before any source is chosen, so every branch below can attach to
            // it.
            SimpleExoPlayer.Builder builder = new SimpleExoPlayer.Builder(context);
            // Fails if this builder was already used to build a player.
            player = builder.build();

            playerView.setShowNextButton(false);
            playerView.setShowPreviousButton(false);
            // Starts in mode 3 to agree with resizeModes[0], which cycleResizeMode assumes when it
            // advances.
            playerView.setResizeMode(3);
            playerView.setPlayer(player);

            // Progressive path: the isFilm extra is present and the URL has no ".m3u8". For
            // example, "film.mp4" with isFilm goes here, while "live.m3u8" with isFilm falls
            // through to the HLS branch. A missing url extra throws NullPointerException here,
            // which onCreate's catch handles.
            if (!playerExtras.getString("isFilm", "none").equals("none") && !playerExtras.getString("url").contains(".m3u8")) {
                // A missing user extra, an empty one and the literal "none" are treated alike, so
                // only the timeouts are set; any other value also becomes the user agent.
                if (playerExtras.getString("user", "none").equals("none") || playerExtras.getString("user", "").equals("")) {
                    httpDataSourceFactory.setConnectTimeoutMs(connectTimeoutMs);
                    httpDataSourceFactory.setReadTimeoutMs(readTimeoutMs);
                } else {
                    httpDataSourceFactory.setUserAgent(playerExtras.getString("user"));
                    httpDataSourceFactory.setConnectTimeoutMs(connectTimeoutMs);
                    httpDataSourceFactory.setReadTimeoutMs(readTimeoutMs);
                }
                // Lets redirects switch between http and https.
                httpDataSourceFactory.setAllowCrossProtocolRedirects(true);
                DataSource.Factory dataSourceFactory;
                // Without a usable header extra the activity-based provider is used; otherwise the
                // header-aware factory receives the whole extras bundle.
                if (playerExtras.getString("header", "none").equals("none") || playerExtras.getString("header", "").equals("")) {
                    dataSourceFactory = new PlayerSourceProvider(this);
                } else {
                    dataSourceFactory = new PlayerDataSourceFactory(this, playerExtras);
                }

                String url = playerExtras.getString("url");
                MediaItem.Builder mediaItemBuilder = new MediaItem.Builder();
                mediaItemBuilder.setUri(url);
                MediaItem progressiveItem = mediaItemBuilder.build();

                DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
                // The default extractors pick a container format from the stream contents.
                ProgressiveMediaSource.Factory progressiveFactory = new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory);

                DefaultDrmSessionManagerProvider drmProvider = new DefaultDrmSessionManagerProvider();
                // Default retry policy for load errors.
                DefaultLoadErrorHandlingPolicy loadErrorPolicy = new DefaultLoadErrorHandlingPolicy();
                // A URI was set on the builder, so playback properties are present; this check
                // throws only if that ever changes.
                Objects.requireNonNull(progressiveItem.playbackProperties);
                Object tag = progressiveItem.playbackProperties.tag;
                // Progressive (non-HLS) source with a 1 MiB continue-loading interval
                ProgressiveMediaSource progressiveSource = progressiveFactory.setDrmSessionManagerProvider(drmProvider).setLoadErrorHandlingPolicy(loadErrorPolicy).setContinueLoadingCheckIntervalBytes(1048576).createMediaSource(progressiveItem);

                // The source is set and play-when-ready turned on, then prepare starts loading, so
                // playback begins as soon as enough data is buffered.
                player.setMediaSource(progressiveSource);
                player.setPlayWhenReady(true);
                player.prepare();

                SharedPreferences appPrefs = this.getSharedPreferences("app", Context.MODE_PRIVATE);
                // Counter persisted in the "app" preferences across launches. The delayed notice
                // is scheduled only while it is below 2, so it appears on the first two
                // progressive launches (counts 0 and 1) and never afterwards.
                int waitToastCount = appPrefs.getInt("beforeShowWait", defaultWaitCount);
                if (waitToastCount < 2)
                {
                    // This Handler is bound to the main looper because onCreate runs there; the
                    // runnable fires 2500 ms later and holds this activity.
                    new Handler().postDelayed(new PlayerDelayToastRunnable(this), 2500);
                    SharedPreferences.Editor appPrefsEditor = appPrefs.edit();
                    appPrefsEditor.putInt("beforeShowWait", waitToastCount + 1);
                    // apply writes asynchronously, so onCreate doesn't block on disk.
                    appPrefsEditor.apply();
                }

            }
            else
            {
                // Reached when isFilm is absent or the URL contains ".m3u8". Any URL here without
                // ".mp4" is treated as HLS: "live.m3u8" or "stream.php?id=1" go to HLS, while
                // "clip.mp4" goes to the plain media item below.
                if (!playerExtras.getString("url").contains(".mp4"))
                {
                    if (playerExtras.getString("user", "none").equals("none") || playerExtras.getString("user", "").equals("")) {
                        httpDataSourceFactory.setConnectTimeoutMs(connectTimeoutMs);
                        httpDataSourceFactory.setReadTimeoutMs(readTimeoutMs);
                    } else {
                        httpDataSourceFactory.setUserAgent(playerExtras.getString("user"));
                        httpDataSourceFactory.setConnectTimeoutMs(connectTimeoutMs);
                        httpDataSourceFactory.setReadTimeoutMs(readTimeoutMs);
                    }
                    httpDataSourceFactory.setAllowCrossProtocolRedirects(true);

                    DataSource.Factory dataSourceFactory;
                    if (playerExtras.getString("header", "none").equals("none") || playerExtras.getString("header", "").equals("")) {
                        // With neither headers nor a proxy, this uses the same provider as the
                        // progressive path. A proxy value of "none" or an empty value means no
                        // proxy.
                        if (playerExtras.getString("proxy", "none").equals("none") || playerExtras.getString("proxy", "").equals(""))
                        {
                            dataSourceFactory = new PlayerSourceProvider(this);
                        }
                        else
                        {
                            // Answers proxy challenges with basic credentials taken from the "proxy" extra (host,port,user,password)
                            Authenticator proxyAuthenticator;
                            // OkHttp calls this on a proxy authentication challenge. It rebuilds
                            // the challenged request with the same URL, method, body and tags plus
                            // a Proxy-Authorization header, and OkHttp retries with that request.
                            // The proxy extra is split on every challenge, so a value with fewer
                            // than four comma-separated parts throws on the network thread,
                            // outside onCreate's catch.
                            proxyAuthenticator = new Authenticator() {
                                @Override
                                public Request authenticate(Route route, Response response) {
                                    String username = playerExtras.getString("proxy").split(",")[2];
                                    String password = playerExtras.getString("proxy").split(",")[3];
                                    Intrinsics.checkNotNullParameter(username, "username");
                                    Intrinsics.checkNotNullParameter(password, "password");
                                    // ISO-8859-1 keeps each credential character as one byte.
                                    Charset charset = StandardCharsets.ISO_8859_1;
                                    Intrinsics.checkNotNullExpressionValue(charset, "ISO_8859_1");
                                    // Basic credentials: "username:password" is encoded to bytes,
                                    // then Base64, and prefixed with "Basic ".
                                    String credential = Credentials.basic(username, password, charset);
                                    Request request = response.request();
                                    Objects.requireNonNull(request);
                                    Intrinsics.checkNotNullParameter(request, "request");
                                    HttpUrl url = request.url();
                                    String method = request.method();
                                    RequestBody body = request.body();
                                    Map copiedTags;
                                    // Tags are copied into a fresh insertion-ordered map, so the
                                    // new request doesn't share the old request's map.
                                    if (request.getTags$okhttp().isEmpty()) {
                                        copiedTags = new LinkedHashMap();
                                    } else {
                                        Map requestTags = request.getTags$okhttp();
                                        Intrinsics.checkNotNullParameter(requestTags, "<this>");
                                        copiedTags = new LinkedHashMap(requestTags);
                                    }
                                    // Starts from the existing headers, so only
                                    // Proxy-Authorization is added or replaced.
                                    Headers.Builder headersBuilder = request.headers().newBuilder();
                                    Intrinsics.checkNotNullParameter("Proxy-Authorization", "name");
                                    Intrinsics.checkNotNullParameter(credential, "value");
                                    // Validates the header name and value before the header is
                                    // set. Characters that are illegal in a header make it
                                    // throw.
                                    headersBuilder.set("Proxy-Authorization", credential);
                                    // A null URL ends authentication with IllegalStateException
                                    // instead of building a request.
                                    if (url != null) {
                                        Headers proxyHeaders = headersBuilder.build();
                                        byte[] b = Util.EMPTY_BYTE_ARRAY;
                                        Intrinsics.checkNotNullParameter(copiedTags, "<this>");
                                        Map finalTags;
                                        // Empty tags become the shared empty map; otherwise a
                                        // further copy is wrapped read-only, so later changes to
                                        // copiedTags can't reach the request.
                                        if (copiedTags.isEmpty()) {
                                            finalTags = Collections.emptyMap();
                                        } else {
                                            finalTags = Collections.unmodifiableMap(new LinkedHashMap(copiedTags));
                                            Intrinsics.checkNotNullExpressionValue(finalTags, "{\n    Collections.unmodi…(LinkedHashMap(this))\n  }");
                                        }
                                        Request output = new Request(url, method, proxyHeaders, body, finalTags);
                                        return output;
                                    } else {
                                        throw new IllegalStateException("url == null".toString());
                                    }
                                }
                            };
                            OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
                            // Host and port come from parts 0 and 1 of the proxy extra. A
                            // non-numeric port throws NumberFormatException and a port outside
                            // 0–65535 throws IllegalArgumentException; onCreate catches both.
                            Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(playerExtras.getString("proxy").split(",")[0], Integer.parseInt(playerExtras.getString("proxy").split(",")[1])));
                            clientBuilder.proxy(proxy);
                            clientBuilder.proxyAuthenticator(proxyAuthenticator);
                            // Keeps at most 5 idle connections, each for up to one minute.
                            clientBuilder.connectionPool(new ConnectionPool(5, 1L, TimeUnit.MINUTES));
                            // Stored in the field so the exit paths can evict its pooled
                            // connections.
                            httpClient = clientBuilder.build();
                            // The OkHttp-backed factory sends every playlist and segment request
                            // through this proxy client.
                            OkHttpDataSource.Factory okHttpFactory = new OkHttpDataSource.Factory(httpClient);
                            dataSourceFactory = okHttpFactory;
                        }
                    } else {
                        if (playerExtras.getString("proxy", "none").equals("none") || playerExtras.getString("proxy", "").equals(""))
                        {
                            dataSourceFactory = new PlayerDataSourceFactory(this, playerExtras);
                        }
                        else
                        {
                            // Answers proxy challenges with basic credentials taken from the "proxy" extra (host,port,user,password)
                            Authenticator proxyAuthenticator;
                            // Same authenticator as the header-less proxy branch: it rebuilds the
                            // challenged request with a Proxy-Authorization header built from
                            // parts 2 and 3 of the proxy extra.
                            proxyAuthenticator = new Authenticator() {
                                @Override
                                public Request authenticate(Route route, Response response) {
                                    String username = playerExtras.getString("proxy").split(",")[2];
                                    String password = playerExtras.getString("proxy").split(",")[3];
                                    Intrinsics.checkNotNullParameter(username, "username");
                                    Intrinsics.checkNotNullParameter(password, "password");
                                    Charset charset = StandardCharsets.ISO_8859_1;
                                    Intrinsics.checkNotNullExpressionValue(charset, "ISO_8859_1");
                                    String credential = Credentials.basic(username, password, charset);
                                    Request request = response.request();
                                    Objects.requireNonNull(request);
                                    Intrinsics.checkNotNullParameter(request, "request");
                                    HttpUrl url = request.url();
                                    String method = request.method();
                                    RequestBody body = request.body();
                                    Map copiedTags;
                                    if (request.getTags$okhttp().isEmpty()) {
                                        copiedTags = new LinkedHashMap();
                                    } else {
                                        Map requestTags = request.getTags$okhttp();
                                        Intrinsics.checkNotNullParameter(requestTags, "<this>");
                                        copiedTags = new LinkedHashMap(requestTags);
                                    }
                                    Headers.Builder headersBuilder = request.headers().newBuilder();
                                    Intrinsics.checkNotNullParameter("Proxy-Authorization", "name");
                                    Intrinsics.checkNotNullParameter(credential, "value");
                                    headersBuilder.set("Proxy-Authorization", credential);
                                    if (url != null) {
                                        Headers proxyHeaders = headersBuilder.build();
                                        byte[] b = Util.EMPTY_BYTE_ARRAY;
                                        Intrinsics.checkNotNullParameter(copiedTags, "<this>");
                                        Map finalTags;
                                        if (copiedTags.isEmpty()) {
                                            finalTags = Collections.emptyMap();
                                        } else {
                                            finalTags = Collections.unmodifiableMap(new LinkedHashMap(copiedTags));
                                            Intrinsics.checkNotNullExpressionValue(finalTags, "{\n    Collections.unmodi…(LinkedHashMap(this))\n  }");
                                        }
                                        Request output = new Request(url, method, proxyHeaders, body, finalTags);
                                        return output;
                                    } else {
                                        throw new IllegalStateException("url == null".toString());
                                    }
                                }
                            };
                            // Application interceptor built from the extras, so it sees every
                            // request made through this client, including playlist and segment
                            // fetches.
                            HeaderInterceptor interceptor = new HeaderInterceptor(playerExtras);
                            OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
                            Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(playerExtras.getString("proxy").split(",")[0], Integer.parseInt(playerExtras.getString("proxy").split(",")[1])));
                            clientBuilder.proxy(proxy);
                            clientBuilder.proxyAuthenticator(proxyAuthenticator);
                            clientBuilder.connectionPool(new ConnectionPool(5, 1L, TimeUnit.MINUTES));
                            // interceptors() returns the builder's own list, so adding to it
                            // registers the interceptor before build.
                            clientBuilder.interceptors().add(interceptor);
                            httpClient = clientBuilder.build();
                            OkHttpDataSource.Factory okHttpFactory = new OkHttpDataSource.Factory(httpClient);
                            dataSourceFactory = okHttpFactory;
                        }

                    }

                    // The url extra may list several HLS URLs separated by commas. For example,
                    // "a.m3u8,b.m3u8" gives urls of length 2, and urlIndex 0 loads "a.m3u8" first;
                    // a single URL yields a one-element array.
                    String url = playerExtras.getString("url");
                    MediaItem.Builder mediaItemBuilder = new MediaItem.Builder();
                    urls = url.split(",");
                    mediaItemBuilder.setUri(urls[urlIndex]);
                    MediaItem hlsItem = mediaItemBuilder.build();
                    HlsMediaSource.Factory factory = new HlsMediaSource.Factory(dataSourceFactory);
                    // The field is set in the constructor; DEFAULT is used only if it was cleared.
                    HlsExtractorFactory trFactory = hlsExtractorFactory;
                    if (trFactory == null) {
                        trFactory = HlsExtractorFactory.DEFAULT;
                    }
                    factory.setExtractorFactory(trFactory);
                    // Allows preparation from the master playlist's declared attributes without
                    // first loading media chunks, which can shorten startup.
                    factory.setAllowChunklessPreparation(true);
                    HlsMediaSource retval = factory.createMediaSource(hlsItem);
                    // Kept in the field so the listener's retry can re-prepare the same source.
                    mediaSource = retval;
                    player.setMediaSource(mediaSource);
                    player.setPlayWhenReady(true);
                    // play already sets play-when-ready; prepare after it starts loading, and
                    // playback begins once buffered.
                    player.play();
                    player.prepare();

                    // Only the HLS branch registers a listener, so retry, URL fallback and
                    // watermark visibility are handled for HLS alone.
                    player.addListener(new com.google.android.exoplayer2.Player.Listener()
                    {
                        @Override
                        public void onPlaybackStateChanged(int playbackState)
                        {
                            // 3 is the ready state, 1 the idle state
                            if (playbackState == 3)
                            {
                                // Becomes true on the first ready state and stays true, which
                                // routes every later idle state to the retry branch.
                                if (!playbackReady)
                                {
                                    playbackReady = true;
                                }
                                if (watermarkEnabled)
                                {
                                    // The logo layer is shown whenever playback becomes ready.
                                    watermarkSpace.setVisibility(View.VISIBLE);
                                }
                            }
                            else if (playbackState == 1 && playbackReady)
                            {
                                // After having played once, an idle state re-prepares the current
                                // mediaSource and resumes, as after a playback error, which leaves
                                // the player idle. The controller is shown so the reload is
                                // visible.
                                player.prepare();
                                player.setPlayWhenReady(true);
                                playerView.showController();
                            }
                            else if (playbackState == 1 && !playbackReady)
                            {
                                if (watermarkEnabled)
                                {
                                    // Hides the logo while the stream hasn't started.
                                    watermarkSpace.setVisibility(View.GONE);
                                }

                                // Never got ready on this URL: fall back to the next one, if any
                                if ((urls.length > 1 && ++urlIndex < urls.length))
                                {
                                    // With urls of length 2, the first idle moves urlIndex from 0
                                    // to 1 and loads the second URL. A second idle makes it 2,
                                    // fails the check, and the player stays idle. With one URL,
                                    // the short-circuit leaves urlIndex at 0.
                                    MediaItem.Builder mediaItemBuilder = new MediaItem.Builder();
                                    mediaItemBuilder.setUri(urls[urlIndex]);
                                    MediaItem hlsItem = mediaItemBuilder.build();
                                    // dataSourceFactory is reused, so fallback URLs keep the same
                                    // headers, proxy and timeouts.
                                    HlsMediaSource.Factory factory = new HlsMediaSource.Factory(dataSourceFactory);
                                    HlsExtractorFactory trFactory = hlsExtractorFactory;
                                    if (trFactory == null) {
                                        trFactory = HlsExtractorFactory.DEFAULT;
                                    }
                                    factory.setExtractorFactory(trFactory);
                                    factory.setAllowChunklessPreparation(true);
                                    HlsMediaSource retval = factory.createMediaSource(hlsItem);
                                    mediaSource = retval;
                                    // Replaces the failed source in the field, so a later retry
                                    // re-prepares this URL.
                                    player.setMediaSource(mediaSource);
                                    player.setPlayWhenReady(true);
                                    player.play();
                                    player.prepare();
                                    playerView.showController();
                                }
                            }
                        }

                        @Override
                        public void onRenderedFirstFrame() {
                            // Also shows the logo once the first frame renders.
                            if (watermarkEnabled) {
                                watermarkSpace.setVisibility(View.VISIBLE);
                            }
                        }

                        @Override
                        public void onSurfaceSizeChanged(int width, int height) {
                            if (watermarkEnabled) {
                                RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) watermarkSpace.getLayoutParams();
                                RelativeLayout.LayoutParams watermarkParams = (RelativeLayout.LayoutParams) watermark.getLayoutParams();

                                // The overlay container is sized to the surface, so the logo's
                                // margins are measured from the video's edges.
                                relativeParams.width = width;
                                relativeParams.height = height;
                                watermarkSpace.setLayoutParams(relativeParams);
                                watermarkSpace.requestLayout();

                                watermarkParams.width = (int) ((float) width / widthScale);
                                watermarkParams.height = (int) ((float) height / heightScale);
                                watermark.setLayoutParams(watermarkParams);

                                // The margins are set on the same params object, which is then
                                // applied again before relayout.
                                watermarkParams.rightMargin = (int) ((float) width / rightMarginDivisor);
                                watermarkParams.topMargin = (int) ((float) height / topMarginDivisor);
                                watermark.setLayoutParams(watermarkParams);
                                watermark.requestLayout();
                            }
                        }

                        // This and the following overrides only call the interface defaults and
                        // add no behaviour of their own.
                        @Override
                        public void onSeekProcessed()
                        {
                            com.google.android.exoplayer2.Player.Listener.super.onSeekProcessed();
                        }


                        @Override
                        public void onRepeatModeChanged(int repeatMode) {
                            com.google.android.exoplayer2.Player.Listener.super.onRepeatModeChanged(repeatMode);
                        }

                        @Override
                        public void onPlayerError(ExoPlaybackException error)
                        {
                            com.google.android.exoplayer2.Player.Listener.super.onPlayerError(error);
                        }

                        @Override
                        public void onEvents(com.google.android.exoplayer2.Player player, com.google.android.exoplayer2.Player.Events events)
                        {
                            com.google.android.exoplayer2.Player.Listener.super.onEvents(player, events);
                        }
                        @Override
                        public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections)
                        {
                            com.google.android.exoplayer2.Player.Listener.super.onTracksChanged(trackGroups, trackSelections);
                        }

                        @Override
                        public void onTimelineChanged(Timeline timeline, int reason)
                        {
                            com.google.android.exoplayer2.Player.Listener.super.onTimelineChanged(timeline, reason);
                        }

                        @Override
                        public void onMediaMetadataChanged(MediaMetadata mediaMetadata)
                        {
                            com.google.android.exoplayer2.Player.Listener.super.onMediaMetadataChanged(mediaMetadata);
                        }

                        @Override
                        public void onMediaItemTransition(MediaItem transitionItem, int reason)
                        {
                            com.google.android.exoplayer2.Player.Listener.super.onMediaItemTransition(transitionItem, reason);
                        }

                        @Override
                        public void onStaticMetadataChanged(List<Metadata> list)
                        {
                            com.google.android.exoplayer2.Player.Listener.super.onStaticMetadataChanged(list);
                        }

                        @Override
                        public void onPlaybackParametersChanged(PlaybackParameters playbackParameters)
                        {
                            com.google.android.exoplayer2.Player.Listener.super.onPlaybackParametersChanged(playbackParameters);
                        }

                        @Override
                        public void onPlayerStateChanged(boolean playWhenReady, int playbackState)
                        {
                            com.google.android.exoplayer2.Player.Listener.super.onPlayerStateChanged(playWhenReady, playbackState);
                        }

                        @Override
                        public void onIsPlayingChanged(boolean isPlaying)
                        {
                            com.google.android.exoplayer2.Player.Listener.super.onIsPlayingChanged(isPlaying);
                        }

                        @Override
                        public void onIsLoadingChanged(boolean isLoading)
                        {
                            com.google.android.exoplayer2.Player.Listener.super.onIsLoadingChanged(isLoading);
                        }

                        @Override
                        public void onPositionDiscontinuity(int reason)
                        {
                            com.google.android.exoplayer2.Player.Listener.super.onPositionDiscontinuity(reason);
                        }

                        @Override
                        public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio)
                        {
                            com.google.android.exoplayer2.Player.Listener.super.onVideoSizeChanged(width, height, unappliedRotationDegrees, pixelWidthHeightRatio);
                        }


                        @Override
                        public void onLoadingChanged(boolean loading) { com.google.android.exoplayer2.Player.Listener.super.onLoadingChanged(loading); }

                        @Override
                        public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) { com.google.android.exoplayer2.Player.Listener.super.onPlayWhenReadyChanged(playWhenReady, reason); }

                        @Override
                        public void onMetadata(Metadata metadata) { com.google.android.exoplayer2.Player.Listener.super.onMetadata(metadata); }

                        @Override
                        public void onVideoSizeChanged(VideoSize videoSize) { com.google.android.exoplayer2.Player.Listener.super.onVideoSizeChanged(videoSize); }

                        @Override
                        public void onDeviceInfoChanged(DeviceInfo metadata) { com.google.android.exoplayer2.Player.Listener.super.onDeviceInfoChanged(metadata); }

                        @Override
                        public void onCues(List<Cue> metadata) { com.google.android.exoplayer2.Player.Listener.super.onCues(metadata); }

                        @Override
                        public void onDeviceVolumeChanged(int trackType, boolean muted) { com.google.android.exoplayer2.Player.Listener.super.onDeviceVolumeChanged(trackType, muted); }

                        @Override
                        public void onPositionDiscontinuity(com.google.android.exoplayer2.Player.PositionInfo oldPosition, com.google.android.exoplayer2.Player.PositionInfo newPosition, int reason) { com.google.android.exoplayer2.Player.Listener.super.onPositionDiscontinuity(oldPosition, newPosition, reason); }

                        @Override
                        public void onSkipSilenceEnabledChanged(boolean enabled) { com.google.android.exoplayer2.Player.Listener.super.onSkipSilenceEnabledChanged(enabled); }

                    });

                }
                else
                {
                    // Plain media item path: no custom data source, proxy, headers or listener.
                    // setMediaItems with resetPosition true starts from the default position.
                    String mp4Url = playerExtras.getString("url");
                    MediaItem.Builder mediaItemBuilder = new MediaItem.Builder();
                    mediaItemBuilder.setUri(mp4Url);
                    MediaItem mp4Item = mediaItemBuilder.build();
                    player.setMediaItems(Collections.singletonList(mp4Item), true);
                    player.play();
                    player.prepare();
                    player.setPlayWhenReady(true);
                }
            }

            // Registered in every branch, with this activity.
            playerView.setControllerVisibilityListener(new PlayerVisibilityListener(this));


            // Uses the same empty-or-"none" rule as the other extras. The name is kept in
            // channelName so rotaionScreen can restore it in landscape.
            if (!playerExtras.getString("cha_name", "none").equals("none") && !playerExtras.getString("cha_name", "").equals("")) {
                channelName = playerExtras.getString("cha_name", "");
                channelNameView.setText(playerExtras.getString("cha_name", ""));
                hasChannelName = true;
            }


            // Shows the controls one second after setup, on the main thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    playerView.showController();
                }
            }, 1000);

        } catch (Exception gghgg) {
            // Any exception from setup lands here, such as missing extras or bad logo or proxy
            // numbers. The activity shows a toast, logs the message and stays open with whatever
            // was configured before the failure.
            Toast.makeText(context, "error!", Toast.LENGTH_LONG).show();
            Log.d("yyyy", String.valueOf(gghgg.getMessage()));
        }

    }



    /**
     * Same release steps as Exit; the null checks make it harmless after Exit or onBackPressed has
     * already cleaned up.
     */
    @Override
    public void onDestroy() {
        if (player != null) {
            player.release();
            player = null;
        }
        if (httpClient != null) {
            try {
                httpClient.connectionPool().evictAll();
            } catch (Exception e) {
            }
            httpClient = null;
            mediaSource = null;
        }
        finish();
        super.onDestroy();
    }


    @Override
    public void onPause() {
        super.onPause();
        // Pauses only if playback was meant to run, so a player the user paused isn't resumed
        // later by onResume.
        if (player != null && player.getPlayWhenReady()) {
            player.setPlayWhenReady(false);
            pausedOnPause = true;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        if (player != null && pausedOnPause) {
            // The flag is cleared first, so a repeated onResume doesn't act twice.
            pausedOnPause = false;
            player.setPlayWhenReady(true);
        }
    }



    /**
     * Toggles orientation and keeps the resize mode in step: portrait clears the channel name and
     * moves fill (3) to fit (0), while landscape restores the name and moves fit back to fill. If
     * setRequestedOrientation throws, the exception is ignored and landscape keeps its value.
     */
    public void rotaionScreen(View view) {
        if (landscape) {
            try {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                landscape = false;
                channelNameView.setText("");
                // cycleResizeMode advances by index, not by the view's current mode, so this
                // relies on resizeModeIndex matching that mode. With index 0 (mode 3), one step
                // gives mode 0.
                if (playerView.getResizeMode() == 3)
                {
                    cycleResizeMode();
                }
            } catch (Exception e) {
            }
        } else {
            try {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                landscape = true;
                channelNameView.setText(channelName);
                if (playerView.getResizeMode() == 0)
                {
                    cycleResizeMode();
                }
            } catch (Exception e) {
            }
        }

    }

    /**
     * Advances resizeModeIndex and wraps it to 0 when it passes the end or is negative: going from
     * 0 to 1 selects mode 0, then 1 to 2 wraps to 0 and selects mode 3. Does nothing before
     * playerView is found.
     */
    public void cycleResizeMode() {
        if (playerView != null) {
            resizeModeIndex++;
            if (resizeModeIndex < 0 || resizeModeIndex >= resizeModes.length) {
                resizeModeIndex = 0;
            }
            playerView.setResizeMode(resizeModes[resizeModeIndex]);
        }
    }



    /**
     * Finds a WindowInsetsControllerCompat and uses it to hide the bars; if none can be found, it
     * returns without changes.
     */
    public final void hideSystemBars()
    {
        View decorView = getWindow().getDecorView();
        WindowInsetsControllerCompat windowInsetsController;
        // Below API 30, the window is found by unwrapping the decor view's context until an
        // Activity appears. A chain that ends elsewhere, or an Activity without a window, yields
        // null.
        if (Build.VERSION.SDK_INT < 30) {
            // Walk up the context chain to the hosting activity's window
            Context viewContext = decorView.getContext();
            while (true) {
                if (viewContext instanceof ContextWrapper) {
                    if (!(viewContext instanceof Activity)) {
                        viewContext = ((ContextWrapper) viewContext).getBaseContext();
                        continue;
                    }
                    Window window = ((Activity) viewContext).getWindow();
                    if (window != null) {
                        if (Build.VERSION.SDK_INT < 30) {
                            windowInsetsController = new WindowInsetsControllerCompat(window, decorView);
                            break;
                        }
                        WindowInsetsController insetsController = window.getInsetsController();
                        if (insetsController != null) {
                            windowInsetsController = WindowInsetsControllerCompat.toWindowInsetsControllerCompat(insetsController);
                            break;
                        }
                    }
                }
                // Reached when the context is not a ContextWrapper or the activity had no usable
                // window.
                windowInsetsController = null;
                break;
            }
        } else {
            // On API 30 and up, ViewCompat supplies the controller for the decor view directly.
            windowInsetsController = ViewCompat.getWindowInsetsController(decorView);
        }
        if (windowInsetsController == null)
        {
            return;
        }
        // Bars reappear transiently on swipe; 7 covers status, navigation and caption bars
        windowInsetsController.setSystemBarsBehavior(2);
        windowInsetsController.hide(7);
    }


}
