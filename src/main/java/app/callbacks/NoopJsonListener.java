package app.callbacks;

import c.a.b.q;

import com.mellenex.tv.EpsActivity;

import org.json.JSONObject;

/**
 * Success listener whose JSON response is ignored.
 */
public final class NoopJsonListener implements q.b_2
{
    public static final NoopJsonListener instance = new NoopJsonListener();

    // The response is not used.
    @Override
    public final void a(Object obj)
    {
        JSONObject response = (JSONObject) obj;
        // Reads a static counter but leaves nothing changed.
        int i = EpsActivity.counter;
    }
}
