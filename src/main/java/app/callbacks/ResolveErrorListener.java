/*
 * Handles a failed Volley request for EpsActivity by hiding its loading indicator and then showing
 * a long toast. Each instance reports to the one activity it holds.
 */
package app.callbacks;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.mellenex.tv.EpsActivity;

public final class ResolveErrorListener implements Response.ErrorListener {

    @Override
    public final void onErrorResponse(VolleyError error) {
        activity.hideLoading();
        Toast.makeText(
                activity.context, "حدث خطأ!", Toast.LENGTH_LONG
        ).show();
    }

    public ResolveErrorListener(EpsActivity activity) {
        this.activity = activity;
    }

    public final EpsActivity activity;

}
