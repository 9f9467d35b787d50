package app.callbacks;

import android.util.Log;
import android.view.View;

import c.a.b.q;

import com.mellenex.tv.Raisia;
import com.mellenex.tv.SearchFilms;

import java.util.Objects;

import org.json.JSONObject;

/**
 * Handles a search page response: it decrypts the film list and hands it to the activity unless
 * searching has stopped.
 */
public final class SearchResultsHandler implements q.b_2 {
    public final SearchFilms activity;

    public SearchResultsHandler(SearchFilms activity) {
        this.activity = activity;
    }

    @Override
    public final void a(Object obj) {
        SearchFilms filmsActivity = this.activity;
        JSONObject response = (JSONObject) obj;

        Objects.requireNonNull(filmsActivity);
        try {
            if (response.getString("res").equals("error")) {
                filmsActivity.loadingMore = false;
                filmsActivity.loadingView.setVisibility(View.GONE);
                filmsActivity.footerView.setVisibility(View.GONE);
            } else if (!filmsActivity.searchStopped) {
                String encrypted = response.getString("res");
                try {
                    JSONObject json = new JSONObject(Raisia.cipher.decrypt(encrypted));
                    filmsActivity.S(json.getString("films"));
                } catch (Exception error) {
                    Log.e("yyyy", "error");
                }
            } else {
                filmsActivity.loadingMore = false;
            }
        } catch (Exception error) {
            filmsActivity.loadingMore = false;
            filmsActivity.loadingView.setVisibility(View.GONE);
            filmsActivity.footerView.setVisibility(View.GONE);
        }
    }
}
