/*
 * Ignores a failed Volley request: no state changes, no retry and no message to the user.
 */
package app.callbacks;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.mellenex.tv.ChannelsActivity;

public final class NoOpErrorListener3 implements Response.ErrorListener {
   public static final NoOpErrorListener3 INSTANCE = new NoOpErrorListener3();

   @Override
   public final void onErrorResponse(VolleyError error) {
      String[] urls = ChannelsActivity.urls;
   }
}
