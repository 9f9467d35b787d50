/*
 * Volley error callback for a series search request: it dismisses the search activity's loading
 * view, then shows a long toast with a fixed error message.
 */
package app.callbacks;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.mellenex.tv.SearchSeries;

public final class SeasonsErrorListener implements Response.ErrorListener {
    public final SearchSeries activity;
    public SeasonsErrorListener(SearchSeries activity){
        this.activity = activity;
    }

    @Override
    public final void onErrorResponse(VolleyError it) {
        activity.dismissLoading();
        Toast.makeText(activity.context, "حدث خطأ!", Toast.LENGTH_LONG).show();
    }
}
