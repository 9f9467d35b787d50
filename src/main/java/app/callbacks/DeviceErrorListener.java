/*
 * Handles a failed device-verification request by retrying once with the host's fallback payload;
 * the failure after that retry shows an error toast instead.
 */
package app.callbacks;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.mellenex.tv.AddURL;

public final class DeviceErrorListener
    implements Response.ErrorListener {

    public final AddURL addUrl;

    public DeviceErrorListener(final AddURL addUrl) {
        this.addUrl = addUrl;
    }

    @Override
    public final void onErrorResponse(final VolleyError error) {
        final AddURL host = addUrl;
        // loading doubles as a retry flag: it is set before the retry, so the next failure takes
        // the toast branch unless something else clears the flag.
        if (!host.loading) {
            host.loading = true;
            host.verifyDevice(host.fallbackPayload);
        } else {
            Toast.makeText(host.context, "حدث خطأ!", Toast.LENGTH_LONG).show();
        }
    }
}
