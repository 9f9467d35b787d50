/*
 * Click handler for one row of SearchSeries search results. It looks through the activity's films
 * list for the entry whose "id" matches the tapped item and stores that entry as the selected
 * series. It then fills the detail panel with the poster (cross-faded), story, name and favorite
 * icon, shows the panel, darkens the status bar and hides the keyboard. Only the first match is
 * used. If nothing matches, nothing changes.
 */
package app.callbacks;

import com.bumptech.glide.Glide;
import android.graphics.Color;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.mellenex.tv.R;
import com.mellenex.tv.SearchSeries;

import java.util.Objects;

import org.json.JSONObject;

public final class SearchSeriesClickListener implements View.OnClickListener {
    public final SearchSeries.FilmAdapter parent;
    public final JSONObject item;

    @Override
    public final void onClick(View v) {
        SearchSeries.FilmAdapter adapter = this.parent;
        JSONObject item = this.item;
        Objects.requireNonNull(adapter);
        // A JSON error partway through is swallowed and leaves any earlier panel updates in place.
        try {
            // A linear scan that compares "id" values as strings.
            for (int index = 0; index < adapter.searchSeries.films.size(); index++) {
                JSONObject serie = adapter.searchSeries.films.get(index);
                if (serie.getString("id").equals(item.getString("id"))) {
                    // The stored object is the list entry, while the text and image shown come
                    // from the tapped item.
                    adapter.searchSeries.seriesJson = serie;
                    Glide.with(adapter.searchSeries.context).load(item.getString("image")).transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade()).into(adapter.searchSeries.posterView);
                    // Shows "---" when the story is null, "none", empty or a single space.
                    if (item.isNull("story") || item.getString("story").equals("none") || item.getString("story").equals("") || item.getString("story").equals(" ")) {
                        adapter.searchSeries.storyView.setText("---");
                    } else {
                        adapter.searchSeries.storyView.setText(item.getString("story"));
                    }
                    adapter.searchSeries.seriesNameView.setText(item.getString("name"));
                    // Favorite ids carry a "series_" prefix; for example, id 42 is looked up as
                    // "series_42".
                    if (adapter.searchSeries.favoriteIds.contains("series_" + adapter.searchSeries.seriesJson.getString("id"))) {
                        Glide.with(adapter.searchSeries.context).load(Integer.valueOf(R.drawable.favorite_on)).into(adapter.searchSeries.favoriteButton);
                    } else {
                        Glide.with(adapter.searchSeries.context).load(Integer.valueOf(R.drawable.favorite_off)).into(adapter.searchSeries.favoriteButton);
                    }
                    adapter.searchSeries.detailSpace.setVisibility(View.VISIBLE);
                    // Darkens the status bar to match the panel that is now showing.
                    adapter.searchSeries.getWindow().setStatusBarColor(Color.parseColor("#FF1B1B1B"));
                    ((InputMethodManager) adapter.searchSeries.getSystemService("input_method")).hideSoftInputFromWindow(adapter.searchSeries.searchEditText.getWindowToken(), 0);
                    // Stops at the first match, so duplicate ids after it are never used.
                    return;
                }
            }
        } catch (Exception e) {
            // ignore
        }
    }

    public SearchSeriesClickListener(SearchSeries.FilmAdapter adapter, JSONObject item) {
        this.parent = adapter;
        this.item = item;
    }
}
