/*
 * Handles taps on a Raisia list by rewriting the bound embed link and opening it with an
 * ACTION_VIEW intent, leaving Android to choose the app. Only positions 1 and 3 act.
 */
package app.callbacks;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.mellenex.tv.Raisia;

import java.util.Objects;

public final class ExternalPlayerClickListener implements AdapterView.OnItemClickListener {
    public final Raisia activity;
    public final String embedUrl;

    public ExternalPlayerClickListener(Raisia activity, String embedUrl) {
        this.activity = activity;
        this.embedUrl = embedUrl;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        Raisia seriesActivity = this.activity;
        String url = this.embedUrl;
        Objects.requireNonNull(seriesActivity);

        Intent intent;

        // Both entries open the "d/" link built from the embed link.
        if (position == 1) {
            // The link must contain "embed-": for "…/embed-abc" the parts "…/" and "abc" become
            // "…/d/abc". Without it, index 1 is out of range and the tap throws.
            intent = new Intent("android.intent.action.VIEW",
                    Uri.parse(url.split("embed-")[0] + "d/" + url.split("embed-")[1]));
        } else {
            if (position != 3) return;
            intent = new Intent("android.intent.action.VIEW",
                    Uri.parse(url.split("embed-")[0] + "d/" + url.split("embed-")[1]));
        }

        seriesActivity.startActivity(intent);
    }
}
