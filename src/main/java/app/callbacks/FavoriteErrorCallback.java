/*
 * Reacts to a failed Volley request on the favorites screen by hiding its loading indicator and
 * then showing a long error toast in the activity's context.
 */
package app.callbacks;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.mellenex.tv.FavoriteActivity;

public final class FavoriteErrorCallback implements Response.ErrorListener {
    public final FavoriteActivity activity;
    public FavoriteErrorCallback(FavoriteActivity activity) {
        this.activity = activity;
    }
    @Override
    public final void onErrorResponse(VolleyError error) {
        activity.hideLoading();
        Toast.makeText(activity.context, "حدث خطأ!", Toast.LENGTH_LONG).show();
    }
}
