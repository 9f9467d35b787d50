/*
 * Tests EpsActivity, the episode grid of one season, under Robolectric against the Backend from
 * StandIn after StandIn.session has run. openSeason fetches series 501's seasons straight from the
 * backend and keeps the episodes of season 5010. It hands them over through shared preferences,
 * the way the season list passes them on. The tests cover sorting and jump buttons, a direct play,
 * links resolved from an episode page, by the backend, or through a quality dialog or sheet. They
 * also cover download qualities and subscribing to notifications with and without the permission.
 */
package com.mellenex.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import app.callbacks.EpsSaveResolutionCallback;
import app.callbacks.EpsVideoUrlCallback;
import app.callbacks.PanelCallback;
import backend.Backend;

/** A season's episodes: the grid, its jump buttons, every way an episode plays, notifications. */
@RunWith(RobolectricTestRunner.class)
public class EpisodesTest {

    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = StandIn.backend();
        StandIn.session();
    }

    /** Opens the episodes of series 501's first season as the season list hands them on. */
    private EpsActivity openSeason() throws Exception {
        // The seasons answer's res is encrypted; once decrypted, its eps field holds the episodes
        // of every season.
        JSONObject answer = new JSONObject(Raisia.cipher.decrypt(postSeasons("501")));
        JSONArray episodes = new JSONArray();
        JSONArray all = new JSONArray(answer.getString("eps"));
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).getString("season_id").equals("5010")) {
                episodes.put(all.getJSONObject(i));
            }
        }
        return openWith(episodes);
    }

    private EpsActivity openWith(JSONArray episodes) {
        // apply updates the preferences in memory at once, so the activity opened next with
        // takeEpssFromDisk 1 can read this list.
        RuntimeEnvironment.getApplication().getSharedPreferences("app", Context.MODE_PRIVATE).edit()
                .putString("takeEpssFromDisk", episodes.toString()).apply();
        return ScreensOpenTest.open(EpsActivity.class, "name", "حكايات المدينة", "season", "الموسم 1", "image", backend.base + "/images/s501.png",
                "series_id", "501", "season_id", "5010", "takeEpssFromDisk", "1");
    }

    private String postSeasons(String id) throws Exception {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(backend.base + "/Pz5Tvd8NkdSeRxz").openConnection();
        // setDoOutput makes the request a POST; the body is the series id as JSON.
        c.setDoOutput(true);
        c.getOutputStream().write(("{\"id\":\"" + id + "\"}").getBytes("UTF-8"));
        return new JSONObject(new String(c.getInputStream().readAllBytes(), "UTF-8")).getString("res");
    }

    private void tap(EpsActivity eps, String id) throws Exception {
        for (int i = 0; i < eps.episodes.size(); i++) {
            if (eps.episodes.get(i).getString("id").equals(id)) {
                eps.adapter.getView(i, null, eps.gridView).findViewById(R.id.ciRootView).performClick();
                return;
            }
        }
        throw new AssertionError("no episode " + id);
    }

    @Test
    public void episodesAreSortedByNumberDescendingAndLongListsGetJumpButtons() throws Exception {
        EpsActivity eps = openSeason();
        // Five episodes numbered 1 to 5 come out ordered from 5 down to 1.
        assertEquals("الحلقة 5", eps.episodes.get(0).getString("name"));
        assertEquals("الحلقة 1", eps.episodes.get(4).getString("name"));
        // Five episodes get no jump-to-bottom button; the sixty below do.
        assertEquals(View.GONE, eps.goBottomButton.getVisibility());

        JSONArray many = new JSONArray();
        for (int i = 1; i <= 60; i++) {
            many.put(new JSONObject().put("id", String.valueOf(i)).put("name", "الحلقة " + i).put("url", "none"));
        }
        EpsActivity longSeason = openWith(many);
        assertEquals(View.VISIBLE, longSeason.goBottomButton.getVisibility());
        // The grid's scroll listener is private, so reflection reads it to simulate a scroll with
        // first visible 40, 8 visible and 60 in all.
        Field field = AbsListView.class.getDeclaredField("mOnScrollListener");
        field.setAccessible(true);
        ((AbsListView.OnScrollListener) field.get(longSeason.gridView)).onScroll(longSeason.gridView, 40, 8, 60);
        // Near the end the up button shows and the bottom one hides.
        assertEquals(View.VISIBLE, longSeason.goUpButton.getVisibility());
        assertEquals(View.GONE, longSeason.goBottomButton.getVisibility());
    }

    @Test
    public void aDirectEpisodePlaysWithItsSeriesAndEpisodeName() throws Exception {
        EpsActivity eps = openSeason();
        tap(eps, "9001");
        Intent player = FilmsTest.started(eps);
        assertEquals(backend.base + "/media/ep9001.mp4", player.getStringExtra("url"));
        // The player's title joins the series name and the episode name with " - ".
        assertEquals("حكايات المدينة - الحلقة 1", player.getStringExtra("cha_name"));
        assertEquals("1", player.getStringExtra("isFilm"));
    }

    @Test
    public void anUnresolvedEpisodeIsResolvedFromItsPageAndReportsWhatItFound() throws Exception {
        EpsActivity eps = openSeason();
        tap(eps, "9002");
        // Tapping an unresolved episode loads its page in a WebView and records the episode id as
        // refererUrl.
        assertTrue(eps.webView != null);
        assertEquals("9002", eps.refererUrl);
        // The page text is handed to the callback directly; it stores the found link and header on
        // episodeData and reports them.
        new EpsVideoUrlCallback(eps, true).onReceiveValue(StandIn.innerHtml(backend.base + "/wecima/episode/9002", null));
        assertEquals("https://vadbam.example/e9002.html", eps.episodeData.getString("url"));
        assertEquals("Referer,https://vadbam.com/", eps.episodeData.getString("header"));
        StandIn.await(() -> backend.reports("dYaxsNBzQ2").contains("9002 https://vadbam.example/e9002.html"));
        // 200 ms later the page's download list is read; the WebView hands it to its parser.
        StandIn.settle(300);
        new EpsSaveResolutionCallback(eps, true).onReceiveValue(StandIn.innerHtml(backend.base + "/wecima/episode/9002", "List--Download--Wecima--Single"));
        // The download list yields the qualities 720 and 360; the report and the sheet's enabled
        // rows follow from them.
        assertEquals("720,360", eps.episodeData.getString("down_quality"));
        StandIn.await(() -> backend.reports("QualiYaxsNBEps").contains("9002 720,360"));
        PanelCallback sheet = (PanelCallback) ShadowDialog.getLatestDialog();
        assertTrue(sheet.adapter.isEnabled(1));
        assertTrue(sheet.adapter.isEnabled(2));
    }

    @Test
    public void anEpisodeWhosePageNamesNoLinkIsResolvedByTheBackend() throws Exception {
        EpsActivity eps = openSeason();
        tap(eps, "9002");
        // With retry false and a page naming no link, the episode goes to the backend, whose
        // answer sets the link and agent.
        new EpsVideoUrlCallback(eps, false).onReceiveValue("\"\\u003Cbody>nothing here\\u003C/body>\"");
        Intent player = FilmsTest.started(eps);
        assertEquals(backend.base + "/media/ep9002.mp4", player.getStringExtra("url"));
        assertEquals("EpAgent/1.0", player.getStringExtra("user"));
    }

    @Test
    public void theBackendsErrorWhenResolvingShowsTheError() throws Exception {
        EpsActivity eps = openSeason();
        tap(eps, "9001");
        FilmsTest.started(eps);
        // Sending episode 9001's page to the backend for resolving gets an error answer, which is
        // shown as a toast.
        eps.submitMainUrl("9001", backend.base + "/wecima/episode/9001");
        StandIn.await(() -> "حدث خطأ!".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void anEpisodePageIsFetchedAndOffersThe360And720Links() throws Exception {
        EpsActivity eps = openSeason();
        tap(eps, "9003");
        // The page is fetched in the background, so the test waits for the quality dialog to
        // appear.
        StandIn.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "يرجى اختيار الجودة:".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        // The positive button picks the 360 link.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent player = FilmsTest.started(eps);
        assertEquals(backend.base + "/cdn.net/media/9003/360/v.mp4", player.getStringExtra("url"));
        // No loading spinner is left blocking the screen on return from Player.
        assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(android.app.Dialog::isShowing));
    }

    @Test
    public void theQualitySheetPlaysVidhdAndOpensTheDownloadQualities() throws Exception {
        EpsActivity eps = openSeason();
        tap(eps, "9004");
        PanelCallback sheet = (PanelCallback) ShadowDialog.getLatestDialog();
        // Row 3 of episode 9004's sheet plays the vidhd link, sent with the embed page as referer.
        sheet.itemClickListener.onItemClick(null, null, 3, 3);
        Intent player = FilmsTest.started(eps);
        assertEquals(backend.base + "/cdn.net/media/9004/360/v.mp4", player.getStringExtra("url"));
        assertEquals("referer," + backend.base + "/vidhd/embed-9004.html", player.getStringExtra("header"));
        // Its download opens the vidhd download page, which the backend serves.
        tap(eps, "9004");
        ((PanelCallback) ShadowDialog.getLatestDialog()).itemClickListener.onItemClick(null, null, 6, 5);
        ((PanelCallback) ShadowDialog.getLatestDialog()).itemClickListener.onItemClick(null, null, 1, 1);
        String page = FilmsTest.started(eps).getDataString();
        assertEquals(backend.base + "/vidhd/d/9004.html", page);
        // The download page that the intent names is actually served.
        assertEquals(200, ((java.net.HttpURLConnection) new java.net.URL(page).openConnection()).getResponseCode());

        tap(eps, "9005");
        PanelCallback vadbam = (PanelCallback) ShadowDialog.getLatestDialog();
        // For episode 9005, row 6 opens a download sheet with rows 1 and 3 enabled.
        vadbam.itemClickListener.onItemClick(null, null, 6, 5);
        PanelCallback downloads = (PanelCallback) ShadowDialog.getLatestDialog();
        assertTrue(downloads.adapter.isEnabled(1));
        assertTrue(downloads.adapter.isEnabled(3));
    }

    @Test
    public void subscribeAsksForThePermissionThenSubscribesAndKeepsThePreference() throws Exception {
        EpsActivity eps = openSeason();
        eps.Subscribe(null);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        // Without the permission, confirming asks for POST_NOTIFICATIONS, and closing the
        // notification space shows the permission toast.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, shadowOf(eps).getLastRequestedPermission().requestedPermissions[0]);
        eps.notificationSpace.setVisibility(View.VISIBLE);
        eps.Hidenotich_Space(null);
        assertEquals("يجب منح الأذن لتصريح تفعيل الاشعارات!", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, eps.notificationSpace.getVisibility());

        // Once granted, confirming subscribes, stores 1 under the series key and queues a
        // subscribe operation for the series topic.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        eps.Subscribe(null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(eps.subscribed);
        assertEquals(1, eps.prefs.getInt("Subscribe_series_501", 0));
        StandIn.await(() -> topicQueue().contains("S!series_501"));
        StandIn.settle(1100);
        // A second confirm after the wait unsubscribes, stores 0 and queues the unsubscribe
        // operation.
        eps.Subscribe(null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(!eps.subscribed);
        assertEquals(0, eps.prefs.getInt("Subscribe_series_501", 0));
        StandIn.await(() -> topicQueue().contains("U!series_501"));
    }

    /** The topic operations that Firebase messaging keeps until it reaches its server. */
    static String topicQueue() {
        // Read from Firebase messaging's own preferences, where queued operations appear as S! or
        // U! followed by the topic.
        return RuntimeEnvironment.getApplication().getSharedPreferences("com.google.android.gms.appid", Context.MODE_PRIVATE)
                .getString("topic_operation_queue", "");
    }
}
