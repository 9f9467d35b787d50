/*
 * Volley error listener for FilmActivity requests: any failure, whatever the VolleyError holds, is
 * passed on only as a call to showError.
 */
package app.callbacks;

import com.android.volley.Response;

public final class FilmActivityErrorListener implements Response.ErrorListener {

    public final com.mellenex.tv.FilmActivity activity;

    public FilmActivityErrorListener(com.mellenex.tv.FilmActivity filmActivity) {
        activity = filmActivity;
    }

    @Override
    public final void onErrorResponse(com.android.volley.VolleyError error) {
        activity.showError();
    }
}
