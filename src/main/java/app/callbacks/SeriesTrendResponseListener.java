/*
 * Feeds one page of trending series into SeriesListsTrend. "res" is decrypted with Raisia.cipher,
 * and the "series" value of the result is passed, as a string, to appendFilms.
 */
package app.callbacks;

import android.util.Log;

import com.android.volley.Response;

import com.mellenex.tv.Raisia;
import com.mellenex.tv.SeriesListsTrend;

import org.json.JSONObject;

public final class SeriesTrendResponseListener implements Response.Listener {
   public final SeriesListsTrend activity;

   public SeriesTrendResponseListener(SeriesListsTrend activity) {
      this.activity = activity;
   }

   @Override
   public final void onResponse(Object response) {
      SeriesListsTrend activity = this.activity;
      JSONObject result = (JSONObject)response;

      try {
         // An "error" result, or one that fails to decrypt or parse, shows the error view.
         if (!result.getString("res").equals("error")) {
            String encrypted = result.getString("res");

            try {
               // An exception thrown inside appendFilms also lands in the inner catch and shows
               // the error view.
               activity.appendFilms(new JSONObject(Raisia.cipher.decrypt(encrypted)).getString("series"));
            } catch (Exception e) {
               Log.e("yyyy", "error");
               activity.showError();
            }
         } else {
            activity.showError();
         }
      } catch (Exception e) {
         activity.showError();
      }
   }
}
