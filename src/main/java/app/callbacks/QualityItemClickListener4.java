/*
 * Opens an episode link in whatever app handles ACTION_VIEW. It picks the URL by matching the
 * tapped quality position against parallel lists of labels and links that are supplied at
 * construction and only read.
 */
package app.callbacks;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.mellenex.tv.EpsActivity;

import java.util.List;
import java.util.Objects;

/**
 * يبحث عن الجودة المطلوبة في قائمة الروابط ويفتحها خارجياً
 */
public final class QualityItemClickListener4 implements AdapterView.OnItemClickListener {
    public final EpsActivity activity;
    /**
     * Both lists are raw, and each element is cast to String when read, so a non-String entry
     * throws ClassCastException.
     */
    public final List labelList;
    public final List urlList;

    public QualityItemClickListener4(EpsActivity epsActivity, List list, List urlList) {
        this.activity = epsActivity;
        this.labelList = list;
        this.urlList = urlList;
    }

    /**
     * Positions 0 to 4 map to 1080, 720, 480, 360 and 240. Any other position does nothing.
     * labelList holds quality labels and urlList holds the URL at the same index, so urlList needs
     * at least as many entries. The first label containing the quality text wins, so "720p HD"
     * matches "720". If no label matches, nothing opens.
     */
    @Override
    public final void onItemClick(AdapterView adapterView, View view, int i, long j) {
        Intent intent;
        Activity activity = this.activity;
        List list = this.labelList;
        List urlList = this.urlList;
        Objects.requireNonNull(activity);
        // i2 is the scan index shared by whichever quality branch runs.
        int i2 = 0;
        // Position 0 breaks out of its loop with intent set and starts it at the end of the
        // method. The other branches start their intent inside the loop and return.
        if (i == 0) {
            while (true) {
                if (i2 >= list.size()) {
                    return;
                }
                if (((String) list.get(i2)).contains("1080")) {
                    intent = new Intent("android.intent.action.VIEW", Uri.parse((String) urlList.get(i2)));
                    break;
                } else {
                    i2++;
                }
            }
        } else if (i == 1) {
            // For example, labels "1080p", "720p", "720p HD" with position 1 open urlList.get(1)
            // and stop there.
            while (i2 < list.size()) {
                if (((String) list.get(i2)).contains("720")) {
                    intent = new Intent("android.intent.action.VIEW", Uri.parse((String) urlList.get(i2)));
                    activity.startActivity(intent);
                    return;
                } else {
                    i2++;
                }
            }
            return;
        } else if (i == 2) {
            while (i2 < list.size()) {
                if (((String) list.get(i2)).contains("480")) {
                    intent = new Intent("android.intent.action.VIEW", Uri.parse((String) urlList.get(i2)));
                    activity.startActivity(intent);
                    return;
                } else {
                    i2++;
                }
            }
            return;
        } else if (i == 3) {
            while (i2 < list.size()) {
                if (((String) list.get(i2)).contains("360")) {
                    intent = new Intent("android.intent.action.VIEW", Uri.parse((String) urlList.get(i2)));
                    activity.startActivity(intent);
                    return;
                } else {
                    i2++;
                }
            }
            return;
        } else if (i != 4) {
            return;
        } else {
            while (i2 < list.size()) {
                if (((String) list.get(i2)).contains("240")) {
                    intent = new Intent("android.intent.action.VIEW", Uri.parse((String) urlList.get(i2)));
                    activity.startActivity(intent);
                    return;
                } else {
                    i2++;
                }
            }
            return;
        }
        // Only the 1080 branch reaches this line, with intent already set.
        activity.startActivity(intent);
    }
}
