/*
 * Handles a failed Volley request for SearchFilms by dismissing its loading indicator and showing
 * a long toast. Each instance is bound to one activity.
 */
package app.callbacks;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.mellenex.tv.SearchFilms;

public final class SearchFilmsErrorListener3 implements Response.ErrorListener {

    @Override
    public final void onErrorResponse(VolleyError error) {
        activity.dismissLoading();
        Toast.makeText(
                activity.context, "حدث خطأ!", Toast.LENGTH_LONG
        ).show();
    }

    public SearchFilmsErrorListener3(SearchFilms activity) {
        this.activity = activity;
    }

    public final SearchFilms activity;

}
