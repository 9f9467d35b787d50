/*
 * Turns a channel-list response into cached stream entries and then starts playback. The body is
 * XOR-ed character by character with activity.requestTime, Base64-decoded as UTF-8 and parsed.
 * Each element of its "data" array becomes one Raisia.channelCache entry, read through field names
 * held in Raisia.remoteSettings. After the last element, the entry for channelKey is merged into
 * the static ChannelsActivity.urls and users slots at index, and playChannel runs. A decode or
 * lookup failure re-requests the category through requestCategory after one second while the
 * shared Raisia.retryCount is below count, and plays with what it has once it is not.
 */
package app.callbacks;

import android.os.Handler;

import com.android.volley.Response;

import com.mellenex.tv.ChannelsActivity;
import com.mellenex.tv.Raisia;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ChannelsDataResponseListener implements Response.Listener {
   public final ChannelsActivity activity;
   public final int index;
   public final String channelKey;
   public final String url;
   public final int count;
   public final String appendMode;
   public final String updateOnly;

   @Override
   public final void onResponse(Object response) {
      ChannelsActivity activity = this.activity;
      int index = this.index;
      String channelKey = this.channelKey;
      String url = this.url;
      int count = this.count;
      String appendMode = this.appendMode;
      String updateOnly = this.updateOnly;
      String body = (String)response;
      String key = activity.requestTime;

      parse: {
         int position;
         JSONArray data;
         try {
            // the body is XOR-ed with the request key before being decoded
            char[] keyChars = key.toCharArray();
            StringBuilder builder = new StringBuilder();
            for (int offset = 0; offset < body.length(); offset++) {
               char current = body.charAt(offset);
               // The key repeats over the body: with a 4-character key, offset 5 uses keyChars[1].
               // An empty requestTime throws on the modulo and takes the retry path.
               builder.append((char)(keyChars[offset % keyChars.length] ^ current));
            }

            // Rewrites every "=" between two quotes to ":", so "a"="b" becomes "a":"b" and
            // JSONObject can parse it.
            String json = new String(android.util.Base64.decode(builder.toString(), android.util.Base64.DEFAULT), java.nio.charset.StandardCharsets.UTF_8).replaceAll("\"=\"", "\":\"");
            data = new JSONObject(json).getJSONArray("data");
            position = 0;
         } catch (Exception e) {
            break parse;
         }

         while(true) {
            String headerValue;
            String channelId;
            String streamUrl;
            lookup: {
               try {
                  // Reset for each element, so an element without a non-empty header stores "none"
                  // rather than the previous element's value.
                  headerValue = "none";
                  if (position < data.length()) {
                     channelId = data.getJSONObject(position).getString(Raisia.remoteSettings.getString("id_map"));
                     // Rewrites markers in the stored URL: "=//" becomes "://", every ">" is
                     // removed, and "t:", "x:" and "n:" become "t=", "x=" and "n=".
                     streamUrl = data.getJSONObject(position).getString(Raisia.remoteSettings.getString("url_map")).replaceAll("=//", "://").replaceAll(">", "").replaceAll("t:", "t=").replaceAll("x:", "x=").replaceAll("n:", "n=");
                     break lookup;
                  }
               } catch (Exception e) {
                  // A missing field or unreadable element ends the loop and falls through to the
                  // retry check after it.
                  break;
               }

               // all entries cached: apply the requested channel
               try {
                  // Reached only when position has passed the last element. If channelKey was
                  // never cached, playChannel(index, false) still runs.
                  if (Raisia.channelCache.containsKey(channelKey)) {
                     String cachedUrl = Raisia.channelCache.get(channelKey).split(",,")[0];
                     String cachedUserAgent = Raisia.channelCache.get(channelKey).split(",,")[1];
                     String cachedHeader = Raisia.channelCache.get(channelKey).split(",,")[2];
                     // With appendMode "0" and an existing slot "a", the result is "a,b". With
                     // appendMode "1" or a slot of "none", the cached URL goes first, giving "b,a"
                     // or "b,none".
                     if (!appendMode.equals("1") && !ChannelsActivity.urls[index].equals("none")) {
                        ChannelsActivity.urls[index] = ChannelsActivity.urls[index] + "," + cachedUrl;
                     } else {
                        ChannelsActivity.urls[index] = cachedUrl + "," + ChannelsActivity.urls[index];
                     }

                     // force_ua_ast "1" takes the cached agent unless it is "none". "0" leaves
                     // users untouched. Any other value is itself used as the agent.
                     if (Raisia.remoteSettings.getString("force_ua_ast").equals("1") && !cachedUserAgent.equals("none")) {
                        ChannelsActivity.users[index] = cachedUserAgent;
                     } else if (!Raisia.remoteSettings.getString("force_ua_ast").equals("0") && !Raisia.remoteSettings.getString("force_ua_ast").equals("1")) {
                        ChannelsActivity.users[index] = Raisia.remoteSettings.getString("force_ua_ast");
                     }

                     if (!updateOnly.equals("0")) {
                        activity.playChannel(index, true);
                        return;
                     }
                  }

                  activity.playChannel(index, false);
                  return;
               } catch (Exception e) {
                  break;
               }
            }

            String userAgent;
            try {
               userAgent = data.getJSONObject(position).getString(Raisia.remoteSettings.getString("ua_map"));
               if (userAgent.length() < 1) {
                  userAgent = "none";
               }
            } catch (Exception e) {
               userAgent = "none";
            }

            try {
               String header = data.getJSONObject(position).getString(Raisia.remoteSettings.getString("header_map"));
               if (header.length() >= 1) {
                  headerValue = header;
               }
            } catch (Exception e) {
            }

            try {
               // The three fields are joined by ",," so the lookup above can split them back
               // apart. A repeated id overwrites the earlier entry.
               Raisia.channelCache.put(channelId, streamUrl + ",," + userAgent + ",," + headerValue);
               ++position;
               continue;
            } catch (Exception e) {
            }

            break;
         }
      }

      // retryCount is compared before it is incremented. With count 2 and retryCount starting at
      // 0, two retries are scheduled and the third failure plays the channel.
      if (Raisia.retryCount < count) {
         new Handler().postDelayed(() -> {
            activity.requestCategory(index, channelKey, url, count, appendMode, updateOnly);
         }, 1000L);
      } else {
         activity.playChannel(index, false);
      }

      ++Raisia.retryCount;
   }

   public ChannelsDataResponseListener(ChannelsActivity activity, int index, String channelKey, String url, int count, String appendMode, String updateOnly) {
      this.activity = activity;
      this.index = index;
      this.channelKey = channelKey;
      this.url = url;
      this.count = count;
      this.appendMode = appendMode;
      this.updateOnly = updateOnly;
   }
}
