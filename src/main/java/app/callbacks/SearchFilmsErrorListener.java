/*
 * On a failed SearchFilms network request, dismisses the loading indicator and shows an error
 * toast.
 */
package app.callbacks;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.mellenex.tv.SearchFilms;

public final class SearchFilmsErrorListener implements Response.ErrorListener {

    public final SearchFilms films;

    public SearchFilmsErrorListener(final SearchFilms films) {
        this.films = films;
    }

    @Override
    public final void onErrorResponse(final VolleyError error) {
        final SearchFilms host = films;
        // Dismissed before the toast so the screen does not stay in its loading state.
        host.dismissLoading();
        Toast.makeText(host.context, "حدث خطأ!", Toast.LENGTH_LONG).show();
    }
}
