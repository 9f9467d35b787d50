/*
 * Handles the JSON reply for FilmActivityTrend: a "res" value other than "error" resets offset to
 * 0, is kept in the static FilmActivity.cachedFilmId and is loaded through loadFilmsJson.
 */
package app.callbacks;

import com.android.volley.Response;

public final class FilmTrendResponseListener implements Response.Listener {

    public final com.mellenex.tv.FilmActivityTrend filmTrend;

    public FilmTrendResponseListener(com.mellenex.tv.FilmActivityTrend trendActivity) {
        filmTrend = trendActivity;
    }

    @Override
    public final void onResponse(Object obj) {
        com.mellenex.tv.FilmActivityTrend trendActivity = filmTrend;
        org.json.JSONObject jobj = (org.json.JSONObject) obj;
        try {
            if (!jobj.getString("res").equals("error")) {
                trendActivity.offset = 0;
                com.mellenex.tv.FilmActivity.cachedFilmId = jobj.getString("res");
                trendActivity.loadFilmsJson(jobj.getString("res"));
            } else {
                trendActivity.showErrorView();
            }
        } catch (Exception e) {
            // A missing "res" key or an exception from loadFilmsJson also ends in the error view.
            trendActivity.showErrorView();
        }
    }

}
