/*
 * Volley listener for the SearchFilms search request. It decrypts the "res" field with
 * Raisia.cipher and passes its "films" text to updateResults. On an "error" result, a missing
 * field or a failed decrypt, it clears gridBusy and hides both the progress bar and the grid.
 */
package app.callbacks;

import android.util.Log;
import android.view.View;

import com.android.volley.Response;

import com.mellenex.tv.Raisia;
import com.mellenex.tv.SearchFilms;

import java.util.Objects;

import org.json.JSONObject;

public final class SearchResultsHandler implements Response.Listener {
    public final SearchFilms activity;

    public SearchResultsHandler(SearchFilms activity) {
        this.activity = activity;
    }

    @Override
    public final void onResponse(Object obj) {
        SearchFilms filmsActivity = this.activity;
        JSONObject response = (JSONObject) obj;

        Objects.requireNonNull(filmsActivity);
        try {
            if (response.getString("res").equals("error")) {
                filmsActivity.gridBusy = false;
                filmsActivity.progressBar.setVisibility(View.GONE);
                filmsActivity.gridView.setVisibility(View.GONE);
            } else if (!filmsActivity.searching) {
                String encrypted = response.getString("res");
                try {
                    // Bad cipher text, bad JSON or a missing "films" key all end in the catch
                    // below.
                    JSONObject json = new JSONObject(Raisia.cipher.decrypt(encrypted));
                    filmsActivity.updateResults(json.getString("films"));
                } catch (Exception error) {
                    Log.e("yyyy", "error");
                    filmsActivity.gridBusy = false;
                    filmsActivity.progressBar.setVisibility(View.GONE);
                    filmsActivity.gridView.setVisibility(View.GONE);
                }
            } else {
                filmsActivity.gridBusy = false;
            }
        } catch (Exception error) {
            filmsActivity.gridBusy = false;
            filmsActivity.progressBar.setVisibility(View.GONE);
            filmsActivity.gridView.setVisibility(View.GONE);
        }
    }
}
