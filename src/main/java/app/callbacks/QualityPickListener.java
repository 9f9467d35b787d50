/*
 * Click listener for a quality list that opens the chosen resolution's link in an outside app
 * through ACTION_VIEW. labels and urls are parallel lists: the first label containing the
 * resolution text for the clicked row selects the url at the same index. A row whose resolution
 * has no matching label, or a position past 4, does nothing.
 */
package app.callbacks;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.mellenex.tv.FilmActivity;

import java.util.List;

public final class QualityPickListener implements AdapterView.OnItemClickListener {
    public final FilmActivity activity;
    /**
     * Quality labels are scanned with contains, so "720p" and "HD 720" both match row 1.
     */
    public final List labels;
    /**
     * Links in label order; there must be an entry at every index where a label can match, or get
     * throws.
     */
    public final List urls;
    @Override
    public final void onItemClick(final AdapterView adapterView, final View view, final int position, final long id) {
        final Activity activity = this.activity;
        final List labels = this.labels;
        final List urls = this.urls;
        int index = 0;
        Intent intent;
        // Positions 0..4 pick 1080, 720, 480, 360 and 240 respectively
        if (position != 0) {
            if (position == 1) {
                // Example: labels ["480p", "720p"] on row 1 skip index 0, match at index 1 and
                // open urls.get(1).
                for (; index < labels.size(); index++) {
                    if (((String) labels.get(index)).contains("720")) {
                        intent = new Intent("android.intent.action.VIEW", Uri.parse((String) urls.get(index)));
                        activity.startActivity(intent);
                        return;
                    }
                }
                return;
            }
            if (position == 2) {
                for (; index < labels.size(); index++) {
                    if (((String) labels.get(index)).contains("480")) {
                        intent = new Intent("android.intent.action.VIEW", Uri.parse((String) urls.get(index)));
                        activity.startActivity(intent);
                        return;
                    }
                }
                return;
            }
            if (position == 3) {
                for (; index < labels.size(); index++) {
                    if (((String) labels.get(index)).contains("360")) {
                        intent = new Intent("android.intent.action.VIEW", Uri.parse((String) urls.get(index)));
                        activity.startActivity(intent);
                        return;
                    }
                }
                return;
            }
            if (position == 4) {
                for (; index < labels.size(); index++) {
                    if (((String) labels.get(index)).contains("240")) {
                        intent = new Intent("android.intent.action.VIEW", Uri.parse((String) urls.get(index)));
                        activity.startActivity(intent);
                        return;
                    }
                }
                return;
            }
            // Positions above 4 fall through without opening anything.
            return;
        }
        // Row 0 is handled last, after every other position has returned; with no 1080 label the
        // method ends without a launch.
        for (; index < labels.size(); index++) {
            if (((String) labels.get(index)).contains("1080")) {
                intent = new Intent("android.intent.action.VIEW", Uri.parse((String) urls.get(index)));
                activity.startActivity(intent);
                return;
            }
        }
    }
    public QualityPickListener(final FilmActivity activity, final List labels, final List urls) {
        this.activity = activity;
        this.labels = labels;
        this.urls = urls;
    }
}
