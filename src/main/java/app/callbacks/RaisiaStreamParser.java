/*
 * Decodes one channel-list response and resolves a single channel from it. The body is XORed with
 * Raisia.requestTime, Base64-decoded and parsed as JSON. Every entry in "data" is cached in
 * Raisia.channelCache, keyed by the field that remoteSettings names as id_map. The entry for key
 * then updates streamUrls and streamUsers at index before playChannelQuality runs. On any failure,
 * a retry is scheduled while Raisia.retryCount is below maxRetries; once the limit is reached, the
 * channel plays without the extra flag.
 */
package app.callbacks;

import android.os.Handler;

import com.android.volley.Response;

import com.mellenex.tv.Raisia;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Callback that parses encoded stream configuration and populates channel cache.
 * On failure it retries after a second until the retry limit is reached.
 */
public final class RaisiaStreamParser implements Response.Listener {

    public final Raisia raisia;
    public final int index;
    public final String key;
    public final String url;
    public final int maxRetries;
    public final String mode;
    public final String option;

    @Override
    public final void onResponse(Object remoteResponse) {
        Raisia instance = raisia;
        int pos = index;
        String channelId = key;
        String fallbackUrl = url;
        int attemptsMax = maxRetries;
        String proxyMode = mode;
        String extraParam = option;
        String encodedData = (String) remoteResponse;
        try {
            String encodeKey = instance.requestTime;
            char[] keyChars = encodeKey.toCharArray();
            // XOR the response with the repeating key before decoding it
            StringBuilder decoded = new StringBuilder();
            for (int i = 0; i < encodedData.length(); i++) {
                // Each character is XORed with the key character at i mod key length, so with a
                // 3-character key, position 4 uses key character 1.
                decoded.append((char) (encodedData.charAt(i) ^ keyChars[i % keyChars.length]));
            }
            String b64Decoded = new String(android.util.Base64.decode(decoded.toString(), android.util.Base64.DEFAULT), java.nio.charset.StandardCharsets.UTF_8);
            // Turns each quote-equals-quote into quote-colon-quote so the decoded text parses as
            // JSON key-value pairs.
            String cleanedJson = b64Decoded.replaceAll("\"=\"", "\":\"");
            JSONObject json = new JSONObject(cleanedJson);
            JSONArray streamArray = json.getJSONArray("data");
            for (int i = 0; i < streamArray.length(); i++) {
                String idField = streamArray.getJSONObject(i).getString(Raisia.remoteSettings.getString("id_map"));
                // The replacements run in order: "=//" becomes "://", ">" is removed, and "t:",
                // "x:" and "n:" become "t=", "x=" and "n=".
                String urlField = streamArray.getJSONObject(i).getString(Raisia.remoteSettings.getString("url_map")).replaceAll("=//", "://").replaceAll(">", "").replaceAll("t:", "t=").replaceAll("x:", "x=").replaceAll("n:", "n=");
                String uaField = "none";
                try {
                    uaField = streamArray.getJSONObject(i).getString(Raisia.remoteSettings.getString("ua_map"));
                    if (uaField.length() < 1) uaField = "none";
                } catch (Exception ignored) { }
                String headerField = "none";
                try {
                    headerField = streamArray.getJSONObject(i).getString(Raisia.remoteSettings.getString("header_map"));
                    if (headerField.length() < 1) headerField = "none";
                } catch (Exception ignored) { }
                // Parts are joined with ",," and split on it below into url, agent and header, so
                // none of the fields may contain ",,".
                Raisia.channelCache.put(idField, urlField + ",," + uaField + ",," + headerField);
            }
            if (Raisia.channelCache.containsKey(channelId)) {
                String entry = Raisia.channelCache.get(channelId);
                String streamUrl = entry.split(",,")[0];
                String streamUa = entry.split(",,")[1];
                String streamHeader = entry.split(",,")[2];
                // Mode "1", or a slot still holding "none", puts the new URL first, so slot "a"
                // with URL "b" becomes "b,a"; otherwise the result is "a,b".
                if (proxyMode.equals("1") || Raisia.streamUrls[pos].equals("none")) {
                    Raisia.streamUrls[pos] = streamUrl + "," + Raisia.streamUrls[pos];
                } else {
                    Raisia.streamUrls[pos] = Raisia.streamUrls[pos] + "," + streamUrl;
                }
                // "0" leaves streamUsers unchanged. "1" with a real UA uses that UA. Any other
                // value is stored as the agent itself.
                if (Raisia.remoteSettings.getString("force_ua_ast").equals("1") && !streamUa.equals("none")) {
                    Raisia.streamUsers[pos] = streamUa;
                } else if (!Raisia.remoteSettings.getString("force_ua_ast").equals("0") && !Raisia.remoteSettings.getString("force_ua_ast").equals("1")) {
                    Raisia.streamUsers[pos] = Raisia.remoteSettings.getString("force_ua_ast");
                }
                if (!extraParam.equals("0")) {
                    instance.playChannelQuality(pos, true);
                } else {
                    instance.playChannelQuality(pos, false);
                }
            } else {
                // A channel id absent from the decoded list still plays, without the extra flag.
                instance.playChannelQuality(pos, false);
            }
            return;
        } catch (Exception ex) {
            // The static counter is incremented only after a failed attempt, because success
            // returns before that point. With maxRetries 3 and a start of 0, failures at 0, 1 and
            // 2 reschedule, and the next failure plays without the flag.
            if (Raisia.retryCount < attemptsMax) {
                new Handler().postDelayed(() -> instance.fetchChannelWithRetry(pos, channelId, fallbackUrl, attemptsMax, proxyMode, extraParam), 1000);
            } else {
                instance.playChannelQuality(pos, false);
            }
        }
        Raisia.retryCount++;
    }

    public RaisiaStreamParser(Raisia raisia, int index, String key, String url, int maxRetries, String mode, String option) {
        this.raisia = raisia;
        this.index = index;
        this.key = key;
        this.url = url;
        this.maxRetries = maxRetries;
        this.mode = mode;
        this.option = option;
    }
}
