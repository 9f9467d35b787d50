/*
 * Handles the JSON answer for a series' seasons and episodes. A res of "error", or a failed
 * decrypt or parse, dismisses the loading view and shows an error toast. The decrypted seasons and
 * eps arrays are stored on the activity, and with more than one season showSeasons takes over.
 * Otherwise the episodes of the first season are filtered and saved as text in the prefs under
 * takeEpssFromDisk. EpsActivity is then started with a matching flag in its extras, followed by
 * clearDetails.
 */
package app.callbacks;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Toast;

import com.android.volley.Response;

import com.mellenex.tv.EpsActivity;
import com.mellenex.tv.Raisia;
import com.mellenex.tv.SeriesListsTrend;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class SeriesListsResponseHandler2 implements Response.Listener {
    public final SeriesListsTrend activity;
    public SeriesListsResponseHandler2(SeriesListsTrend activity) {
        this.activity = activity;
    }
    @Override
    public final void onResponse(Object response) {
        JSONObject data = (JSONObject) response;
        try {
            if (data.getString("res").equals("error")) {
                activity.dismissLoading();
                Toast.makeText(activity.context, "حدث خطأ!", Toast.LENGTH_LONG).show();
                return;
            }
            // Loading is dismissed before decryption, so on a failure the catch below dismisses it
            // a second time.
            activity.dismissLoading();
            JSONObject decrypted = new JSONObject(Raisia.cipher.decrypt(data.getString("res")));
            activity.seasonArray = new JSONArray(decrypted.getString("seasons"));
            activity.episodeArray = new JSONArray(decrypted.getString("eps"));
            // Exactly one season, or none, falls through to the direct episode path below.
            if (activity.seasonArray.length() > 1) {
                activity.showSeasons();
                return;
            }
        } catch (Exception e) {
            activity.dismissLoading();
            Toast.makeText(activity.context, "حدث خطأ!", Toast.LENGTH_LONG).show();
            return;
        }
        try {
            ArrayList<JSONObject> episodes = new ArrayList<>();
            // Episodes are kept only when both series_id and season_id match. With no seasons, the
            // season-0 lookup throws and the error toast shows.
            for (int i = 0; i < activity.episodeArray.length(); i++) {
                JSONObject eps = activity.episodeArray.getJSONObject(i);
                boolean matchesSeries = eps.getString("series_id").equals(activity.selectedSeries.getString("id")) && eps.getString("season_id").equals(activity.seasonArray.getJSONObject(0).getString("id"));
                if (matchesSeries) {
                    episodes.add(eps);
                }
            }
            // With no matching episodes, nothing opens and no toast shows.
            if (episodes.size() > 0) {
                Intent intent = new Intent(activity.context, EpsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("takeEpssFromDisk", "1");
                // The filtered list travels through the prefs, not the extras; the extras only
                // carry "1" under the same key. apply() updates the in-memory prefs at once and
                // writes to disk later.
                SharedPreferences.Editor editor = activity.prefs.edit();
                editor.putString("takeEpssFromDisk", episodes.toString());
                editor.apply();
                bundle.putString("name", activity.selectedSeries.getString("name"));
                // season is passed empty, and season_id carries the first season's id.
                bundle.putString("season", "");
                bundle.putString("image", activity.selectedSeries.getString("image"));
                bundle.putString("series_id", activity.selectedSeries.getString("id"));
                bundle.putString("season_id", activity.seasonArray.getJSONObject(0).getString("id"));
                intent.putExtras(bundle);
                activity.startActivity(intent);
                activity.clearDetails();
            }
        } catch (Exception e) {
            Toast.makeText(activity.context, "حدث خطأ!", Toast.LENGTH_LONG).show();
        }
    }
}
