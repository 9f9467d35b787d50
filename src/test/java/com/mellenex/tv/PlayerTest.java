/*
 * Tests for the Player activity, run under Robolectric against a local RecordingServer. Each test
 * launches the activity through start() with its intent extras, then checks what reached the
 * server and how the views and the ExoPlayer state respond. Checks that depend on the network wait
 * in await(), which moves the paused main looper forward while the player's loader threads make
 * their requests. tearDown shuts down the last activity that is still alive and closes the server.
 */
package com.mellenex.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;

import java.time.Duration;
import java.util.Base64;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

    /**
     * A minimal HLS media playlist with a single 2-second segment and an end tag, so the player
     * can parse it as complete VOD HLS. No body is registered for seg0.ts, so a request for it
     * gets a 404 from the server.
     */
    static final String PLAYLIST = "#EXTM3U\n#EXT-X-TARGETDURATION:2\n#EXT-X-MEDIA-SEQUENCE:0\n"
            + "#EXTINF:2.0,\nseg0.ts\n#EXT-X-ENDLIST\n";

    /**
     * JUnit 4 creates a new instance for each test method, so every test gets its own server on
     * its own free port and its own empty hit list.
     */
    private final RecordingServer server;
    /**
     * Holds only the most recently started activity, and tearDown shuts down only that one.
     */
    private ActivityController<Player> controller;

    public PlayerTest() throws Exception {
        server = new RecordingServer();
    }

    @After
    public void tearDown() {
        // Activities that a test has already destroyed, like each launch in the film-toast loop,
        // are skipped so they are not destroyed a second time.
        if (controller != null && !controller.get().isDestroyed()) {
            controller.pause().stop().destroy();
        }
        server.close();
    }

    /**
     * Extras are read in pairs of key then value. For example, start("url", u, "user", "A") puts
     * url=u and user=A. An odd count throws on the missing last value. setup() takes the activity
     * through create, start and resume, so playback has begun when this returns.
     */
    private Player start(String... extras) {
        Intent intent = new Intent();
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        controller = Robolectric.buildActivity(Player.class, intent).setup();
        return controller.get();
    }

    /** Runs the main looper (and so the fake clock) until the condition holds or 10 s pass. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        // The deadline is real wall-clock time, while the player's clock follows the looper's fake
        // time.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            // Each pass moves the main looper's clock 50 ms forward and runs any tasks that become
            // due, then sleeps 20 ms of real time so background HTTP threads can send their
            // requests.
            ShadowLooper.shadowMainLooper().idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertTrue("condition not met in time", condition.getAsBoolean());
    }

    @Test
    public void hlsFallsBackToTheNextUrlWhenTheFirstFailsBeforeReady() throws Exception {
        // The first address returns text that is not a playlist, so loading fails before the
        // player is ready. That failure is what moves it on to the next entry in the
        // comma-separated url extra.
        server.answer("/broken.m3u8", "not a playlist").answer("/live.m3u8", PLAYLIST);
        Player player = start("url", server.url("/broken.m3u8") + "," + server.url("/live.m3u8"),
                "user", "ChannelAgent/1.0");
        await(() -> server.first("/live.m3u8") != null);
        // urlIndex is zero-based, so 1 is the second address, /live.m3u8.
        assertEquals(1, player.urlIndex);
        // The user extra must reach the server as the User-Agent of the fallback request too, not
        // only the first one.
        assertEquals("ChannelAgent/1.0", server.first("/live.m3u8").header("User-Agent"));
    }

    @Test
    public void filmPlaysProgressiveWithUserAgentAndHeader() throws Exception {
        // The body is never decoded by the test. Only the request and its headers matter here.
        server.answer("/film.mp4", "not really a video");
        // isFilm switches to progressive playback. The header extra is a header name and its value
        // joined by a comma.
        start("url", server.url("/film.mp4"), "isFilm", "1", "user", "FilmAgent/2.0",
                "header", "Referer,https://films.example/page");
        await(() -> server.first("/film.mp4") != null);
        RecordingServer.Hit hit = server.first("/film.mp4");
        assertEquals("FilmAgent/2.0", hit.header("User-Agent"));
        assertEquals("https://films.example/page", hit.header("Referer"));
    }

    @Test
    public void hlsGoesThroughTheProxyWithBasicLoginAndHeader() throws Exception {
        // Basic credentials are the base64 of "user:password", built the same way the player must
        // send them in Proxy-Authorization.
        String credentials = "Basic " + Base64.getEncoder().encodeToString("viewer:secret".getBytes("ISO-8859-1"));
        // The server now acts as the proxy. Every request without exactly this value gets a 407
        // challenge.
        server.requiredProxyAuthorization = credentials;
        server.answer("/proxied.m3u8", PLAYLIST);
        // The .invalid top-level domain never resolves, so the request can only get through by way
        // of the proxy. The proxy extra is host, port, user and password, separated by commas.
        start("url", "http://stream.invalid/proxied.m3u8", "proxy", "127.0.0.1," + server.port() + ",viewer,secret",
                "header", "X-Token,abc123");
        // Two hits are expected: the first without credentials, which gets the 407, then a retry
        // carrying them.
        await(() -> server.hits.size() >= 2 && server.hits.get(1).path.equals("/proxied.m3u8"));
        RecordingServer.Hit challenged = server.hits.get(0);
        RecordingServer.Hit answered = server.hits.get(1);
        // A request sent through a proxy carries the full absolute URI, so target keeps the
        // original host even though path is just /proxied.m3u8.
        assertEquals("http://stream.invalid/proxied.m3u8", answered.target);
        assertNull(challenged.header("Proxy-Authorization"));
        assertEquals(credentials, answered.header("Proxy-Authorization"));
        assertEquals("abc123", answered.header("X-Token"));
    }

    @Test
    public void plainMp4IsPlayedAsAMediaItem() throws Exception {
        // No isFilm extra here, so the .mp4 address is expected to take the media-item path.
        server.answer("/clip.mp4", "not really a video");
        Player player = start("url", server.url("/clip.mp4"));
        await(() -> server.first("/clip.mp4") != null);
        assertEquals(server.url("/clip.mp4"),
                player.player.getCurrentMediaItem().playbackProperties.uri.toString());
        // A null mediaSource shows the URI went to the player as a media item, with no custom
        // source built.
        assertNull(player.mediaSource);
    }

    @Test
    public void channelNameFollowsTheControllerAndRotationClearsIt() {
        // Nothing is registered for /live.m3u8, so loading gets a 404. This test checks only the
        // views, so it never waits on the network.
        Player player = start("url", server.url("/live.m3u8"), "cha_name", "News 24");
        assertEquals("News 24", player.channelNameView.getText().toString());
        player.playerView.showController();
        // Running a second of looper time lets the controller's visibility callback update the
        // overlay views.
        ShadowLooper.shadowMainLooper().idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, player.channelNameView.getVisibility());
        assertEquals(View.VISIBLE, player.fitButton.getVisibility());
        player.playerView.hideController();
        ShadowLooper.shadowMainLooper().idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, player.channelNameView.getVisibility());
        assertEquals(View.GONE, player.exitButton.getVisibility());

        // The rotation button toggles between portrait and sensor-landscape. Portrait clears the
        // channel name and uses FIT. Landscape brings back the name from the extra and returns to
        // FILL.
        player.rotationButton.performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, player.getRequestedOrientation());
        assertEquals("", player.channelNameView.getText().toString());
        assertEquals(AspectRatioFrameLayout.RESIZE_MODE_FIT, player.playerView.getResizeMode());
        player.rotationButton.performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, player.getRequestedOrientation());
        assertEquals("News 24", player.channelNameView.getText().toString());
        assertEquals(AspectRatioFrameLayout.RESIZE_MODE_FILL, player.playerView.getResizeMode());
    }

    @Test
    public void fitCyclesTheResizeModes() {
        Player player = start("url", server.url("/live.m3u8"));
        // FILL is the starting mode, and each click of the fit button switches between FILL and
        // FIT.
        assertEquals(AspectRatioFrameLayout.RESIZE_MODE_FILL, player.playerView.getResizeMode());
        player.fitButton.performClick();
        assertEquals(AspectRatioFrameLayout.RESIZE_MODE_FIT, player.playerView.getResizeMode());
        player.fitButton.performClick();
        assertEquals(AspectRatioFrameLayout.RESIZE_MODE_FILL, player.playerView.getResizeMode());
    }

    @Test
    public void watermarkIsSizedFromIsLogo() {
        // The isLogo extra holds four numbers separated by ",,". With a 1000x500 surface, the
        // expected values match width 1000/4=250, height 500/10=50, right margin 1000/20=50 and
        // top margin 500/25=20. Watermark mode also turns off the playback controller.
        Player player = start("url", server.url("/live.m3u8"), "isLogo", "4,,10,,20,,25");
        assertFalse(player.playerView.getUseController());
        SurfaceView surface = (SurfaceView) player.playerView.getVideoSurfaceView();
        SurfaceHolder holder = surface.getHolder();
        // The shadow SurfaceView has no real surface. Calling surfaceChanged on every registered
        // callback by hand makes the player see a 1000x500 video surface.
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceChanged(holder, 0, 1000, 500);
        }
        // Runs the layout updates that the size callback posted to the main thread.
        ShadowLooper.idleMainLooper();
        RelativeLayout.LayoutParams space = (RelativeLayout.LayoutParams) player.watermarkSpace.getLayoutParams();
        RelativeLayout.LayoutParams logo = (RelativeLayout.LayoutParams) player.watermark.getLayoutParams();
        assertEquals(1000, space.width);
        assertEquals(500, space.height);
        assertEquals(250, logo.width);
        assertEquals(50, logo.height);
        assertEquals(50, logo.rightMargin);
        assertEquals(20, logo.topMargin);
    }

    @Test
    public void malformedIsLogoShowsErrorAndPlaysNothing() {
        // "x" cannot be read as a number, so the activity shows the error toast and never creates
        // the player.
        Player player = start("url", server.url("/live.m3u8"), "isLogo", "4,,x");
        assertEquals("error!", ShadowToast.getTextOfLatestToast());
        assertNull(player.player);
    }

    @Test
    public void resumeRestartsOnlyThePlaybackThatPauseStopped() {
        // pause turns playWhenReady off, and resume turns it back on only when pause was the one
        // that stopped it. A player already paused by the user stays paused after pause and
        // resume.
        Player player = start("url", server.url("/live.m3u8"));
        controller.pause();
        assertFalse(player.player.getPlayWhenReady());
        controller.resume();
        assertTrue(player.player.getPlayWhenReady());
        player.player.setPlayWhenReady(false);
        controller.pause().resume();
        assertFalse(player.player.getPlayWhenReady());
    }

    @Test
    public void exitAndBackReleaseThePlayerAndFinish() {
        // A proxy extra makes the activity build its own httpClient, which exit must release along
        // with the player.
        Player player = start("url", server.url("/live.m3u8"), "proxy", "127.0.0.1," + server.port() + ",u,p");
        assertNotNull(player.httpClient);
        player.exitButton.performClick();
        assertNull(player.player);
        assertNull(player.httpClient);
        assertTrue(player.isFinishing());

        // A second launch replaces controller, so tearDown shuts down only this activity. The
        // first is already finishing.
        Player second = start("url", server.url("/live.m3u8"));
        second.onBackPressed();
        assertNull(second.player);
        assertTrue(second.isFinishing());
    }

    @Test
    public void delayToastShowsOnTheFirstTwoFilmLaunchesOnly() {
        // Three film launches in a row, with 2.6 s of looper time each, enough for the delayed
        // toast to appear.
        for (int launch = 1; launch <= 3; launch++) {
            ShadowToast.reset();
            Player player = start("url", server.url("/film.mp4"), "isFilm", "1");
            ShadowLooper.shadowMainLooper().idleFor(Duration.ofMillis(2600));
            if (launch <= 2) {
                assertEquals("سيتم تشغيل الفيديو خلال 10 ثواني..", ShadowToast.getTextOfLatestToast());
            } else {
                assertNull(ShadowToast.getTextOfLatestToast());
            }
            // Each launch is fully destroyed so the next one starts fresh. tearDown then skips it
            // because it is already destroyed.
            controller.pause().stop().destroy();
        }
        // The counter in the "app" preferences stops at 2, so the third launch neither shows the
        // toast nor increments the counter.
        assertEquals(2, RuntimeEnvironment.getApplication().getSharedPreferences("app", 0).getInt("beforeShowWait", 0));
    }
}
