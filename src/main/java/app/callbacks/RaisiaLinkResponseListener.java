/*
 * Volley listener that decrypts the res field with Raisia.cipher, parses it as JSON and passes its
 * raisia string to loadBestFilms. A res of "error", a missing key, a failed decrypt or parse, or
 * an exception from loadBestFilms all lead to showConnectionError.
 */
package app.callbacks;

import com.android.volley.Response;

import com.mellenex.tv.Raisia;

import org.json.JSONObject;

public final class RaisiaLinkResponseListener implements Response.Listener {

    public final Raisia raisia;

    @Override
    public final void onResponse(Object object) {
        Raisia raisia = this.raisia;
        JSONObject json = (JSONObject) object;

        try {
            if (!json.getString("res").equals("error")) {
                raisia.loadBestFilms(new JSONObject(Raisia.cipher.decrypt(json.getString("res"))).getString("raisia"));
            }
            else {
                raisia.showConnectionError();
            }
        }
        catch (Exception error) {
            raisia.showConnectionError();
        }
    }

    public RaisiaLinkResponseListener(Raisia raisia) {
        super();
        this.raisia = raisia;
    }
}
