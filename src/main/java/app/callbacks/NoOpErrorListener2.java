/*
 * A shared Volley error listener that ignores every error and only reads
 * FilmActivityTrend.sharedState into a local.
 */
package app.callbacks;

import com.android.volley.Response;

import com.mellenex.tv.FilmActivityTrend;

public final class NoOpErrorListener2 implements Response.ErrorListener {
    public static final NoOpErrorListener2 instance = new NoOpErrorListener2();

    @Override
    public final void onErrorResponse(com.android.volley.VolleyError error) {
        int state = FilmActivityTrend.sharedState;
    }
}
