package app.callbacks;

import android.view.View;
import android.widget.AdapterView;

import com.mellenex.tv.FavoriteActivity;

public final class FavoriteQualityListener implements AdapterView.OnItemClickListener {

    public final FavoriteActivity activity;

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int quality, long idx) {
        FavoriteActivity activity = this.activity;
        
        String quality_text;

        if(quality == 0) { // 1080
            quality_text = "1080";
        } else if(quality == 1) { // 720
            quality_text = "720";
        } else if(quality == 2) { // 480
            quality_text = "480";
        } else if(quality == 3) { // 360
            quality_text = "360";
        } else if(quality == 4) { // 240
            quality_text = "240";
        } else {
            return;
        }

        // Every choice reloads with the same flags, false, true, false; only the quality text
        // differs.
        activity.loadStreams(quality_text, false, true, false);
    }

    public FavoriteQualityListener(FavoriteActivity activity) {
        super();
        this.activity = activity;
    }
}
