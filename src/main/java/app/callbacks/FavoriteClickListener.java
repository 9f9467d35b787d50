/*
 * Handles a click on a favorites row. It finds the entry in FavoriteActivity's favorites list
 * whose id equals the clicked item's id, makes that entry the selected one, and fills the detail
 * panel from the clicked item: poster through Glide, story, name, favorite icon and the two
 * titles. The item's type chooses film labels with isFilm true, or series labels with isFilm
 * false. It stops at the first id match. A JSON error is swallowed and can leave the panel partly
 * updated.
 */
package app.callbacks;

import com.bumptech.glide.Glide;
import android.graphics.Color;
import android.view.View;

import com.mellenex.tv.FavoriteActivity;
import com.mellenex.tv.R;

import java.util.Objects;

import org.json.JSONObject;

public final class FavoriteClickListener implements View.OnClickListener {
    /**
     * The adapter's outer activity holds the favorites list and every detail view that this click
     * updates.
     */
    public final FavoriteActivity.FavoriteAdapter owner;
    public final JSONObject item;

    public FavoriteClickListener(FavoriteActivity.FavoriteAdapter owner, JSONObject item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        FavoriteActivity.FavoriteAdapter adapter = this.owner;
        JSONObject item = this.item;
        Objects.requireNonNull(adapter);
        try {
            // This is a linear scan; with duplicate ids the first match wins, because each branch
            // returns.
            for (int i = 0; i < adapter.outer.favorites.size(); i++) {
                JSONObject item2 = adapter.outer.favorites.get(i);
                // Any type other than film is handled as a series; a missing type key throws and
                // ends silently in the catch.
                if (item.getString("type").equals("film")) {
                    if (item2.getString("id").equals(item.getString("id"))) {
                        // selected is set to the list's own object, while the displayed fields
                        // come from the clicked item.
                        adapter.outer.selected = item2;
                        Glide.with(adapter.outer.context).load(item.getString("image")).transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade()).into(adapter.outer.image_poster);
                        // A null, "none", empty or single-space story is shown as "---".
                        if (item.isNull("story") || item.getString("story").equals("none") || item.getString("story").equals("") || item.getString("story").equals(" ")) {
                            adapter.outer.story_txt.setText("---");
                        } else {
                            adapter.outer.story_txt.setText(item.getString("story"));
                        }
                        adapter.outer.channelName.setText(item.getString("name"));
                        Glide.with(adapter.outer.context).load(R.drawable.favorite_on).into(adapter.outer.favorite);
                        adapter.outer.isFilm = true;
                        adapter.outer.viewTitle.setText("مشاهدة وتحميل");
                        adapter.outer.storyTitle.setText("قصة الفيلم:");
                        // 0 is View.VISIBLE, so the detail panel is shown.
                        adapter.outer.Show_Space.setVisibility(0);
                        adapter.outer.getWindow().setStatusBarColor(Color.parseColor("#FF1B1B1B"));
                        return;
                    }
                } else {
                    // The series branch mirrors the film branch except for isFilm and the two
                    // title strings.
                    if (item2.getString("id").equals(item.getString("id"))) {
                        adapter.outer.selected = item2;
                        Glide.with(adapter.outer.context).load(item.getString("image")).transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade()).into(adapter.outer.image_poster);
                        if (item.isNull("story") || item.getString("story").equals("none") || item.getString("story").equals("") || item.getString("story").equals(" ")) {
                            adapter.outer.story_txt.setText("---");
                        } else {
                            adapter.outer.story_txt.setText(item.getString("story"));
                        }
                        adapter.outer.channelName.setText(item.getString("name"));
                        Glide.with(adapter.outer.context).load(R.drawable.favorite_on).into(adapter.outer.favorite);
                        adapter.outer.isFilm = false;
                        adapter.outer.viewTitle.setText("مشاهدة الحلقات");
                        adapter.outer.storyTitle.setText("قصة المسلسل:");
                        adapter.outer.Show_Space.setVisibility(0);
                        adapter.outer.getWindow().setStatusBarColor(Color.parseColor("#FF1B1B1B"));
                        return;
                    }
                }
            }
        } catch (Exception ex) {
        }
    }
}
