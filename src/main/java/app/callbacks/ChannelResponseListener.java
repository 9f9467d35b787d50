/*
 * Handles the JSON reply for one channel slot. A usable "res" value is stored in the shared
 * MainActivity.channelCache at the given index and then passed to loadChannels. An "error" value,
 * or any exception such as a missing key or an index outside the array, shows the error layout
 * instead.
 */
package app.callbacks;

import com.android.volley.Response;

import com.mellenex.tv.ChannelsActivity;
import com.mellenex.tv.MainActivity;

import org.json.JSONObject;

/**
 * Response listener that caches the channel result at its index and loads it,
 * or shows the error layout.
 */
public final class ChannelResponseListener implements Response.Listener {

    public final ChannelsActivity activity;
    public final int index;

    @Override
    public final void onResponse(Object remoteResponse) {
        ChannelsActivity instance = activity;
        int pos = index;
        JSONObject channelsData = (JSONObject) remoteResponse;
        try {
            // The cache slot is written before loadChannels runs, so it stays filled even if
            // loading then throws and the error layout appears.
            if (!channelsData.getString("res").equals("error")) {
                MainActivity.channelCache[pos] = channelsData.getString("res");
                instance.loadChannels(channelsData.getString("res"));
            } else {
                instance.showErrorLayout();
            }
        } catch (Exception remoteException) {
            instance.showErrorLayout();
        }
    }

    public ChannelResponseListener(ChannelsActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }
}
