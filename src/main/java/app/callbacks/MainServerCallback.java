/*
 * Ignores the response body. When Raisia.remoteSettings has visit_main_server set to "1", it calls
 * fetchServerUrl on the activity.
 */
package app.callbacks;

import com.android.volley.Response;

import com.mellenex.tv.Raisia;

import java.util.Objects;

/**
 * مراقب استجابة السيرفر الرئيسي — يُعيد جلب رابط السيرفر إذا كان visit_main_server مفعّلاً
 */
public final class MainServerCallback implements Response.Listener {
    public final Raisia activity;

    public MainServerCallback(Raisia raisia) {
        this.activity = raisia;
    }

    @Override
    public final void onResponse(Object obj) {
        Raisia raisia = this.activity;
        String str = (String) obj;
        Objects.requireNonNull(raisia);
        try {
            // A missing key or a null remoteSettings throws here, the exception is swallowed, and
            // no fetch happens.
            if (Raisia.remoteSettings.getString("visit_main_server").equals("1")) {
                raisia.fetchServerUrl();
            }
        } catch (Exception e) {
        }
    }
}
