/*
 * Handles taps on an item's option list in the favorites screen. Rows 1 and 3 both open the direct
 * download page for the stored embed link in an external viewer through an ACTION_VIEW intent, and
 * every other row is ignored.
 */
package app.callbacks;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.mellenex.tv.FavoriteActivity;

public final class FavoriteItemClickListener2 implements AdapterView.OnItemClickListener {
    public final FavoriteActivity activity;
    public final String embedUrl;

    public FavoriteItemClickListener2(FavoriteActivity activity, String embedUrl) {
        this.activity = activity;
        this.embedUrl = embedUrl;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        FavoriteActivity activity = this.activity;
        String embedUrl = this.embedUrl;
        Intent intent;
        // Turns an "embed-" link into its direct download ("d/") link
        if (position != 1) {
            if (position == 3) {
                StringBuilder sb = new StringBuilder();
                sb.append(embedUrl.split("embed-")[0]);
                sb.append("d/");
                intent = new Intent("android.intent.action.VIEW", Uri.parse(sb.toString() + embedUrl.split("embed-")[1]));
                activity.startActivity(intent);
            }
        } else {
            StringBuilder downloadUrl = new StringBuilder();
            downloadUrl.append(embedUrl.split("embed-")[0]);
            downloadUrl.append("d/");
            intent = new Intent("android.intent.action.VIEW", Uri.parse(downloadUrl.toString() + embedUrl.split("embed-")[1]));
            activity.startActivity(intent);
        }
    }
}
