/*
 * Routes a tap in a quality list to one way of getting a link for FilmActivityTrend. Availability
 * flags on the activity and the constructor values choose between four options. The first is
 * resolveViaWebView with a quality label. The second is fetchPageHtml on url. The third is a
 * TrendRequest queued on Volley. The fourth is a second PanelCallback of download qualities, whose
 * taps go to FilmQualityClickListener or EmbedLinkItemClickListener. Positions other than 0 to 4
 * and 6, and any case where no flag matches, do nothing.
 */
package app.callbacks;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.mellenex.tv.FilmActivityTrend;
import com.mellenex.tv.R;
import com.mellenex.tv.Raisia;

import java.util.Objects;

/**
 * يُوجّه المستخدم عند اختيار الجودة — يُحدد أي دالة تُشغّل عند كل خيار
 */
public final class FilmQualityClickListener2 implements AdapterView.OnItemClickListener {
    /**
     * hasVadbamLink and vadbamPageUrl feed position 2. hasVidhdPage gates the fallback download
     * panel at position 6. url is the page passed to fetchPageHtml and to
     * EmbedLinkItemClickListener.
     */
    public final FilmActivityTrend filmActivity;
    public final boolean hasVadbamLink;
    public final boolean hasVidhdPage;
    public final String vadbamPageUrl;
    public final String url;

