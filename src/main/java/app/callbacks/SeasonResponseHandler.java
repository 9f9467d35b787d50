/*
 * Volley listener for a Raisia series request. It decrypts the "res" field with Raisia.cipher into
 * the seasons and episodes arrays stored on the activity. Then it either shows the season list
 * through refreshSeasons or, with at most one season, opens EpsActivity on the first season's
 * episodes. Episodes are handed over through shared preferences, while the intent carries only a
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

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

public final class SeasonResponseHandler implements Response.Listener {
    public final Raisia activity;

    public SeasonResponseHandler(Raisia activity) {
        this.activity = activity;
    }

    @Override
    public final void onResponse(Object obj) {
        Raisia seriesActivity = this.activity;
        JSONObject response = (JSONObject) obj;

        Objects.requireNonNull(seriesActivity);
        try {
            if (response.getString("res").equals("error")) {
                seriesActivity.hideLoading();
                Toast.makeText(seriesActivity.context, "حدث خطأ!", Toast.LENGTH_LONG).show();
                return;
            } else {
                // Loading is hidden before decrypting, so it is already hidden if a failure below
                // reaches the catch, which hides it again.
                seriesActivity.hideLoading();
                JSONObject obj2 = new JSONObject(Raisia.cipher.decrypt(response.getString("res")));
                seriesActivity.seasonsArray = new JSONArray(obj2.getString("seasons"));
                seriesActivity.episodesArray = new JSONArray(obj2.getString("eps"));
                // With zero or one season the code falls through to the episode list; with zero
                // seasons getJSONObject(0) throws and the second catch shows the error toast.
                if (seriesActivity.seasonsArray.length() > 1) {
                    seriesActivity.refreshSeasons();
                    return;
                }
            }
        } catch (Exception e) {
            seriesActivity.hideLoading();
            Toast.makeText(seriesActivity.context, "حدث خطأ!", Toast.LENGTH_LONG).show();
            return;
        }

        try {
            ArrayList eps = new ArrayList();
            // An episode is kept only if its series_id equals the selected series id and its
            // season_id equals the first season's id. The ids are compared as strings.
            for (int index = 0; index < seriesActivity.episodesArray.length(); index++) {
                JSONObject item = seriesActivity.episodesArray.getJSONObject(index);
                if (item.getString("series_id").equals(seriesActivity.selectedSeries.getString("id")) &&
                        item.getString("season_id").equals(seriesActivity.seasonsArray.getJSONObject(0).getString("id"))) {
                    eps.add(item);
                }
            }
            // The first season's id is read only for episodes of the selected series. So with no
            // episodes, or none matching, nothing opens and no toast is shown.
            if (eps.size() > 0) {
                Intent intent = new Intent(seriesActivity.context, EpsActivity.class);
                Bundle extras = new Bundle();
                extras.putString("takeEpssFromDisk", "1");
                // The list is stored under "takeEpssFromDisk" as ArrayList.toString output, "["
                // plus each object's JSON joined by ", " plus "]". The extra of the same name only
                // holds "1". apply updates the in-memory preferences at once, so the new screen
                // can read them.
                SharedPreferences.Editor editor = seriesActivity.prefs.edit();
                editor.putString("takeEpssFromDisk", eps.toString());
                editor.apply();
                extras.putString("name", seriesActivity.selectedSeries.getString("name"));
                extras.putString("season", "");
                extras.putString("image", seriesActivity.selectedSeries.getString("image"));
                extras.putString("series_id", seriesActivity.selectedSeries.getString("id"));
                extras.putString("season_id", seriesActivity.seasonsArray.getJSONObject(0).getString("id"));
                intent.putExtras(extras);
                seriesActivity.startActivity(intent);
                // hideSeriesDetail runs only after the new screen is started, which happens only
                // when some episode matched.
                seriesActivity.hideSeriesDetail();
            }
        } catch (Exception e4) {
            Toast.makeText(seriesActivity.context, "حدث خطأ!", Toast.LENGTH_LONG).show();
        }
    }
}
