/*
 * Volley error callback for a channel list request: any failure, whatever its cause, makes the
 * bound activity show its error layout.
 */
package app.callbacks;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.mellenex.tv.ChannelsActivity;

public final class ChannelsErrorListener implements Response.ErrorListener {
    public final ChannelsActivity activity;
    public ChannelsErrorListener(ChannelsActivity activity){
        this.activity = activity;
    }

    @Override
    public final void onErrorResponse(VolleyError ignored) {
        activity.showErrorLayout();
    }
}
