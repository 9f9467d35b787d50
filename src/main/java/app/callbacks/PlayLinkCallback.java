package app.callbacks;

import android.view.View;
import android.widget.AdapterView;

import com.android.volley.toolbox.Volley;
import com.mellenex.tv.EpsActivity;
import com.mellenex.tv.R;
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
                    PanelCallback.Builder builder = new PanelCallback.Builder(eps);
                    builder.dialog.setTitle("جودات التحميل:");
                    builder.addItem(0, "تحميل 1080p", androidx.core.content.ContextCompat.getDrawable(eps.context, R.drawable.download), eps.has1080);
                    builder.addItem(1, "تحميل 720p", androidx.core.content.ContextCompat.getDrawable(eps.context, R.drawable.download), eps.has720);
                    builder.addItem(2, "تحميل 480p", androidx.core.content.ContextCompat.getDrawable(eps.context, R.drawable.download), eps.has480);
                    builder.addItem(3, "تحميل 360p", androidx.core.content.ContextCompat.getDrawable(eps.context, R.drawable.download), eps.has360);
                    builder.addItem(4, "تحميل 240p", androidx.core.content.ContextCompat.getDrawable(eps.context, R.drawable.download), eps.has240);
                    PanelCallback panel = builder.dialog;
                    panel.show();
                    panel.itemClickListener = new QualityItemClickListener3(eps);
                } else if (eps.hasDownloadOption) {
                    eps.selectQuality("none", false, false, true);
                } else if (hasVidhd && Raisia.allowDownload) {
                    PanelCallback.Builder builder = new PanelCallback.Builder(eps);
                    builder.dialog.setTitle("جودات التحميل:");
                    builder.addItem(0, "تحميل 1080p", androidx.core.content.ContextCompat.getDrawable(eps.context, R.drawable.download), false);
                    builder.addItem(1, "تحميل 720p", androidx.core.content.ContextCompat.getDrawable(eps.context, R.drawable.download), true);
                    builder.addItem(2, "تحميل 480p", androidx.core.content.ContextCompat.getDrawable(eps.context, R.drawable.download), false);
                    builder.addItem(3, "تحميل 360p", androidx.core.content.ContextCompat.getDrawable(eps.context, R.drawable.download), true);
                    builder.addItem(4, "تحميل 240p", androidx.core.content.ContextCompat.getDrawable(eps.context, R.drawable.download), false);
                    PanelCallback panel = builder.dialog;
                    panel.show();
                    panel.itemClickListener = new EpisodeItemClickListener(eps, vidhdUrl);
                }
                break;
        }
    }
}
