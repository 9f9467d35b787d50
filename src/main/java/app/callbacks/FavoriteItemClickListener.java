/*
 * Maps a tapped row of a saved film's quality sheet to one way of getting a stream from
 * FavoriteActivity: loadStreams with a quality label, requestPage on the vidhd link, a queued
 * FavoriteRequest on the vadbam link, or a second sheet of download qualities. The activity's
 * has1080 to has240, hasDownloads and downloadEnabled flags, with this listener's own vidhd and
 * vadbam flags, decide which of these a row uses. Positions without a case, such as 5, do nothing.
 */
package app.callbacks;

import android.view.View;
import android.widget.AdapterView;

import com.android.volley.toolbox.Volley;
import com.mellenex.tv.FavoriteActivity;
import com.mellenex.tv.Raisia;

/**
 * The viewing-quality sheet of a saved film: rows 0 to 4 play 1080p to 240p from the film page
 * (or its vidhd or vadbam page), row 6 opens the download qualities.
 */
public final class FavoriteItemClickListener implements AdapterView.OnItemClickListener {
    /**
     * The alternative links and whether each exists, fixed at construction and read on every tap.
     */
    public final FavoriteActivity activity;
    public final String vidhdUrl;
    public final boolean hasVadbam;
    public final String vadbamUrl;
    public final boolean hasVidhd;

    public FavoriteItemClickListener(FavoriteActivity activity, String vidhdUrl, boolean hasVadbam, String vadbamUrl, boolean hasVidhd) {
        this.activity = activity;
        this.vidhdUrl = vidhdUrl;
        this.hasVadbam = hasVadbam;
        this.vadbamUrl = vadbamUrl;
        this.hasVidhd = hasVidhd;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        FavoriteActivity fav = activity;
        // Each case tries its options in order and stops at the first one available; if none is,
        // the tap does nothing, for example row 4 when has240 is false.
        switch (position) {
            case 0:
                fav.loadStreams("1080", true, false, false);
                break;
            case 1:
                if (fav.has720) {
                    fav.loadStreams("720", true, false, false);
                } else if (hasVidhd) {
                    fav.showHud();
                    fav.requestPage(vidhdUrl, true, false);
                }
                break;
            case 2:
                try {
                    // Vadbam is used only when this film has a vadbam link, Raisia.vadbamEnabled
                    // is on and the selected film's id is above 21569. If selected has no numeric
                    // id, getLong throws, the catch swallows it and nothing plays.
                    if (hasVadbam && Raisia.vadbamEnabled && fav.selected.getLong("id") > 21569) {
                        fav.showHud();
                        // A new request queue is built for each such tap, after showHud.
                        Volley.newRequestQueue(fav.context).add(new FavoriteRequest(fav, vadbamUrl, new FavoriteLinkListener(fav), new FavoriteErrorListener(fav), vadbamUrl));
                    } else if (fav.has480) {
                        fav.loadStreams("480", true, false, false);
                    } else if (fav.has360) {
                        fav.loadStreams("360", true, false, false);
                    } else if (fav.has720) {
                        fav.loadStreams("720", true, false, false);
                    }
                } catch (Exception ignored) {
                }
                break;
            case 3:
                // Fallback order here is 360p, vidhd, 480p, 240p, then 720p.
                if (fav.has360) {
                    fav.loadStreams("360", true, false, false);
                } else if (hasVidhd) {
                    fav.showHud();
                    fav.requestPage(vidhdUrl, false, false);
                } else if (fav.has480) {
                    fav.loadStreams("480", true, false, false);
                } else if (fav.has240) {
                    fav.loadStreams("240", true, false, false);
                } else if (fav.has720) {
                    fav.loadStreams("720", true, false, false);
                }
                break;
            case 4:
                if (fav.has240) {
                    fav.loadStreams("240", true, false, false);
                }
                break;
            case 6:
                // The flags go in 1080p-to-240p order, matching rows 0 to 4 of showDownloads; the
                // vidhd sheet below enables only its 720p and 360p rows.
                if (fav.hasDownloads) {
                    PanelCallback.showDownloads(fav, new FavoriteQualityListener(fav), fav.has1080, fav.has720, fav.has480, fav.has360, fav.has240);
                } else if (fav.downloadEnabled) {
                    fav.loadStreams("none", false, false, true);
                } else if (hasVidhd) {
                    PanelCallback.showDownloads(fav, new FavoriteItemClickListener2(fav, vidhdUrl), false, true, false, true, false);
                }
                break;
        }
    }
}
