/*
 * Handles a failed Volley request for Raisia by hiding its loading indicator and showing the error
 * toast. There is no retry and no other state change.
 */
package app.callbacks;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.mellenex.tv.Raisia;

public final class RaisiaErrorListener5 implements Response.ErrorListener {
   public final Raisia activity;

   @Override
   public final void onErrorResponse(VolleyError error) {
      Raisia activity = this.activity;
      activity.hideLoading();
      Toast.makeText(activity.context, "حدث خطأ!", Toast.LENGTH_LONG).show();
   }

   public RaisiaErrorListener5(Raisia activity) {
      this.activity = activity;
   }
}
