/*
 * Handles the Volley JSON reply for an episode. When "res" is not "error", it decrypts that value
 * with Raisia.cipher, splits the plain text on ",," and writes the parts into
 * epsActivity.episodeData, then calls hideLoading and playEpisode. An "error" reply or any
 * exception calls hideLoading and shows the error toast.
 */
package app.callbacks;

import android.widget.Toast;

import com.android.volley.Response;

import com.mellenex.tv.EpsActivity;
import com.mellenex.tv.Raisia;

import java.util.Objects;

import org.json.JSONObject;

/**
 * مراقب استجابة الحلقة — يفك تشفير الرابط ويُشغّل الحلقة المحددة
 */
public final class EpsResponseCallback implements Response.Listener {
    public final EpsActivity epsActivity;

    public EpsResponseCallback(EpsActivity epsActivity) {
        this.epsActivity = epsActivity;
    }

    @Override
    public final void onResponse(Object obj) {
        EpsActivity epsActivity = this.epsActivity;
        JSONObject jSONObject = (JSONObject) obj;
        Objects.requireNonNull(epsActivity);
        try {
            if (!jSONObject.getString("res").equals("error")) {
                // The decrypted text must hold at least four ",,"-separated parts, in the order
                // url, user, header, proxy. For example, "a,,b,,c,,d" fills all four keys. Fewer
                // parts make split[3] throw, which lands in the catch.
                String[] split = Raisia.cipher.decrypt(jSONObject.getString("res")).split(",,");
                epsActivity.episodeData.remove("url");
                epsActivity.episodeData.remove("user");
                epsActivity.episodeData.remove("header");
                epsActivity.episodeData.remove("proxy");

                epsActivity.episodeData.put("url", split[0]);
                epsActivity.episodeData.put("user", split[1]);
                epsActivity.episodeData.put("header", split[2]);
                epsActivity.episodeData.put("proxy", split[3]);
                // A fifth part replaces down_quality. With only four parts, the earlier
                // down_quality value is left as it was.
                if (split.length > 4) {
                    epsActivity.episodeData.remove("down_quality");
                    epsActivity.episodeData.put("down_quality", split[4]);
                }

                epsActivity.hideLoading();
                epsActivity.playEpisode();
                return;
            }
            epsActivity.hideLoading();
            Toast.makeText(epsActivity.context, "حدث خطأ!", Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            epsActivity.hideLoading();
            Toast.makeText(epsActivity.context, "حدث خطأ!", Toast.LENGTH_LONG).show();
        }
    }
}
