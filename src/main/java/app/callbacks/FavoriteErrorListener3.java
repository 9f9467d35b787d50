/*
 * Volley error handler for FavoriteActivity requests: on any failure it hides the loading
 * indicator and shows a long error toast, without inspecting the VolleyError.
 */
package app.callbacks;

import android.widget.Toast;

import com.android.volley.Response;

import com.mellenex.tv.FavoriteActivity;

public final class FavoriteErrorListener3
implements Response.ErrorListener {
    public final FavoriteActivity activity;

    public FavoriteErrorListener3(FavoriteActivity favoriteActivity) {
        this.activity = favoriteActivity;
    }

    @Override
    public final void onErrorResponse(com.android.volley.VolleyError error) {
        FavoriteActivity favoriteActivity = this.activity;
        // Loading is hidden before the toast, so the screen leaves its waiting state on every
        // failure.
        favoriteActivity.hideLoading();
        Toast.makeText(favoriteActivity.context, "حدث خطأ!", Toast.LENGTH_LONG).show();
    }
}
