/*
 * Handles the JSON answer of a film list request. A res of "error", a missing res, or a payload
 * that does not decrypt into JSON with a films string all end in showError. Otherwise lastFilmId
 * is reset to 0 and the decrypted films text is handed to appendFilms.
 */
package app.callbacks;

import android.util.Log;

import com.android.volley.Response;

import com.mellenex.tv.FilmActivity;
import com.mellenex.tv.Raisia;

import org.json.JSONObject;

public final class FilmResponseHandler3 implements Response.Listener {
    public final FilmActivity activity;
    public FilmResponseHandler3(FilmActivity activity) {
        this.activity = activity;
    }
    @Override
    public final void onResponse(Object response) {
        JSONObject data = (JSONObject) response;
        try {
            if (data.getString("res").equals("error")) {
                activity.showError();
                return;
            }
            // lastFilmId is cleared before decryption, so it stays 0 even when decryption or
            // parsing fails below.
            activity.lastFilmId = 0L;
            String payload = data.getString("res");
            try {
                JSONObject json = new JSONObject(Raisia.cipher.decrypt(payload));
                activity.appendFilms(json.getString("films"));
            } catch (Exception e) {
                // A decrypt or parse failure shows the error, and no films are appended.
                Log.e("yyyy", "error");
                activity.showError();
            }
        } catch (Exception e) {
            activity.showError();
        }
    }
}
