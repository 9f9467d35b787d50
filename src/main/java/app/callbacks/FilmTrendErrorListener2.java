/*
 * On a failed FilmActivityTrend network request, dismisses the loading indicator and shows an
 * error toast; the error details are not used.
 */
package app.callbacks;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.mellenex.tv.FilmActivityTrend;

public final class FilmTrendErrorListener2
    implements Response.ErrorListener {

    public final FilmActivityTrend activity;

    public FilmTrendErrorListener2(final FilmActivityTrend activity) {
        this.activity = activity;
    }

    @Override
    public final void onErrorResponse(final VolleyError error) {
        final FilmActivityTrend host = activity;
        // Dismissed before the toast so the screen does not stay in its loading state.
        host.dismissLoading();
        Toast.makeText(host.context, "حدث خطأ!", Toast.LENGTH_LONG).show();
    }
}
