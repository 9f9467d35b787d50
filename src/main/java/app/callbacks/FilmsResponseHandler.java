/*
 * Handles the film-list reply. Its "res" field is either "error" or an encrypted payload, which is
 * decrypted with the shared Raisia cipher and parsed as JSON; the "films" string from it is then
 * appended to FilmActivityTrend. Any other result shows the error view.
 */
package app.callbacks;

import android.util.Log;

import com.android.volley.Response;

import com.mellenex.tv.FilmActivityTrend;
import com.mellenex.tv.Raisia;

import java.util.Objects;

import org.json.JSONObject;

// Response listener for the film list
public final class FilmsResponseHandler implements Response.Listener {
    public final FilmActivityTrend activity;

    @Override
    public final void onResponse(Object response) {
        FilmActivityTrend activity = this.activity;
        JSONObject filmsReply = (JSONObject) response;
        Objects.requireNonNull(activity);
        try {
            // A reply with no "res" key throws here and also ends in the error view, through the
            // outer catch.
            if (!filmsReply.getString("res").equals("error")) {
                String encoded = filmsReply.getString("res");
                try {
                    // A failure while decoding or reading "films" shows the error view too.
                    JSONObject json = new JSONObject(Raisia.cipher.decrypt(encoded));
                    // films is passed on as a raw string, not as a parsed array.
                    activity.appendFilms(json.getString("films"));
                } catch (Exception e) {
                    Log.e("yyyy", "error");
                    activity.showErrorView();
                }
            } else {
                activity.showErrorView();
            }
        } catch (Exception e) {
            activity.showErrorView();
        }
    }

    public FilmsResponseHandler(FilmActivityTrend activity) {
        this.activity = activity;
    }
}
