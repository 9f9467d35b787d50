/*
 * Reports a failed Volley request to the user: the owning Raisia activity's loading indicator is
 * hidden, then a long toast with a fixed Arabic error message is shown.
 */
package app.callbacks;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.mellenex.tv.Raisia;

public final class ErrorToastListener implements Response.ErrorListener {
    public final Raisia activity;

    public ErrorToastListener(Raisia activity) {
        this.activity = activity;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        Raisia activity = this.activity;
        activity.hideLoading();
        Toast.makeText(activity.context, "حدث خطأ!", Toast.LENGTH_LONG).show();
    }
}
