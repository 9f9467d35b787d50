/*
 * Turns a tap on an episode's quality row into an action on EpsActivity: selectQuality with a
 * label the page offers, a fresh fetch of the vidhd page through requestPage, an asynchronous
 * vadbam resolve through ResolveRequest, or the download panel from PanelCallback. Each row tries
 * its sources in a fixed order and stops at the first one available, reading the has* flags the
 * activity already holds.
 */
package app.callbacks;

import android.view.View;
import android.widget.AdapterView;

import com.android.volley.toolbox.Volley;
import com.mellenex.tv.EpsActivity;
import com.mellenex.tv.Raisia;

/**
 * The viewing-quality sheet of an episode: rows 0 to 4 play 1080p to 240p from the episode page
 * (or its vidhd or vadbam page), row 6 opens the download qualities.
 */
public final class PlayLinkCallback implements AdapterView.OnItemClickListener {
    public final EpsActivity activity;
    public final String vidhdUrl;
    public final boolean hasVadbam;
    public final String vadbamUrl;
    public final boolean hasVidhd;

    public PlayLinkCallback(EpsActivity activity, String vidhdUrl, boolean hasVadbam, String vadbamUrl, boolean hasVidhd) {
        this.activity = activity;
        this.vidhdUrl = vidhdUrl;
        this.hasVadbam = hasVadbam;
        this.vadbamUrl = vadbamUrl;
        this.hasVidhd = hasVidhd;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        EpsActivity eps = activity;
        // Row 5 and any row past 6 match no case, and a row whose sources are all missing does
        // nothing.
        switch (position) {
            case 0:
                eps.selectQuality("1080", true, false, false);
                break;
            case 1:
                if (eps.has720) {
                    eps.selectQuality("720", true, false, false);
                } else if (hasVidhd) {
                    eps.showLoadingHud();
                    eps.requestPage(vidhdUrl, true, false);
                }
                break;
            case 2:
                // The vadbam source is tried before any page quality, so with both present the
                // page's 480 link is not used.
                if (hasVadbam) {
                    eps.showLoadingHud();
                    Volley.newRequestQueue(eps.context).add(new ResolveRequest(eps, vadbamUrl, new ResolveSuccessListener(eps), new ResolveErrorListener(eps), vadbamUrl));
                } else if (eps.has480) {
                    eps.selectQuality("480", true, false, false);
                } else if (eps.has360) {
                    eps.selectQuality("360", true, false, false);
                } else if (eps.has720) {
                    eps.selectQuality("720", true, false, false);
                }
                break;
            case 3:
                if (eps.has360) {
                    eps.selectQuality("360", true, false, false);
                } else if (hasVidhd) {
                    eps.showLoadingHud();
                    eps.requestPage(vidhdUrl, false, false);
                } else if (eps.has480) {
                    eps.selectQuality("480", true, false, false);
                } else if (eps.has240) {
                    eps.selectQuality("240", true, false, false);
                } else if (eps.has720) {
                    eps.selectQuality("720", true, false, false);
                }
                break;
            case 4:
                if (eps.has240) {
                    eps.selectQuality("240", true, false, false);
                }
                break;
            case 6:
                if (eps.hasDownloadQualities) {
                    PanelCallback.showDownloads(eps, new QualityItemClickListener3(eps), eps.has1080, eps.has720, eps.has480, eps.has360, eps.has240);
                } else if (eps.hasDownloadOption) {
                    // With no per-quality links but a download option, selectQuality gets "none"
                    // with the fourth flag set instead of the second, unlike the play rows.
                    eps.selectQuality("none", false, false, true);
                } else if (hasVidhd && Raisia.allowDownload) {
                    // The vidhd fallback also needs Raisia.allowDownload, and the flags passed
                    // offer only the 720 and 360 slots of the download sheet.
                    PanelCallback.showDownloads(eps, new EpisodeItemClickListener(eps, vidhdUrl), false, true, false, true, false);
                }
                break;
        }
    }
}
