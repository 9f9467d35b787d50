/*
 * Shows a long Arabic toast over an empty layout with the red status bar and keep-screen-on flag,
 * then closes itself after 200 ms.
 */
package com.mellenex.tv;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

public class EmptyActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_empty);

        Window window = this.getWindow();
        window.setStatusBarColor(Color.parseColor("#AF0C0C"));
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);


        Toast.makeText(this, "تم تثبيت المشغل بنجاح!",Toast.LENGTH_LONG).show();

        // The toast stays visible after the activity finishes, so closing after only 200 ms does
        // not cut the message short.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                finish();

            }
        }, 200);
    }
}
