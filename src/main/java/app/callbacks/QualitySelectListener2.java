/*
 * Turns a row position of the download quality panel into a resolution string, from 0 as "1080"
 * down to 4 as "240". It then calls resolveFilmLinks with that string and the flags false, true,
 * false.
 */
package app.callbacks;

import android.view.View;
import android.widget.AdapterView;

import com.mellenex.tv.Raisia;

public final class QualitySelectListener2 implements AdapterView.OnItemClickListener {
    public final Raisia app;
    public QualitySelectListener2(Raisia app) {
        this.app = app;
    }
    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String resolution;
        switch (position) {
            case 0:
                resolution = "1080";
                break;
            case 1:
                resolution = "720";
                break;
            case 2:
                resolution = "480";
                break;
            case 3:
                resolution = "360";
                break;
            case 4:
                resolution = "240";
                break;
            default:
                // Any other position returns without calling resolveFilmLinks.
                return;
        }
        app.resolveFilmLinks(resolution, false, true, false);
    }
}
