/*
 * Maps a click on a quality list row to a play or download action on Raisia. Rows 0 to 4 play at a
 * resolution picked from the has flags. Rows 1 and 3 may instead load the page through
 * fetchPageAndResolve, and row 2 may send a network request. Row 6 opens a download panel or
 * starts a download directly. Row 5 and any other position do nothing, and a row whose flags all
 * fail also does nothing.
 */
package app.callbacks;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.mellenex.tv.R;
import com.mellenex.tv.Raisia;

public final class QualityItemClickListener5 implements AdapterView.OnItemClickListener {
    public final Raisia app;
    public final String url;
    public final boolean canUseHd;
    public final String title;
    public final boolean isDownloadable;
    public QualityItemClickListener5(Raisia app, String url, boolean canUseHd, String title, boolean isDownloadable) {
        this.app = app;
        this.url = url;
        this.canUseHd = canUseHd;
        this.title = title;
        this.isDownloadable = isDownloadable;
    }
    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (position) {
            case 0:
                // Row 0 calls for 1080 without checking has1080p. Every other row checks a flag
                // before each call.
                app.resolveFilmLinks("1080", true, false, false);
                break;
            case 1:
                if (app.has720p) {
                    app.resolveFilmLinks("720", true, false, false);
                } else if (app.hasHdVariant) {
                    app.showLoadingDialog();
                    app.fetchPageAndResolve(url, true, false);
                }
                break;
            case 2:
                // Row 2 asks the network only when canUseHd, vadbamEnabled and an id above 21569
                // all hold. Otherwise it tries 480, then 360, then 720.
                if (canUseHd && Raisia.vadbamEnabled) {
                    try {
                        // A selected film with no numeric id throws, and the click then shows the
                        // error toast.
                        if (app.selectedFilm.getLong("id") > 21569) {
                            app.showLoadingDialog();
                            // Both the request URL and the referer are title. RaisiaUrlHandler
                            // receives the answer and ErrorToastListener the failure. A new
                            // request queue is created for each click.
                            com.android.volley.toolbox.Volley.newRequestQueue(app.context).add(new RefererJsonRequest(app, title, new RaisiaUrlHandler(app), new ErrorToastListener(app), title));
                        } else if (app.has480p) {
                            app.resolveFilmLinks("480", true, false, false);
                        } else if (app.has360p) {
                            app.resolveFilmLinks("360", true, false, false);
                        } else if (app.has720p) {
                            app.resolveFilmLinks("720", true, false, false);
                        }
                    } catch (Exception e) {
                        Toast.makeText(app.context, "حدث خطأ!", Toast.LENGTH_LONG).show();
                    }
                } else {
                    if (app.has480p) {
                        app.resolveFilmLinks("480", true, false, false);
                    } else if (app.has360p) {
                        app.resolveFilmLinks("360", true, false, false);
                    } else if (app.has720p) {
                        app.resolveFilmLinks("720", true, false, false);
                    }
                }
                break;
            case 3:
                // Row 3 prefers 360, then the page fetch, then 480, 240 and 720. Example: with
                // only has480p and has720p set and no hasHdVariant, 480 plays.
                if (app.has360p) {
                    app.resolveFilmLinks("360", true, false, false);
                } else if (app.hasHdVariant) {
                    app.showLoadingDialog();
                    app.fetchPageAndResolve(url, false, false);
                } else if (app.has480p) {
                    app.resolveFilmLinks("480", true, false, false);
                } else if (app.has240p) {
                    app.resolveFilmLinks("240", true, false, false);
                } else if (app.has720p) {
                    app.resolveFilmLinks("720", true, false, false);
                }
                break;
            case 4:
                // Row 4 has no fallback: without has240p the click is ignored.
                if (app.has240p) {
                    app.resolveFilmLinks("240", true, false, false);
                }
                break;
            case 6:
                // When hasDownloadOptions is set, a panel of five rows from 1080p down to 240p
                // appears, each row passing its matching has flag as the last addItem argument.
                // Else downloadEnabled calls resolveFilmLinks with "none" and only the last flag
                // true. Else a fixed panel appears only when isDownloadable holds.
                if (app.hasDownloadOptions) {
                    PanelCallback.Builder builder = new PanelCallback.Builder(app);
                    builder.dialog.setTitle("جودات التحميل:");
                    builder.addItem(0, "تحميل 1080p", androidx.core.content.ContextCompat.getDrawable(app.context, R.drawable.download), app.has1080p);
                    builder.addItem(1, "تحميل 720p", androidx.core.content.ContextCompat.getDrawable(app.context, R.drawable.download), app.has720p);
                    builder.addItem(2, "تحميل 480p", androidx.core.content.ContextCompat.getDrawable(app.context, R.drawable.download), app.has480p);
                    builder.addItem(3, "تحميل 360p", androidx.core.content.ContextCompat.getDrawable(app.context, R.drawable.download), app.has360p);
                    builder.addItem(4, "تحميل 240p", androidx.core.content.ContextCompat.getDrawable(app.context, R.drawable.download), app.has240p);
                    PanelCallback panel = builder.dialog;
                    panel.show();
                    // The click listener is attached after show(). QualitySelectListener2 maps the
                    // positions 0 to 4 to 1080 down to 240.
                    panel.itemClickListener = new QualitySelectListener2(app);
                } else if (app.downloadEnabled) {
                    app.resolveFilmLinks("none", false, false, true);
                } else {
                    if (isDownloadable) {
                        PanelCallback.Builder builder = new PanelCallback.Builder(app);
                        builder.dialog.setTitle("جودات التحميل:");
                        // This panel passes fixed values, true only for the 720p and 360p rows. It
                        // sends clicks to ExternalPlayerClickListener with the page url.
                        builder.addItem(0, "تحميل 1080p", androidx.core.content.ContextCompat.getDrawable(app.context, R.drawable.download), false);
                        builder.addItem(1, "تحميل 720p", androidx.core.content.ContextCompat.getDrawable(app.context, R.drawable.download), true);
                        builder.addItem(2, "تحميل 480p", androidx.core.content.ContextCompat.getDrawable(app.context, R.drawable.download), false);
                        builder.addItem(3, "تحميل 360p", androidx.core.content.ContextCompat.getDrawable(app.context, R.drawable.download), true);
                        builder.addItem(4, "تحميل 240p", androidx.core.content.ContextCompat.getDrawable(app.context, R.drawable.download), false);
                        PanelCallback panel = builder.dialog;
                        panel.show();
                        panel.itemClickListener = new ExternalPlayerClickListener(app, url);
                    }
                }
                break;
        }
    }
}
