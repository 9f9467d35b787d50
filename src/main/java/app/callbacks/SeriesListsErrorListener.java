/*
 * Volley error callback for SeriesLists. It hides the loading state through dismissLoading, then
 * shows the long error toast on the activity's context, whatever the error was.
 */
package app.callbacks;

import android.widget.Toast;

import com.android.volley.Response;

import com.mellenex.tv.SeriesLists;

/**
 * Error listener that dismisses loading and shows an error toast.
 */
public final class SeriesListsErrorListener implements Response.ErrorListener {

    public final SeriesLists activity;

    @Override
    public final void onErrorResponse(com.android.volley.VolleyError remoteError) {
        SeriesLists instance = activity;
        instance.dismissLoading();
        String errorMessage = "حدث خطأ!";
        Toast.makeText(instance.context, errorMessage, Toast.LENGTH_LONG).show();
    }

    public SeriesListsErrorListener(SeriesLists activity) {
        this.activity = activity;
    }
}
