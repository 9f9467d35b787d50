/*
 * Handles a choice in the SearchFilms quality dialog. It stores the chosen link in the shared urls
 * slot and, for an mp4 link, records a view and opens the Player screen. The interstitial ad is
 * shown first when shouldShowAd() returns "1" and one is loaded; the ad's callback opens the
 * player afterwards, reading urls[0] at that time. The loading indicator is hidden on every path,
 * and a non-mp4 link or any exception ends in the error toast.
 */
package app.callbacks;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.mellenex.tv.Player;
import com.mellenex.tv.Raisia;
import com.mellenex.tv.SearchFilms;

public class QualityDialogClickListener
implements DialogInterface.OnClickListener {
    public final SearchFilms films;
    /**
     * One-element array shared with the anonymous ad callback below; onClick writes the chosen
     * link into slot 0 before anything reads it.
     */
    public final String[] urls;
    /**
     * The link this dialog button stands for.
     */
    public final String url;

    public QualityDialogClickListener(SearchFilms searchFilms, String[] urls, String url) {
        this.films = searchFilms;
        this.urls = urls;
        this.url = url;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // Written first because the ad callback, which may fire much later, reads urls[0] rather
        // than url.
        this.urls[0] = this.url;
        // Plain substring test: a link containing "mp4" anywhere passes, and anything else skips
        // straight to the error toast below.
        if (this.urls[0].contains("mp4")) {
            try {
                Intent intent;
                Bundle bundle;
                // The view is recorded before any ad or player launch; a missing "id" in film
                // throws, and the result is the error toast with no playback.
                this.films.recordView(this.films.film.getString("id"));
                // Only the exact string "1" leads to an ad; any other value takes the
                // direct-launch branch below.
                if (this.films.shouldShowAd().equals("1")) {
                    com.google.android.gms.ads.interstitial.InterstitialAd adHandle = Raisia.interstitialAd;
                    // The loaded ad is checked through a local copy; when none is loaded the
                    // player opens at once without an ad.
                    if (adHandle != null) {
                        // Both dismissal and show failure open the player and clear the static ad,
                        // so the next play goes without one. Launch errors show the error toast.
                        adHandle.setFullScreenContentCallback(new com.google.android.gms.ads.FullScreenContentCallback(){

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                try {
                                    Intent intent = new Intent(QualityDialogClickListener.this.films.context, Player.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("url", QualityDialogClickListener.this.urls[0]);
                                    bundle.putString("user", QualityDialogClickListener.this.films.film.getString("user"));
                                    // The header comes straight from the film JSON, not from a
                                    // referer pair.
                                    bundle.putString("header", QualityDialogClickListener.this.films.film.getString("header"));
                                    bundle.putString("proxy", QualityDialogClickListener.this.films.film.getString("proxy"));
                                    bundle.putString("cha_name", QualityDialogClickListener.this.films.channelName.getText().toString());
                                    bundle.putString("isFilm", "1");
                                    intent.putExtras(bundle);
                                    QualityDialogClickListener.this.films.startActivity(intent);
                                }
                                catch (Exception exception) {
                                    // the player is simply not opened
                                    Toast.makeText(QualityDialogClickListener.this.films.context, "حدث خطأ!", Toast.LENGTH_LONG).show();
                                }
                                Raisia.interstitialAd = null;
                                // Set even when the launch threw and only the toast was shown.
                                QualityDialogClickListener.this.films.launchedPlayer = true;
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                                try {
                                    Intent intent = new Intent(QualityDialogClickListener.this.films.context, Player.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("url", QualityDialogClickListener.this.urls[0]);
                                    bundle.putString("user", QualityDialogClickListener.this.films.film.getString("user"));
                                    bundle.putString("header", QualityDialogClickListener.this.films.film.getString("header"));
                                    bundle.putString("proxy", QualityDialogClickListener.this.films.film.getString("proxy"));
                                    bundle.putString("cha_name", QualityDialogClickListener.this.films.channelName.getText().toString());
                                    bundle.putString("isFilm", "1");
                                    intent.putExtras(bundle);
                                    QualityDialogClickListener.this.films.startActivity(intent);
                                }
                                catch (Exception exception) {
                                    // the player is simply not opened
                                    Toast.makeText(QualityDialogClickListener.this.films.context, "حدث خطأ!", Toast.LENGTH_LONG).show();
                                }
                                Raisia.interstitialAd = null;
                                QualityDialogClickListener.this.films.launchedPlayer = true;
                            }
                        });
                        // show() returns immediately; the player launch happens in the callback
                        // set just above, which has to be registered before this call.
                        Raisia.interstitialAd.show(this.films);
                    } else {
                        // The flag is set before startActivity, so it stays true even if building
                        // the extras then throws.
                        this.films.launchedPlayer = true;
                        intent = new Intent(this.films.context, Player.class);
                        bundle = new Bundle();
                        bundle.putString("url", this.urls[0]);
                        bundle.putString("user", this.films.film.getString("user"));
                        bundle.putString("header", this.films.film.getString("header"));
                        bundle.putString("proxy", this.films.film.getString("proxy"));
                        bundle.putString("cha_name", this.films.channelName.getText().toString());
                        bundle.putString("isFilm", "1");
                        intent.putExtras(bundle);
                        this.films.startActivity(intent);
                    }
                } else {
                    // In the no-ad branch the flag is raised only when no ad is loaded; if one is
                    // loaded, the flag keeps its earlier value while the player still opens.
                    if (Raisia.interstitialAd == null) {
                        this.films.launchedPlayer = true;
                    }
                    intent = new Intent(this.films.context, Player.class);
                    bundle = new Bundle();
                    bundle.putString("url", this.urls[0]);
                    bundle.putString("user", this.films.film.getString("user"));
                    bundle.putString("header", this.films.film.getString("header"));
                    bundle.putString("proxy", this.films.film.getString("proxy"));
                    bundle.putString("cha_name", this.films.channelName.getText().toString());
                    bundle.putString("isFilm", "1");
                    intent.putExtras(bundle);
                    this.films.startActivity(intent);
                }
                // Reached right after show() or startActivity, so loading is hidden before any ad
                // closes; the return skips the error toast.
                this.films.dismissLoading();
                return;
            }
            catch (Exception exception) {
                // falls through to the error message
            }
        }
        // Reached for a non-mp4 link or when any step above threw.
        this.films.dismissLoading();
        Toast.makeText(this.films.context, "حدث خطأ!", Toast.LENGTH_LONG).show();
    }
}
