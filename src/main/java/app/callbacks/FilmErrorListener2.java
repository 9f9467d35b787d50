/*
 * Handles a failed Volley request for FilmActivity by dismissing its dialog and then showing a
 * long toast. Each instance is bound to the one activity it holds.
 */
package app.callbacks;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.mellenex.tv.FilmActivity;

public final class FilmErrorListener2 implements Response.ErrorListener {

    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        activity.dismissDialog();
        Toast.makeText(
                activity.context, "حدث خطأ!", Toast.LENGTH_LONG
        ).show();
    }

    public FilmErrorListener2(FilmActivity activity) {
        this.activity = activity;
    }

    public final FilmActivity activity;

}
