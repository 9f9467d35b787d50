/*
 * Volley error listener that ignores the error details and makes the Raisia activity show its
 * connection error.
 */
package app.callbacks;

import com.android.volley.Response;

import com.mellenex.tv.Raisia;

public final class RaisiaErrorListener2 implements Response.ErrorListener
{
    public final Raisia activity;

    @Override
    public final void onErrorResponse(com.android.volley.VolleyError error)
    {
        this.activity.showConnectionError();
    }

    public RaisiaErrorListener2(Raisia activity)
    {
        this.activity = activity;
    }
}
