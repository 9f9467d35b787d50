package app.callbacks;

import c.a.b.q;

import com.mellenex.tv.Raisia;

import java.util.HashMap;
import java.util.Map;

public class RefererStringRequest extends c.a.b.x.k {

    public final Raisia raisia;

    public final String url;

    public RefererStringRequest(Raisia raisiaActivity, String baseURL, q.b_2 callback, q.a_2 errorListener, String referer) {
        super(baseURL, callback, errorListener);
        raisia = raisiaActivity;
        url = referer;
    }

    @Override
    public Map<String, String> i() {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/95.0.4638.54 Safari/537.36");
        headers.put("referer", raisia.getReferer(url));
        return headers;
    }
}
