/*
 * Shows the FilmActivity details panel for the clicked film item. It scans the adapter's outer
 * film list for the first entry with the same id and a url other than the strings "null" or
 * "none", and makes that entry the current film. It then fills poster, story, name and favorite
 * icon from the clicked item and reveals the panel.
 */
package app.callbacks;

import com.bumptech.glide.Glide;
import android.graphics.Color;
import android.view.View;

import com.mellenex.tv.FilmActivity;
import com.mellenex.tv.R;

import org.json.JSONObject;

public final class FilmItemClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        int i = 0;
        try {
            // Any JSONException, such as from a missing key, ends the scan silently and may leave
            // the panel partly updated. When nothing matches, the UI is left unchanged.
            while (i < this.holder.outer.films.size()) {
                // Entries whose url is the literal "null" or "none" are skipped, so a later entry
                // with the same id can still match.
                if (holder.outer.films.get(i).getString("id").equals(item.getString("id")) &&
                        !holder.outer.films.get(i).getString("url").equals("null") &&
                        !holder.outer.films.get(i).getString("url").equals("none")) {
                    holder.outer.currentFilm = holder.outer.films.get(i);
                    Glide.with(holder.outer.context).load(item.getString("image")).transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade()).into(holder.outer.posterView);
                    // Null, "none", "" and a single space all show "---". Two spaces are shown as
                    // they are.
                    holder.outer.storyView.setText(
                            item.isNull("story") || item.getString("story").equals("none") || item.getString("story").equals("")
                                    || item.getString("story").equals(" ") ? "---" : item.getString("story")
                    );
                    holder.outer.channelNameView.setText(item.getString("name"));
                    if (holder.outer.favoriteIds.contains("film_" + holder.outer.currentFilm.getString("id")))
                        Glide.with(holder.outer.context).load(R.drawable.favorite_on).into(holder.outer.favoriteButton);
                    else
                        Glide.with(holder.outer.context).load(R.drawable.favorite_off).into(holder.outer.favoriteButton);
                    holder.outer.spaceLayout.setVisibility(View.VISIBLE);
                    holder.outer.getWindow().setStatusBarColor(Color.parseColor("#FF1B1B1B"));
                    break;
                }
                i++;
            }
        } catch (Exception ignored) {
        }
    }

    public FilmItemClickListener(FilmActivity.FilmAdapter holder, JSONObject item) {
        this.holder = holder;
        this.item = item;
    }

    public final FilmActivity.FilmAdapter holder;
    public final JSONObject item;
}
