/*
 * List click handler that maps the picked row to a resolution and reloads the film page in that
 * quality.
 */
package app.callbacks;

import android.view.View;
import android.widget.AdapterView;

import com.mellenex.tv.SearchFilms;

public final class QualityClickListener implements AdapterView.OnItemClickListener {
    public final SearchFilms activity;
    public QualityClickListener(SearchFilms activity){
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        String quality;
        // Rows 0 to 4 stand for 1080, 720, 480, 360 and 240, and any other position does nothing.
        // Example: position 2 loads 480.
        if (position == 0) {
            quality = "1080";
        } else if (position == 1) {
            quality = "720";
        } else if (position == 2) {
            quality = "480";
        } else if (position == 3) {
            quality = "360";
        } else if (position == 4) {
            quality = "240";
        } else {
            return;
        }
        activity.loadFilmPage(quality, false, true, false);
    }
}
