/*
 * Opens a rewritten form of an embed URL in an external viewer when list position 1 or 3 is
 * clicked.
 */
package app.callbacks;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.mellenex.tv.FilmActivityTrend;

public final class EmbedLinkItemClickListener implements AdapterView.OnItemClickListener {
    @Override
    public final void onItemClick(
            AdapterView adapterView,
            View view,
            int i,
            long l
    ) {
        Intent intent;
        // Both positions rewrite the same way, so "host/embed-abc" becomes "host/d/abc". The url
        // must contain "embed-", or split yields one part and index [1] throws. Every other
        // position returns without action.
        if (i == 1) {
            intent = new Intent("android.intent.action.VIEW", Uri.parse(url.split("embed-")[0] + "d/" + url.split("embed-")[1]));
        } else if (i == 3) {
            intent = new Intent("android.intent.action.VIEW", Uri.parse(url.split("embed-")[0] + "d/" + url.split("embed-")[1]));
        } else
            return;
        activity.startActivity(intent);
    }

    public EmbedLinkItemClickListener(FilmActivityTrend activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    public final FilmActivityTrend activity;
    public final String url;
}
