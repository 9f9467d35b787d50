/*
 * Handles a failed Volley request for EpsActivity by hiding its loading indicator and showing the
 * error toast. It does not retry or change any other state.
 */
package app.callbacks;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.mellenex.tv.EpsActivity;

public final class EpsErrorListener implements Response.ErrorListener {
   public final EpsActivity activity;

   @Override
   public final void onErrorResponse(VolleyError error) {
      EpsActivity activity = this.activity;
      activity.hideLoading();
      Toast.makeText(activity.context, "حدث خطأ!", Toast.LENGTH_LONG).show();
   }

   public EpsErrorListener(EpsActivity activity) {
      this.activity = activity;
   }
}
