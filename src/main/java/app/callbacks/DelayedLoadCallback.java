/*
 * Handles a failed Volley request. While the shared static retryCount is below maxRetries, it
 * schedules another fetchChannelWithRetry call on Raisia after 500 ms with the same arguments.
 * Otherwise it calls playChannelQuality with the same mode and false.
 */
package app.callbacks;

import android.os.Handler;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.mellenex.tv.Raisia;

// Retries the load after a short delay until the retry limit is reached, then falls back.
public final class DelayedLoadCallback implements Response.ErrorListener {
    public final Raisia raisia;
    public final int maxRetries, mode;
    public final String url, title, image, header;
    public DelayedLoadCallback(Raisia raisia, int maxRetries, int mode, String url, String title, String image, String header) {
        this.raisia = raisia;
        this.maxRetries = maxRetries;
        this.mode = mode;
        this.url = url;
        this.title = title;
        this.image = image;
        this.header = header;
    }
    @Override
    public final void onErrorResponse(VolleyError error) {
        // retryCount is static on Raisia, so every instance shares it. Example: with maxRetries 3
        // and the counter starting from 0, errors seen at counts 0, 1 and 2 retry, and the fourth
        // error falls back.
        if (Raisia.retryCount < maxRetries) {
            new Handler().postDelayed(() -> raisia.fetchChannelWithRetry(mode, url, title, maxRetries, image, header), 500);
        } else {
            raisia.playChannelQuality(mode, false);
        }
        // The counter rises on every error, including the one that takes the fallback branch.
        Raisia.retryCount++;
    }
}
