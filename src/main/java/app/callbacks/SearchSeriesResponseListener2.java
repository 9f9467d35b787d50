/*
 * Handles the JSON reply to a SearchSeries request. A usable "res" value is decrypted with
 * Raisia.cipher and parsed as JSON, and its "series" string goes to showFilms. An "error" reply, a
 * missing "res" key, or any failure while decrypting, parsing or showing clears loadingFilms and
 * hides both the progress bar and the film grid.
 */
package app.callbacks;

import com.android.volley.Response;

public final class SearchSeriesResponseListener2 implements Response.Listener {

    public final com.mellenex.tv.SearchSeries searchSeries;

    public SearchSeriesResponseListener2(com.mellenex.tv.SearchSeries seriesSearch) {
        searchSeries = seriesSearch;
    }

    @Override
    public final void onResponse(Object obj) {
        com.mellenex.tv.SearchSeries seriesSearch = searchSeries;
        org.json.JSONObject jobj = (org.json.JSONObject) obj;
        try {
            if (!jobj.getString("res").equals("error")){
                // While an explicit search is in flight, the response is dropped and only
                // loadingFilms is cleared. A decrypt or parse failure ends like an "error" reply.
                if (!seriesSearch.loadingSearch) {
                    try {
                        org.json.JSONObject searchResult = new org.json.JSONObject(com.mellenex.tv.Raisia.cipher.decrypt(jobj.getString("res")));
                        // A missing "series" key or an exception in showFilms ends in the inner
                        // catch.
                        seriesSearch.showFilms(searchResult.getString("series"));
                    } catch (Exception e) {
                        android.util.Log.e("yyyy", "error");
                        seriesSearch.loadingFilms = false;
                        seriesSearch.progressBar.setVisibility(android.view.View.GONE);
                        seriesSearch.filmGrid.setVisibility(android.view.View.GONE);
                    }
                } else seriesSearch.loadingFilms = false;
            } else {
                seriesSearch.loadingFilms = false;
                seriesSearch.progressBar.setVisibility(android.view.View.GONE);
                seriesSearch.filmGrid.setVisibility(android.view.View.GONE);
            }
        } catch (Exception e) {
            // Reached only when reading "res" throws; failures inside the inner block are caught
            // there.
            seriesSearch.loadingFilms = false;
            seriesSearch.progressBar.setVisibility(android.view.View.GONE);
            seriesSearch.filmGrid.setVisibility(android.view.View.GONE);
        }
    }

}
