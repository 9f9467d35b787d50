/*
 * Item-click listener for a quality picker that turns the clicked position into a resolution label
 * and asks FavoriteActivity to load streams with it.
 */
package app.callbacks;

import android.view.View;
import android.widget.AdapterView;

import com.mellenex.tv.FavoriteActivity;

public final class FavoriteQualityListener implements AdapterView.OnItemClickListener {

    public final FavoriteActivity activity;

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int quality, long idx) {
        FavoriteActivity activity = this.activity;
        
        String chosenQuality;

        // Positions 0 to 4 run from highest to lowest, so the list must show 1080, 720, 480, 360,
        // 240 in that order; position 2 gives "480".
        if(quality == 0) { // 1080
            chosenQuality = "1080";
        } else if(quality == 1) { // 720
            chosenQuality = "720";
        } else if(quality == 2) { // 480
            chosenQuality = "480";
        } else if(quality == 3) { // 360
            chosenQuality = "360";
        } else if(quality == 4) { // 240
            chosenQuality = "240";
        } else {
            // Any other position is ignored, and loadStreams is not called.
            return;
        }

        activity.loadStreams(chosenQuality, false, true, false);
    }

    public FavoriteQualityListener(FavoriteActivity activity) {
        super();
        this.activity = activity;
    }
}
