package app.callbacks;

import com.mellenex.tv.ChannelsActivity;

/**
 * Sets the idle flag and resets the WebView, resetting it again if that fails.
 */
public final class ChannelsRetryRunnable implements Runnable {

    public final ChannelsActivity activity;

    @Override
    public final void run() {
        ChannelsActivity instance = activity;
        // The flag is set before the reset, so it stays set if the first reset throws. The single
        // retry is unguarded.
        try {
            instance.isIdle = true;
            instance.resetWebView();
        } catch (Exception ex) {
            instance.resetWebView();
        }
    }

    public ChannelsRetryRunnable(ChannelsActivity activity) {
        this.activity = activity;
    }
}
