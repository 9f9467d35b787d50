package app.callbacks;

import c.a.b.q;

import com.mellenex.tv.ChannelsActivity;

import org.json.JSONObject;

/**
 * Shared success listener that ignores the response. It only reads ChannelsActivity.urls.
 */
public final class NoopResponseListener implements q.b_2 {

    public static final NoopResponseListener instance = new NoopResponseListener();

    @Override
    public final void a(Object object) {
        JSONObject json = (JSONObject) object;
        String[] urls = ChannelsActivity.urls;
    }
}
