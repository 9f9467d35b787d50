package app.callbacks;

import android.view.View;

import com.mellenex.tv.EpsActivity;

import org.json.JSONObject;

/**
 * A tapped episode tile: the episode becomes the one to play. An episode whose link is not
 * known yet is resolved from its page first; the others play at once.
 */
public final class EpsSourceClickListener implements View.OnClickListener {
    public final EpsActivity.EpsSourceRow row;
    public final JSONObject episode;

    public EpsSourceClickListener(EpsActivity.EpsSourceRow row, JSONObject episode) {
        this.row = row;
        this.episode = episode;
    }

    @Override
    public final void onClick(View view) {
        EpsActivity activity = (EpsActivity) row.context;
        activity.episodeData = episode;
        try {
            String url = episode.optString("url", "none");
            if (url.isEmpty() || url.equals("none") || url.equals("null")) {
                activity.loadPageForUrl(episode.getString("id"), episode.getString("main_url"));
            } else {
                activity.playEpisode();
            }
        } catch (Exception ignored) {
        }
    }
}
