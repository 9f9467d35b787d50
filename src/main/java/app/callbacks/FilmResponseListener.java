/*
 * Volley listener for a film list response. The res field holds either the literal "error" or an
 * encrypted payload, which Raisia.cipher decrypts. The result is parsed as JSON, and its films
 * string is passed to FilmActivity.showFilms.
 */
package app.callbacks;

import android.util.Log;

import com.android.volley.Response;

import com.mellenex.tv.FilmActivity;
import com.mellenex.tv.Raisia;

import org.json.JSONObject;

public final class FilmResponseListener implements Response.Listener {

    public final FilmActivity activity;

    @Override
    public final void onResponse(Object object) {
        FilmActivity activity = this.activity;
        JSONObject json = (JSONObject) object;
        try {
            if (!json.getString("res").equals("error")) {
                // Reset before decryption, so lastFilmId is 0 even when the payload then fails to
                // parse.
                activity.lastFilmId = 0l;

                try {
                    activity.showFilms(new JSONObject(Raisia.cipher.decrypt(json.getString("res"))).getString("films"));
                    // Cleared only after showFilms returns. If parsing fails, the error layout
                    // shows, and its reconnect loads the first page again.
                    activity.loadingMore = false;
                }
                catch (Exception e)
                {
                    // The inner and outer catches both end in showError, so a missing res, a bad
                    // payload or an exception from showFilms shows the error layout.
                    Log.e("yyyy", "error");
                    activity.showError();
                }
            } else {
                activity.showError();
            }
        }
        catch (Exception err) {
            activity.showError();
        }
    }

    public FilmResponseListener(FilmActivity activity) {
        super();
        this.activity = activity;
    }
}
