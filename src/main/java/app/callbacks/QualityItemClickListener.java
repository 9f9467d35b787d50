/*
 * Opens a film's link in an external viewer for the quality row tapped, where rows 0 to 4 stand
 * for 1080, 720, 480, 360 and 240. qualityLabels and qualityUrls are read as parallel lists: the
 * label found at index i picks the URL at the same index, and the activity starts an ACTION_VIEW
 * intent for it.
 */
package app.callbacks;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.mellenex.tv.FilmActivityTrend;

import java.util.List;

public final class QualityItemClickListener implements AdapterView.OnItemClickListener {
    public final FilmActivityTrend activity;
    /**
     * Raw lists of strings; a label only needs to contain the quality digits, so "720p HD" counts
     * as 720.
     */
    public final List qualityLabels;
    public final List qualityUrls;

    public QualityItemClickListener(FilmActivityTrend activity, List qualityLabels, List qualityUrls) {
        this.activity = activity;
        this.qualityLabels = qualityLabels;
        this.qualityUrls = qualityUrls;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        FilmActivityTrend activity = this.activity;
        List qualityLabels = this.qualityLabels;
        List qualityUrls = this.qualityUrls;

        // Each branch scans the labels in order and returns after the first match; if none
        // matches, or the row is above 4, no intent is started.
        if (position != 0) {
            int i;
            Intent intent;
            if (position == 1) {
                int size = qualityLabels.size();
                for (i = 0; i < size; i++) {
                    if (((String) qualityLabels.get(i)).contains("720")) {
                        // qualityUrls must hold an entry at every index where a label matches, or
                        // get(i) throws.
                        intent = new Intent("android.intent.action.VIEW", Uri.parse((String) qualityUrls.get(i)));
                        activity.startActivity(intent);
                        return;
                    }
                }
            } else if (position == 2) {
                int size = qualityLabels.size();
                for (i = 0; i < size; i++) {
                    if (((String) qualityLabels.get(i)).contains("480")) {
                        intent = new Intent("android.intent.action.VIEW", Uri.parse((String) qualityUrls.get(i)));
                        activity.startActivity(intent);
                        return;
                    }
                }
            } else if (position == 3) {
                int size = qualityLabels.size();
                for (i = 0; i < size; i++) {
                    if (((String) qualityLabels.get(i)).contains("360")) {
                        intent = new Intent("android.intent.action.VIEW", Uri.parse((String) qualityUrls.get(i)));
                        activity.startActivity(intent);
                        return;
                    }
                }
            } else if (position == 4) {
                int size = qualityLabels.size();
                for (i = 0; i < size; i++) {
                    if (((String) qualityLabels.get(i)).contains("240")) {
                        intent = new Intent("android.intent.action.VIEW", Uri.parse((String) qualityUrls.get(i)));
                        activity.startActivity(intent);
                        return;
                    }
                }
            }
        } else {
            // Row 0 is the 1080 case: labels ["480p", "1080p"] with URLs [a, b] stop at i = 1 and
            // open b.
            int size = qualityLabels.size();
            for (int i = 0; i < size; i++) {
                String label = (String) qualityLabels.get(i);
                if (label.contains("1080")) {
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse((String) qualityUrls.get(i)));
                    activity.startActivity(intent);
                    return;
                }
            }
        }
    }
}
