/*
 * A Volley StringRequest for EpsActivity that sends a fixed desktop browser User-Agent and a
 * referer looked up through activity.getRefererFor. The three-argument constructor makes it a GET.
 */
package app.callbacks;

import com.android.volley.Response;

import com.mellenex.tv.EpsActivity;

import java.util.HashMap;
import java.util.Map;

public class ResolveRequest extends com.android.volley.toolbox.StringRequest {
   public final EpsActivity activity;
   public final String referer;

   public ResolveRequest(EpsActivity activity, String url, Response.Listener listener, Response.ErrorListener errorListener, String referer) {
      super(url, listener, errorListener);
      this.activity = activity;
      this.referer = referer;
   }

   @Override
   public Map<String, String> getHeaders() {
      HashMap<String, String> headers = new HashMap<>();
      headers.put("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/95.0.4638.54 Safari/537.36");
      // Resolved each time Volley asks for headers, not when the request is built.
      headers.put("referer", this.activity.getRefererFor(this.referer));
      return headers;
   }
}
