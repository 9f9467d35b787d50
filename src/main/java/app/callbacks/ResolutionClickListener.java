/*
 * List click handler that turns a picked resolution into an external view intent for the matching
 * download link. titles and urls are parallel lists, so the title at index i describes the link at
 * the same index.
 */
package app.callbacks;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.mellenex.tv.FavoriteActivity;

import java.util.List;

public final class ResolutionClickListener implements AdapterView.OnItemClickListener {
    public final FavoriteActivity activity;
    public final List titles;
    public final List urls;
    public ResolutionClickListener(FavoriteActivity activity, List titles, List urls){
        this.activity = activity;
        this.titles = titles;
        this.urls = urls;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        String quality;
        // Positions 0 to 4 map to 1080 down to 240; any other row returns without action.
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
        // Opens the first link whose title contains the chosen resolution.
        for (int i = 0; i < titles.size(); i++) {
            // Matching is by substring, so a title such as "1080p" matches 1080; if no title
            // matches, nothing happens.
            if (((String) titles.get(i)).contains(quality)) {
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse((String) urls.get(i)));
                activity.startActivity(intent);
                return;
            }
        }
    }
}
