/*
 * Handles a failed Volley request for FavoriteActivity by hiding its loading indicator and then
 * showing a long toast. Each instance reports to the one activity it keeps, so one instance is
 * needed per activity.
 */
package app.callbacks;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.mellenex.tv.FavoriteActivity;

public final class FavoriteErrorListener implements Response.ErrorListener {

    @Override
    public final void onErrorResponse(VolleyError error) {
        activity.hideLoading();
        Toast.makeText(
                activity.context, "حدث خطأ!", Toast.LENGTH_LONG
        ).show();
    }

    public FavoriteErrorListener(FavoriteActivity activity) {
        this.activity = activity;
    }

    public final FavoriteActivity activity;

}
