/*
 * Volley error listener for EpsActivity that hides the loading indicator and shows a long toast
 * through the activity's context; the error itself is not inspected.
 */
package app.callbacks;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.mellenex.tv.EpsActivity;

public final class EpsErrorCallback implements Response.ErrorListener {

    public final EpsActivity activity;

    @Override
    public final void onErrorResponse(VolleyError error) {
        EpsActivity activity = this.activity;
        activity.hideLoading();
        Toast.makeText(activity.context, "حدث خطأ!", Toast.LENGTH_LONG).show();
    }

    public EpsErrorCallback(EpsActivity activity) {
        super();
        this.activity = activity;
    }
}
