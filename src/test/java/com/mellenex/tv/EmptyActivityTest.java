/*
 * Checks under Robolectric that EmptyActivity shows its toast on start and finishes about 200 ms
 * later.
 */
package com.mellenex.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EmptyActivityTest {

    @Test
    public void showsToastAndFinishesAfter200ms() {
        // setup runs the activity through onCreate to onResume, so the toast is already shown.
        EmptyActivity activity = Robolectric.buildActivity(EmptyActivity.class).setup().get();
        assertEquals("تم تثبيت المشغل بنجاح!", ShadowToast.getTextOfLatestToast());
        ShadowLooper looper = ShadowLooper.shadowMainLooper();
        // Idling 150 ms and then 60 more brackets the delay: the activity is not finishing at 150
        // ms but is by 210 ms.
        looper.idleFor(Duration.ofMillis(150));
        assertFalse(activity.isFinishing());
        looper.idleFor(Duration.ofMillis(60));
        assertTrue(activity.isFinishing());
    }
}
