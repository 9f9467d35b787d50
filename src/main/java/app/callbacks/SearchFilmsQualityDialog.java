/*
 * Dialog button handler for a film search result. Whichever button is pressed, it stores this
 * listener's url into the first slot of the shared one-element urls array and requires it to
 * contain "mp4". It then records the view and opens Player, either at once or after an
 * interstitial ad when shouldShowAd returns "1" and an ad is loaded. Both ad callbacks open
 * Player, clear Raisia.interstitialAd and set launchedPlayer. Failures show a toast.
 */
package app.callbacks;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import com.mellenex.tv.Player;
import com.mellenex.tv.Raisia;
import com.mellenex.tv.SearchFilms;

public class SearchFilmsQualityDialog implements DialogInterface.OnClickListener
{

    public final SearchFilms films;
    /**
     * A one-element array, also held by other listeners, that holds the chosen URL; the ad
     * callbacks read urls[0] when they fire, not when this method runs.
     */
    public final String[] urls;
    public final String url;

    @Override
    public void onClick(DialogInterface dialog, int i)
    {




        // The button index i is ignored; each listener instance carries its own url.
        urls[0] = url;
        if(urls[0].contains("mp4"))
        {
            try
            {
                films.recordView(films.film.getString("id"));

                if(films.shouldShowAd().equals("1"))
                {
                    if(Raisia.interstitialAd != null)
                    {
                        // In this branch the Player starts only from the callback. dismissLoading
                        // below runs right after show, without waiting for the ad to close.
                        Raisia.interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {

                            @Override
                            public void onAdDismissedFullScreenContent()
                            {
                                try
                                {
                                    Intent intent = new Intent(films.context, Player.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("url", urls[0]);
                                    bundle.putString("user", films.film.getString("user"));
                                    bundle.putString("header", films.film.getString("header"));
                                    bundle.putString("proxy", films.film.getString("proxy"));
                                    bundle.putString("cha_name", films.channelName.getText().toString());
                                    bundle.putString("isFilm", "1");
                                    intent.putExtras(bundle);
                                    films.startActivity(intent);
                                }catch (Exception e)
                                {
                                    Toast.makeText(films.context, "حدث خطأ!", Toast.LENGTH_LONG).show();
                                }

                                // The ad is cleared and launchedPlayer set even when building the
                                // intent failed and only the toast was shown.
                                Raisia.interstitialAd = null;
                                films.launchedPlayer = true;

                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError)
                            {
                                // A failed ad show takes the same route as a dismissed ad, so the
                                // film still opens.
                                try
                                {
                                    Intent intent = new Intent(films.context, Player.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("url", urls[0]);
                                    bundle.putString("user", films.film.getString("user"));
                                    bundle.putString("header", films.film.getString("header"));
                                    bundle.putString("proxy", films.film.getString("proxy"));
                                    bundle.putString("cha_name", films.channelName.getText().toString());
                                    bundle.putString("isFilm", "1");
                                    intent.putExtras(bundle);
                                    films.startActivity(intent);
                                }catch (Exception e)
                                {
                                    Toast.makeText(films.context, "حدث خطأ!", Toast.LENGTH_LONG).show();
                                }

                                Raisia.interstitialAd = null;
                                films.launchedPlayer = true;

                            }
                        });
                        Raisia.interstitialAd.show(films);
                    }else
                    {
                        // Here launchedPlayer is set before the intent is built, so it stays true
                        // even if a missing film field throws.
                        films.launchedPlayer = true;
                        Intent intent = new Intent(films.context, Player.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("url", urls[0]);
                        bundle.putString("user", films.film.getString("user"));
                        bundle.putString("header", films.film.getString("header"));
                        bundle.putString("proxy", films.film.getString("proxy"));
                        bundle.putString("cha_name", films.channelName.getText().toString());
                        bundle.putString("isFilm", "1");
                        intent.putExtras(bundle);
                        films.startActivity(intent);
                    }
                }else
                {

                    // Without an ad prompt, launchedPlayer is set only when no interstitial is
                    // loaded; when one is loaded the flag is left as it was.
                    if(Raisia.interstitialAd == null)
                    {
                        films.launchedPlayer = true;
                    }

                    Intent intent = new Intent(films.context, Player.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("url", urls[0]);
                    bundle.putString("user", films.film.getString("user"));
                    bundle.putString("header", films.film.getString("header"));
                    bundle.putString("proxy", films.film.getString("proxy"));
                    bundle.putString("cha_name", films.channelName.getText().toString());
                    bundle.putString("isFilm", "1");
                    intent.putExtras(bundle);
                    films.startActivity(intent);
                }

                // The loading indicator is dismissed on every path of this method.
                films.dismissLoading();
            }catch (Exception e)
            {
                films.dismissLoading();
                Toast.makeText(films.context, "حدث خطأ!", Toast.LENGTH_LONG).show();
            }
        }else
        {
            films.dismissLoading();
            Toast.makeText(films.context, "حدث خطأ!", Toast.LENGTH_LONG).show();
        }
    }

    public SearchFilmsQualityDialog(SearchFilms searchFilms, String[] selectedUrl, String url) {
        this.films = searchFilms;
        this.urls = selectedUrl;
        this.url = url;
    }
}
