/*
 * Volley error callback for this activity: it hides the loading indicator and shows a long error
 * toast, ignoring the error details.
 */
package app.callbacks;

import android.widget.Toast;

import com.android.volley.Response;

import com.mellenex.tv.Raisia;

public final class RaisiaErrorListener implements Response.ErrorListener {
    public final Raisia activity;

    public RaisiaErrorListener(Raisia activity) {
        this.activity = activity;
    }

    @Override
    public final void onErrorResponse(com.android.volley.VolleyError error) {
        Raisia raisia = this.activity;
        raisia.hideLoading();
        Toast.makeText(raisia.context, "حدث خطأ!", Toast.LENGTH_LONG).show();
    }
}
