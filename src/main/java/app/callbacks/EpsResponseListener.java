package app.callbacks;

import c.a.b.q;

import com.mellenex.tv.EpsActivity;

import org.json.JSONObject;

/**
 * Stateless, so INSTANCE is shared. The response is only cast; a non-JSONObject throws
 * ClassCastException.
 */
public final class EpsResponseListener implements q.b_2 {

    @Override
    public final void a(Object o) {
        JSONObject obj = (JSONObject) o;
        int zeroConstant = EpsActivity.zeroConstant;
    }

    public static final EpsResponseListener INSTANCE = new EpsResponseListener();

}
