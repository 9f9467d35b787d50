/*
 * OkHttp interceptor that copies each outgoing request's URL, method, body and tags into a new
 * Request whose headers gain one entry from the "header" string in the Bundle given at
 * construction. The chain then proceeds with the new request, so the header is applied to every
 * call this interceptor sees.
 */
package app.callbacks;

import android.os.Bundle;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.internal.Util;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

// Rebuilds each request with the extra header given as "name,value" in the "header" extra.
public final class HeaderInterceptor implements Interceptor {

    public final Bundle extras;

    public HeaderInterceptor(Bundle extras) {
        this.extras = extras;
    }

    @Override
    public final Response intercept(Interceptor.Chain chain) throws java.io.IOException {

        Bundle ext = extras;

        Interceptor.Chain realChain = chain;

        Request original = realChain.request();

        Intrinsics.checkNotNullParameter(original, "request");

        HttpUrl url = original.url();
        String method = original.method();
        RequestBody body = original.body();
        Map map;
        if (original.getTags$okhttp().isEmpty()) {
            // Tags are copied into a new map, so the new request does not share the original's tag
            // map.
            map = new LinkedHashMap<>();
        } else {
            Map originalTags = original.getTags$okhttp();
            Intrinsics.checkNotNullParameter(originalTags, "<this>");
            map = new LinkedHashMap<>(originalTags);
        }

        Headers.Builder headerBuilder = original.headers().newBuilder();

        String headerName = ext.getString("header").split(",")[0];
        String headerValue = ext.getString("header").split(",")[1];

        Intrinsics.checkNotNullParameter(headerName, "name");
        Intrinsics.checkNotNullParameter(headerValue, "value");
        // set replaces any header of that name already on the request instead of adding a second
        // one.
        headerBuilder.set(headerName, headerValue);

        if (url == null) {
            throw new IllegalStateException("url == null".toString());
        }
        Headers headers = headerBuilder.build();

        byte[] emptyBytes = Util.EMPTY_BYTE_ARRAY;
        Intrinsics.checkNotNullParameter(map, "<this>");
        Map tags;
        // An empty tag map becomes the shared empty map. Otherwise the tags are copied into an unmodifiable map.
        if (map.isEmpty()) {
            tags = Collections.emptyMap();
        } else {
            tags = Collections.unmodifiableMap(new LinkedHashMap<>(map));
            Intrinsics.checkNotNullExpressionValue(tags, "{\n    Collections.unmodi\u2026(LinkedHashMap(this))\n  }");
        }
        return realChain.proceed(new Request(url, method, headers, body, tags));
    }
}
