/*
 * Volley error listener that puts FilmActivity into its error state through showError, whatever
 * the error was.
 */
package app.callbacks;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.mellenex.tv.FilmActivity;

public final class FilmRefreshCallback implements Response.ErrorListener {

    public final FilmActivity activity;

    @Override
    public final void onErrorResponse(VolleyError error) {
        activity.showError();
    }

    public FilmRefreshCallback(FilmActivity activity) {
        super();
        this.activity = activity;
    }
}
