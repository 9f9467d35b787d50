/*
 * Starts PrivacyPage, checks that its WebView was pointed at the bundled Privacy.html asset, that
 * the asset exists and contains the policy heading, and that the exit button finishes the
 * activity.
 */
package com.mellenex.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class PrivacyPageTest {

    @Test
    public void loadsBundledPolicyAndExitNowFinishes() throws Exception {
        PrivacyPage activity = Robolectric.buildActivity(PrivacyPage.class).setup().get();
        WebView webView = activity.findViewById(R.id.webView);
        assertEquals("file:///android_asset/Privacy.html", Shadows.shadowOf(webView).getLastLoadedUrl());
        // Reads the asset itself, because the shadow WebView only records which URL was loaded and
        // renders nothing.
        try (java.io.InputStream page = activity.getAssets().open("Privacy.html")) {
            assertTrue(new String(page.readAllBytes(), "UTF-8").contains("Privacy Policy"));
        }
        activity.findViewById(R.id.exit).performClick();
        assertTrue(activity.isFinishing());
    }
}
