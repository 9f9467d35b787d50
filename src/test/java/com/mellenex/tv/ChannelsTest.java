/*
 * Drives the channels screens under Robolectric against the Backend from StandIn, the way a person
 * taps through them. Each test first starts the home screen through RaisiaStartTest and waits for
 * it to load. It then opens a category from the channels home with openCategory and picks a
 * channel by id with tapChannel. Static state outlives a test, so setUp empties both channel
 * caches, and the flags useWebResolve and useTopPlayer are set only by the tests that need them.
 * The checks are the player's extras, the backend's log and reports, and the visible views.
 */
package com.mellenex.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.GridView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import app.callbacks.ChannelUrlCallback;
import backend.Backend;

/** The channels home, a category's channels and a channel played, after the home screen's start. */
@RunWith(RobolectricTestRunner.class)
public class ChannelsTest {

    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = StandIn.backend();
        // Both caches are static; left filled, a cached answer would skip the channel request a
        // test expects.
        Raisia.channelCache.clear();
        MainActivity.channelCache = new String[0];
        Raisia home = RaisiaStartTest.startHome(StandIn.localPayload());
        // Waits until the home screen has loaded its answer; the screens opened later read what it
        // stored.
        StandIn.await(() -> home.latestFilms != null);
    }

    /** Opens the channels home and taps the category at the position, as a person does. */
    private ChannelsActivity openCategory(int position) {
        MainActivity channelsHome = ScreensOpenTest.open(MainActivity.class);
        GridView grid = channelsHome.findViewById(R.id.Grid_mode2);
        // A fresh cell from the adapter is clicked, running the same listener a tap on the grid
        // would.
        grid.getAdapter().getView(position, null, grid).findViewById(R.id.ciRootView).performClick();
        Intent opened = FilmsTest.started(channelsHome);
        // The started intent is replayed to build ChannelsActivity, so it gets the real "object"
        // extra.
        ChannelsActivity channels = org.robolectric.Robolectric.buildActivity(ChannelsActivity.class, opened).setup().get();
        // Channels arrive in the background; returning before the grid fills would race the tests.
        StandIn.await(() -> ScreensOpenTest.gridCount(channels) > 0);
        return channels;
    }

    private void tapChannel(ChannelsActivity channels, String id) throws Exception {
        // Looks channels up by id, since their grid position is not what the tests name.
        for (int i = 0; i < channels.channelList.size(); i++) {
            if (channels.channelList.get(i).getString("id").equals(id)) {
                channels.gridView.getAdapter().getView(i, null, channels.gridView).findViewById(R.id.ciRootView).performClick();
                return;
            }
        }
        throw new AssertionError("no channel " + id);
    }

    @Test
    public void aCategoryOpensFromTheChannelsHomeAndIsServedFromTheCacheTheSecondTime() {
        ChannelsActivity channels = openCategory(0);
        assertEquals("أخبار", channels.categoryNameView.getText().toString());
        assertEquals(4, channels.channelList.size());
        // The first category has id 1, so its answer lands in slot 1 of the cache.
        assertFalse(MainActivity.channelCache[1].equals("none"));
        backend.log.clear();
        ChannelsActivity again = openCategory(0);
        assertEquals(4, again.channelList.size());
        // No channel request appears in the log, which shows the second open was served from the
        // cache.
        assertFalse(backend.log.stream().anyMatch(l -> l.contains("Yh5Tvd8Nkd")));
    }

    @Test
    public void aTappedChannelShowsItsServersAndPlaysTheChosenOne() throws Exception {
        ChannelsActivity channels = openCategory(0);
        tapChannel(channels, "101");
        assertEquals(View.VISIBLE, channels.qualitySpace.getVisibility());
        assertEquals("الأخبار 24", channels.channelNameView.getText().toString());
        assertEquals(View.VISIBLE, channels.findViewById(R.id.quality2).getVisibility());
        // The backend's view report for the channel arrives in the background, so the test waits
        // for it.
        StandIn.await(() -> backend.reports("ChanSeRxzViws").contains("101"));
        channels.quality2(null);
        Intent player = FilmsTest.started(channels);
        // The second server's link holds two stream addresses joined by a comma.
        assertEquals(backend.base + "/hls/news2.m3u8," + backend.base + "/hls/news3.m3u8", player.getStringExtra("url"));
        assertEquals("NewsAgent/2.0", player.getStringExtra("user"));
        assertEquals("Referer," + backend.base + "/", player.getStringExtra("header"));
        assertEquals("none", player.getStringExtra("proxy"));
        assertEquals("الأخبار 24", player.getStringExtra("cha_name"));
        assertEquals(View.GONE, channels.qualitySpace.getVisibility());
    }

    @Test
    public void aProviderChannelAsksTheCustomCategoryAndPlaysWhatItAnswers() throws Exception {
        ChannelsActivity channels = openCategory(0);
        tapChannel(channels, "103");
        channels.quality1(null);
        Intent player = FilmsTest.started(channels);
        assertTrue(player.getStringExtra("url"), player.getStringExtra("url").startsWith(backend.base + "/hls/news24.m3u8"));
        // The provider answer is cached under news24 as one comma-joined string, empty fields
        // included.
        assertEquals(backend.base + "/hls/news24.m3u8,,AstAgent/1.0,,X-Ast,yes", Raisia.channelCache.get("news24"));
        // The custom-category request carries the channel's category as cat=1.
        assertTrue(backend.reports("ast").get(0).contains("cat=1"));
        assertEquals(Raisia.remoteSettings.getString("logo_param"), player.getStringExtra("isLogo"));
    }

    @Test
    public void aChannelPageIsScrapedAndItsStreamPlayed() throws Exception {
        // With web resolving on, playing loads the page in a WebView. The test then hands the page
        // text to ChannelUrlCallback itself instead of waiting for the WebView.
        Raisia.useWebResolve = true;
        ChannelsActivity channels = openCategory(0);
        tapChannel(channels, "102");
        channels.quality1(null);
        assertTrue(channels.webView != null);
        new ChannelUrlCallback(channels, true).onReceiveValue(StandIn.innerHtml(backend.base + "/channel/102", null));
        Intent player = FilmsTest.started(channels);
        assertEquals(backend.base + "/hls/page102.m3u8", player.getStringExtra("url"));
    }

    @Test
    public void theExternalPlayerIsOfferedWhenAbsentAndOpenedWithEncryptedExtras() throws Exception {
        Raisia.useTopPlayer = true;
        ChannelsActivity channels = openCategory(0);
        tapChannel(channels, "101");
        channels.quality1(null);
        // The player package is absent at first, so playing offers the install dialog.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("يجب تثبيت تطبيق المشغل السريع لتشغيل البث المباشر", shadowOf(dialog).getMessage().toString());

        PackageInfo info = new PackageInfo();
        info.packageName = "com.toptv.player";
        shadowOf(channels.getPackageManager()).installPackage(info);
        // A MAIN/LAUNCHER activity is registered so getLaunchIntentForPackage finds an intent for
        // the package.
        ComponentName main = new ComponentName("com.toptv.player", "com.toptv.player.Main");
        shadowOf(channels.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(channels.getPackageManager()).addIntentFilterForActivity(main, launcher);
        tapChannel(channels, "101");
        channels.quality1(null);
        Intent opened = FilmsTest.started(channels);
        assertEquals("com.toptv.player", opened.getComponent().getPackageName());
        // The extras are encrypted; decrypting with the same cipher gives back the plain values.
        assertEquals(backend.base + "/hls/news1.m3u8", Raisia.cipher.decrypt(opened.getStringExtra("url")));
        assertEquals("none", Raisia.cipher.decrypt(opened.getStringExtra("proxy")));
    }

    @Test
    public void aForcedAgentOfOneKeepsTheDefaultWhenTheProviderGivesNoAgent() throws Exception {
        // Setting force_ua_ast to 1 with an agent map that yields nothing must leave the default
        // agent "none", on a repeated play as well.
        Raisia.remoteSettings.put("force_ua_ast", "1").put("ua_map", "no_agent");
        ChannelsActivity channels = openCategory(0);
        tapChannel(channels, "103");
        channels.quality1(null);
        assertEquals("none", FilmsTest.started(channels).getStringExtra("user"));
        tapChannel(channels, "103");
        channels.quality1(null);
        assertEquals("none", FilmsTest.started(channels).getStringExtra("user"));
    }

    @Test
    public void unreadableChannelsShowTheErrorLayoutAndABrokenServerEntryIsSkipped() throws Exception {
        ChannelsActivity channels = openCategory(0);
        // An unreadable channel answer shows the error layout.
        channels.loadChannels("not a payload");
        assertEquals(View.VISIBLE, channels.errorLayout.getVisibility());
        // Two entries share id 7: the first has quality 9 and the second a usable quality-2
        // server, which must still show its button.
        channels.showChannels("[{\"id\":\"7\",\"name\":\"قناة\",\"image\":null,\"quality\":9,\"url\":\"x\",\"user\":\"none\",\"header\":\"none\",\"proxy\":\"none\",\"ast_info\":\"null\"},"
                + "{\"id\":\"7\",\"name\":\"قناة\",\"image\":null,\"quality\":2,\"url\":\"http://127.0.0.1/s.m3u8\",\"user\":\"none\",\"header\":\"none\",\"proxy\":\"none\",\"ast_info\":\"null\"}]");
        tapChannel(channels, "7");
        assertEquals(View.VISIBLE, channels.qualitySpace.getVisibility());
        assertEquals(View.VISIBLE, channels.findViewById(R.id.quality2).getVisibility());
    }

    @Test
    public void thePanelClosesAndBackThenLeaves() throws Exception {
        ChannelsActivity channels = openCategory(0);
        tapChannel(channels, "101");
        // Back first closes the server panel and resets the stored link of server 1 without
        // leaving; Exit then finishes.
        channels.onBackPressed();
        assertEquals(View.GONE, channels.qualitySpace.getVisibility());
        assertEquals("none", ChannelsActivity.urls[1]);
        assertFalse(channels.isFinishing());
        channels.Exit(null);
        assertTrue(channels.isFinishing());
    }

    @Test
    public void anErrorAnswerShowsTheErrorLayoutAndReconnectRetries() {
        // Marking the channel request as failing makes every fetch of it fail, both before and
        // after Reconnect.
        backend.failing.put("Yh5Tvd8Nkd", true);
        // Opened first so channelCache is sized for the category id 2 used below.
        ScreensOpenTest.open(MainActivity.class);
        ChannelsActivity channels = ScreensOpenTest.open(ChannelsActivity.class, "object", "{\"id\":\"2\",\"name\":\"رياضة\"}");
        StandIn.await(() -> channels.errorLayout.getVisibility() == View.VISIBLE);
        // Reconnect hides the error layout at once and asks again; the failing answer then shows
        // it a second time.
        channels.Reconnect(null);
        assertEquals(View.GONE, channels.errorLayout.getVisibility());
        StandIn.await(() -> channels.errorLayout.getVisibility() == View.VISIBLE);
    }

    @Test
    public void theFilmsHomeShowsBothTabsAndOpensACategory() throws Exception {
        FilmsMainActivity films = ScreensOpenTest.open(FilmsMainActivity.class, "object", Raisia.filmCategories, "object2", Raisia.seriesCategories);
        GridView grid = films.findViewById(R.id.Grid_mode2);
        // The series tab shows first, so position 1 opens SeriesLists for the series category with
        // id 2.
        grid.getAdapter().getView(1, null, grid).findViewById(R.id.ciRootView).performClick();
        Intent series = FilmsTest.started(films);
        assertEquals(SeriesLists.class.getName(), series.getComponent().getClassName());
        assertEquals("2", new JSONObject(series.getStringExtra("object")).getString("id"));

        // FilmsPressed switches to the films tab and back returns to the series list. Opening with
        // goFilms 1 starts on the films tab instead.
        films.FilmsPressed(null);
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.ciRootView).performClick();
        Intent film = FilmsTest.started(films);
        assertEquals(FilmActivity.class.getName(), film.getComponent().getClassName());
        films.onBackPressed();
        assertEquals("مسلسلات أجنبية", films.films.get(0).getString("name"));

        FilmsMainActivity filmsFirst = ScreensOpenTest.open(FilmsMainActivity.class, "object", Raisia.filmCategories, "object2", Raisia.seriesCategories, "goFilms", "1");
        assertEquals("أفلام أجنبية", filmsFirst.films.get(0).getString("name"));
    }

    @Test
    public void theFilmsHomeButtonsSearchShareAndNavigate() {
        FilmsMainActivity films = ScreensOpenTest.open(FilmsMainActivity.class, "object", Raisia.filmCategories, "object2", Raisia.seriesCategories);
        // The search panel opens, and back closes it.
        films.OpenSearch(null);
        assertEquals(View.VISIBLE, films.findViewById(R.id.search_Space).getVisibility());
        films.onBackPressed();
        assertEquals(View.GONE, films.findViewById(R.id.search_Space).getVisibility());
        films.SearchForSeries(null);
        assertEquals(SearchSeries.class.getName(), FilmsTest.started(films).getComponent().getClassName());
        films.ShareApp(null);
        // ShareApp starts a chooser, and the share text sits in its wrapped EXTRA_INTENT.
        Intent share = FilmsTest.started(films).getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Mellenex TV"));
        // Going to the channels home also finishes the films home.
        films.OpenMain_cat(null);
        assertEquals(MainActivity.class.getName(), FilmsTest.started(films).getComponent().getClassName());
        assertTrue(films.isFinishing());
    }
}
