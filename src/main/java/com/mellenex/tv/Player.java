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
import b.i.j.o;

import c.d.b.b.a2;
import c.d.b.b.c2;
import c.d.b.b.d1;
import c.d.b.b.e1;
import c.d.b.b.g2.q;
import c.d.b.b.l2.f_2;
import c.d.b.b.m1;
import c.d.b.b.o1;
import c.d.b.b.p1;
import c.d.b.b.p2.a1.g_2;
import c.d.b.b.p2.k;
import c.d.b.b.p2.m0;
import c.d.b.b.p2.v0;
import c.d.b.b.q1;
import c.d.b.b.r0;
import c.d.b.b.s2.g0;
import c.d.b.b.t2.l;
import c.d.b.b.t2.t;
import c.d.b.b.t2.u;
import c.d.b.b.v2.b0;
import c.d.b.b.v2.x;
import app.callbacks.ControllerVisibilityListener;
import app.callbacks.DefaultDataSourceFactory;
import app.callbacks.HeaderDataSourceFactory;
import app.callbacks.PlayerDataSourceFactory;
import app.callbacks.PlayerSourceProvider;
import app.callbacks.ProxyAuthInterceptor;
import app.callbacks.ShowPlayerRunnable;

import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.ui.StyledPlayerView;

import f.h.i_2;
import f.k.b.d_2;

import g.c0;
import g.e0;
import g.h0;
import g.k0;
import g.s;
import g.y;
import g.z;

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

/**
 * Full-screen activity that plays one stream chosen from intent extras. A "url" with no ".m3u8"
 * and an "isFilm" extra plays as a progressive source. A URL with no ".mp4" plays as HLS, with
 * comma-separated fallbacks. Any other URL is handed to the player as a plain media item.
 */
public class Player extends AppCompatActivity
{
    public Context context = this;
    public boolean landscape;
    public ImageView exitButton, fitButton, rotationButton;
    public a2 player;
    public StyledPlayerView playerView;
    public RelativeLayout watermarkSpace, watermark;
    public TextView channelNameView;
    public g_2 playlistTrackerFactory;
    public t.b_2 bandwidthMeterBuilder;
    public c0 httpClient;
    public int connectTimeoutMs, readTimeoutMs;
    public HlsMediaSource mediaSource;
    public boolean playbackReady, watermarkEnabled;
    public String channelName;
    public float widthScale, heightScale, rightMarginDivisor, topMarginDivisor;
    public String[] urls;
    public int urlIndex;
    public int[] resizeModes;
    public int resizeModeIndex;
    /**
     * Default for the "beforeShowWait" counter when the preference has never been written.
     */
    public static final int zero = 0;
    public boolean hasChannelName;


    public Player()
    {
        hasChannelName = false;
        Object defaultExtractors = f_2.a;
        playlistTrackerFactory = new g_2();
        bandwidthMeterBuilder = new t.b_2();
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
        // Resize modes cycled by the fit button. onCreate starts on 3, so the first cycle moves to
        // 0 and the next wraps back to 3.
        resizeModes = new int[]{3, 0};
        resizeModeIndex = 0;
        landscape = true;
    }



    public void fitScreen(View view) {
        // Each tap advances one step through resizeModes, wrapping at the end.
        cycleResizeMode();
    }







    /**
     * Releases the player before the HTTP client, then finishes. Both fields are nulled so the
     * same teardown in onDestroy skips them.
     */
    public void Exit(final View exitButtn) {
        if (player != null) {
            player.Y();
            player = null;
        }
        if (httpClient != null) {
            try {
                // Failures while shutting down the client's pool are swallowed so that finish()
                // still runs.
                httpClient.p.a();
            } catch (Exception e) {
            }
            httpClient = null;
            mediaSource = null;
        }
        finish();
    }



