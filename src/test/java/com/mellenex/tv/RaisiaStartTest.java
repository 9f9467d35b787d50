/*
 * Tests how Raisia starts up against the backend: a full load that fills the home screen, an error
 * answer followed by Reconnect, and an address that never answers. startHome puts the start
 * payload into the activity before setup and is also used by RaisiaJobsTest.
 */
package com.mellenex.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class RaisiaStartTest {

    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = StandIn.backend();
    }

    /**
     * StandIn.firebase and StandIn.flags are called before the activity is built. startPath and
     * startPathBackup must be set on the activity before setup so that onCreate reads the injected
     * payload.
     */
    static Raisia startHome(String payload) throws Exception {
        StandIn.firebase();
        StandIn.flags();
        ActivityController<Raisia> controller = Robolectric.buildActivity(Raisia.class);
        controller.get().startPath = payload;
        controller.get().startPathBackup = payload;
        return controller.setup().get();
    }

    @Test
    public void startUpFillsTheHomeScreenFromTheBackend() throws Exception {
        Raisia home = startHome(StandIn.localPayload());
        // Start-up is finished once the main scroll is visible and the backend log contains a
        // request with H2ds6GK9NBz11-3.
        StandIn.await(() -> home.mainScroll.getVisibility() == View.VISIBLE && backend.log.stream().anyMatch(l -> l.contains("H2ds6GK9NBz11-3")));
        StandIn.settle(500);
        assertEquals(View.GONE, home.progressBar.getVisibility());
        assertEquals(StandIn.LOCAL, home.prefs.getString("mainURL", null));
        assertTrue(Raisia.categories.contains("أخبار"));
        assertEquals("الأخبار 24", ((TextView) home.findViewById(R.id.name_tv1)).getText().toString());
        assertEquals(5, home.trendSeries.length());
        assertEquals("الطريق السريع", home.bestFilms.getJSONObject(0).getString("name"));
        // A single report under S3kg8nB3r8Y is expected, not one per load step.
        StandIn.await(() -> backend.reports("S3kg8nB3r8Y").size() == 1);
    }

    @Test
    public void anErrorAnswerShowsTheErrorLayoutAndReconnectRetries() throws Exception {
        // Making this request fail leads start-up to the error layout.
        backend.failing.put("H2ds6GK9NBz11-1-play", true);
        Raisia home = startHome(StandIn.localPayload());
        StandIn.await(() -> home.errorLayout.getVisibility() == View.VISIBLE);

        backend.failing.clear();
        // Reconnect hides the error layout at once, before the retried load finishes, and the
        // retry succeeds now that failures are cleared.
        home.Reconnect(null);
        assertEquals(View.GONE, home.errorLayout.getVisibility());
        StandIn.await(() -> home.mainScroll.getVisibility() == View.VISIBLE);
    }

    @Test
    public void noAnswerRetriesTheBackupAddressThenShowsTheErrorLayout() throws Exception {
        // startHome puts this payload into both the main and the backup path, so both tries go to
        // an encrypted loopback address where nothing listens. The error layout appears with no
        // load still pending.
        Raisia home = startHome(new app.callbacks.AesCrypto().encrypt("http://127.0.0.2"));
        StandIn.await(() -> home.errorLayout.getVisibility() == View.VISIBLE);
        assertEquals(false, home.loadingPending);
    }
}
