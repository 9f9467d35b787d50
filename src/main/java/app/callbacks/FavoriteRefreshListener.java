/*
 * Volley error callback for FavoriteActivity. It hides the activity's loading indicator and then
 * shows the long error toast, without inspecting the VolleyError.
 */
package app.callbacks;

import android.widget.Toast;

import com.android.volley.Response;

import com.mellenex.tv.FavoriteActivity;

/**
 * Error listener that dismisses the HUD and shows an error toast.
 */
public final class FavoriteRefreshListener implements Response.ErrorListener {

    public final FavoriteActivity activity;

    @Override
    public final void onErrorResponse(com.android.volley.VolleyError remoteError) {
        FavoriteActivity instance = activity;
        instance.hideLoading();
        String errorMessage = "حدث خطأ!";
        Toast.makeText(instance.context, errorMessage, Toast.LENGTH_LONG).show();
    }

    public FavoriteRefreshListener(FavoriteActivity activity) {
        this.activity = activity;
    }
}
