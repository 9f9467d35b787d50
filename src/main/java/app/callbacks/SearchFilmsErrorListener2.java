/*
 * Volley error callback for SearchFilms. It dismisses the loading UI before showing the long error
 * toast and ignores the VolleyError, so every failure looks the same.
 */
package app.callbacks;

import android.widget.Toast;

import com.android.volley.Response;

import com.mellenex.tv.SearchFilms;

/**
 * Error listener that dismisses the loading UI and shows an error toast.
 */
public final class SearchFilmsErrorListener2 implements Response.ErrorListener {

    public final SearchFilms activity;

    @Override
    public final void onErrorResponse(com.android.volley.VolleyError remoteError) {
        SearchFilms instance = activity;
        instance.dismissLoading();
        String errorMessage = "حدث خطأ!";
        Toast.makeText(instance.context, errorMessage, Toast.LENGTH_LONG).show();
    }

    public SearchFilmsErrorListener2(SearchFilms activity) {
        this.activity = activity;
    }
}
