/*
 * Robolectric tests for a series category's screens: SeriesLists, which pages newest first by an
 * id cursor, and SeriesListsTrend, which pages by views with a numeric offset and fills from a
 * cache when opened again. Both open with the category JSON under the "object" extra, and
 * openLatest waits until the first two pages have landed before a test taps anything. Further
 * tests cover the name comparators, the detail panel and its favourite file, season lists that
 * start EpsActivity, the error toast and error view, and the tab buttons. setUp resets the backend
 * records, the session and the static shared list state.
 */
package com.mellenex.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import app.callbacks.DubbedSeriesComparator;
import app.callbacks.EpisodeNumberComparator2;
import app.callbacks.EpisodeNumberComparator3;
import app.callbacks.FavoriteNumberComparator;
import app.callbacks.NameNumberComparator;
import app.callbacks.NumericNameComparator2;
import app.callbacks.SeriesListsNameComparator;
import app.callbacks.SeriesNameComparator;
import app.callbacks.SeriesNumberComparator;
import backend.Backend;

/** A series category's newest and trending lists, their panels and seasons. */
@RunWith(RobolectricTestRunner.class)
public class SeriesTest {

    /**
     * Category 1 must exist on the backend; an unknown id such as 77 makes the list routes answer
     * with an error, as the last test shows.
     */
    static final String CATEGORY = "{\"id\":\"1\",\"name\":\"مسلسلات أجنبية\"}";
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = StandIn.backend();
        StandIn.session();
        // sharedState is static and outlives a test in the same process; clearing it makes each
        // list load from the backend instead of a previous test's state.
        SeriesLists.sharedState = null;
    }

    private SeriesLists openLatest() {
        SeriesLists lists = ScreensOpenTest.open(SeriesLists.class, "object", CATEGORY);
        // 11 cells are the first page of 9 (Backend.PAGE) plus 2 from the second page, which is
        // fetched right after the first.
        StandIn.await(() -> ScreensOpenTest.gridCount(lists) == 11);
        // Lets requests still running after the grid filled finish, so a test's taps and log
        // checks are not mixed with them.
        StandIn.settle(300);
        return lists;
    }

    private void select(SeriesLists lists, String id) throws Exception {
        // Clicks every cell whose id matches; an id not in the list clicks nothing, and a later
        // assertion fails instead.
        for (int i = 0; i < lists.films.size(); i++) {
            if (lists.films.get(i).getString("id").equals(id)) {
                View cell = lists.gridView.getAdapter().getView(i, null, lists.gridView);
                cell.findViewById(R.id.ciRootView).performClick();
            }
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    public void namesWithoutDigitsSortFirstAndLongNumbersStillSortByValue() throws Exception {
        // The raw Comparator type lets comparators of different classes share one array; each must
        // order the same four names the same way.
        Comparator[] comparators = {NameNumberComparator.INSTANCE, NumericNameComparator2.instance,
                SeriesNumberComparator.instance, DubbedSeriesComparator.INSTANCE, FavoriteNumberComparator.instance,
                SeriesNameComparator.instance, SeriesListsNameComparator.INSTANCE, EpisodeNumberComparator2.INSTANCE,
                EpisodeNumberComparator3.INSTANCE};
        for (Comparator comparator : comparators) {
            List<JSONObject> items = new ArrayList<>();
            // 99999999999999999999 has 20 digits, above Long.MAX_VALUE (9223372036854775807), yet
            // it must still sort after 3; the name with no digits must come first.
            for (String name : new String[]{"الحلقة 3", "خاص", "الحلقة 1", "الحلقة 99999999999999999999"}) {
                items.add(new JSONObject().put("name", name));
            }
            items.sort(comparator);
            List<String> names = new ArrayList<>();
            for (JSONObject item : items) {
                names.add(item.getString("name"));
            }
            // The comparator's class name is the failure message, so a failing one is named.
            assertEquals(comparator.getClass().getSimpleName(),
                    "[خاص, الحلقة 1, الحلقة 3, الحلقة 99999999999999999999]", names.toString());
        }
    }

    @Test
    public void theListPagesByItsCursorAndTheTrendListByOffsetFromItsCache() throws Exception {
        SeriesLists lists = openLatest();
        // Newest first: 511 is the highest id in the category.
        assertEquals("511", lists.films.get(0).getString("id"));
        // The page-2 request must carry 503, the last id of the first page of nine (511 down to
        // 503).
        assertTrue(backend.log.stream().anyMatch(l -> l.contains("Pz5Tvd8NkdSeries2") && l.contains("\"id\":\"503\"")));
        // Page 2 landed within the 200 ms pause; scrolling on still asks for page 3 (empty here).
        FilmsTest.scrollToEnd(lists.gridView);
        // Page 3's cursor is 501, the last of the 11 shown.
        StandIn.await(() -> backend.log.stream().anyMatch(l -> l.contains("Pz5Tvd8NkdSeries2") && l.contains("\"id\":\"501\"")));

        SeriesListsTrend trend = ScreensOpenTest.open(SeriesListsTrend.class, "object", CATEGORY);
        StandIn.await(() -> ScreensOpenTest.gridCount(trend) == 11);
        assertEquals("أسرار القصر", trend.films.get(0).getString("name"));
        // The trend page-2 request asks from offset 9, the number of items already shown.
        assertTrue(backend.log.stream().anyMatch(l -> l.contains("Pz5Tvd8NkdSeries2T") && l.contains("\"id\":\"9\"")));
        StandIn.settle(300);
        FilmsTest.scrollToEnd(trend.filmGrid);
        // After 11 items the next offset sent is 11.
        StandIn.await(() -> backend.log.stream().anyMatch(l -> l.contains("Pz5Tvd8NkdSeries2T") && l.contains("\"id\":\"11\"")));
        // Emptied so the check below sees only the requests of the second opening.
        backend.log.clear();
        SeriesListsTrend again = ScreensOpenTest.open(SeriesListsTrend.class, "object", CATEGORY);
        StandIn.await(() -> ScreensOpenTest.gridCount(again) >= Backend.PAGE);
        // The trailing space matches only the first-page trend route, whose path is followed by a
        // space and the body in a log line; no such request may be sent, so the list comes from
        // the cache.
        assertFalse(backend.log.stream().anyMatch(l -> l.contains("Pz5Tvd8NkdSeriesT ")));
    }

    @Test
    public void aTappedSeriesOpensItsPanelAndItsFavouriteToggles() throws Exception {
        SeriesLists lists = openLatest();
        select(lists, "502");
        assertEquals(View.VISIBLE, lists.detailsLayout.getVisibility());
        assertEquals("البيت الكبير", lists.seriesName.getText().toString());
        lists.DoFavorite(null);
        // The favourite is stored as favorites/series_502.txt under the app's external files dir,
        // holding JSON with "type" set to series.
        File file = new File(new File(RuntimeEnvironment.getApplication().getExternalFilesDir(""), "favorites"), "series_502.txt");
        assertTrue(file.exists());
        assertEquals("series", new JSONObject(new String(java.nio.file.Files.readAllBytes(file.toPath()), "UTF-8")).getString("type"));
        // A second of looper time passes before the second tap, which must delete the file.
        ShadowLooper.shadowMainLooper().idleFor(Duration.ofSeconds(1));
        lists.DoFavorite(null);
        assertFalse(file.exists());
        // Show_Space(null) hides the detail panel.
        lists.Show_Space(null);
        assertEquals(View.GONE, lists.detailsLayout.getVisibility());
    }

    @Test
    public void seasonsAreListedDubbedLastAndATappedSeasonOpensItsEpisodes() throws Exception {
        SeriesLists lists = openLatest();
        select(lists, "501");
        lists.getSeasonsEps(null);
        ListView seasons = lists.seasonList;
        // Waits until the list is shown with all three seasons.
        StandIn.await(() -> seasons.getVisibility() == View.VISIBLE && seasons.getAdapter() != null && seasons.getAdapter().getCount() == 3);
        assertEquals("الموسم 1", ((JSONObject) seasons.getAdapter().getItem(0)).getString("name"));
        assertEquals("الموسم 2", ((JSONObject) seasons.getAdapter().getItem(1)).getString("name"));
        // The dubbed season sorts after season 2 even though its number is 1.
        assertEquals("الموسم 1 مدبلج", ((JSONObject) seasons.getAdapter().getItem(2)).getString("name"));
        // Tapping position 1 opens season 2, id 5011, and its name goes along as an extra.
        seasons.getAdapter().getView(1, null, seasons).findViewById(R.id.ciRootView).performClick();
        Intent eps = FilmsTest.started(lists);
        assertEquals(EpsActivity.class.getName(), eps.getComponent().getClassName());
        assertEquals("5011", eps.getStringExtra("season_id"));
        assertEquals("الموسم 2", eps.getStringExtra("season"));
        assertEquals(2, new JSONArray(lists.prefs.getString("takeEpssFromDisk", "[]")).length());
    }

    @Test
    public void aSeriesWithOneSeasonOpensItsEpisodesAtOnce() throws Exception {
        SeriesLists lists = openLatest();
        // Series 502 has one season, so no season list is shown and EpsActivity starts at once
        // with the series id and name.
        select(lists, "502");
        lists.getSeasonsEps(null);
        Intent eps = FilmsTest.started(lists);
        assertEquals("502", eps.getStringExtra("series_id"));
        assertEquals("البيت الكبير", eps.getStringExtra("name"));
    }

    @Test
    public void aSeriesUnknownToTheBackendShowsTheError() throws Exception {
        SeriesLists lists = openLatest();
        // Set directly with an id the backend's series route doesn't know, so it answers with an
        // error and the screen shows the toast.
        lists.selectedSeries = new JSONObject("{\"id\":\"999\",\"name\":\"x\"}");
        lists.getSeasonsEps(null);
        StandIn.await(() -> "حدث خطأ!".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void tabsSearchExitAndReconnect() {
        SeriesLists lists = openLatest();
        // Each tab and search button starts the named screen; Exit then finishes this one.
        lists.TrendPressed(null);
        assertEquals(SeriesListsTrend.class.getName(), FilmsTest.started(lists).getComponent().getClassName());
        lists.SearchSeries(null);
        assertEquals(SearchSeries.class.getName(), FilmsTest.started(lists).getComponent().getClassName());
        lists.Exit(null);
        assertTrue(lists.isFinishing());

        // Category 77 is unknown, so loading fails and the error view appears.
        SeriesListsTrend unknown = ScreensOpenTest.open(SeriesListsTrend.class, "object", "{\"id\":\"77\",\"name\":\"x\"}");
        View error = unknown.findViewById(R.id.errorConnect);
        StandIn.await(() -> error.getVisibility() == View.VISIBLE);
        // Reconnect hides the error view at once and retries; the retry fails the same way and the
        // view returns.
        unknown.Reconnect(null);
        assertEquals(View.GONE, error.getVisibility());
        StandIn.await(() -> error.getVisibility() == View.VISIBLE);
        // From the trend screen, NewPressed finishes it rather than staying open.
        unknown.NewPressed(null);
        assertTrue(unknown.isFinishing());
    }
}
