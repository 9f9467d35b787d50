package app.callbacks;

import c.a.b.q;

import com.mellenex.tv.EpsActivity;

import java.util.HashMap;
import java.util.Map;

public class ResolveRequest extends c.a.b.x.k {
   public final EpsActivity activity;
   public final String referer;

   public ResolveRequest(EpsActivity activity, String url, q.b_2 listener, q.a_2 errorListener, String referer) {
      super(url, listener, errorListener);
      this.activity = activity;
      this.referer = referer;
   }

   /**
    * Builds a fresh map on each call with a fixed desktop browser User-Agent and the referer
    * returned by getRefererFor.
    */
   @Override
   public Map<String, String> i() {
      HashMap<String, String> headers = new HashMap<>();
      headers.put("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/95.0.4638.54 Safari/537.36");
      headers.put("referer", this.activity.getRefererFor(this.referer));
      return headers;
   }
}
