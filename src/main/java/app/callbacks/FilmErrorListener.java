/*
 * Volley error callback for film requests: it closes the activity's progress dialog and shows a
 * long error toast, without inspecting the VolleyError.
 */
package app.callbacks;

import android.widget.Toast;

import com.android.volley.Response;

import com.mellenex.tv.FilmActivity;

public final class FilmErrorListener implements Response.ErrorListener {
    public final FilmActivity activity;

    public FilmErrorListener(FilmActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onErrorResponse(com.android.volley.VolleyError error) {
        FilmActivity film = this.activity;
        film.dismissDialog();
        Toast.makeText(film.context, "حدث خطأ!", Toast.LENGTH_LONG).show();
    }
}
