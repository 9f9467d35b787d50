/*
 * Handles the favourites screen's season request. An "error" result shows a toast. Otherwise the
 * response's "res" text is decrypted with Raisia.cipher into a JSON object whose "seasons" and
 * "eps" strings become the activity's arrays. With more than one season the activity refreshes its
 * season list. With one season or none, it filters the episodes and opens EpsActivity directly.
 */
package app.callbacks;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Toast;

import com.android.volley.Response;

import com.mellenex.tv.EpsActivity;
import com.mellenex.tv.FavoriteActivity;
import com.mellenex.tv.Raisia;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

public final class FavoriteSeasonsHandler implements Response.Listener
{

    public final FavoriteActivity activity;

    @Override
    public final void onResponse(Object obj)
    {

        FavoriteActivity activity = this.activity;
        JSONObject response = (JSONObject) obj;
        Objects.requireNonNull(activity);


        try
        {

            // The loading indicator is hidden on both paths before anything else, so later
            // failures only add a toast.
            if(response.getString("res").equals("error"))
            {
                activity.hideLoading();
                Toast.makeText(activity.context, "حدث خطأ!", Toast.LENGTH_LONG).show();
                return;
            }

            activity.hideLoading();

            // A null from decrypt reaches the JSONObject constructor and throws, which lands in
            // the outer catch.
            JSONObject jsonObject = new JSONObject(Raisia.cipher.decrypt(response.getString("res")));

            activity.seasonsArray = new JSONArray(jsonObject.getString("seasons"));

            activity.episodesArray = new JSONArray(jsonObject.getString("eps"));

            if(activity.seasonsArray.length() > 1)
            {
                activity.refreshSeasons();
            }else
            {
                // Single season: open its episodes directly
                try
                {
                    // An empty season list makes getJSONObject(0) throw inside this try, so only
                    // the inner toast appears.
                    ArrayList<JSONObject> tempEpss = new ArrayList<>();

                    for(int i = 0; i < activity.episodesArray.length(); i++)
                    {
                        JSONObject eps = activity.episodesArray.getJSONObject(i);

                        // An episode is kept only when it belongs to both the selected series and
                        // the first season.
                        if(eps.getString("series_id").equals(activity.selected.getString("id")) && eps.getString("season_id").equals(activity.seasonsArray.getJSONObject(0).getString("id")))
                        {
                            tempEpss.add(eps);
                        }
                    }

                    // When no episode matches, nothing opens and no message is shown.
                    if(tempEpss.size() > 0)
                    {
                        Intent intent = new Intent(activity.context, EpsActivity.class);
                        Bundle bundle = new Bundle();
                        // The episode list is handed over through SharedPreferences rather than
                        // the intent, and the bundle only flags it with "takeEpssFromDisk" set to
                        // "1".
                        bundle.putString("takeEpssFromDisk", "1");
                        SharedPreferences.Editor editor = activity.prefs.edit();
                        editor.putString("takeEpssFromDisk", tempEpss.toString());
                        editor.apply();
                        bundle.putString("name", activity.selected.getString("name"));
                        bundle.putString("season", "");
                        bundle.putString("image", activity.selected.getString("image"));
                        bundle.putString("series_id", activity.selected.getString("id"));
                        bundle.putString("season_id", activity.seasonsArray.getJSONObject(0).getString("id"));
                        intent.putExtras(bundle);
                        activity.startActivity(intent);
                        activity.resetShowSpace();
                    }

                }catch (Exception e)
                {
                    Toast.makeText(activity.context, "حدث خطأ!", Toast.LENGTH_LONG).show();
                }
            }
        }catch (Exception e)
        {
            activity.hideLoading();
            Toast.makeText(activity.context, "حدث خطأ!", Toast.LENGTH_LONG).show();
        }

    }

    public FavoriteSeasonsHandler(FavoriteActivity favoriteActivity)
    {

        this.activity = favoriteActivity;

    }
}
