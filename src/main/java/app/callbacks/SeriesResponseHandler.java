/*
 * Volley listener for the series list request. A JSON reply whose res field is not "error" is
 * decrypted with the shared cipher in Raisia, parsed as JSON, and its series string passed to
 * showFilms. An error reply, a failed decrypt or parse, or a missing res field each call showError
 * instead.
 */
package app.callbacks;

import android.util.Log;

import com.android.volley.Response;

import com.mellenex.tv.Raisia;
import com.mellenex.tv.SeriesLists;

import java.util.Objects;

import org.json.JSONObject;

public final class SeriesResponseHandler implements Response.Listener {
    public final SeriesLists seriesLists;

    public SeriesResponseHandler(SeriesLists seriesLists) {
        this.seriesLists = seriesLists;
    }

    @Override
    public final void onResponse(Object response) {
        JSONObject result = (JSONObject) response;
        Objects.requireNonNull(this.seriesLists);

        try {
            if (!result.getString("res").equals("error")) {
                // Reset before decoding, so it is zero even when decoding then fails.
                this.seriesLists.lastSeriesId = 0L;
                String decoded = result.getString("res");

                try {
                    // res holds ciphertext; the decrypted text must be a JSON object with a string
                    // "series" field, or the inner catch runs.
                    JSONObject json = new JSONObject(Raisia.cipher.decrypt(decoded));
                    String seriesData = json.getString("series");
                    this.seriesLists.showFilms(seriesData);
                    // The loading flag is cleared only on success. A decode failure shows the
                    // error, and the flag stays set.
                    this.seriesLists.isLoading = false;
                } catch (Exception e) {
                    // Logs a fixed message only; the exception itself is not logged.
                    Log.e("yyyy", "error");
                    this.seriesLists.showError();
                }
            } else {
                this.seriesLists.showError();
            }
        } catch (Exception e) {
            this.seriesLists.showError();
        }

    }
}
