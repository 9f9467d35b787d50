/*
 * Routes any failed Raisia network request to the activity's connection-error display, ignoring
 * the error details.
 */
package app.callbacks;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.mellenex.tv.Raisia;

public final class RaisiaErrorListener3 implements Response.ErrorListener {

    public final Raisia raisia;

    public RaisiaErrorListener3(final Raisia raisia) {
        this.raisia = raisia;
    }

    @Override
    public final void onErrorResponse(final VolleyError error) {
        raisia.showConnectionError();
    }
}
