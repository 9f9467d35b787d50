/*
 * Volley error callback for Raisia. It hides the loading UI and shows the long error toast on the
 * activity's context, whatever the error was.
 */
package app.callbacks;

import android.widget.Toast;

import com.android.volley.Response;

import com.mellenex.tv.Raisia;

/**
 * Error listener that dismisses the loading UI and shows an error toast.
 */
public final class RaisiaErrorListener4 implements Response.ErrorListener {

    public final Raisia activity;

    @Override
    public final void onErrorResponse(com.android.volley.VolleyError remoteError) {
        Raisia instance = activity;
        instance.hideLoading();
        String errorMessage = "حدث خطأ!";
        Toast.makeText(instance.context, errorMessage, Toast.LENGTH_LONG).show();
    }

    public RaisiaErrorListener4(Raisia activity) {
        this.activity = activity;
    }
}
