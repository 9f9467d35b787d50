/*
 * Volley listener that turns an encrypted res field into the raisia string for loadTrendingSeries,
 * via Raisia.cipher and a JSON parse. The literal "error", a missing key, a decrypt or parse
 * failure, or an exception thrown by loadTrendingSeries itself each end in showConnectionError.
 */
package app.callbacks;

import com.android.volley.Response;

import com.mellenex.tv.Raisia;

import org.json.JSONObject;

public final class RaisiaListResponseListener implements Response.Listener {

    public final Raisia raisia;

    @Override
    public final void onResponse(Object object) {
        Raisia raisia = this.raisia;
        JSONObject json = (JSONObject) object;

        try {
            if (!json.getString("res").equals("error")) {
                raisia.loadTrendingSeries(new JSONObject(Raisia.cipher.decrypt(json.getString("res"))).getString("raisia"));
            }
            else {
                raisia.showConnectionError();
            }
        }
        catch (Exception error) {
            raisia.showConnectionError();
        }
    }

    public RaisiaListResponseListener(Raisia raisia) {
        super();
        this.raisia = raisia;
    }
}
