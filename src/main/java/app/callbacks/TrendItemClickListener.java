package app.callbacks;

import android.graphics.Color;
import android.view.View;

import com.mellenex.tv.FilmActivityTrend;
import com.mellenex.tv.R;

import org.json.JSONObject;

/**
 * Selects the first film with this item's id whose url is neither the literal "null" nor "none".
 * If none matches, nothing changes.
 */
public final class TrendItemClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        int i = 0;
        try {
            while (i < holder.outer.films.size()) {
                if (holder.outer.films.get(i).getString("id").equals(item.getString("id")) &&
                        !holder.outer.films.get(i).getString("url").equals("null") &&
                        !holder.outer.films.get(i).getString("url").equals("none")) {
                    holder.outer.selectedFilm = holder.outer.films.get(i);
                    // Poster, story and name come from the clicked item, not from the matched
                    // film.
                    c.b.a.b_2.d(holder.outer.context).m(item.getString("image")).E(c.b.a.n.v.e.d_2.c()).A(holder.outer.posterView);
                    // A null story, "none", "" or a single space all show "---".
                    holder.outer.storyText.setText(
                            item.isNull("story") || item.getString("story").equals("none") || item.getString("story").equals("")
                                    || item.getString("story").equals(" ") ? "---" : item.getString("story")
                    );
                    holder.outer.channelNameText.setText(item.getString("name"));
                    // Favorite keys are prefixed, so id 42 is looked up as "film_42".
                    if (holder.outer.favoriteNames.contains("film_" + holder.outer.selectedFilm.getString("id")))
                        c.b.a.b_2.d(holder.outer.context).l(R.drawable.favorite_on).A(holder.outer.favoriteButton);
                    else
                        c.b.a.b_2.d(holder.outer.context).l(R.drawable.favorite_off).A(holder.outer.favoriteButton);
                    holder.outer.showSpaceLayout.setVisibility(View.VISIBLE);
                    holder.outer.getWindow().setStatusBarColor(Color.parseColor("#FF1B1B1B"));
                    break;
                }
                i++;
            }
        } catch (Exception ignored) {
        }
    }

    public TrendItemClickListener(FilmActivityTrend.FilmAdapter holder, JSONObject item) {
        this.holder = holder;
        this.item = item;
    }

    public final FilmActivityTrend.FilmAdapter holder;
    public final JSONObject item;
}
