/*
 * Robolectric tests that drive the film search screen (SearchFilms) and the series search screen
 * (SearchSeries) against the local HTTP backend from StandIn, then check the result grid, the
 * detail panel and the requests the backend logged. Before each test, setUp empties the backend's
 * log, reports and failing routes and sets the session again. Answers arrive on server threads, so
 * tests poll with StandIn.await or run the clock with StandIn.settle. searches() counts logged
 * requests by route, which shows whether a query was sent or held back.
 */
package com.mellenex.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.time.Duration;

import backend.Backend;

/** Film and series search against the stand-in backend, which searches its catalog. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /**
     * Shared by the whole run through StandIn.backend(); only its records are emptied for each
     * test, so counts read in a test cover that test's requests alone.
     */
    private Backend backend;

    /**
     * Each test gets a fresh application, so the session values the screens read are written again
     * here; the backend server keeps running and only its records are emptied.
     */
    @Before
    public void setUp() throws Exception {
        backend = StandIn.backend();
        StandIn.session();
    }

    /**
     * Matches by substring on the whole logged line (method, URI and body), so a route name that
     * is the prefix of another would count both.
     */
    private long searches(String route) {
        return backend.log.stream().filter(l -> l.contains(route)).count();
    }

    /** Types the text and waits out the pause, in real and looper time, after which the screen searches by itself. */
    private static void typeAndPause(android.widget.EditText input, String text) throws InterruptedException {
        input.setText(text);
        // 1100 ms is just past the pause; the sleep covers real time, and idling the looper
        // afterwards runs callbacks posted with a delay on the paused main looper.
        Thread.sleep(1100);
        ShadowLooper.shadowMainLooper().idleFor(Duration.ofMillis(1100));
    }

    @Test
    public void typingAFilmNameSearchesAfterThePause() throws Exception {
        SearchFilms search = ScreensOpenTest.open(SearchFilms.class);
        typeAndPause(search.searchInput, "رحلة");
        // The answer comes back on a server thread, so this polls until the grid holds the single
        // match.
        StandIn.await(() -> ScreensOpenTest.gridCount(search) == 1);
        assertEquals("رحلة النجوم", search.films.get(0).optString("name"));
        // The logged line carries the request body, so this checks that the typed word went out on
        // the film search route.
        assertTrue(backend.log.stream().anyMatch(l -> l.contains("Rc58NkdSeaFil") && l.contains("رحلة")));
    }

    @Test
    public void anExplicitFilmSearchDropsTheNoiseWordsAndKeepsItsRules() {
        SearchFilms search = ScreensOpenTest.open(SearchFilms.class);
        search.searchInput.setText("فيلم مدينة");
        // The search action sends at once, without waiting for the typing pause.
        search.searchInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        StandIn.await(() -> ScreensOpenTest.gridCount(search) == 1);
        assertEquals("مدينة الظلال", search.films.get(0).optString("name"));
        // Passes with the query sent either with or without the leading space left after the first
        // word is removed.
        assertTrue(backend.log.stream().anyMatch(l -> l.contains("Rc58NkdSeaFil") && l.contains("\"i\":\" مدينة\"") || l.contains("\"i\":\"مدينة\"")));

        // Baseline taken before both later attempts; each assertion below compares against it.
        long sent = searches("Rc58NkdSeaFil");
        // Waiting past the pause first means any search the typing timer would send is already
        // counted against the baseline.
        StandIn.settle(1100);
        search.SearchBu(null);
        StandIn.settle(300);
        assertEquals("the same query is not sent again", sent, searches("Rc58NkdSeaFil"));
        // A one-letter query; neither the pause nor the button may raise the count.
        search.searchInput.setText("ا");
        StandIn.settle(1100);
        search.SearchBu(null);
        StandIn.settle(300);
        assertEquals("one letter is not searched", sent, searches("Rc58NkdSeaFil"));
    }

    @Test
    public void anErrorAnswerClearsTheFilmResults() {
        // Set before the screen opens, so the first request on this route already gets the error
        // answer.
        backend.failing.put("Rc58NkdSeaFil", true);
        SearchFilms search = ScreensOpenTest.open(SearchFilms.class);
        search.searchInput.setText("مدينة");
        search.SearchBu(null);
        // Waits for both the request and the searching flag to drop, so the visibility checks see
        // the state after the error was handled.
        StandIn.await(() -> searches("Rc58NkdSeaFil") == 1 && !search.searching);
        assertEquals(View.GONE, search.gridView.getVisibility());
        assertEquals(View.GONE, search.progressBar.getVisibility());
    }

    @Test
    public void aFoundFilmOpensItsPanelPlaysAndIsSavedAsFavourite() throws Exception {
        SearchFilms search = ScreensOpenTest.open(SearchFilms.class);
        search.searchInput.setText("أرض");
        search.SearchBu(null);
        StandIn.await(() -> ScreensOpenTest.gridCount(search) == 1);
        // The adapter builds the cell for position 0, and clicking its root acts as a tap on it.
        search.gridView.getAdapter().getView(0, null, search.gridView).findViewById(R.id.ciRootView).performClick();
        assertEquals(View.VISIBLE, search.showSpace.getVisibility());
        assertEquals("أرض الذهب", search.channelName.getText().toString());

        // The favourite file is named after the film's id, 1007 here.
        search.DoFavorite(null);
        assertTrue(new File(new File(RuntimeEnvironment.getApplication().getExternalFilesDir(""), "favorites"), "film_1007.txt").exists());
        search.ShowFilm(null);
        Intent player = FilmsTest.started(search);
        // The play URL is the backend's base address, which carries its port, plus the media path.
        assertEquals(backend.base + "/media/film1007.mp4", player.getStringExtra("url"));
        // The view report is sent in the background, so this waits until the backend records id
        // 1007.
        StandIn.await(() -> backend.reports("FlmSeRxzViws").contains("1007"));

        // The first back press only closes the panel; the second finishes the screen.
        search.onBackPressed();
        assertEquals(View.GONE, search.showSpace.getVisibility());
        search.onBackPressed();
        assertTrue(search.isFinishing());
    }

    @Test
    public void typingASeriesNameSearchesAfterThePause() throws Exception {
        SearchSeries search = ScreensOpenTest.open(SearchSeries.class);
        typeAndPause(search.searchEditText, "المدينة");
        StandIn.await(() -> ScreensOpenTest.gridCount(search) == 1);
        assertEquals("حكايات المدينة", search.films.get(0).optString("name"));
    }

    @Test
    public void aFoundSeriesShowsItsSeasonsAndATappedSeasonOpensItsEpisodes() throws Exception {
        SearchSeries search = ScreensOpenTest.open(SearchSeries.class);
        search.searchEditText.setText("مسلسل حكايات");
        // Both an Enter key-down and the search action are sent; the grid must still end with one
        // result.
        search.searchEditText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        search.searchEditText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        StandIn.await(() -> ScreensOpenTest.gridCount(search) == 1);
        search.filmGrid.getAdapter().getView(0, null, search.filmGrid).findViewById(R.id.ciRootView).performClick();
        assertEquals(View.VISIBLE, search.detailSpace.getVisibility());
        // Seasons load over the network, so the list is awaited; this series has three.
        search.getSeasonsEps(null);
        StandIn.await(() -> search.seasonList.getVisibility() == View.VISIBLE && search.seasonList.getAdapter() != null);
        assertEquals(3, search.seasonList.getAdapter().getCount());
        search.seasonList.getAdapter().getView(0, null, search.seasonList).findViewById(R.id.ciRootView).performClick();
        Intent eps = FilmsTest.started(search);
        assertEquals(EpsActivity.class.getName(), eps.getComponent().getClassName());
        // 5010 is the id of the first season in the list.
        assertEquals("5010", eps.getStringExtra("season_id"));

        // Show_Space closes the detail panel; Exit then finishes the screen.
        search.Show_Space(null);
        assertEquals(View.GONE, search.detailSpace.getVisibility());
        search.Exit(null);
        assertTrue(search.isFinishing());
    }

    @Test
    public void aFailedSeriesSearchClearsTheResults() {
        // Makes the series search route answer with the error.
        backend.failing.put("Rc58NkdSeaSer", true);
        SearchSeries search = ScreensOpenTest.open(SearchSeries.class);
        search.searchEditText.setText("حكايات");
        search.SearchBu(null);
        StandIn.await(() -> searches("Rc58NkdSeaSer") == 1 && !search.loadingSearch);
        assertEquals(View.GONE, search.filmGrid.getVisibility());
        // Checked as not visible, so either GONE or INVISIBLE passes.
        assertFalse(search.progressBar.getVisibility() == View.VISIBLE);
    }
}
