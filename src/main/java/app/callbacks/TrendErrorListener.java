/*
 * Volley error callback for the trend film page request: it dismisses the activity's loading view,
 * then shows a long toast with a fixed error message.
 */
package app.callbacks;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.mellenex.tv.FilmActivityTrend;

public final class TrendErrorListener implements Response.ErrorListener {
    public final FilmActivityTrend trend;
    public TrendErrorListener(FilmActivityTrend trend){
        this.trend = trend;
    }

    @Override
    public final void onErrorResponse(VolleyError it) {
        trend.dismissLoading();
        Toast.makeText(trend.context, "حدث خطأ!", Toast.LENGTH_LONG).show();
    }
}
