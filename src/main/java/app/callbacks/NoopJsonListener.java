/*
 * Shared success listener that casts the response to JSONObject and reads
 * EpsActivity.zeroConstant, doing nothing else with either.
 */
package app.callbacks;

import com.android.volley.Response;

import com.mellenex.tv.EpsActivity;

import org.json.JSONObject;

public final class NoopJsonListener implements Response.Listener
{
    /**
     * One static instance is reused, as it holds no state.
     */
    public static final NoopJsonListener instance = new NoopJsonListener();

    // The response is not used.
    @Override
    public final void onResponse(Object obj)
    {
        JSONObject response = (JSONObject) obj;
        int i = EpsActivity.zeroConstant;
    }
}
