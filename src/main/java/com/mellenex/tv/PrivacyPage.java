/*
 * Activity showing a privacy page bundled with the app in a WebView, with a red status bar and the
 * screen kept on; ExitNow closes it.
 */
package com.mellenex.tv;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

public class PrivacyPage extends AppCompatActivity {


    /**
     * Takes a View so it can serve as a click handler.
     */
    public void ExitNow(View view) {
       finish();
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_page);


        getWindow().setStatusBarColor(Color.parseColor("#AF0C0C"));
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);


        WebView webViewText = findViewById(R.id.webView);
        // Loads the HTML from the app's assets, so no network is needed.
        webViewText.loadUrl("file:///android_asset/Privacy.html");
    }
}
