package app.callbacks;

import c.a.b.q;

import com.mellenex.tv.FavoriteActivity;

import org.json.JSONObject;

/**
 * Stateless, so INSTANCE is shared. The response is only cast; a non-JSONObject throws
 * ClassCastException.
 */
public final class FavoriteResponseListener implements q.b_2 {
    @Override
    public final void a(Object obj) {
        JSONObject obj1 = (JSONObject) obj;
        int zero = FavoriteActivity.zero;
    }
    public static final FavoriteResponseListener INSTANCE = new FavoriteResponseListener();
}
