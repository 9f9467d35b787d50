/*
 * Maps the tapped row of the quality list to a resolution label and asks FilmActivityTrend to
 * resolve the film through its web view at that quality.
 */
package app.callbacks;

import android.view.View;
import android.widget.AdapterView;

import com.mellenex.tv.FilmActivityTrend;

import java.util.Objects;

// Film quality selection listener
public final class FilmQualityClickListener implements AdapterView.OnItemClickListener {
    public final FilmActivityTrend activity;

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        FilmActivityTrend activity = this.activity;
        Objects.requireNonNull(activity);
        String quality;
        // Rows 0 to 4 map in order to "1080", "720", "480", "360" and "240"; for example, row 2
        // gives "480".
        if (position == 0) {
            quality = "1080";
        } else if (position == 1) {
            quality = "720";
        } else if (position == 2) {
            quality = "480";
        } else if (position == 3) {
            quality = "360";
        } else if (position != 4) {
            // Any row past 4 does nothing.
            return;
        } else {
            quality = "240";
        }
        // The three flags stay the same for every row; only the quality changes.
        activity.resolveViaWebView(quality, false, true, false);
    }

    public FilmQualityClickListener(FilmActivityTrend activity) {
        this.activity = activity;
    }
}
