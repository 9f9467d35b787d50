/*
 * On a failed request it retries once through requestStreamSession with startPathBackup, using
 * loadingPending to mark that the retry happened; a second failure shows the connection error.
 */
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
        Raisia currentActivity = activity;
        if (currentActivity.loadingPending) currentActivity.showConnectionError();
        else {
            // Set before the retry, so a failure of the retry takes the error branch.
            currentActivity.loadingPending = true;
            currentActivity.requestStreamSession(currentActivity.startPathBackup);
        }
    }

    public RaisiaRetryListener(Raisia activity)
    {
        this.activity = activity;
    }
}
