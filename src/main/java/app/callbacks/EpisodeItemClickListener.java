/*
 * Opens an episode's download page in an outside viewer when row 1 or row 3 of the source list is
 * tapped, building the page link from the stored embed link; a tap on any other row does nothing.
 */
package app.callbacks;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.mellenex.tv.EpsActivity;

import java.util.Objects;

// Episode source list click listener
public final class EpisodeItemClickListener implements AdapterView.OnItemClickListener {
    public final EpsActivity activity;
    /**
     * Must contain "embed-"; the part before its first occurrence and the part after it are joined
     * around "d/", so text after a second "embed-" is dropped.
     */
    public final String embedUrl;

    public EpisodeItemClickListener(EpsActivity activity, String embedUrl) {
        this.activity = activity;
        this.embedUrl = embedUrl;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        EpsActivity activity = this.activity;
        String embed = this.embedUrl;
        Objects.requireNonNull(activity);
        Intent intent;
        // Turns an ".../embed-x" link into ".../d/x"
        if (position == 1) {
            intent = new Intent("android.intent.action.VIEW",
                    Uri.parse(embed.split("embed-")[0] + "d/" + embed.split("embed-")[1]));
        } else if (position != 3) {
            // Rows other than 1 and 3 start nothing.
            return;
        } else {
            intent = new Intent("android.intent.action.VIEW",
                    Uri.parse(embed.split("embed-")[0] + "d/" + embed.split("embed-")[1]));
        }
        activity.startActivity(intent);
    }
}
