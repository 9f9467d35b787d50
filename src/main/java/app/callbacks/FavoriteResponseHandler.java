/*
 * Volley success callback for a favorite item lookup. Any res value other than error is decrypted
 * with the shared cipher into JSON. The first entry of its films array becomes the activity's
 * selection, and playback starts after the loading view is hidden.
 */
package app.callbacks;

import android.widget.Toast;

import com.android.volley.Response;

import com.mellenex.tv.FavoriteActivity;
import com.mellenex.tv.Raisia;

import org.json.JSONArray;
import org.json.JSONObject;

public final class FavoriteResponseHandler implements Response.Listener {
    public final FavoriteActivity activity;
    public FavoriteResponseHandler(FavoriteActivity activity){
        this.activity = activity;
    }

    @Override
    public final void onResponse(Object o) {
        JSONObject result = (JSONObject) o;
        try {
            if (!result.getString("res").equals("error")) {
                JSONObject response = new JSONObject(Raisia.cipher.decrypt(result.getString("res")));
                // films is itself a JSON string, so it is parsed a second time; an empty array
                // throws and ends in the error toast.
                activity.selected = new JSONArray(response.getString("films")).getJSONObject(0);
                activity.hideLoading();
                activity.playSelected();
            } else {
                activity.hideLoading();
                Toast.makeText(activity.context, "حدث خطأ!", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            activity.hideLoading();
            Toast.makeText(activity.context, "حدث خطأ!", Toast.LENGTH_LONG).show();
        }

    }
}
