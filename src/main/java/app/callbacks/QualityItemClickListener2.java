/*
 * Opens a download link in whichever app handles VIEW, picked by the quality row the user tapped.
 * The labels and urls lists are parallel: the first label containing the quality number chosen by
 * position gives the index into urls. If no label matches, or position is above 4, nothing
 * happens.
 */
package app.callbacks;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.mellenex.tv.SearchFilms;

import java.util.List;
import java.util.Objects;

public final class QualityItemClickListener2 implements AdapterView.OnItemClickListener {
    public final SearchFilms activity;
    /**
     * Parallel to urls; each entry is cast to String, so a non-String item throws
     * ClassCastException.
     */
    public final List labels;
    /**
     * Must hold an entry at every index where labels matches, or get throws
     * IndexOutOfBoundsException.
     */
    public final List urls;

    public QualityItemClickListener2(SearchFilms activity, List labels, List urls) {
        this.activity = activity;
        this.labels = labels;
        this.urls = urls;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        // Scan index starting at 0; only one branch runs per click, so sharing it is harmless.
        int index = 0;
        Activity activity = this.activity;
        List labels = this.labels;
        List urls = this.urls;
        Objects.requireNonNull(activity);
        Intent intent;
        // Positions 0..4 pick 1080, 720, 480, 360 and 240 respectively.
        if (position != 0) {
            if (position == 1) {
                while (index < labels.size()) {
                    // contains matches anywhere in the label: with labels ["1080p","720p"] and
                    // position 1, index 0 fails, index 1 matches, and urls.get(1) is opened.
                    if (((String) labels.get(index)).contains("720")) {
                        intent = new Intent("android.intent.action.VIEW", Uri.parse((String) urls.get(index)));
                        activity.startActivity(intent);
                        return;
                    }

                    ++index;
                }
            } else if (position == 2) {
                while (index < labels.size()) {
                    if (((String) labels.get(index)).contains("480")) {
                        intent = new Intent("android.intent.action.VIEW", Uri.parse((String) urls.get(index)));
                        activity.startActivity(intent);
                        return;
                    }

                    ++index;
                }
            } else if (position == 3) {
                while (index < labels.size()) {
                    if (((String) labels.get(index)).contains("360")) {
                        intent = new Intent("android.intent.action.VIEW", Uri.parse((String) urls.get(index)));
                        activity.startActivity(intent);
                        return;
                    }

                    ++index;
                }
            } else {
                // Positions 5 and up match no branch and do nothing.
                if (position == 4) {
                    while (index < labels.size()) {
                        if (((String) labels.get(index)).contains("240")) {
                            intent = new Intent("android.intent.action.VIEW", Uri.parse((String) urls.get(index)));
                            activity.startActivity(intent);
                            return;
                        }

                        ++index;
                    }
                }

            }

        } else {
            while (index < labels.size()) {
                // The first match wins; break ends the method just as the returns in the other
                // branches do.
                if (((String) labels.get(index)).contains("1080")) {
                    intent = new Intent("android.intent.action.VIEW", Uri.parse((String) urls.get(index)));
                    activity.startActivity(intent);
                    break;
                }

                ++index;
            }

        }
    }
}
