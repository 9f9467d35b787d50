package app.callbacks;

import android.view.View;

import com.android.volley.Response;
import com.mellenex.tv.Raisia;
import com.mellenex.tv.SearchFilms;

import org.json.JSONObject;

/**
 * Answers an explicit film search: the films found fill the grid; an "error" answer or an
 * unreadable one ends the search with the grid hidden.
 */
public final class SearchFilmsResponseListener implements Response.Listener<JSONObject> {
    public final SearchFilms activity;

    public SearchFilmsResponseListener(SearchFilms activity) {
        this.activity = activity;
    }

    @Override
    public final void onResponse(JSONObject response) {
        SearchFilms films = activity;
        try {
            if (!response.getString("res").equals("error")) {
                JSONObject json = new JSONObject(Raisia.cipher.decrypt(response.getString("res")));
                films.updateGrid(json.getString("films"));
                return;
            }
        } catch (Exception ignored) {
        }
        films.searching = false;
        films.progressBar.setVisibility(View.GONE);
        films.gridView.setVisibility(View.GONE);
    }
}
