package com.mellenex.tv;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import backend.Backend;

/**
 * The start: the stand-in backend and one screen of the app under Robolectric, pointed at the
 * backend by its own settings. It prints what the screen shows and writes target/screen-NAME.png.
 * Run by the README's start command; -Dscreen=Raisia opens the home screen instead of the
 * launcher. Its name does not end in Test, so the test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-port-xxhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        String screen = System.getProperty("screen", "AddURL");
        Backend backend = StandIn.backend();
        backend.echo = true;
        Activity activity;
        if (screen.equals("Raisia")) {
            // A person who has allowed notifications: the home screen shows without the request panel.
            StandIn.firebase();
            org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS);
            ActivityController<Raisia> controller = Robolectric.buildActivity(Raisia.class);
            controller.get().startPath = StandIn.localPayload();
            controller.get().startPathBackup = StandIn.localPayload();
            activity = controller.setup().get();
        } else {
            ActivityController<AddURL> controller = Robolectric.buildActivity(AddURL.class);
            controller.get().defaultPayload = StandIn.localPayload();
            controller.get().fallbackPayload = StandIn.localPayload();
            activity = controller.setup().get();
        }
        StandIn.settle(4000);
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2160, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 2160);
        System.out.println("Screen " + activity.getClass().getSimpleName() + " shows:");
        for (String text : StandIn.texts(root)) {
            System.out.println("  " + text);
        }
        Bitmap bitmap = Bitmap.createBitmap(1080, 2160, Bitmap.Config.ARGB_8888);
        // The first frame starts the images' cross-fades; the picture is the frame after them.
        root.draw(new Canvas(bitmap));
        StandIn.settle(1000);
        bitmap.eraseColor(0);
        root.draw(new Canvas(bitmap));
        String file = "target/screen-" + screen + ".png";
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Wrote " + file);
    }
}
