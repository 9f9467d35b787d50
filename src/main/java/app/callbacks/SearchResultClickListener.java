/*
 * Opens the detail panel for a clicked search result. It scans the search activity's films list
 * for the first entry with the same id whose url is neither "null" nor "none", and stores it as
 * the selected film. It then fills poster, story, name and favorite icon from the clicked item,
 * shows showSpace, sets the status bar color and hides the keyboard. With no match nothing
 * changes. An exception stops the update midway and is ignored.
 */
package app.callbacks;

import com.bumptech.glide.Glide;
import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.mellenex.tv.R;
import com.mellenex.tv.SearchFilms;

import org.json.JSONObject;

public final class SearchResultClickListener implements View.OnClickListener {
    public final SearchFilms.FilmAdapter activity;
    public final JSONObject item;
    public SearchResultClickListener(SearchFilms.FilmAdapter activity, JSONObject item) {
        this.activity = activity;
        this.item = item;
    }
    @Override
    public final void onClick(View v) {
        try {
            for (int i = 0; i < activity.searchFilms.films.size(); i++) {
                JSONObject film = activity.searchFilms.films.get(i);
                // getString turns a JSON null into the text "null", so this check skips null urls
                // as well as "none".
                boolean isMatch = film.getString("id").equals(item.getString("id")) && !film.getString("url").equals("null") && !film.getString("url").equals("none");
                if (isMatch) {
                    activity.searchFilms.film = film;
                    Glide.with(activity.searchFilms.context)
                            .load(item.getString("image"))
                            .transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade())
                            .into(activity.searchFilms.posterImage);
                    // A story counts as present unless it is null, "none", empty or a single
                    // space. Otherwise "---" is shown.
                    boolean hasInfo = !item.isNull("story") && !item.getString("story").equals("none") && !item.getString("story").equals("") && !item.getString("story").equals(" ");
                    activity.searchFilms.storyText.setText(hasInfo ? item.getString("story") : "---");
                    activity.searchFilms.channelName.setText(item.getString("name"));
                    // Favorites are keyed as film_ plus the id. For example, id 42 is looked up as
                    // film_42.
                    boolean isFav = activity.searchFilms.favorites.contains("film_" + activity.searchFilms.film.getString("id"));
                    Integer favRes = isFav ? R.drawable.favorite_on : R.drawable.favorite_off;
                    Glide.with(activity.searchFilms.context).load(favRes).into(activity.searchFilms.favoriteButton);
                    activity.searchFilms.showSpace.setVisibility(View.VISIBLE);
                    activity.searchFilms.getWindow().setStatusBarColor(Color.parseColor("#FF1B1B1B"));
                    InputMethodManager imm = (InputMethodManager) activity.searchFilms.getSystemService(Activity.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(activity.searchFilms.searchInput.getWindowToken(), 0);
                    // Returning at the first match means a later entry with the same id is never
                    // used.
                    return;
                }
            }
        } catch (Exception e) {}
    }
}
