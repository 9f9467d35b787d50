/*
 * Volley error listener for the trend film screen: any failed request dismisses the activity's
 * loading indicator, then shows a long error toast on its context, without inspecting the error.
 */
package app.callbacks;

import android.widget.Toast;

import com.android.volley.Response;

import com.mellenex.tv.FilmActivityTrend;

public final class FilmLoadErrorCallback implements Response.ErrorListener {
    public final FilmActivityTrend activity;
    @Override
    public final void onErrorResponse(final com.android.volley.VolleyError error) {
        final FilmActivityTrend activityTrend = this.activity;
        activityTrend.dismissLoading();
        Toast.makeText(activityTrend.context, "\u062d\u062f\u062b \u062e\u0637\u0623!", Toast.LENGTH_LONG).show();
    }
    public FilmLoadErrorCallback(final FilmActivityTrend filmActivityTrend) {
        this.activity = filmActivityTrend;
    }
}
