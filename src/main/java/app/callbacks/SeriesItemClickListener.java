/*
 * Fills the series detail panel of SeriesLists when a series card is clicked, finding the clicked
 * JSON item in the adapter's films list by "id" and showing its poster, story, name and favorite
 * state. The matching list entry, not the clicked object, becomes selectedSeries, which the
 * favorite check then reads.
 */
package app.callbacks;

import android.graphics.Color;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import com.mellenex.tv.R;
import com.mellenex.tv.SeriesLists;

import org.json.JSONObject;

public final class SeriesItemClickListener implements View.OnClickListener {
    public final SeriesLists.FilmAdapter holder;
    public final JSONObject item;

    public SeriesItemClickListener(SeriesLists.FilmAdapter holder, JSONObject item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        SeriesLists.FilmAdapter holder = this.holder;
        JSONObject item = this.item;

        try {
            // Stops at the first entry whose id matches; with no match nothing changes.
            for (int i = 0; i < holder.seriesLists.films.size(); ++i) {
                JSONObject series = holder.seriesLists.films.get(i);
                if (series.getString("id").equals(item.getString("id"))) {
                    holder.seriesLists.selectedSeries = series;
                    Glide.with(holder.seriesLists.context).load(item.getString("image")).transition(DrawableTransitionOptions.withCrossFade()).into(holder.seriesLists.posterImage);
                    // A null story, "none", empty text or a single space all show the placeholder
                    // "---".
                    if (!item.isNull("story") && !item.getString("story").equals("none") && !item.getString("story").equals("") && !item.getString("story").equals(" ")) {
                        holder.seriesLists.storyText.setText(item.getString("story"));
                    } else {
                        holder.seriesLists.storyText.setText("---");
                    }
                    holder.seriesLists.seriesName.setText(item.getString("name"));
                    // Favorites are keyed as "series_" plus the id, for example "series_42".
                    if (holder.seriesLists.favoriteIds.contains("series_" + holder.seriesLists.selectedSeries.getString("id"))) {
                        Glide.with(holder.seriesLists.context).load(R.drawable.favorite_on).into(holder.seriesLists.favoriteButton);
                    } else {
                        Glide.with(holder.seriesLists.context).load(R.drawable.favorite_off).into(holder.seriesLists.favoriteButton);
                    }
                    // 0 is View.VISIBLE.
                    holder.seriesLists.detailsLayout.setVisibility(0);
                    holder.seriesLists.getWindow().setStatusBarColor(Color.parseColor("#FF1B1B1B"));
                    break;
                }
            }

        } catch (Exception ignored) {
        }
    }
}
