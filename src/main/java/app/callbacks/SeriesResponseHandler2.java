/*
 * Volley listener for a SeriesLists series request. It decrypts the "res" field with Raisia.cipher
 * into the allSeasons and episodeEntries arrays on the activity. Then it either shows the season
 * picker through showSeasons or, with at most one season, opens EpsActivity on the first season's
 * episodes. The episode list is passed through shared preferences, while the intent carries only a
 * flag and the series details.
 */
package app.callbacks;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Toast;

import com.android.volley.Response;

import com.mellenex.tv.EpsActivity;
import com.mellenex.tv.Raisia;
import com.mellenex.tv.SeriesLists;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

public final class SeriesResponseHandler2 implements Response.Listener {
    public final SeriesLists activity;

    public SeriesResponseHandler2(SeriesLists activity) {
        this.activity = activity;
    }

    @Override
    public final void onResponse(Object obj) {
        SeriesLists seriesActivity = this.activity;
        JSONObject response = (JSONObject) obj;

        Objects.requireNonNull(seriesActivity);
        try {
            if (response.getString("res").equals("error")) {
                seriesActivity.dismissLoading();
                Toast.makeText(seriesActivity.context, "حدث خطأ!", Toast.LENGTH_LONG).show();
                return;
            } else {
                // dismissLoading runs before decrypting, so a failure below reaches the catch with
                // loading already hidden, and the catch hides it again.
                seriesActivity.dismissLoading();
                JSONObject obj2 = new JSONObject(Raisia.cipher.decrypt(response.getString("res")));
                seriesActivity.allSeasons = new JSONArray(obj2.getString("seasons"));
                seriesActivity.episodeEntries = new JSONArray(obj2.getString("eps"));
                // One season skips the picker. Zero seasons makes getJSONObject(0) throw, and the
                // catch below shows the error toast.
                if (seriesActivity.allSeasons.length() > 1) {
                    seriesActivity.showSeasons();
                    return;
                }
            }
        } catch (Exception e) {
            seriesActivity.dismissLoading();
            Toast.makeText(seriesActivity.context, "حدث خطأ!", Toast.LENGTH_LONG).show();
            return;
        }

        try {
            ArrayList eps = new ArrayList();
            // An entry is kept only when its series_id matches the selected series id and its
            // season_id matches the first season's id. Both are compared as strings.
            for (int index = 0; index < seriesActivity.episodeEntries.length(); index++) {
                JSONObject item = seriesActivity.episodeEntries.getJSONObject(index);
                if (item.getString("series_id").equals(seriesActivity.selectedSeries.getString("id")) &&
                        item.getString("season_id").equals(seriesActivity.allSeasons.getJSONObject(0).getString("id"))) {
                    eps.add(item);
                }
            }
            // The first season is read only for entries of the selected series. So with no
            // entries, or none matching, the method ends quietly with no screen and no toast.
            if (eps.size() > 0) {
                Intent intent = new Intent(seriesActivity.context, EpsActivity.class);
                Bundle extras = new Bundle();
                extras.putString("takeEpssFromDisk", "1");
                // The kept entries are stored under "takeEpssFromDisk" as ArrayList.toString text,
                // "[" plus each JSON object joined by ", " plus "]". The extra of the same name
                // only carries "1". apply updates the in-memory preferences immediately, so
                // EpsActivity can read them at start.
                SharedPreferences.Editor editor = seriesActivity.prefs.edit();
                editor.putString("takeEpssFromDisk", eps.toString());
                editor.apply();
                extras.putString("name", seriesActivity.selectedSeries.getString("name"));
                extras.putString("season", "");
                extras.putString("image", seriesActivity.selectedSeries.getString("image"));
                extras.putString("series_id", seriesActivity.selectedSeries.getString("id"));
                extras.putString("season_id", seriesActivity.allSeasons.getJSONObject(0).getString("id"));
                intent.putExtras(extras);
                seriesActivity.startActivity(intent);
                // resetDetails runs only once the episode screen has been started, which happens
                // only when some entry matched.
                seriesActivity.resetDetails();
            }
        } catch (Exception e4) {
            Toast.makeText(seriesActivity.context, "حدث خطأ!", Toast.LENGTH_LONG).show();
        }
    }
}
