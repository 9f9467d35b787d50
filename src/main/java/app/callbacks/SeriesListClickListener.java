/*
 * Click handler for one row of SeriesListsTrend. It looks through the activity's films list for
 * the entry whose "id" matches the tapped item and stores that entry as the selected series. It
 * then fills the detail area with the poster (cross-faded), story, name and favorite state, shows
 * that area and darkens the status bar. Only the first match is used. If nothing matches, nothing
 * changes.
 */
package app.callbacks;

import com.bumptech.glide.Glide;
import android.graphics.Color;
import android.view.View;

import com.mellenex.tv.R;
import com.mellenex.tv.SeriesListsTrend;

import java.util.Objects;

import org.json.JSONObject;

public final class SeriesListClickListener implements View.OnClickListener {
    public final SeriesListsTrend.FilmAdapter parent;
    public final JSONObject item;

    @Override
    public final void onClick(View v) {
        SeriesListsTrend.FilmAdapter adapter = this.parent;
        JSONObject item = this.item;
        Objects.requireNonNull(adapter);
        // A JSON error partway through is swallowed and leaves any earlier updates on screen.
        try {
            // A linear scan over the loaded films that compares "id" values as strings.
            for (int index = 0; index < adapter.seriesListsTrend.films.size(); index++) {
                JSONObject serie = adapter.seriesListsTrend.films.get(index);
                if (serie.getString("id").equals(item.getString("id"))) {
                    // The list entry is kept as the selection, while the displayed fields come
                    // from the tapped item.
                    adapter.seriesListsTrend.selectedSeries = serie;
                    Glide.with(adapter.seriesListsTrend.context).load(item.getString("image")).transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade()).into(adapter.seriesListsTrend.posterImage);
                    // Blank-looking stories (null, "none", "", " ") show "---" instead.
                    if (item.isNull("story") || item.getString("story").equals("none") || item.getString("story").equals("") || item.getString("story").equals(" ")) {
                        adapter.seriesListsTrend.storyText.setText("---");
                    } else {
                        adapter.seriesListsTrend.storyText.setText(item.getString("story"));
                    }
                    adapter.seriesListsTrend.seriesName.setText(item.getString("name"));
                    // Favorites are matched as "series_" plus id, for example "series_7".
                    if (adapter.seriesListsTrend.favoriteIds.contains("series_" + adapter.seriesListsTrend.selectedSeries.getString("id"))) {
                        Glide.with(adapter.seriesListsTrend.context).load(Integer.valueOf(R.drawable.favorite_on)).into(adapter.seriesListsTrend.favoriteButton);
                    } else {
                        Glide.with(adapter.seriesListsTrend.context).load(Integer.valueOf(R.drawable.favorite_off)).into(adapter.seriesListsTrend.favoriteButton);
                    }
                    adapter.seriesListsTrend.showSpaceLayout.setVisibility(View.VISIBLE);
                    adapter.seriesListsTrend.getWindow().setStatusBarColor(Color.parseColor("#FF1B1B1B"));
                    // Returns at the first match, so any duplicate ids after it are ignored.
                    return;
                }
            }
        } catch (Exception e) {
            // ignore
        }
    }

    public SeriesListClickListener(SeriesListsTrend.FilmAdapter adapter, JSONObject item) {
        this.parent = adapter;
        this.item = item;
    }
}
