/*
 * Handles Raisia's remote configuration reply. When "res" is not "error", it saves a decrypted
 * start path as mainURL in prefs, choosing startPathBackup over startPath while loadingPending is
 * set, then passes "res" to applyRemoteConfig.
 */
package app.callbacks;

import android.content.SharedPreferences;

import com.android.volley.Response;

import com.mellenex.tv.Raisia;

import org.json.JSONObject;

public final class RaisiaMainUrlResponseListener implements Response.Listener {

    public final Raisia raisia;

    public RaisiaMainUrlResponseListener(Raisia raisiaActivity) {
        raisia = raisiaActivity;
    }

    @Override
    public final void onResponse(Object obj) {
        Raisia raisiaActivity = raisia;
        JSONObject jobj = (JSONObject) obj;
        try {
            if (!jobj.getString("res").equals("error")) {
                SharedPreferences.Editor editor = raisiaActivity.prefs.edit();
                if (!raisiaActivity.loadingPending) {
                    editor.putString("mainURL", com.mellenex.tv.Raisia.cipher.decrypt(raisiaActivity.startPath));
                } else {
                    editor.putString("mainURL", com.mellenex.tv.Raisia.cipher.decrypt(raisiaActivity.startPathBackup));
                }
                // apply writes asynchronously; if decrypt throws first, nothing is saved and the
                // connection error shows instead.
                editor.apply();
                raisiaActivity.applyRemoteConfig(jobj.getString("res"));
            } else {
                raisiaActivity.showConnectionError();
            }
        } catch (Exception e) {
            raisiaActivity.showConnectionError();
        }
    }
}
