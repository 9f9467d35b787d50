package app.callbacks;

import com.android.volley.Response;

import com.mellenex.tv.Raisia;

public final class RaisiaRetryListener implements Response.ErrorListener
{
    public final Raisia activity;

    // Retries once before reporting the error.
    @Override
    public final void onErrorResponse(com.android.volley.VolleyError error)
    {
        Raisia this_activity = activity;
        // usedFallback makes the retry happen once. A second error, including one from the
        // fallback URL, shows the load error.
        if (this_activity.loadingPending) this_activity.showConnectionError();
        else {
            // The flag is set before the reload so an immediate failure cannot loop.
            this_activity.loadingPending = true;
            this_activity.requestStreamSession(this_activity.startPathBackup);
        }
    }

    public RaisiaRetryListener(Raisia activity)
    {
        this.activity = activity;
    }
}
