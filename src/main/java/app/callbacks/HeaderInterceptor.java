package app.callbacks;

import android.os.Bundle;

import f.h.i_2;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

// Rebuilds each request with the extra header given as "name,value" in the "header" extra.
public final class HeaderInterceptor implements g.a0 {

    public final Bundle extras;

    public HeaderInterceptor(Bundle extras) {
        this.extras = extras;
    }

    @Override
    public final g.h0 a(g.a0.a_2 chain) {

        Bundle ext = extras;

        g.m0.h.g_2 realChain = (g.m0.h.g_2) chain;

        g.e0 original = realChain.e;

        f.k.b.d_2.d(original, "request");
        new LinkedHashMap();

        g.z url = original.a;
        String method = original.b;
        g.g0 body = original.d;
        Map map;
        if (original.e.isEmpty()) {
            map = new LinkedHashMap<>();
        } else {
            Map originalTags = original.e;
            f.k.b.d_2.d(originalTags, "<this>");
            map = new LinkedHashMap<>(originalTags);
        }

        g.y.a_2 headerBuilder = original.c_4.h();

        // The name is the text before the first comma and the value is the text up to the next
        // comma. For example, "referer,abc" gives name "referer" and value "abc". A string with no
        // comma throws here.
        String headerName = ext.getString("header").split(",")[0];
        String headerValue = ext.getString("header").split(",")[1];

        f.k.b.d_2.d(headerName, "name");
        f.k.b.d_2.d(headerValue, "value");

        f.k.b.d_2.d(headerName, "name");
        f.k.b.d_2.d(headerValue, "value");
        g.y.l.a(headerName);
        g.y.l.b(headerValue, headerName);

        headerBuilder.a(headerName, headerValue);

        if (url == null) {
            throw new IllegalStateException("url == null".toString());
        }
        g.y headers = headerBuilder.b();

        byte[] emptyBytes = g.m0.c_2.a;
        f.k.b.d_2.d(map, "<this>");
        Map tags;
        // An empty tag map becomes i_2.l. Otherwise the tags are copied into an unmodifiable map.
        if (map.isEmpty()) {
            tags = i_2.l;
        } else {
            tags = Collections.unmodifiableMap(new LinkedHashMap<>(map));
            f.k.b.d_2.c(tags, "{\n    Collections.unmodi\u2026(LinkedHashMap(this))\n  }");
        }
        return realChain.b(new g.e0(url, method, headers, body, tags));
    }
}
