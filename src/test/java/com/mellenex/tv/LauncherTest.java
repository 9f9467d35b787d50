/*
 * Drives AddURL, whose start runs a device check against an address taken from one of two
 * encrypted payloads, the default then the fallback. The address that answered is saved as
 * mainURL. launch sets both payloads on the activity before setup runs its lifecycle, so each test
 * chooses which addresses answer. The tests then call the screen's button methods directly and
 * read preferences, toasts, dialogs, started intents and the backend's report log.
 */
package com.mellenex.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** The launcher: the device check, the access-code check, the URL player and the settings panel. */
@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = StandIn.backend();
    }

    private AddURL launch(String defaultPayload, String fallbackPayload) {
        ActivityController<AddURL> controller = Robolectric.buildActivity(AddURL.class);
        // The fields must be set before setup, which creates the activity and starts the device
        // check.
        controller.get().defaultPayload = defaultPayload;
        controller.get().fallbackPayload = fallbackPayload;
        return controller.setup().get();
    }

    @Test
    public void theDeviceCheckSavesTheAddressThatAnswered() throws Exception {
        AddURL launcher = launch(StandIn.localPayload(), StandIn.localPayload());
        // The device check is asynchronous. Once LOCAL is saved as mainURL, the input is shown
        // with its default hint.
        StandIn.await(() -> StandIn.LOCAL.equals(launcher.prefs.getString("mainURL", null)));
        assertEquals(View.VISIBLE, launcher.urlInput.getVisibility());
        assertEquals("Enter a url...", launcher.urlInput.getHint().toString());
        assertTrue(backend.log.stream().anyMatch(l -> l.contains("/HVeRK9NBz")));
    }

    @Test
    public void aFailedDeviceCheckRetriesTheFallbackAddressThenShowsTheError() throws Exception {
        // An address the backend is not on, encrypted the same way as the payloads, so a check
        // against it fails.
        String nowhere = new app.callbacks.AesCrypto().encrypt("http://127.0.0.2");
        AddURL launcher = launch(nowhere, StandIn.localPayload());
        StandIn.await(() -> StandIn.LOCAL.equals(launcher.prefs.getString("mainURL", null)));
        // The fallback answered, so LOCAL is still saved. With both addresses failing, the error
        // toast appears instead, and loading stays true in both cases.
        assertTrue(launcher.loading);

        AddURL failing = launch(nowhere, nowhere);
        StandIn.await(() -> "حدث خطأ!".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(failing.loading);
    }

    @Test
    public void anOlderVersionIsAskedToUpdateAndANewerOneGetsTheHint() throws Exception {
        AddURL launcher = launch(StandIn.localPayload(), StandIn.localPayload());
        // minVer holds a version and a store link joined by a comma. A minimum of 5 brings up the
        // update dialog, while with 1 the oldVer text becomes the input hint.
        launcher.checkUpdate(Backend.encrypt("{\"minVer\":\"5,https://store.example/app\",\"oldVer\":\"none\"}"));
        AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("يوجد تحديث جديد للتطبيق!", shadowOf(update).getMessage().toString());
        launcher.checkUpdate(Backend.encrypt("{\"minVer\":\"1,https://store.example/app\",\"oldVer\":\"Paste a stream link\"}"));
        assertEquals("Paste a stream link", launcher.urlInput.getHint().toString());
    }

    @Test
    public void aSetCanEnterForwardsToTheHomeScreenAtOnce() {
        // canEnter 1 in the app preferences skips the checks: the launcher starts Raisia and
        // finishes during setup, so no payloads are needed.
        RuntimeEnvironment.getApplication().getSharedPreferences("app", Context.MODE_PRIVATE).edit().putInt("canEnter", 1).apply();
        AddURL launcher = Robolectric.buildActivity(AddURL.class).setup().get();
        assertTrue(launcher.isFinishing());
        assertEquals(Raisia.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aLinkPlaysInPlayerAndAnyOtherTextIsRefusedAsAnAccessCode() throws Exception {
        AddURL launcher = launch(StandIn.localPayload(), StandIn.localPayload());
        StandIn.await(() -> StandIn.LOCAL.equals(launcher.prefs.getString("mainURL", null)));
        // Text that is a link starts Player with it. Other text is sent as an access code,
        // reported under ZdPNBz1 while the loading dialog shows.
        launcher.urlInput.setText("http://127.0.0.1:4661/hls/live.m3u8");
        launcher.PlayURL(null);
        Intent player = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Player.class.getName(), player.getComponent().getClassName());
        assertEquals("http://127.0.0.1:4661/hls/live.m3u8", player.getStringExtra("url"));

        launcher.urlInput.setText("AB12CD");
        launcher.PlayURL(null);
        assertTrue(launcher.loadingDialog.isShowing());
        StandIn.await(() -> backend.reports("ZdPNBz1").contains("AB12CD") && !launcher.loadingDialog.isShowing());
        // The backend refuses AB12CD, so canEnter stays 0 and the launcher stays open.
        assertEquals("حدث خطأ!", ShadowToast.getTextOfLatestToast());
        assertEquals(0, launcher.prefs.getInt("canEnter", 0));
        assertFalse(launcher.isFinishing());

        // A two-character entry is not sent: the report count stays at the one left by AB12CD.
        launcher.urlInput.setText("AB");
        launcher.PlayURL(null);
        assertEquals(1, backend.reports("ZdPNBz1").size());
    }

    @Test
    public void theSettingsPanelOpensPrivacyRatingAndSharing() throws Exception {
        AddURL launcher = launch(StandIn.localPayload(), StandIn.localPayload());
        launcher.ShowMoreSettings(null);
        assertEquals(View.VISIBLE, launcher.moreSettingsPanel.getVisibility());
        // Back first closes the open panel; a second back, with the panel closed, finishes the
        // launcher.
        launcher.onBackPressed();
        assertEquals(View.GONE, launcher.moreSettingsPanel.getVisibility());
        launcher.PrivacyButton(null);
        assertEquals(PrivacyPage.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
        launcher.RateApp(null);
        assertEquals("market://details?id=com.mellenex.tv", shadowOf(launcher).getNextStartedActivity().getDataString());
        launcher.ShareApp(null);
        // Sharing goes through a chooser, so the share text sits on the intent wrapped in its
        // EXTRA_INTENT.
        Intent share = shadowOf(launcher).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Download app : Mellenex TV \uD83D\uDC47\uD83C\uDFFB \nhttps://play.google.com/store/apps/details?id=com.mellenex.tv",
                share.getStringExtra(Intent.EXTRA_TEXT));
        launcher.onBackPressed();
        assertTrue(launcher.isFinishing());
    }
}
