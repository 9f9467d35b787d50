/*
 * Volley listener for SeriesLists that reads the "res" field of a JSON reply, decrypts it with
 * Raisia.cipher, parses the result as JSON and passes its "series" string to appendFilms. A "res"
 * of "error", a missing field or any decode failure calls showError instead.
 */
package app.callbacks;

import android.util.Log;

import com.android.volley.Response;

import com.mellenex.tv.Raisia;
import com.mellenex.tv.SeriesLists;

import java.util.Objects;

import org.json.JSONObject;

public final class SeriesResponseHandler3
implements Response.Listener {
    public final SeriesLists activity;

    public SeriesResponseHandler3(SeriesLists seriesLists) {
        this.activity = seriesLists;
    }

    @Override
    public final void onResponse(Object object) {
        SeriesLists seriesLists = this.activity;
        JSONObject response = (JSONObject)object;
        Objects.requireNonNull(seriesLists);
        try {
            if (!response.getString("res").equals("error")) {
                // Reset before decrypting, so it is already 0 even when the decode then fails and
                // the error is shown.
                seriesLists.lastSeriesId = 0L;
                String encrypted = response.getString("res");
                try {
                    JSONObject decoded = new JSONObject(Raisia.cipher.decrypt(encrypted));
                    String series = decoded.getString("series");
                    seriesLists.appendFilms(series);
                }
                catch (Exception exception) {
                    // A decode or parse failure shows the error too.
                    Log.e("yyyy", "error");
                    seriesLists.showError();
                }
            } else {
                seriesLists.showError();
            }
        }
        catch (Exception exception) {
            seriesLists.showError();
        }
    }
}
