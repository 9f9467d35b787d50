/*
 * Checks the favourites screen against files written straight into the app's external favorites
 * folder, which setUp empties before each test. openWith saves four items, three current and one
 * with version 1, then opens the screen and waits for three grid cells. tap builds a cell through
 * the grid's adapter and clicks it. The tests then drive the panel's buttons and read the intents
 * the screen starts, the folder's files and the backend's request log.
 */
package com.mellenex.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import app.callbacks.PanelCallback;
import backend.Backend;

/** The saved favourites: the list, their panels, watching, removing and the navigation. */
@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {

    private Backend backend;
    private File folder;

    @Before
    public void setUp() throws Exception {
        // The backend and session are set up before the folder is cleared. Each test therefore
        // starts with no saved favourites, including any left by another screen's test that writes
        // to the same folder.
        backend = StandIn.backend();
        StandIn.session();
        folder = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(""), "favorites");
        folder.mkdirs();
        // mkdirs just above makes the folder exist, so listFiles returns an array here rather than
        // null.
        for (File old : folder.listFiles()) {
            old.delete();
        }
    }

    /** Saves a favourite as the film and series screens write it. */
    private void save(String type, String id, String name, String version, long time) throws Exception {
        // Every field is stored as a string, time included. The file name is type, underscore, id,
        // so saving film 1007 writes film_1007.txt, the name the removal and old-version tests
        // check.
        JSONObject item = new JSONObject().put("type", type).put("id", id).put("name", name).put("image", backend.base + "/images/x.png")
                .put("story", "قصة " + name).put("info", "info").put("version_save", version).put("time", String.valueOf(time));
        Files.write(new File(folder, type + "_" + id + ".txt").toPath(), item.toString().getBytes(StandardCharsets.UTF_8));
    }

    private FavoriteActivity openWith() throws Exception {
        // The times set the order: 21570 at 3000 comes first, series 501 at 2000 second and 1007
        // at 1000 third. That is why the tests tap 0, 1 and 2 for them. 1001, newest at 4000,
        // carries version 1 and is dropped, leaving three cells.
        save("film", "1007", "أرض الذهب", "2", 1000);
        save("film", "21570", "القلعة الحمراء", "2", 3000);
        save("series", "501", "حكايات المدينة", "2", 2000);
        save("film", "1001", "رحلة النجوم", "1", 4000);
        FavoriteActivity favorites = ScreensOpenTest.open(FavoriteActivity.class);
        // The list loads asynchronously, so the screen is handed back only once the grid shows
        // exactly those three items.
        StandIn.await(() -> ScreensOpenTest.gridCount(favorites) == 3);
        return favorites;
    }

    private void tap(FavoriteActivity favorites, int position) {
        favorites.findViewById(R.id.Grid_mode2);
        // The cell is built from the grid's adapter instead of a laid-out child, and clicking its
        // ciRootView opens that item's panel.
        android.widget.GridView grid = favorites.findViewById(R.id.Grid_mode2);
        grid.getAdapter().getView(position, null, grid).findViewById(R.id.ciRootView).performClick();
    }

    @Test
    public void theListShowsTheSavedItemsNewestFirstAndDropsOldVersions() throws Exception {
        FavoriteActivity favorites = openWith();
        // Sorting follows the saved time, newest first, not the order of saving.
        assertEquals("القلعة الحمراء", favorites.favorites.get(0).getString("name"));
        assertEquals("حكايات المدينة", favorites.favorites.get(1).getString("name"));
        // The version-1 item is not only left out of the list; its file is deleted from the
        // folder.
        assertFalse(new File(folder, "film_1001.txt").exists());
    }

    @Test
    public void aTappedItemOpensItsPanelWithTheFilmOrSeriesLabels() throws Exception {
        FavoriteActivity favorites = openWith();
        tap(favorites, 1);
        assertEquals(View.VISIBLE, favorites.findViewById(R.id.Show_Space).getVisibility());
        // Position 1 is the series, so the panel carries the series labels. Back then hides the
        // panel, and position 2, a film, gets the film label.
        assertEquals("قصة المسلسل:", ((TextView) favorites.findViewById(R.id.story_title)).getText().toString());
        assertEquals("مشاهدة الحلقات", ((TextView) favorites.findViewById(R.id.view_title)).getText().toString());
        favorites.onBackPressed();
        assertEquals(View.GONE, favorites.findViewById(R.id.Show_Space).getVisibility());
        tap(favorites, 2);
        assertEquals("قصة الفيلم:", ((TextView) favorites.findViewById(R.id.story_title)).getText().toString());
    }

    @Test
    public void watchingAFilmFetchesItThenPlaysIt() throws Exception {
        FavoriteActivity favorites = openWith();
        tap(favorites, 2);
        // The film is first fetched by the request logged as FilmeRInfoxz and then played. The
        // view report for 1007 arrives after the player starts, hence the wait.
        favorites.ShowFilmOrSeries(null);
        Intent player = FilmsTest.started(favorites);
        assertEquals(backend.base + "/media/film1007.mp4", player.getStringExtra("url"));
        assertTrue(backend.log.stream().anyMatch(l -> l.contains("FilmeRInfoxz")));
        StandIn.await(() -> backend.reports("FlmSeRxzViws").contains("1007"));
    }

    @Test
    public void watchingAVadbamFilmOffersItsQualitiesAndPlaysTheVadbamPage() throws Exception {
        FavoriteActivity favorites = openWith();
        tap(favorites, 0);
        favorites.ShowFilmOrSeries(null);
        // For 21570 the qualities come up in a PanelCallback sheet shown asynchronously. Choosing
        // entry 2 plays the vadbam page's file with a vadbam Referer header.
        StandIn.await(() -> ShadowDialog.getLatestDialog() instanceof PanelCallback);
        PanelCallback sheet = (PanelCallback) ShadowDialog.getLatestDialog();
        sheet.itemClickListener.onItemClick(null, null, 2, 2);
        Intent player = FilmsTest.started(favorites);
        assertEquals(backend.base + "/media/vadbam-21570.mp4", player.getStringExtra("url"));
        assertEquals("Referer,https://vadbam.com/", player.getStringExtra("header"));
    }

    @Test
    public void watchingASeriesListsItsSeasonsAndATappedSeasonOpensItsEpisodes() throws Exception {
        FavoriteActivity favorites = openWith();
        tap(favorites, 1);
        favorites.ShowFilmOrSeries(null);
        // Waiting on both conditions means the seasons have loaded, not only that the list was
        // made visible.
        StandIn.await(() -> favorites.listView.getVisibility() == View.VISIBLE && favorites.listView.getAdapter() != null);
        // Series 501 has three seasons; tapping the third starts a screen given season id 5012.
        assertEquals(3, favorites.listView.getAdapter().getCount());
        favorites.listView.getAdapter().getView(2, null, favorites.listView).findViewById(R.id.ciRootView).performClick();
        Intent eps = FilmsTest.started(favorites);
        assertEquals("5012", eps.getStringExtra("season_id"));
    }

    @Test
    public void removeDeletesTheFileClosesThePanelAndReloads() throws Exception {
        FavoriteActivity favorites = openWith();
        tap(favorites, 1);
        // The file is deleted and the panel closed before DoFavorite returns, while the reload
        // that drops the grid to two cells is awaited.
        favorites.DoFavorite(null);
        assertFalse(new File(folder, "series_501.txt").exists());
        assertEquals(View.GONE, favorites.findViewById(R.id.Show_Space).getVisibility());
        StandIn.await(() -> ScreensOpenTest.gridCount(favorites) == 2);
    }

    @Test
    public void theNavigationButtonsOpenTheOtherScreens() throws Exception {
        // Set first because OpenFilms_cat passes this value on as the object extra.
        Raisia.filmCategories = ScreensOpenTest.FILM_CATEGORIES;
        FavoriteActivity favorites = openWith();
        favorites.OpenMain_cat(null);
        assertEquals(MainActivity.class.getName(), FilmsTest.started(favorites).getComponent().getClassName());
        assertTrue(favorites.isFinishing());
        // Each navigation finishes the screen, so a fresh one is opened for every button. For
        // OpenHome only the finish is asserted.
        FavoriteActivity again = ScreensOpenTest.open(FavoriteActivity.class);
        again.OpenFilms_cat(null);
        Intent films = FilmsTest.started(again);
        assertEquals(ScreensOpenTest.FILM_CATEGORIES, films.getStringExtra("object"));
        FavoriteActivity third = ScreensOpenTest.open(FavoriteActivity.class);
        third.OpenHome(null);
        assertTrue(third.isFinishing());
    }
}
