/*
 * Volley error listener that retries a failed channel request. Each failure increments the static,
 * shared Raisia.retryCount. While that count is below the stored channel index, it re-issues
 * requestCategory with the same stored arguments after 500 ms. Once the count reaches the index,
 * it calls playChannel on the activity instead.
 */
package app.callbacks;

import android.os.Handler;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.mellenex.tv.ChannelsActivity;
import com.mellenex.tv.Raisia;

public final class ChannelRetryCallback implements Response.ErrorListener {

    public final ChannelsActivity activity;

    public final int channelIndex;

    public final int channelNumber;

    public final String channelTitle;

    public final String channelUrl;

    public final String channelReferer;

    public final String channelProxy;

    @Override
    public final void onErrorResponse(VolleyError error) {
        ChannelsActivity activity = this.activity;
        int index = this.channelIndex;
        int number = this.channelNumber;
        String title = this.channelTitle;
        String url = this.channelUrl;
        String referer = this.channelReferer;
        String proxy = this.channelProxy;

        // retry after a short delay until the retry limit is reached, then fall back
        if (Raisia.retryCount >= index) {
            activity.playChannel(number, false);
        } else {
            // The Handler binds to the calling thread's looper, so the retry runs on the thread
            // that delivered the error.
            new Handler().postDelayed(() -> {
                activity.requestCategory(number, title, url, index, referer, proxy);
            }, 500L);
        }

        // Incremented on both branches, so the count keeps rising after the fallback.
        Raisia.retryCount++;
    }

    public ChannelRetryCallback(ChannelsActivity activity, int index, int number, String title, String url, String referer, String proxy) {
        super();
        this.activity = activity;
        this.channelIndex = index;
        this.channelNumber = number;
        this.channelTitle = title;
        this.channelUrl = url;
        this.channelReferer = referer;
        this.channelProxy = proxy;
    }
}
