package app.callbacks;

import c.a.b.q;

import com.mellenex.tv.FilmActivityTrend;

import java.util.Map;

public class FilmTrendRequest extends c.a.b.x.k{
    public final FilmActivityTrend trend;public final String referer;
    public FilmTrendRequest(FilmActivityTrend t,String url,q.b_2 s,q.a_2 e,String r){
        super(url,s,e);trend=t;referer=r;
    }
    /**
     * These headers are sent with every request: a fixed desktop browser User-Agent, plus a
     * referer the activity derives from the stored value.
     */
    @Override public Map<String,String> i(){
        Map<String,String> h=c.a.a.a.a_2.C("User-Agent","Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/95.0.4638.54 Safari/537.36");
        h.put("referer",trend.refererFor(referer));return h;
    }
}
