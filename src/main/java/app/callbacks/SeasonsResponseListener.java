/*
 * Handles the season and episode data for SearchSeries. A "res" of "error" shows the error toast.
 * Otherwise "res" is decrypted with Raisia.cipher, and the "seasons" and "eps" strings inside are
 * parsed into activity.seasonsArray and episodesArray. More than one season opens the season list.
 * Otherwise the matching episodes are saved in activity.prefs under "takeEpssFromDisk", and
 * EpsActivity is started with that key set to "1" in its extras.
 */
package app.callbacks;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Toast;

import com.android.volley.Response;

import com.mellenex.tv.EpsActivity;
import com.mellenex.tv.Raisia;
import com.mellenex.tv.SearchSeries;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class SeasonsResponseListener implements Response.Listener {
   public final SearchSeries activity;

   @Override
   public final void onResponse(Object response) {
      SearchSeries activity = this.activity;
      JSONObject result = (JSONObject)response;

      try {
         if (result.getString("res").equals("error")) {
            activity.dismissLoading();
            Toast.makeText(activity.context, "حدث خطأ!", Toast.LENGTH_LONG).show();
            return;
         }

         // Loading is dismissed before decryption, and the catch also dismisses it, so both paths
         // clear it.
         activity.dismissLoading();
         JSONObject data = new JSONObject(Raisia.cipher.decrypt(result.getString("res")));
         // The values are JSON text nested as strings, so each one is parsed a second time.
         activity.seasonsArray = new JSONArray(data.getString("seasons"));
         activity.episodesArray = new JSONArray(data.getString("eps"));
         if (activity.seasonsArray.length() > 1) {
            activity.showSeasons();
            return;
         }
      } catch (Exception e) {
         activity.dismissLoading();
         Toast.makeText(activity.context, "حدث خطأ!", Toast.LENGTH_LONG).show();
         return;
      }

      // a single season: open its episodes directly
      try {
         // Keeps only episodes whose series id and season id match the series and its first
         // season. With zero seasons, getJSONObject(0) throws and the error toast shows.
         ArrayList episodes = new ArrayList();
         int position = 0;

         while(true) {
            if (position >= activity.episodesArray.length()) {
               // With no matching episodes, nothing is opened and no toast is shown.
               if (episodes.size() > 0) {
                  Intent intent = new Intent(activity.context, EpsActivity.class);
                  Bundle bundle = new Bundle();
                  bundle.putString("takeEpssFromDisk", "1");
                  SharedPreferences.Editor editor = activity.prefs.edit();
                  // The list travels through preferences, written with apply() before the activity
                  // starts; the extras carry only the flag. ArrayList.toString joins the objects
                  // as "[{...}, {...}]".
                  editor.putString("takeEpssFromDisk", episodes.toString());
                  editor.apply();
                  bundle.putString("name", activity.seriesJson.getString("name"));
                  bundle.putString("season", "");
                  bundle.putString("image", activity.seriesJson.getString("image"));
                  bundle.putString("series_id", activity.seriesJson.getString("id"));
                  bundle.putString("season_id", activity.seasonsArray.getJSONObject(0).getString("id"));
                  intent.putExtras(bundle);
                  activity.startActivity(intent);
                  activity.hideSeriesDetail();
               }
               break;
            }

            JSONObject episode = activity.episodesArray.getJSONObject(position);
            // Ids are compared as strings, so "7" and "07" do not match.
            if (episode.getString("series_id").equals(activity.seriesJson.getString("id")) && episode.getString("season_id").equals(activity.seasonsArray.getJSONObject(0).getString("id"))) {
               episodes.add(episode);
            }

            ++position;
         }
      } catch (Exception e) {
         Toast.makeText(activity.context, "حدث خطأ!", Toast.LENGTH_LONG).show();
      }

   }

   public SeasonsResponseListener(SearchSeries activity) {
      this.activity = activity;
   }
}
