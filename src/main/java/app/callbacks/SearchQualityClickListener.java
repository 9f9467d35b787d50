/*
 * Handles a tap in the SearchFilms quality menu by choosing which quality page to load, based on
 * the host's availability flags. Position 0 asks for 1080, 1 for 720, 2 and 3 for lower qualities
 * with fallbacks, 4 for 240, and 6 opens a downloads panel; other positions do nothing. Most
 * choices end in host.loadFilmPage with a quality label. Some instead fetch a page by link or, in
 * direct mode, look the film up by title through a Volley request.
 */
package app.callbacks;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AdapterView;

import com.mellenex.tv.R;
import com.mellenex.tv.Raisia;
import com.mellenex.tv.SearchFilms;

public final class SearchQualityClickListener
    implements AdapterView.OnItemClickListener {

    public final SearchFilms films;
    /**
     * Link handed to fetchPage and to the fallback downloads listener.
     */
    public final String url;
    /**
     * Enables the title lookup for position 2, but only when Raisia.vadbamEnabled is also set.
     */
    public final boolean allowDirect;
    /**
     * Title sent in the title lookup request.
     */
    public final String title;
    /**
     * When no download qualities are known and downloads are off, position 6 shows a fixed panel
     * instead of doing nothing.
     */
    public final boolean qualityDialog;

    public SearchQualityClickListener(final SearchFilms films, final String url, final boolean allowDirect, final String title, final boolean qualityDialog) {
        this.films = films;
        this.url = url;
        this.allowDirect = allowDirect;
        this.title = title;
        this.qualityDialog = qualityDialog;
    }

    @Override
    public final void onItemClick(final AdapterView<?> position, final View v, final int prefix, final long id) {
        // Set only by the branches that break out of the switch; every other branch returns, so
        // the shared call at the end runs only for 1080 or 240.
        final SearchFilms target;
        final String value;

        final SearchFilms host = films;
        final String quality = url;
        final boolean direct = allowDirect;
        final String pageTitle = title;
        final boolean showQualities = qualityDialog;
    pickQuality:
        switch (prefix) {
            case 0:
                // 1080 is requested without checking has1080.
                value = "1080";
                target = host;
                break pickQuality;
            case 1:
                // Without a 720 page, it fetches the link when hasVidhd is set; with neither flag
                // the tap does nothing.
                if (!host.has720) {
                    if (host.hasVidhd) {
                        host.showLoading();
                        // true as the second argument here; position 3 passes false for the same
                        // fetch.
                        host.fetchPage(quality, true, false);
                    }
                    return;
                } else {
                    // Every playback choice passes true, false, false; only the download path
                    // passes false, false, true.
                    host.loadFilmPage("720", true, false, false);
                    return;
                }
            case 2:
                // In direct mode with vadbamEnabled, films whose id is above 21569 are looked up
                // by title. Older ones try 480, then 360, then 720.
                if (direct && Raisia.vadbamEnabled) {
                    try {
                        // getLong throws on a missing id, and the catch turns that into a silent
                        // return.
                        if (host.film.getLong("id") > 21569L) {
                            host.showLoading();
                            // A new request queue is made on each tap; responses go to
                            // FilmUrlResponseListener and errors to SearchFilmsErrorListener3.
                            com.android.volley.toolbox.Volley.newRequestQueue(host.context).add(new SearchFilmsRequest2(host, pageTitle, new FilmUrlResponseListener(host), new SearchFilmsErrorListener3(host), pageTitle));
                            return;
                        }
                        if (host.has480) {
                            host.loadFilmPage("480", true, false, false);
                            return;
                        }
                        if (host.has360) {
                            host.loadFilmPage("360", true, false, false);
                            return;
                        }
                        if (host.has720) {
                            host.loadFilmPage("720", true, false, false);
                            return;
                        }
                        // None of 480, 360 or 720 is available, so nothing is loaded and no
                        // message is shown.
                        return;
                    } catch (Exception e) {
                        return;
                    }
                }
                // Outside direct mode the order is the same: 480, then 360, then 720.
                if (host.has480) {
                    host.loadFilmPage("480", true, false, false);
                } else if (host.has360) {
                    host.loadFilmPage("360", true, false, false);
                } else if (host.has720) {
                    host.loadFilmPage("720", true, false, false);
                    return;
                }
                return;
            case 3:
                // Order for position 3: 360, then a fetch by link if hasVidhd, then 480, 240 and
                // 720. E.g. has360, hasVidhd and has480 false with has240 true loads 240.
                if (host.has360) {
                    host.loadFilmPage("360", true, false, false);
                    return;
                } else if (host.hasVidhd) {
                    host.showLoading();
                    host.fetchPage(quality, false, false);
                    return;
                } else if (host.has480) {
                    host.loadFilmPage("480", true, false, false);
                    return;
                } else {
                    if (host.has240) {
                        value = "240";
                        target = host;
                        break pickQuality;
                    } else if (host.has720) {
                        host.loadFilmPage("720", true, false, false);
                        return;
                    } else {
                        return;
                    }
                }
            case 4:
                // Position 4 is 240 only; without it the tap is ignored.
                if (!host.has240) {
                    return;
                } else {
                    value = "240";
                    target = host;
                    break pickQuality;
                }
            case 6:
                // Known download qualities: each row takes its own has flag as its fourth
                // argument, and taps go to QualityClickListener.
                if (host.hasDownloadQualities) {
                    final PanelCallback.Builder downloadsBuilder = new PanelCallback.Builder(host);
                    downloadsBuilder.dialog.setTitle("جودات التحميل:");
                    Context iconContext = host.context;
                    Drawable downloadIcon = androidx.core.content.ContextCompat.getDrawable(iconContext, R.drawable.download);
                    downloadsBuilder.addItem(0, "تحميل 1080p", downloadIcon, host.has1080);
                    downloadsBuilder.addItem(1, "تحميل 720p", androidx.core.content.ContextCompat.getDrawable(host.context, R.drawable.download), host.has720);
                    downloadsBuilder.addItem(2, "تحميل 480p", androidx.core.content.ContextCompat.getDrawable(host.context, R.drawable.download), host.has480);
                    downloadsBuilder.addItem(3, "تحميل 360p", androidx.core.content.ContextCompat.getDrawable(host.context, R.drawable.download), host.has360);
                    downloadsBuilder.addItem(4, "تحميل 240p", androidx.core.content.ContextCompat.getDrawable(host.context, R.drawable.download), host.has240);
                    final PanelCallback downloadsPanel = downloadsBuilder.dialog;
                    downloadsPanel.show();
                    // Assigned after show(); PopupItemClickListener reads itemClickListener when a
                    // row is tapped.
                    downloadsPanel.itemClickListener = new QualityClickListener(host);
                } else {
                    // With no known qualities and downloadEnabled set, it loads quality "none"
                    // with the last flag true.
                    if (host.downloadEnabled) {
                        host.loadFilmPage("none", false, false, true);
                        return;
                    }
                    // Fixed panel: only the 720p and 360p rows get true, and taps go to
                    // SearchItemClickListener with the link.
                    if (showQualities) {
                        final PanelCallback.Builder fallbackBuilder = new PanelCallback.Builder(host);
                        fallbackBuilder.dialog.setTitle("جودات التحميل:");
                        fallbackBuilder.addItem(0, "تحميل 1080p", androidx.core.content.ContextCompat.getDrawable(host.context, R.drawable.download), false);
                        fallbackBuilder.addItem(1, "تحميل 720p", androidx.core.content.ContextCompat.getDrawable(host.context, R.drawable.download), true);
                        fallbackBuilder.addItem(2, "تحميل 480p", androidx.core.content.ContextCompat.getDrawable(host.context, R.drawable.download), false);
                        fallbackBuilder.addItem(3, "تحميل 360p", androidx.core.content.ContextCompat.getDrawable(host.context, R.drawable.download), true);
                        fallbackBuilder.addItem(4, "تحميل 240p", androidx.core.content.ContextCompat.getDrawable(host.context, R.drawable.download), false);
                        final PanelCallback qualityPanel = fallbackBuilder.dialog;
                        qualityPanel.show();
                        qualityPanel.itemClickListener = new SearchItemClickListener(host, url);
                        return;
                    }
                    return;
                }
                return;
            // Position 5, negative positions and anything above 6 are ignored.
            default:
                return;
        }
        // Reached only from positions 0, 3 and 4, with value 1080 or 240.
        target.loadFilmPage(value, true, false, false);
    }
}
