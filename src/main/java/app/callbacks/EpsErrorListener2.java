/*
 * Volley error callback for an episode request: it hides the activity's loading indicator first,
 * then shows a long toast with a fixed error message.
 */
package app.callbacks;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.mellenex.tv.EpsActivity;

public final class EpsErrorListener2 implements Response.ErrorListener {
    public final EpsActivity activity;
    public EpsErrorListener2(EpsActivity activity){
        this.activity = activity;
    }

    @Override
    public final void onErrorResponse(VolleyError it) {
        activity.hideLoading();
        Toast.makeText(activity.context, "حدث خطأ!", Toast.LENGTH_LONG).show();
    }
}