    @Override
    public void onBackPressed() {
        if (player != null) {
            player.Y();
            player = null;
            mediaSource = null;
        }
        if (httpClient != null) {
            try {
                httpClient.p.a();
            } catch (Exception e) {
            }
            httpClient = null;
            mediaSource = null;
        }
        finish();
        // Runs after finish(), so whatever it does happens while this activity is already
        // finishing.
        ExitHandler.handle();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Done before setContentView so the first layout is already full screen. A failure
            // here only leaves the bars visible and does not stop playback setup.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
            hideSystemBars();
        } catch (Exception e) {}
        setContentView(R.layout.activity_player);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        playerView = findViewById(R.id.player_video);

        channelNameView = findViewById(R.id.cha_name);

        exitButton = findViewById(R.id.exit_buttun);
        fitButton = findViewById(R.id.fit_buttun);
        rotationButton = findViewById(R.id.rotaion_buttun);

        // Every later read dereferences this bundle. Without extras the outer catch shows "error!"
        // and nothing plays.
        Bundle bsl = getIntent().getExtras();
        try {
            // The "isLogo" extra must hold four floats separated by ",,": width divisor, height
            // divisor, right-margin divisor and top-margin divisor. Fewer parts or a non-number
            // throws into the outer catch before the player exists.
            if (!bsl.getString("isLogo", "none").equals("none")) {
                watermarkEnabled = true;
                // Controls stay hidden while a watermark is shown.
                playerView.setUseController(false);

                String[] parts = bsl.getString("isLogo").split(",,");
                widthScale = Float.parseFloat(parts[0]);
                heightScale = Float.parseFloat(parts[1]);
                rightMarginDivisor = Float.parseFloat(parts[2]);
                topMarginDivisor = Float.parseFloat(parts[3]);

                watermarkSpace = findViewById(R.id.watermark_space);
                watermark = findViewById(R.id.watermark);
            }

            a2.b_2 builder = new a2.b_2(context);
            // Fails if this builder was already used to build a player. Setting the flag right
            // after stops it being reused.
            g0.g(!builder.q_2);
            builder.q_2 = true;
            player = new a2(builder);

            playerView.setShowNextButton(false);
            playerView.setShowPreviousButton(false);
            // Must match resizeModes[0], so that resizeModeIndex 0 and the view agree.
            playerView.setResizeMode(3);
            playerView.setPlayer(player);

            // Progressive path: needs "isFilm" and a URL without ".m3u8". A missing "url" extra
            // throws here into the outer catch.
            if (!bsl.getString("isFilm", "none").equals("none") && !bsl.getString("url").contains(".m3u8")) {
                // "none" and the empty string both count as "no user". The two timeouts are
                // applied either way.
                if (bsl.getString("user", "none").equals("none") || bsl.getString("user", "").equals("")) {
                    bandwidthMeterBuilder.c = connectTimeoutMs;
                    bandwidthMeterBuilder.d = readTimeoutMs;
                } else {
                    bandwidthMeterBuilder.b = bsl.getString("user");
                    bandwidthMeterBuilder.c = connectTimeoutMs;
                    bandwidthMeterBuilder.d = readTimeoutMs;
                }
                bandwidthMeterBuilder.e = true;
                l.a_2 raw_media_factory;
                if (bsl.getString("header", "none").equals("none") || bsl.getString("header", "").equals("")) {
                    raw_media_factory = new DefaultDataSourceFactory(this);
                } else {
                    raw_media_factory = new HeaderDataSourceFactory(this, bsl);
                }

                String url = bsl.getString("url");
                d1.c_2 mediaItemBuilder = new d1.c_2();
                mediaItemBuilder.c(url);
                d1 media_item = mediaItemBuilder.a();

                f_2 x = new f_2();
                k p = new k(x);

                c.d.b.b.j2.t v = new c.d.b.b.j2.t();
                u lol = new u();
                Objects.requireNonNull(media_item.b);
                Object tag = media_item.b.h;
                // Progressive (non-HLS) source with a 1 MiB continue-loading interval
                m0 progressiveSource = new m0(media_item, raw_media_factory, p, v.b(media_item), lol, 1048576, null);

                player.c0(progressiveSource);
                player.g(true);
                player.e();

                SharedPreferences sp_app = this.getSharedPreferences("app", Context.MODE_PRIVATE);
                int bshowwaitnum = sp_app.getInt("beforeShowWait", zero);
                // The delayed show runs only for the first two launches on this path. The counter
                // is stored per app in the "app" preferences.
                if (bshowwaitnum < 2)
                {
                    new Handler().postDelayed(new ShowPlayerRunnable(this), 2500);
                    SharedPreferences.Editor sp_editor = sp_app.edit();
                    sp_editor.putInt("beforeShowWait", bshowwaitnum + 1);
                    sp_editor.apply();
                }

            }
            else
            {
                // The HLS path also takes any URL without ".mp4" that did not match the
                // progressive test, including URLs that contain ".m3u8".
                if (!bsl.getString("url").contains(".mp4"))
                {
                    if (bsl.getString("user", "none").equals("none") || bsl.getString("user", "").equals("")) {
                        bandwidthMeterBuilder.c = connectTimeoutMs;
                        bandwidthMeterBuilder.d = readTimeoutMs;
                    } else {
                        bandwidthMeterBuilder.b = bsl.getString("user");
                        bandwidthMeterBuilder.c = connectTimeoutMs;
                        bandwidthMeterBuilder.d = readTimeoutMs;
                    }
                    bandwidthMeterBuilder.e = true;

                    l.a_2 raw_media_factory;
                    if (bsl.getString("header", "none").equals("none") || bsl.getString("header", "").equals("")) {
                        // Without headers or a proxy the plain provider is used. A proxy, if
                        // given, replaces it with an HTTP client built below.
                        if (bsl.getString("proxy", "none").equals("none") || bsl.getString("proxy", "").equals(""))
                        {
                            raw_media_factory = new PlayerSourceProvider(this);
                        }
                        else
                        {
                            // Answers proxy challenges with basic credentials taken from the "proxy" extra (host,port,user,password)
                            g.c_2 proxyAuthenticator;
                            proxyAuthenticator = new g.c_2() {
                                @Override
                                public e0 a(k0 route, h0 response) {
                                    // The credentials are re-read and re-split on every challenge.
                                    // A "proxy" value with fewer than four comma-separated fields
                                    // throws here, inside the network stack, not during setup.
                                    String username = bsl.getString("proxy").split(",")[2];
                                    String password = bsl.getString("proxy").split(",")[3];
                                    d_2.d(username, "username");
                                    d_2.d(password, "password");
                                    // Basic credentials are encoded as ISO-8859-1, so characters
                                    // outside that set cannot be sent as typed.
                                    Charset charset = StandardCharsets.ISO_8859_1;
                                    d_2.c(charset, "ISO_8859_1");
                                    String credential = s.a(username, password, charset);
                                    e0 request = response.l;
                                    Objects.requireNonNull(request);
                                    d_2.d(request, "request");
                                    Map lol = new LinkedHashMap();
                                    z url = request.a;
                                    String method = request.b;
                                    g.g0 body = request.d;
                                    Map toMap;
                                    // Request tags are copied so the rebuilt request keeps them.
                                    if (request.e.isEmpty()) {
                                        toMap = new LinkedHashMap();
                                    } else {
                                        Map myMap = request.e;
                                        d_2.d(myMap, "<this>");
                                        toMap = new LinkedHashMap(myMap);
                                    }
                                    y.a_2 aBuilder = request.c_4.h();
                                    d_2.d("Proxy-Authorization", "name");
                                    d_2.d(credential, "value");
                                    // Validates the header name and value before the header is
                                    // added. Characters that are illegal in a header make it
                                    // throw.
                                    y.b_2 headerChecks = y.l;
                                    headerChecks.a("Proxy-Authorization");
                                    headerChecks.b(credential, "Proxy-Authorization");
                                    aBuilder.a("Proxy-Authorization", credential);
                                    if (url != null) {
                                        y newHead = aBuilder.b();
                                        byte[] b = g.m0.c_2.a;
                                        d_2.d(toMap, "<this>");
                                        Map unmod;
                                        // An empty tag map is replaced by a shared empty map
                                        // instead of a new unmodifiable copy.
                                        if (toMap.isEmpty()) {
                                            unmod = i_2.l;
                                        } else {
                                            unmod = Collections.unmodifiableMap(new LinkedHashMap(toMap));
                                            d_2.c(unmod, "{\n    Collections.unmodi…(LinkedHashMap(this))\n  }");
                                        }
                                        e0 output = new e0(url, method, newHead, body, unmod);
                                        return output;
                                    } else {
                                        throw new IllegalStateException("url == null".toString());
                                    }
                                }
                            };
                            c0.a_2 clientBuilder = new c0.a_2();
                            // Host is field 0 and port is field 1. A non-numeric port throws
                            // NumberFormatException into the outer catch.
                            Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(bsl.getString("proxy").split(",")[0], Integer.parseInt(bsl.getString("proxy").split(",")[1])));
                            // A cached value tied to the previous proxy is cleared only when the
                            // proxy actually changes.
                            if (!d_2.a(proxy, clientBuilder.l)) {
                                clientBuilder.w_2 = null;
                            }
                            clientBuilder.l = proxy;
                            clientBuilder.a(proxyAuthenticator);
                            // Connection pool of 5 idle connections, each kept for 1 minute.
                            clientBuilder.b = new g.l(5, 1L, TimeUnit.MINUTES);
                            // Kept in a field so Exit, onBackPressed and onDestroy can shut its
                            // pool down.
                            httpClient = new c0(clientBuilder);
                            c.d.b.b.k2.a.a_2.b_2 ll_2 = new c.d.b.b.k2.a.a_2.b_2(httpClient);
                            raw_media_factory = ll_2;
                        }
                    } else {
                        if (bsl.getString("proxy", "none").equals("none") || bsl.getString("proxy", "").equals(""))
                        {
                            // Headers without a proxy go through a factory that reads them from
                            // the bundle.
                            raw_media_factory = new PlayerDataSourceFactory(this, bsl);
                        }
                        else
                        {
                            // Answers proxy challenges with basic credentials taken from the "proxy" extra (host,port,user,password)
                            g.c_2 proxyAuthenticator;
                            proxyAuthenticator = new g.c_2() {
                                @Override
                                public e0 a(k0 route, h0 response) {
                                    String username = bsl.getString("proxy").split(",")[2];
                                    String password = bsl.getString("proxy").split(",")[3];
                                    d_2.d(username, "username");
                                    d_2.d(password, "password");
                                    Charset charset = StandardCharsets.ISO_8859_1;
                                    d_2.c(charset, "ISO_8859_1");
                                    String credential = s.a(username, password, charset);
                                    e0 request = response.l;
                                    Objects.requireNonNull(request);
                                    d_2.d(request, "request");
                                    Map lol = new LinkedHashMap();
                                    z url = request.a;
                                    String method = request.b;
                                    g.g0 body = request.d;
                                    Map toMap;
                                    if (request.e.isEmpty()) {
                                        toMap = new LinkedHashMap();
                                    } else {
                                        Map myMap = request.e;
                                        d_2.d(myMap, "<this>");
                                        toMap = new LinkedHashMap(myMap);
                                    }
                                    y.a_2 aBuilder = request.c_4.h();
                                    d_2.d("Proxy-Authorization", "name");
                                    d_2.d(credential, "value");
                                    y.b_2 headerChecks = y.l;
                                    headerChecks.a("Proxy-Authorization");
                                    headerChecks.b(credential, "Proxy-Authorization");
                                    aBuilder.a("Proxy-Authorization", credential);
                                    if (url != null) {
                                        y newHead = aBuilder.b();
                                        byte[] b = g.m0.c_2.a;
                                        d_2.d(toMap, "<this>");
                                        Map unmod;
                                        if (toMap.isEmpty()) {
                                            unmod = i_2.l;
                                        } else {
                                            unmod = Collections.unmodifiableMap(new LinkedHashMap(toMap));
                                            d_2.c(unmod, "{\n    Collections.unmodi…(LinkedHashMap(this))\n  }");
                                        }
                                        e0 output = new e0(url, method, newHead, body, unmod);
                                        return output;
                                    } else {
                                        throw new IllegalStateException("url == null".toString());
                                    }
                                }
                            };
                            // This branch also adds an interceptor built from the bundle,
                            // presumably to carry the "header" values. Proxy challenges are still
                            // answered by the authenticator.
                            ProxyAuthInterceptor interceptor = new ProxyAuthInterceptor(bsl);
                            c0.a_2 clientBuilder = new c0.a_2();
                            Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(bsl.getString("proxy").split(",")[0], Integer.parseInt(bsl.getString("proxy").split(",")[1])));
                            if (!d_2.a(proxy, clientBuilder.l)) {
                                clientBuilder.w_2 = null;
                            }
                            clientBuilder.l = proxy;
                            clientBuilder.a(proxyAuthenticator);
                            clientBuilder.b = new g.l(5, 1L, TimeUnit.MINUTES);
                            clientBuilder.c.add(interceptor);
                            httpClient = new c0(clientBuilder);
                            c.d.b.b.k2.a.a_2.b_2 ll_2 = new c.d.b.b.k2.a.a_2.b_2(httpClient);
                            raw_media_factory = ll_2;
                        }

                    }

                    String url = bsl.getString("url");
                    d1.c_2 mediaItemBuilder = new d1.c_2();
                    // A comma-separated "url" gives fallback streams. Playback starts at urls[0],
                    // since urlIndex starts at 0.
                    urls = url.split(",");
                    mediaItemBuilder.c(urls[urlIndex]);
                    d1 item9 = mediaItemBuilder.a();
                    HlsMediaSource.Factory factory = new HlsMediaSource.Factory(raw_media_factory);
                    c.d.b.b.p2.a1.k trFactory = playlistTrackerFactory;
                    // Falls back to the default tracker factory if the field was cleared.
                    if (trFactory == null) {
                        trFactory = c.d.b.b.p2.a1.k.a;
                    }
                    factory.b = trFactory;
                    factory.h = true;
                    HlsMediaSource retval = factory.a(item9);
                    mediaSource = retval;
                    player.c0(mediaSource);
                    player.g(true);
                    player.c();
                    player.e();

                    // This listener drives the watermark, recovery and fallback. Most callbacks
                    // only forward to the default implementations.
                    player.j(new o1.e_2()
                    {
                        @Override
                        public void K(int playbackState)
                        {
                            // 3 is the ready state, 1 the idle state
                            if (playbackState == 3)
                            {
                                // Once set, playbackReady is never cleared. After any ready state,
                                // idle means recover the same source, not switch URLs.
                                if (!playbackReady)
                                {
                                    playbackReady = true;
                                }
                                if (watermarkEnabled)
                                {
                                    watermarkSpace.setVisibility(View.VISIBLE);
                                }
                            }
                            else if (playbackState == 1 && playbackReady)
                            {
                                // Re-prepares the current source after an idle that follows
                                // playback.
                                player.e();
                                player.g(true);
                                playerView.d();
                            }
                            else if (playbackState == 1 && !playbackReady)
                            {
                                if (watermarkEnabled)
                                {
                                    watermarkSpace.setVisibility(View.GONE);
                                }

                                // Never got ready on this URL: fall back to the next one, if any
                                if ((urls.length > 1 && ++urlIndex < urls.length))
                                {
                                    d1.c_2 mediaItemBuilder = new d1.c_2();
                                    mediaItemBuilder.c(urls[urlIndex]);
                                    d1 item9 = mediaItemBuilder.a();
                                    // raw_media_factory is reused, so fallback URLs keep the same
                                    // headers, proxy and timeouts.
                                    HlsMediaSource.Factory factory = new HlsMediaSource.Factory(raw_media_factory);
                                    c.d.b.b.p2.a1.k trFactory = playlistTrackerFactory;
                                    if (trFactory == null) {
                                        trFactory = c.d.b.b.p2.a1.k.a;
                                    }
                                    factory.b = trFactory;
                                    factory.h = true;
                                    HlsMediaSource retval = factory.a(item9);
                                    mediaSource = retval;
                                    player.c0(mediaSource);
                                    player.g(true);
                                    player.c();
                                    player.e();
                                    playerView.d();
                                }
                            }
                        }

                        @Override
                        public void a() {
                            if (watermarkEnabled) {
                                watermarkSpace.setVisibility(View.VISIBLE);
                            }
                        }

                        @Override
                        public void T(int width, int height) {
                            if (watermarkEnabled) {
                                // Both views must have RelativeLayout parameters, or the cast
                                // throws inside the callback.
                                RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) watermarkSpace.getLayoutParams();
                                RelativeLayout.LayoutParams relativeParams2 = (RelativeLayout.LayoutParams) watermark.getLayoutParams();

                                // The watermark area matches the video size. The logo size and
                                // margins are fractions of it.
                                relativeParams.width = width;
                                relativeParams.height = height;
                                watermarkSpace.setLayoutParams(relativeParams);
                                watermarkSpace.requestLayout();

                                // For example, a 1920x1080 video with the default divisors gives a
                                // logo of 204x52, a right margin of 132 and a top margin of 74.
                                relativeParams2.width = (int) ((float) width / widthScale);
                                relativeParams2.height = (int) ((float) height / heightScale);
                                watermark.setLayoutParams(relativeParams2);

                                relativeParams2.rightMargin = (int) ((float) width / rightMarginDivisor);
                                relativeParams2.topMargin = (int) ((float) height / topMarginDivisor);
                                watermark.setLayoutParams(relativeParams2);
                                watermark.requestLayout();
                            }
                        }

                        @Override
                        public void b()
                        {
                            // The callbacks from here on only delegate to the listener defaults.
                            p1.n(this);
                        }


                        @Override
                        public void p(int repeatMode) {
                            p1.i(this, repeatMode);
                        }

                        @Override
                        public void u(r0 error)
                        {
                            p1.j(this, error);
                        }

                        @Override
                        public void Y(o1 player, o1.d_2 events)
                        {
                            p1.a(this, player, events);
                        }
                        @Override
                        public void N(v0 trackGroups, c.d.b.b.r2.l trackSelections)
                        {
                            p1.r(this, trackGroups, trackSelections);
                        }

                        @Override
                        public void E(c2 timeline, int reason)
                        {
                            p1.q(this, timeline, reason);
                        }

                        @Override
                        public void P(e1 mediaMetadata)
                        {
                            p1.e(this, mediaMetadata);
                        }

                        @Override
                        public void w(d1 item9, int reason)
                        {
                            p1.d(this, item9, reason);
                        }

                        @Override
                        public void s(List list)
                        {
                            p1.p(this, list);
                        }

                        @Override
                        public void U(m1 playbackParameters)
                        {
                            p1.g(this, playbackParameters);
                        }

                        @Override
                        public void q(boolean playWhenReady, int playbackState)
                        {
                            p1.k(this, playWhenReady, playbackState);
                        }

                        @Override
                        public void g0(boolean isPlaying)
                        {
                            p1.c(this, isPlaying);
                        }

                        @Override
                        public void S(boolean isLoading)
                        {
                            p1.o(this, isLoading);
                        }

                        @Override
                        public void t(int reason)
                        {
                            p1.m(this, reason);
                        }

                        @Override
                        public void r(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio)
                        {
                            x.c(this, width, height, unappliedRotationDegrees, pixelWidthHeightRatio);
                        }


                        @Override
                        public void v(boolean loading) { p1.b(this, loading); }

                        @Override
                        public void L(boolean playWhenReady, int reason) { p1.f(this, playWhenReady, reason); }

                        @Override
                        public void V(c.d.b.b.n2.a_2 metadata) { q1.b(this, metadata); }

                        @Override
                        public void f(b0 videoSize) { x.d(this, videoSize); }

                        @Override
                        public void e0(c.d.b.b.i2.a_2 metadata) { c.d.b.b.i2.b_2.a(this, metadata); }

                        @Override
                        public void y(List<c.d.b.b.n2.a_2> metadata) { q1.a(this, metadata); }

                        @Override
                        public void f0(int trackType, boolean muted) { c.d.b.b.i2.b_2.b(this, trackType, muted); }

                        @Override
                        public void h(o1.f_2 oldPosition, o1.f_2 newPosition, int reason) { p1.l(this, oldPosition, newPosition, reason); }

                        @Override
                        public void c(boolean enabled) { q.a(this, enabled); }

                    });

                }
                else
                {
                    String urr = bsl.getString("url");
                    d1.c_2 mediaItemBuilder = new d1.c_2();
                    mediaItemBuilder.c(urr);
                    d1 rii = mediaItemBuilder.a();
                    // A URL containing ".mp4" is set as a single media item, replacing any
                    // previous ones.
                    a2 exoPlayerw = player;
                    Objects.requireNonNull(exoPlayerw);
                    exoPlayerw.b0(Collections.singletonList(rii), true);
                    player.c();
                    player.e();
                    player.g(true);
                }
            }

            playerView.setControllerVisibilityListener(new ControllerVisibilityListener(this));


            // The channel name is shown only when "cha_name" is present and not empty. It is kept
            // for restoring the text after rotation.
            if (!bsl.getString("cha_name", "none").equals("none") && !bsl.getString("cha_name", "").equals("")) {
                channelName = bsl.getString("cha_name", "");
                channelNameView.setText(bsl.getString("cha_name", ""));
                hasChannelName = true;
            }


            // Shows the controller one second after setup.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    playerView.d();
                }
            }, 1000);

        } catch (Exception gghgg) {
            // Any failure during setup lands here. It leaves a player that is partly configured,
            // or none at all.
            Toast.makeText(context, "error!", Toast.LENGTH_LONG).show();
            // getMessage() can be null, and then this line itself throws out of onCreate.
            Log.d("yyyy", gghgg.getMessage().toString());
        }

    }



    @Override
    public void onDestroy() {
        if (player != null) {
            player.Y();
            player = null;
        }
        if (httpClient != null) {
            try {
                httpClient.p.a();
            } catch (Exception e) {
            }
            httpClient = null;
            mediaSource = null;
        }
        // Calling finish() inside onDestroy has no further effect. The release above matters.
        finish();
        super.onDestroy();
    }


    @Override
    public void onPause() {
        super.onPause();
        // Only pauses when the player is set to play, so the resume logic below can restore that
        // state.
        if (player != null && player.s()) {
            player.g(false);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        if (player != null && !player.s()) {
            player.g(true);
        }
    }



    public void rotaionScreen(View view) {
        // Portrait hides the channel name and leaves mode 3. Landscape restores the name and
        // leaves mode 0.
        if (landscape) {
            try {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                landscape = false;
                channelNameView.setText("");
                // Only one step is taken, so a resize mode set elsewhere is not touched.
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
     * Index wraps to 0, which also repairs a value that went out of range.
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



    public final void hideSystemBars()
    {
        View decorView = getWindow().getDecorView();
        AtomicInteger nextViewId = o.a;
        b.i.j.z windowInsetsController;
        // Below API 30 the insets controller is built from the hosting activity's window. The
        // inner API 30 test is always false here.
        if (Build.VERSION.SDK_INT < 30) {
            // Walk up the context chain to the hosting activity's window
            Context viewContext = decorView.getContext();
            // Leaves null if no Activity with a window is found. hideSystemBars then does nothing.
            while (true) {
                if (viewContext instanceof ContextWrapper) {
                    if (!(viewContext instanceof Activity)) {
                        viewContext = ((ContextWrapper) viewContext).getBaseContext();
                        continue;
                    }
                    Window window = ((Activity) viewContext).getWindow();
                    if (window != null) {
                        if (Build.VERSION.SDK_INT < 30) {
                            windowInsetsController = new b.i.j.z(window, decorView);
                            break;
                        }
                        WindowInsetsController insetsController = window.getInsetsController();
                        if (insetsController != null) {
                            windowInsetsController = new b.i.j.z(insetsController);
                            break;
                        }
                    }
                }
                windowInsetsController = null;
                break;
            }
        } else {
            windowInsetsController = o.f_2.a(decorView);
        }
        if (windowInsetsController == null)
        {
            return;
        }
        // Bars reappear transiently on swipe; 7 covers status, navigation and caption bars
        windowInsetsController.a.b(2);
        windowInsetsController.a.a(7);
    }


}
