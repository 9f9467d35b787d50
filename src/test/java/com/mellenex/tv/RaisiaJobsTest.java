/*
 * Tests the Raisia home screen's handlers once start-up has finished. setUp starts the home with
 * the local payload through RaisiaStartTest.startHome, waits until latestFilms and trendSeries
 * have arrived, and clears the activities started during start-up. Each test then calls handlers
 * directly with a null view. It checks the panels that appear, the intents and extras started(),
 * reports that reach the backend, dialogs, toasts and favourite files. started() returns launches
 * one at a time, in order, so a test can follow a sequence of screens.
 */
package com.mellenex.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.ListView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import app.callbacks.PanelCallback;
import backend.Backend;

/** The home screen's jobs after its start-up, against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class RaisiaJobsTest {

    /**
     * Shared with StandIn. The tests read the reports it received through reports(...) with a key.
     */
    private Backend backend;
    private Raisia home;

    @Before
    public void setUp() throws Exception {
        backend = StandIn.backend();
        home = RaisiaStartTest.startHome(StandIn.localPayload());
        // The lists arrive asynchronously after setup. Handlers that select films or series read
        // these arrays, so they must be filled first.
        StandIn.await(() -> home.latestFilms != null && home.trendSeries != null);
        // Drops activities that start-up launched, so started() sees only what the test itself
        // triggers.
        shadowOf(home).clearNextStartedActivities();
    }

    /**
     * Waits for a launch, then removes it from the queue. Each call returns the next activity
     * started after the one returned before.
     */
    private Intent started() {
        StandIn.await(() -> shadowOf(home).peekNextStartedActivity() != null);
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void aTopChannelShowsItsServersAndPlaysInPlayer() {
        // Every handler in these tests is called with a null view, so none of them may read their
        // View argument.
        home.pressTv1(null);
        // The first top channel has two server entries, so only the first two quality buttons are
        // shown.
        assertEquals(View.VISIBLE, home.qualitySpace.getVisibility());
        assertEquals("الأخبار 24", home.channelName.getText().toString());
        assertEquals(View.VISIBLE, home.findViewById(R.id.quality1).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.quality2).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.quality3).getVisibility());
        // Opening the channel sends a view report with id 101 under ChanSeRxzViws. It arrives
        // asynchronously, so the test waits for it.
        StandIn.await(() -> backend.reports("ChanSeRxzViws").contains("101"));

        // Choosing the second server gives a comma-separated url extra that starts with that
        // server's stream. Player works through such a list in order when an address fails.
        // Picking a server also closes the quality panel.
        home.quality2(null);
        Intent player = started();
        assertEquals(Player.class.getName(), player.getComponent().getClassName());
        assertEquals(backend.base + "/hls/news2.m3u8," + backend.base + "/hls/news3.m3u8", player.getStringExtra("url"));
        assertEquals("NewsAgent/2.0", player.getStringExtra("user"));
        assertEquals("Referer," + backend.base + "/", player.getStringExtra("header"));
        assertEquals("الأخبار 24", player.getStringExtra("cha_name"));
        assertEquals(View.GONE, home.qualitySpace.getVisibility());
    }

    @Test
    public void theExternalPlayerIsOfferedWhenAbsentAndOpenedWithEncryptedExtrasWhenPresent() throws Exception {
        // With this flag on, quality choices go to the external player package and not to Player.
        Raisia.useTopPlayer = true;
        home.pressTv1(null);
        home.quality1(null);
        // The external package is not installed yet, so choosing a quality shows an install prompt
        // and opens nothing.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("يجب تثبيت تطبيق المشغل السريع لتشغيل البث المباشر", shadowOf(dialog).getMessage().toString());

        // Registers the package with a launcher activity so its launch intent can be resolved.
        PackageInfo player = new PackageInfo();
        player.packageName = "com.toptv.player";
        shadowOf(home.getPackageManager()).installPackage(player);
        shadowOf(home.getPackageManager()).addActivityIfNotPresent(new android.content.ComponentName("com.toptv.player", "com.toptv.player.Main"));
        shadowOf(home.getPackageManager()).addIntentFilterForActivity(new android.content.ComponentName("com.toptv.player", "com.toptv.player.Main"),
                new android.content.IntentFilter(Intent.ACTION_MAIN) {{ addCategory(Intent.CATEGORY_LAUNCHER); }});
        home.pressTv1(null);
        home.quality1(null);
        Intent opened = started();
        assertEquals("com.toptv.player", opened.getComponent().getPackageName());
        // The extras for the external player are encrypted with Raisia.cipher, and decrypting them
        // gives back the plain stream address and channel name.
        assertEquals(backend.base + "/hls/news1.m3u8", Raisia.cipher.decrypt(opened.getStringExtra("url")));
        assertEquals("الأخبار 24", Raisia.cipher.decrypt(opened.getStringExtra("cha_name")));
    }

    @Test
    public void seriesAndFilmsOpenTheirPanels() {
        // hideSpace closes the series panel that the trending-series button opened.
        home.pressTrendSeries1(null);
        assertEquals(View.VISIBLE, home.seriesSpace.getVisibility());
        assertEquals("أسرار القصر", home.seriesName.getText().toString());
        home.hideSpace(null);
        assertEquals(View.GONE, home.seriesSpace.getVisibility());

        home.pressBestFilm1(null);
        assertEquals(View.VISIBLE, home.filmSpace.getVisibility());
        assertEquals("الطريق السريع", home.filmName.getText().toString());
        assertEquals("سباق في الصحراء.", home.filmStory.getText().toString());
    }

    @Test
    public void aSeriesWithSeveralSeasonsListsThemSortedAndATappedSeasonOpensItsEpisodes() throws Exception {
        // This series has several seasons, so getSeasonsEps shows a list instead of opening
        // episodes at once.
        home.pressBestSeries1(null);
        assertEquals("حكايات المدينة", home.seriesName.getText().toString());
        home.getSeasonsEps(null);
        ListView seasons = home.findViewById(R.id.listView);
        // The list arrives asynchronously. The test waits until all three seasons are in the
        // adapter, in sorted order.
        StandIn.await(() -> seasons.getVisibility() == View.VISIBLE && seasons.getAdapter() != null && seasons.getAdapter().getCount() == 3);
        assertEquals("الموسم 1", ((JSONObject) seasons.getAdapter().getItem(0)).getString("name"));
        assertEquals("الموسم 1 مدبلج", ((JSONObject) seasons.getAdapter().getItem(2)).getString("name"));

        // Builds the first row through the adapter and clicks its root view, as a tap would.
        View cell = seasons.getAdapter().getView(0, null, seasons);
        cell.findViewById(R.id.ciRootView).performClick();
        Intent eps = started();
        assertEquals(EpsActivity.class.getName(), eps.getComponent().getClassName());
        assertEquals("501", eps.getStringExtra("series_id"));
        assertEquals("5010", eps.getStringExtra("season_id"));
        // Before EpsActivity opens, the episodes of the tapped season are saved in preferences
        // under takeEpssFromDisk: 5 of them for season 5010.
        JSONArray episodes = new JSONArray(home.prefs.getString("takeEpssFromDisk", "[]"));
        assertEquals(5, episodes.length());
    }

    @Test
    public void aSeriesWithOneSeasonOpensItsEpisodesAtOnce() {
        // Series 502 has a single season, so getSeasonsEps skips the list and opens season 5020
        // directly.
        home.selectedSeries = findIn(home.bestSeries, "502");
        home.getSeasonsEps(null);
        Intent eps = started();
        assertEquals("5020", eps.getStringExtra("season_id"));
    }

    @Test
    public void aSeriesUnknownToTheBackendShowsTheError() throws Exception {
        // The backend knows nothing of id 999, and the failure shows up as the error toast.
        home.selectedSeries = new JSONObject("{\"id\":\"999\",\"name\":\"x\"}");
        home.getSeasonsEps(null);
        StandIn.await(() -> "حدث خطأ!".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aDirectFilmReportsItsViewAndPlays() {
        home.selectedFilm = findIn(home.latestFilms, "1012");
        home.filmName.setText("الجسر");
        home.ShowFilm(null);
        Intent player = started();
        // A film with a direct source goes to Player as a single address with isFilm set to "1".
        assertEquals(backend.base + "/media/film1012.mp4", player.getStringExtra("url"));
        assertEquals("1", player.getStringExtra("isFilm"));
        // Playing the film also sends a view report with id 1012 under FlmSeRxzViws.
        StandIn.await(() -> backend.reports("FlmSeRxzViws").contains("1012"));
    }

    @Test
    public void aVadbamFilmOffersTheQualitySheetWhoseRowsPlayAndDownload() throws Exception {
        home.selectedFilm = findIn(home.latestFilms, "21570");
        home.ShowFilm(null);
        PanelCallback sheet = (PanelCallback) ShadowDialog.getLatestDialog();
        // Film 21570 opens a sheet of seven rows instead of playing. Some rows, such as 4, are
        // disabled and cannot be chosen.
        assertEquals(7, sheet.adapter.getCount());
        assertTrue(sheet.adapter.isEnabled(2));
        assertFalse(sheet.adapter.isEnabled(4));

        // Picking row 2 plays that row's file, with a Referer header passed through the header
        // extra.
        sheet.itemClickListener.onItemClick(null, null, 2, 2);
        Intent player = started();
        assertEquals(backend.base + "/media/vadbam-21570.mp4", player.getStringExtra("url"));
        assertEquals("Referer,https://vadbam.com/", player.getStringExtra("header"));

        // Row 6 opens a second sheet for downloads, where row 0 can be chosen and row 3 cannot.
        sheet.itemClickListener.onItemClick(null, null, 6, 5);
        PanelCallback downloads = (PanelCallback) ShadowDialog.getLatestDialog();
        assertTrue(downloads.adapter.isEnabled(0));
        assertFalse(downloads.adapter.isEnabled(3));
    }

    @Test
    public void favouriteTogglesWriteAndDeleteTheirFiles() throws Exception {
        // Favouriting writes the film as JSON to favorites/film_1012.txt under the app's external
        // files folder, with type and version_save fields.
        home.selectedFilm = findIn(home.latestFilms, "1012");
        home.DoFavoriteFilm(null);
        File film = new File(new File(RuntimeEnvironment.getApplication().getExternalFilesDir(""), "favorites"), "film_1012.txt");
        assertTrue(film.exists());
        JSONObject saved = new JSONObject(new String(Files.readAllBytes(film.toPath()), StandardCharsets.UTF_8));
        assertEquals("film", saved.getString("type"));
        assertEquals("2", saved.getString("version_save"));
        assertEquals("تم الاضافة الى المفضلة!", ShadowToast.getTextOfLatestToast());
        // A second tap soon after the first leaves the file in place. Only after a second of
        // looper time does the next tap remove it.
        StandIn.settle(300);
        home.DoFavoriteFilm(null);
        assertTrue(film.exists());
        org.robolectric.shadows.ShadowLooper.shadowMainLooper().idleFor(java.time.Duration.ofSeconds(1));
        home.DoFavoriteFilm(null);
        assertFalse(film.exists());

        // Waits the same second again so the series favourite is not ignored, then expects
        // series_502.txt in the same folder.
        org.robolectric.shadows.ShadowLooper.shadowMainLooper().idleFor(java.time.Duration.ofSeconds(1));
        home.selectedSeries = findIn(home.bestSeries, "502");
        home.DoFavorite(null);
        assertTrue(new File(film.getParentFile(), "series_502.txt").exists());
    }

    @Test
    public void theSearchPanelAndTheCategoryButtonsOpenTheirScreens() {
        // Each search button starts its screen and closes the search panel.
        home.OpenSearch(null);
        assertEquals(View.VISIBLE, home.searchSpace.getVisibility());
        home.SearchForFilm(null);
        assertEquals(SearchFilms.class.getName(), started().getComponent().getClassName());
        assertEquals(View.GONE, home.searchSpace.getVisibility());
        home.SearchForSeries(null);
        assertEquals(SearchSeries.class.getName(), started().getComponent().getClassName());
        home.OpenChannels_cat(null);
        assertEquals(MainActivity.class.getName(), started().getComponent().getClassName());
        home.OpenFilms_cat(null);
        Intent films = started();
        // Both film-category buttons pass Raisia.filmCategories. Only the second one adds goFilms.
        assertEquals(Raisia.filmCategories, films.getStringExtra("object"));
        assertFalse(films.hasExtra("goFilms"));
        home.OpenFilms_cat2(null);
        assertTrue(started().hasExtra("goFilms"));
        home.OpenFavorite_cat(null);
        assertEquals(FavoriteActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void notificationsAskForThePermissionAndSubscribeToTheMainTopic() {
        // The notification panel is visible after start-up. Enabling it hides the panel and
        // requests POST_NOTIFICATIONS.
        assertEquals(View.VISIBLE, home.notificationSpace.getVisibility());
        home.EnableNotich(null);
        assertEquals(View.GONE, home.notificationSpace.getVisibility());
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);
        // A granted result subscribes to the S!main topic, which the test reads through
        // EpisodesTest.topicQueue(). A denied result shows a toast and opens the app's details
        // settings.
        new app.callbacks.RaisiaPermissionListener(home).onActivityResult(true);
        StandIn.await(() -> EpisodesTest.topicQueue().contains("S!main"));
        new app.callbacks.RaisiaPermissionListener(home).onActivityResult(false);
        assertEquals("اذهب الى أذونات التطبيق ثم فعل الاشعارات", ShadowToast.getTextOfLatestToast());
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", started().getAction());
    }

    @Test
    public void thePromoBannerShowsAndItsTapOpensTheOffer() {
        // The promo banner is visible after start-up, and tapping it opens the offer address with
        // ACTION_VIEW.
        assertEquals(View.VISIBLE, home.promoLayout.getVisibility());
        home.PressPromo(null);
        Intent offer = started();
        assertEquals(Intent.ACTION_VIEW, offer.getAction());
        assertEquals(backend.base + "/offer", offer.getDataString());
    }

    @Test
    public void shareSendsTheAppLink() {
        // The share intent is wrapped in a chooser, so the text is read from the inner intent in
        // EXTRA_INTENT.
        home.ShareApp(null);
        Intent chooser = started();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Mellenex TV"));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(backend.base + "/store/com.mellenex.tv"));
    }

    @Test
    public void theEnterCounterAsksForARatingOnTheTwentiethStart() {
        // With 19 starts recorded and beforeShowRev at 1, applying the config is expected to
        // create reviewManager and set beforeShowRev3 to 1.
        home.prefs.edit().putLong("CounterUsrEnter", 19).putInt("beforeShowRev", 1).apply();
        home.applyRemoteConfig(Backend.encrypt(sessionOf(home)));
        assertNotNull(home.reviewManager);
        assertEquals(1, home.prefs.getInt("beforeShowRev3", 0));
    }

    @Test
    public void theEnterCounterAsksToShareOnTheSixthStart() {
        // With 5 starts recorded, applying the config asks whether to share. The positive button
        // opens a chooser.
        home.prefs.edit().putLong("CounterUsrEnter", 5).apply();
        home.applyRemoteConfig(Backend.encrypt(sessionOf(home)));
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("هل تريد مشاركة التطبيق الى صديقك؟", shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(Intent.ACTION_CHOOSER, started().getAction());
    }

    @Test
    public void theInstallWatcherOpensEmptyActivityOnceThePlayerIsInstalled() {
        // The watcher notices the package being installed afterwards and starts EmptyActivity from
        // the application context. That is why the application's shadow is read, not the home's.
        Raisia.startPlayerInstallWatcher(home);
        PackageInfo player = new PackageInfo();
        player.packageName = "com.toptv.player";
        shadowOf(home.getPackageManager()).installPackage(player);
        StandIn.await(() -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            return next != null && next.getComponent().getClassName().equals(EmptyActivity.class.getName());
        });
    }

    /**
     * Searches for an entry with a matching string id. A missing id throws AssertionError, so the
     * test fails and names the id.
     */
    static JSONObject findIn(JSONArray items, String id) {
        for (int i = 0; i < items.length(); i++) {
            if (items.optJSONObject(i).optString("id").equals(id)) {
                return items.optJSONObject(i);
            }
        }
        throw new AssertionError("no item " + id);
    }

    /**
     * A fixed session JSON. The nested raisia value is a JSON string inside a string, so its
     * quotes are escaped twice.
     */
    private static String sessionOf(Raisia home) {
        return "{\"minVer\":\"1,https://store\",\"maxAds\":4,\"code\":\"none\",\"promo\":\"none,none\",\"settings\":\"0,0,0,1,1,1\","
                + "\"cat\":\"[]\",\"film_cats\":\"[]\",\"series_cats\":\"[]\",\"raisia\":\"{\\\"topChannels\\\":\\\"none\\\"}\"}";
    }
}
