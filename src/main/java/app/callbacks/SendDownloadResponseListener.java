/*
 * On any successful response, stores ISendDownload = 1 in Raisia's preferences and ignores the
 * response body.
 */
package app.callbacks;

import android.content.SharedPreferences;

import com.android.volley.Response;

import com.mellenex.tv.Raisia;

public final class SendDownloadResponseListener implements Response.Listener {

    public final Raisia raisia;

    public SendDownloadResponseListener(final Raisia raisia) {
        this.raisia = raisia;
    }

    @Override
    public final void onResponse(final Object response) {
        final Raisia host = raisia;
        SharedPreferences.Editor edit;
        edit = host.prefs.edit();
        // apply() writes to disk in the background, but the value is visible to readers of the
        // same preferences at once.
        edit.putLong("ISendDownload", 1);
        edit.apply();
    }
}