    public FilmQualityClickListener2(FilmActivityTrend filmActivity, String str, boolean hasVadbamLink, String vadbamPageUrl, boolean hasVidhdPage) {
        this.filmActivity = filmActivity;
        this.url = str;
        this.hasVadbamLink = hasVadbamLink;
        this.vadbamPageUrl = vadbamPageUrl;
        this.hasVidhdPage = hasVidhdPage;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int i, long j) {
        FilmActivityTrend filmActivity = this.filmActivity;
        String str = this.url;
        boolean hasVadbamLink = this.hasVadbamLink;
        String vadbamPageUrl = this.vadbamPageUrl;
        boolean hasVidhdPage = this.hasVidhdPage;
        Objects.requireNonNull(filmActivity);
        if (i != 0) {
            if (i == 1) {
                // Position 1 prefers the 720 web view path. Otherwise it fetches url's HTML with
                // true as the second argument, where position 3 passes false.
                if (filmActivity.has720) {
                    filmActivity.resolveViaWebView("720", true, false, false);
                    return;
                } else if (filmActivity.hasVidhdLink) {
                    filmActivity.showLoading();
                    filmActivity.fetchPageHtml(str, true, false);
                    return;
                } else {
                    return;
                }
            } else if (i == 2) {
                // The trend request runs only when hasVadbamLink and Raisia.vadbamEnabled are both set
                // and the film id exceeds 21569. Ids up to 21569 use the 480, 360, 720 fallback. A
                // missing or non-numeric "id" makes the tap do nothing.
                if (!hasVadbamLink || !Raisia.vadbamEnabled) {
                    // With the trend path off, this falls back in the order 480, 360, 720 and
                    // stops at the first quality that is available.
                    if (filmActivity.has480) {
                        filmActivity.resolveViaWebView("480", true, false, false);
                        return;
                    } else if (filmActivity.has360) {
                        filmActivity.resolveViaWebView("360", true, false, false);
                        return;
                    } else if (filmActivity.has720) {
                        filmActivity.resolveViaWebView("720", true, false, false);
                        return;
                    } else {
                        return;
                    }
                } else {
                    try {
                        if (filmActivity.selectedFilm.getLong("id") > 21569) {
                            filmActivity.showLoading();
                            // vadbamPageUrl is passed both as the request URL and as the referer
                            // argument.
                            com.android.volley.toolbox.Volley.newRequestQueue(filmActivity.context).add(new TrendRequest(filmActivity, vadbamPageUrl, new FilmResponseHandler2(filmActivity), new FilmLoadErrorCallback(filmActivity), vadbamPageUrl));
                            return;
                        } else if (filmActivity.has480) {
                            filmActivity.resolveViaWebView("480", true, false, false);
                            return;
                        } else if (filmActivity.has360) {
                            filmActivity.resolveViaWebView("360", true, false, false);
                            return;
                        } else if (filmActivity.has720) {
                            filmActivity.resolveViaWebView("720", true, false, false);
                            return;
                        } else {
                            return;
                        }
                    } catch (Exception unused) {
                        return;
                    }
                }
            } else if (i == 3) {
                // Position 3 tries 360, then the vidhd page fetch, then 480, 240 and 720, in that
                // order. For example, with only has480 and has720 set, 480 is chosen.
                if (filmActivity.has360) {
                    filmActivity.resolveViaWebView("360", true, false, false);
                    return;
                } else if (filmActivity.hasVidhdLink) {
                    filmActivity.showLoading();
                    filmActivity.fetchPageHtml(str, false, false);
                    return;
                } else if (filmActivity.has480) {
                    filmActivity.resolveViaWebView("480", true, false, false);
                    return;
                } else if (filmActivity.has240) {
                    filmActivity.resolveViaWebView("240", true, false, false);
                    return;
                } else if (filmActivity.has720) {
                    filmActivity.resolveViaWebView("720", true, false, false);
                    return;
                } else {
                    return;
                }
            } else if (i != 4) {
                if (i == 6) {
                    // Position 6 opens a download chooser. With a quality list, the last addItem
                    // argument of each row is the matching has1080 to has240 flag, and the chosen
                    // index 0 to 4 goes to FilmQualityClickListener.
                    if (filmActivity.hasQualityList) {
                        PanelCallback.Builder builder = new PanelCallback.Builder(filmActivity);
                        builder.dialog.setTitle("جودات التحميل:");
                        Context context = filmActivity.context;
                        builder.addItem(0, "تحميل 1080p", androidx.core.content.ContextCompat.getDrawable(context, R.drawable.download), filmActivity.has1080);
                        builder.addItem(1, "تحميل 720p", androidx.core.content.ContextCompat.getDrawable(filmActivity.context, R.drawable.download), filmActivity.has720);
                        builder.addItem(2, "تحميل 480p", androidx.core.content.ContextCompat.getDrawable(filmActivity.context, R.drawable.download), filmActivity.has480);
                        builder.addItem(3, "تحميل 360p", androidx.core.content.ContextCompat.getDrawable(filmActivity.context, R.drawable.download), filmActivity.has360);
                        builder.addItem(4, "تحميل 240p", androidx.core.content.ContextCompat.getDrawable(filmActivity.context, R.drawable.download), filmActivity.has240);
                        PanelCallback panel = builder.dialog;
                        panel.show();
                        panel.itemClickListener = new FilmQualityClickListener(filmActivity);
                        return;
                    } else if (filmActivity.hasDownloadOption) {
                        // Without a list, hasDownloadOption runs resolveViaWebView with the label
                        // "none" and only its fourth argument true. The playback calls pass true
                        // as the second argument instead.
                        filmActivity.resolveViaWebView("none", false, false, true);
                        return;
                    } else if (!hasVidhdPage) {
                        return;
                    } else {
                        // In the fallback panel, the 720 and 360 rows pass true and the other rows
                        // pass false. Taps go to EmbedLinkItemClickListener together with url.
                        PanelCallback.Builder fallbackBuilder = new PanelCallback.Builder(filmActivity);
                        fallbackBuilder.dialog.setTitle("جودات التحميل:");
                        Context fallbackContext = filmActivity.context;
                        fallbackBuilder.addItem(0, "تحميل 1080p", androidx.core.content.ContextCompat.getDrawable(fallbackContext, R.drawable.download), false);
                        fallbackBuilder.addItem(1, "تحميل 720p", androidx.core.content.ContextCompat.getDrawable(filmActivity.context, R.drawable.download), true);
                        fallbackBuilder.addItem(2, "تحميل 480p", androidx.core.content.ContextCompat.getDrawable(filmActivity.context, R.drawable.download), false);
                        fallbackBuilder.addItem(3, "تحميل 360p", androidx.core.content.ContextCompat.getDrawable(filmActivity.context, R.drawable.download), true);
                        fallbackBuilder.addItem(4, "تحميل 240p", androidx.core.content.ContextCompat.getDrawable(filmActivity.context, R.drawable.download), false);
                        PanelCallback fallbackPanel = fallbackBuilder.dialog;
                        fallbackPanel.show();
                        fallbackPanel.itemClickListener = new EmbedLinkItemClickListener(filmActivity, str);
                        return;
                    }
                } else {
                    return;
                }
            } else if (filmActivity.has240) {
                filmActivity.resolveViaWebView("240", true, false, false);
                return;
            } else {
                return;
            }
        } else {
            // Position 0 asks for 1080 without checking has1080.
            filmActivity.resolveViaWebView("1080", true, false, false);
        }
    }
}
