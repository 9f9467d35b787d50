/*
 * Maps a tap in a FilmActivity menu to a playback quality or a download action. Positions 0 to 4
 * pick a quality and call openQuality. Each falls back through the activity's has flags in its own
 * order, or calls loadWebLinks with the bound link when hasVidhd is set. Position 6 opens a
 * download panel or starts a direct download. The flags are read when the tap happens, not when
 * the handler is built.
 */
package app.callbacks;

import android.view.View;
import android.widget.AdapterView;

import com.mellenex.tv.FilmActivity;
import com.mellenex.tv.R;
import com.mellenex.tv.Raisia;

import java.util.Objects;

public final class ItemClickHandler implements AdapterView.OnItemClickListener {
    public final FilmActivity activity;
    public final String url;
    public final boolean checkAccess;
    public final String title;
    public final boolean isDownload;

    public ItemClickHandler(FilmActivity activity, String url, boolean checkAccess, String title, boolean isDownload) {
        this.activity = activity;
        this.url = url;
        this.checkAccess = checkAccess;
        this.title = title;
        this.isDownload = isDownload;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int index, long id) {
        FilmActivity film = this.activity;
        String link = this.url;
        boolean hasAd = this.checkAccess;
        String filmTitle = this.title;
        boolean downloadable = this.isDownload;

        Objects.requireNonNull(film);

        String qual;
        switch (index) {
            case 0:
                qual = "1080";
                // Position 0 opens 1080 without checking has1080.
                film.openQuality(qual, true, false, false);
                return;
            case 1:
                // Without 720, only hasVidhd leads anywhere: it loads web links for the bound link
                // with true as the first flag. With neither flag, the tap does nothing.
                if (!film.has720) {
                    if (film.hasVidhd) {
                        film.showLoading();
                        film.loadWebLinks(link, true, false);
                    }
                    return;
                }
                qual = "720";
                film.openQuality(qual, true, false, false);
                return;
            case 2:
                // The request path needs both checkAccess and the static Raisia.vadbamEnabled.
                // Otherwise the plain 480, 360, 720 fallback below is used.
                if (hasAd && Raisia.vadbamEnabled) {
                    // Example: id 21570 queues the request, while 21569 or lower falls to the 480,
                    // 360, 720 order. A missing id throws, and the empty catch ends the tap with
                    // nothing opened.
                    try {
                        // Films above this id have their links requested first.
                        if (film.currentFilm.getLong("id") > 21569) {
                            film.showLoading();
                            // showLoading comes first because the outcome is left to the two
                            // listeners passed in, on a new Volley queue. filmTitle is passed
                            // twice.
                            com.android.volley.toolbox.Volley.newRequestQueue(film.context).add(new FilmRequest(film, filmTitle, new FilmLinksListener(film), new FilmErrorListener(film), filmTitle));
                        } else if (film.has480) {
                            qual = "480";
                            film.openQuality(qual, true, false, false);
                        } else if (film.has360) {
                            qual = "360";
                            film.openQuality(qual, true, false, false);
                        } else if (film.has720) {
                            qual = "720";
                            film.openQuality(qual, true, false, false);
                        }
                    } catch (Exception e) {
                    }
                } else {
                    // Same fallback order as above. If none of 480, 360 or 720 exists, the method
                    // returns before openQuality.
                    if (film.has480) {
                        qual = "480";
                    } else if (film.has360) {
                        qual = "360";
                    } else if (film.has720) {
                        qual = "720";
                    } else {
                        return;
                    }
                    film.openQuality(qual, true, false, false);
                }
                return;
            case 3:
                // The order here is 360, then hasVidhd web links with false as the first flag,
                // then 480, then 240, and 720 last.
                if (film.has360) {
                    qual = "360";
                    film.openQuality(qual, true, false, false);
                } else if (film.hasVidhd) {
                    film.showLoading();
                    film.loadWebLinks(link, false, false);
                } else if (film.has480) {
                    qual = "480";
                    film.openQuality(qual, true, false, false);
                } else {
                    if (!film.has240) {
                        if (film.has720) {
                            qual = "720";
                            film.openQuality(qual, true, false, false);
                        }
                        return;
                    }
                    qual = "240";
                    film.openQuality(qual, true, false, false);
                }
                return;
            case 4:
                if (!film.has240) {
                    return;
                }
                qual = "240";
                film.openQuality(qual, true, false, false);
                return;
            // Position 5 and any index not listed do nothing.
            case 5:
            default:
                return;
            case 6:
                // With hasDownloadQuality, each panel row gets the matching has flag and
                // QualitySelectListener handles the pick. With downloadEnabled instead, the panel
                // is skipped and openQuality gets "none" with only the last flag true.
                if (film.hasDownloadQuality) {
                    PanelCallback.Builder builder = new PanelCallback.Builder(film);
                    builder.dialog.setTitle("جودات التحميل:");
                    builder.addItem(0, "تحميل 1080p", androidx.core.content.ContextCompat.getDrawable(film.context, R.drawable.download), film.has1080);
                    builder.addItem(1, "تحميل 720p", androidx.core.content.ContextCompat.getDrawable(film.context, R.drawable.download), film.has720);
                    builder.addItem(2, "تحميل 480p", androidx.core.content.ContextCompat.getDrawable(film.context, R.drawable.download), film.has480);
                    builder.addItem(3, "تحميل 360p", androidx.core.content.ContextCompat.getDrawable(film.context, R.drawable.download), film.has360);
                    builder.addItem(4, "تحميل 240p", androidx.core.content.ContextCompat.getDrawable(film.context, R.drawable.download), film.has240);
                    PanelCallback downloadPanel = builder.dialog;
                    downloadPanel.show();
                    downloadPanel.itemClickListener = new QualitySelectListener(film);
                } else if (film.downloadEnabled) {
                    film.openQuality("none", false, false, true);
                } else if (downloadable) {
                    PanelCallback.Builder builder = new PanelCallback.Builder(film);
                    builder.dialog.setTitle("جودات التحميل:");
                    builder.addItem(0, "تحميل 1080p", androidx.core.content.ContextCompat.getDrawable(film.context, R.drawable.download), false);
                    builder.addItem(1, "تحميل 720p", androidx.core.content.ContextCompat.getDrawable(film.context, R.drawable.download), true);
                    builder.addItem(2, "تحميل 480p", androidx.core.content.ContextCompat.getDrawable(film.context, R.drawable.download), false);
                    builder.addItem(3, "تحميل 360p", androidx.core.content.ContextCompat.getDrawable(film.context, R.drawable.download), true);
                    builder.addItem(4, "تحميل 240p", androidx.core.content.ContextCompat.getDrawable(film.context, R.drawable.download), false);
                    PanelCallback downloadPanel = builder.dialog;
                    downloadPanel.show();
                    downloadPanel.itemClickListener = new FilmDownloadClickListener(film, link);
                }
                return;
        }
    }
}
