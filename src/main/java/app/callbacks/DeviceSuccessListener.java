/*
 * Handles a device-verification response: unless the "res" field is "error", it saves the
 * decrypted address that was just verified as mainURL and passes the res value on to checkUpdate.
 */
package app.callbacks;

import android.content.SharedPreferences;

import com.android.volley.Response;

import com.mellenex.tv.AddURL;

import org.json.JSONObject;

public final class DeviceSuccessListener implements Response.Listener {
    
    public final AddURL addUrl;

    public DeviceSuccessListener(final AddURL addUrl) {
        this.addUrl = addUrl;
    }

    @Override
    public final void onResponse(final Object result) {
        final AddURL host = addUrl;
        final JSONObject response = (JSONObject) result;
        // Any exception, such as a missing res field or a failed decryption, is swallowed and
        // nothing is saved.
        try {
            final String scale = response.getString("res");
            if (!scale.equals("error")) {
                SharedPreferences.Editor editor = host.prefs.edit();
                // loading is false on the first attempt, so the default payload is stored; after
                // DeviceErrorListener's retry it is true and the fallback payload is stored
                // instead.
                editor.putString("mainURL", !host.loading ? host.crypto.decrypt(host.defaultPayload) : host.crypto.decrypt(host.fallbackPayload));
                editor.apply();
                host.checkUpdate(scale);
            } 
        } catch (Exception e) { }
    }
}
