/*
 * String request for FilmActivityTrend that sends a fixed desktop User-Agent and a referer
 * computed by trend.refererFor from the referer given at construction.
 */
package app.callbacks;

import java.util.HashMap;
import com.android.volley.Response;

import com.mellenex.tv.FilmActivityTrend;

import java.util.Map;

public class FilmTrendRequest extends com.android.volley.toolbox.StringRequest{
    public final FilmActivityTrend trend;public final String referer;
    public FilmTrendRequest(FilmActivityTrend t,String url,Response.Listener s,Response.ErrorListener e,String r){
        super(url,s,e);trend=t;referer=r;
    }
    @Override public Map<String,String> getHeaders(){
        // The singleton map rejects put, so it is copied into a HashMap first.
        Map<String,String> h=new HashMap<>(java.util.Collections.singletonMap("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/95.0.4638.54 Safari/537.36"));
        h.put("referer",trend.refererFor(referer));return h;
    }
}
