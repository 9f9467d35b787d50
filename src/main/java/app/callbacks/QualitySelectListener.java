/*
 * Maps list positions 0 to 4 onto the quality labels 1080, 720, 480, 360 and 240, then calls
 * FilmActivity.openQuality with that label and the flags false, true, false. Any other position is
 * ignored.
 */
package app.callbacks;

import android.view.View;
import android.widget.AdapterView;

import com.mellenex.tv.FilmActivity;

import java.util.Objects;

public final class QualitySelectListener implements AdapterView.OnItemClickListener {
    public final FilmActivity activity;

    public QualitySelectListener(FilmActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        FilmActivity f = this.activity;
        // A null activity throws here, before any position is mapped.
        Objects.requireNonNull(f);
        String quality;
        // For example, position 2 selects "480", and position 5 or higher returns without opening
        // anything.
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
        f.openQuality(quality, false, true, false);
    }
}
