/*
 * On a failed FavoriteActivity network request, hides the loading indicator and shows an error
 * toast; the error itself is not used.
 */
package app.callbacks;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.mellenex.tv.FavoriteActivity;

public final class FavoriteErrorListener2 implements Response.ErrorListener {
    
    public final FavoriteActivity activity;

    public FavoriteErrorListener2(final FavoriteActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onErrorResponse(final VolleyError error) {
        final FavoriteActivity host = activity;
        // Hidden first so the screen is not left showing progress behind the toast.
        host.hideLoading();
        Toast.makeText(host.context, "حدث خطأ!", Toast.LENGTH_LONG).show();
    }
}
