/*
 * Exercises the film category screens against the backend from StandIn, whose request log and view
 * reports the tests read. openLatest opens a category and waits for thirteen films, and openFilm
 * then picks one by id as a tap would. started waits for and pops the next activity the screen
 * launched, which is how playback, downloads and navigation are checked. scrollToEnd calls the
 * grid's own scroll listener to trigger paging without real scrolling, and the static cached film
 * id is cleared before each test.
 */
package com.mellenex.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;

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

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;

import app.callbacks.FilmResolutionCallback;
import app.callbacks.PanelCallback;
import backend.Backend;

/** A film category's newest and trending lists and their films, against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class FilmsTest {

    /**
     * A category as the screens receive it in the object extra; unlike id 77 in the error test, id
     * 1 loads films.
     */
    static final String CATEGORY = "{\"id\":\"1\",\"name\":\"أفلام أجنبية\"}";
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = StandIn.backend();
        StandIn.session();
        // A static field keeps its value from one test to the next in the same run. Clearing it
        // stops an earlier film's id from affecting this test.
        FilmActivity.cachedFilmId = null;
    }

    static void scrollToEnd(GridView grid) throws Exception {
        // The listener the screen installed is read by reflection from AbsListView's private
        // field.
        Field field = AbsListView.class.getDeclaredField("mOnScrollListener");
        field.setAccessible(true);
        // Reports the last six cells as visible. For 13 items that is first visible 7, six visible
        // and total 13, so the visible range ends at the count and the listener sees the end
        // reached.
        int count = grid.getAdapter().getCount();
        ((AbsListView.OnScrollListener) field.get(grid)).onScroll(grid, count - 6, 6, count);
    }

    static Intent started(Activity activity) {
        // Starts are recorded asynchronously, so it waits until one is queued.
        // getNextStartedActivity removes it, so consecutive calls return consecutive starts.
        StandIn.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    private FilmActivity openLatest() {
        FilmActivity films = ScreensOpenTest.open(FilmActivity.class, "object", CATEGORY);
        // All of the first page fits on the screen, so the grid asks for the next one at once.
        StandIn.await(() -> ScreensOpenTest.gridCount(films) == 13);
        // Lets requests already under way finish before the test acts on the list.
        StandIn.settle(300);
        return films;
    }

    private FilmActivity openFilm(String id) throws Exception {
        FilmActivity films = openLatest();
        // Sets only what a tap would: the chosen film and its name. If no film matches,
        // currentFilm keeps its previous value.
        for (JSONObject film : films.films) {
            if (film.getString("id").equals(id)) {
                films.currentFilm = film;
                films.channelNameView.setText(film.getString("name"));
            }
        }
        return films;
    }

    @Test
    public void reachingTheEndOfTheGridAppendsTheNextPage() throws Exception {
        FilmActivity films = openLatest();
        // The list is in the order served, 21570 first and 1001 thirteenth. The follow-up request
        // made at once carried id 1005.
        assertEquals("21570", films.films.get(0).getString("id"));
        assertEquals("1001", films.films.get(12).getString("id"));
        assertTrue(backend.log.stream().anyMatch(l -> l.contains("Yh5Tvd8NkdFilms2") && l.contains("\"id\":\"1005\"")));
        // Page 2 landed within the 200 ms pause; scrolling on still asks for page 3 (empty here).
        scrollToEnd(films.filmGrid);
        // After scrolling, the next request carries 1001, the id of the thirteenth and last loaded
        // film.
        StandIn.await(() -> backend.log.stream().anyMatch(l -> l.contains("Yh5Tvd8NkdFilms2") && l.contains("\"id\":\"1001\"")));
        StandIn.settle(500);
        // That page comes back empty, so after the pause the list still holds 13.
        assertEquals(13, films.films.size());
    }

    @Test
    public void theTrendListPagesByOffsetAndIsReplayedFromItsCache() throws Exception {
        FilmActivityTrend trend = ScreensOpenTest.open(FilmActivityTrend.class, "object", CATEGORY);
        StandIn.await(() -> ScreensOpenTest.gridCount(trend) == 13);
        assertEquals("القلعة الحمراء", trend.films.get(0).getString("name"));
        assertTrue(backend.log.stream().anyMatch(l -> l.contains("Yh5Tvd8NkdFilms2T") && l.contains("\"id\":\"9\"")));
        StandIn.settle(300);
        scrollToEnd(trend.gridView);
        // The trend list's follow-up request carries 13, the number of films already loaded,
        // rather than a film id.
        StandIn.await(() -> backend.log.stream().anyMatch(l -> l.contains("Yh5Tvd8NkdFilms2T") && l.contains("\"id\":\"13\"")));

        // The log is cleared so only the reopened screen's requests are checked. It fills to at
        // least a page with no request naming Yh5Tvd8NkdFilmsT, so those films come from the
        // cache.
        backend.log.clear();
        FilmActivityTrend again = ScreensOpenTest.open(FilmActivityTrend.class, "object", CATEGORY);
        StandIn.await(() -> ScreensOpenTest.gridCount(again) >= Backend.PAGE);
        assertFalse(backend.log.stream().anyMatch(l -> l.contains("Yh5Tvd8NkdFilmsT")));
    }

    @Test
    public void anUnknownCategoryShowsTheErrorLayoutAndReconnectRetries() {
        FilmActivity films = ScreensOpenTest.open(FilmActivity.class, "object", "{\"id\":\"77\",\"name\":\"x\"}");
        View error = films.findViewById(R.id.errorConnect);
        StandIn.await(() -> error.getVisibility() == View.VISIBLE);
        // Reconnect hides the error layout at once, and it shows again when the retry for category
        // 77 fails.
        films.Reconnect(null);
        assertEquals(View.GONE, error.getVisibility());
        StandIn.await(() -> error.getVisibility() == View.VISIBLE);
    }

    @Test
    public void aTappedFilmOpensItsPanelWhichClosesByBack() throws Exception {
        FilmActivity films = openLatest();
        View cell = films.filmGrid.getAdapter().getView(1, null, films.filmGrid);
        cell.findViewById(R.id.ciRootView).performClick();
        View panel = films.findViewById(R.id.Show_Space);
        assertEquals(View.VISIBLE, panel.getVisibility());
        // The panel's name view shows the tapped film's name. Back then only closes the panel and
        // leaves the screen running.
        assertEquals(films.films.get(1).getString("name"), films.channelNameView.getText().toString());
        films.onBackPressed();
        assertEquals(View.GONE, panel.getVisibility());
        assertFalse(films.isFinishing());
    }

    @Test
    public void aDirectFilmReportsItsViewAndPlaysBehindTheAdGate() throws Exception {
        FilmActivity films = openFilm("1002");
        // 1002 plays directly: the player intent gets its HLS link, user agent, Referer header, a
        // proxy of none, the name and isFilm 1. awaitingPlayer is left set for the screen's
        // return.
        films.ShowFilm(null);
        Intent player = started(films);
        assertEquals(backend.base + "/hls/film1002.m3u8", player.getStringExtra("url"));
        assertEquals("FilmAgent/1.0", player.getStringExtra("user"));
        assertEquals("Referer," + backend.base + "/", player.getStringExtra("header"));
        assertEquals("none", player.getStringExtra("proxy"));
        assertEquals("مدينة الظلال", player.getStringExtra("cha_name"));
        assertEquals("1", player.getStringExtra("isFilm"));
        StandIn.await(() -> backend.reports("FlmSeRxzViws").contains("1002"));
        assertTrue(films.awaitingPlayer);
    }

    @Test
    public void theAdGateAlternatesAndStopsAtMaxAdsADay() throws Exception {
        FilmActivity films = openLatest();
        // With maxAds 2, six calls give 1,0,1,0 and then 0,0. Ads alternate and stop after two are
        // shown, and the day's count, kept under howshow_ plus the date key, ends at 2.
        films.prefs.edit().putInt("maxAds", 2).apply();
        StringBuilder states = new StringBuilder();
        for (int i = 0; i < 6; i++) {
            states.append(films.updateAdState());
        }
        assertEquals("101000", states.toString());
        assertEquals(2, films.prefs.getInt("howshow_" + films.currentDateKey(), 0));
    }

    @Test
    public void aFilmPageWithItsFileLinkPlaysWithTheFilmsHeader() throws Exception {
        FilmActivity films = openFilm("1003");
        // 1003's page holds the file link, which plays with the page's own address as Referer.
        films.ShowFilm(null);
        Intent player = started(films);
        assertEquals(backend.base + "/media/film1003.mp4", player.getStringExtra("url"));
        assertEquals("Referer," + backend.base + "/page/film/1003", player.getStringExtra("header"));
    }

    @Test
    public void aFilmPageWithoutItsFileLinkOffersThe360And720Links() throws Exception {
        FilmActivity films = openFilm("1004");
        // Without that link a quality dialog appears asynchronously, and its negative button picks
        // the 720 link.
        films.ShowFilm(null);
        StandIn.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "يرجى اختيار الجودة:".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
        choice.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Intent player = started(films);
        assertEquals(backend.base + "/cdn.net/media/1004/720/v.mp4", player.getStringExtra("url"));
    }

    @Test
    public void aVidhdFilmSheetFetchesItsPageAndPlaysTheChosenQuality() throws Exception {
        FilmActivity films = openFilm("1005");
        films.ShowFilm(null);
        // The sheet is already shown when ShowFilm returns. Entry 1 is enabled; it fetches the
        // vidhd embed page and plays its 720 file with that page in a lower-case referer header.
        PanelCallback sheet = (PanelCallback) ShadowDialog.getLatestDialog();
        assertTrue(sheet.adapter.isEnabled(1));
        sheet.itemClickListener.onItemClick(null, null, 1, 1);
        Intent player = started(films);
        assertEquals(backend.base + "/cdn.net/media/1005/720/v.mp4", player.getStringExtra("url"));
        assertEquals("referer," + backend.base + "/vidhd/embed-1005.html", player.getStringExtra("header"));
    }

    @Test
    public void theWebViewScrapeOfTheFilmPageFeedsItsParserWhichPlaysAndDownloads() throws Exception {
        FilmActivity films = openFilm("21570");
        // openQuality creates a WebView for the film's page.
        films.openQuality("720", true, false, false);
        assertTrue(films.webView != null);
        // The WebView's script result is supplied by hand. The inner HTML of the page's download
        // list is passed to a new FilmResolutionCallback as onReceiveValue. That plays the 720
        // link and stores three quality links.
        String page = StandIn.innerHtml(backend.base + "/wecima/film/21570", "List--Download--Wecima--Single");
        new FilmResolutionCallback(films, true, "720", false, false, true).onReceiveValue(page);
        Intent player = started(films);
        assertEquals(backend.base + "/media/d21570-720.mp4", player.getStringExtra("url"));
        assertEquals(3, films.qualityLinks.size());

        // With the links stored, asking for 1080 with a different flag set opens the 1080 file in
        // an ACTION_VIEW intent instead of the player.
        films.openQuality("1080", false, true, false);
        Intent download = started(films);
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals(backend.base + "/media/d21570-1080.mp4", download.getDataString());
    }

    @Test
    public void aFilmWithoutALinkShowsTheError() throws Exception {
        FilmActivity films = openFilm("1006");
        // 1006 has no link, so ShowFilm ends in the error toast.
        films.ShowFilm(null);
        StandIn.await(() -> "حدث خطأ!".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theFavouriteToggleWritesAndDeletesTheFilmsFile() throws Exception {
        FilmActivity films = openFilm("1007");
        // DoFavorite toggles. The first call writes film_1007.txt into the folder the favourites
        // screen reads and shows the added toast, and the second deletes the file.
        films.DoFavorite(null);
        File file = new File(new File(RuntimeEnvironment.getApplication().getExternalFilesDir(""), "favorites"), "film_1007.txt");
        assertTrue(file.exists());
        assertEquals("تم الاضافة الى المفضلة!", ShadowToast.getTextOfLatestToast());
        // Advancing the main looper a second lets anything the first toggle posted run before the
        // second.
        ShadowLooper.shadowMainLooper().idleFor(Duration.ofSeconds(1));
        films.DoFavorite(null);
        assertFalse(file.exists());
    }

    @Test
    public void theTabsSearchExitAndTheAdReloadAfterPlayback() throws Exception {
        FilmActivity films = openLatest();
        // TrendPressed hands the same category on to the trend screen.
        films.TrendPressed(null);
        Intent trend = started(films);
        assertEquals(FilmActivityTrend.class.getName(), trend.getComponent().getClassName());
        assertEquals(CATEGORY, trend.getStringExtra("object"));
        films.SearchFilms(null);
        assertEquals(SearchFilms.class.getName(), started(films).getComponent().getClassName());
        // awaitingPlayer marks a player started from this screen, and onResume clears it when the
        // screen comes back.
        films.awaitingPlayer = true;
        films.onResume();
        assertFalse(films.awaitingPlayer);
        films.Exit(null);
        assertTrue(films.isFinishing());
    }
}
