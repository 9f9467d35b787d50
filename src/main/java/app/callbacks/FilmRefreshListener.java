/*
 * Volley error callback for FilmActivity. It dismisses the activity's dialog first, then shows the
 * long error toast, and ignores the VolleyError's details.
 */
package app.callbacks;

import android.widget.Toast;

import com.android.volley.Response;

import com.mellenex.tv.FilmActivity;

/**
 * Error listener that dismisses the dialog and shows an error toast.
 */
public final class FilmRefreshListener implements Response.ErrorListener {

    public final FilmActivity activity;

    @Override
    public final void onErrorResponse(com.android.volley.VolleyError remoteError) {
        FilmActivity instance = activity;
        instance.dismissDialog();
        String errorMessage = "حدث خطأ!";
        Toast.makeText(instance.context, errorMessage, Toast.LENGTH_LONG).show();
    }

    public FilmRefreshListener(FilmActivity activity) {
        this.activity = activity;
    }
}
