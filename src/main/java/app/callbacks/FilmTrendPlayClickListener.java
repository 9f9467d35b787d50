/*
 * Handles a choice in FilmActivityTrend's play dialog. The chosen url is written into urls[0], a
 * one-element array shared with the creator, and only a url containing "mp4" goes on. For such a
 * url the film is reported as watched, and the Player activity is started with the url and the
 * selected film's "user", "header" and "proxy" values. When advanceAdState() returns "1" and
 * Raisia.interstitialAd is loaded, the ad is shown first and the Player starts from its dismissed
 * or failed callback. Any other url, or a failure before launch, dismisses loading and shows the
 * error toast.
 */
package app.callbacks;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.mellenex.tv.FilmActivityTrend;
import com.mellenex.tv.Player;
import com.mellenex.tv.Raisia;

public class FilmTrendPlayClickListener implements DialogInterface.OnClickListener {
   public final FilmActivityTrend filmActivity;
   public final String[] urls;
   public final String url;

   public FilmTrendPlayClickListener(FilmActivityTrend filmActivity, String[] urls, String url) {
      this.filmActivity = filmActivity;
      this.urls = urls;
      this.url = url;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      // Written before the check, so urls[0] holds the choice even when it is rejected. The ad
      // callbacks read it from here later.
      this.urls[0] = this.url;

      // Any occurrence counts, so "a/film.mp4?t=1" is accepted. A url without "mp4" goes straight
      // to the toast at the end.
      if (this.urls[0].contains("mp4")) {
         try {
            // Runs before any ad or launch. A missing "id" throws and ends in the error toast with
            // nothing started.
            this.filmActivity.reportWatched(this.filmActivity.selectedFilm.getString("id"));
            Intent intent;
            Bundle bundle;
            if (this.filmActivity.advanceAdState().equals("1")) {
               com.google.android.gms.ads.interstitial.InterstitialAd ad = Raisia.interstitialAd;
               if (ad != null) {
                  // the player is opened once the ad is closed or fails to show
                  ad.setFullScreenContentCallback(new com.google.android.gms.ads.FullScreenContentCallback() {
                     @Override
                     public void onAdDismissedFullScreenContent() {
                        try {
                           Intent playerIntent = new Intent(FilmTrendPlayClickListener.this.filmActivity.context, Player.class);
                           Bundle extras = new Bundle();
                           extras.putString("url", FilmTrendPlayClickListener.this.urls[0]);
                           // A missing "user", "header" or "proxy" key throws here and leaves the
                           // Player unstarted.
                           extras.putString("user", FilmTrendPlayClickListener.this.filmActivity.selectedFilm.getString("user"));
                           extras.putString("header", FilmTrendPlayClickListener.this.filmActivity.selectedFilm.getString("header"));
                           extras.putString("proxy", FilmTrendPlayClickListener.this.filmActivity.selectedFilm.getString("proxy"));
                           extras.putString("cha_name", FilmTrendPlayClickListener.this.filmActivity.channelNameText.getText().toString());
                           extras.putString("isFilm", "1");
                           playerIntent.putExtras(extras);
                           FilmTrendPlayClickListener.this.filmActivity.startActivity(playerIntent);
                        } catch (Exception e) {
                            Toast.makeText(FilmTrendPlayClickListener.this.filmActivity.context, "حدث خطأ!", Toast.LENGTH_LONG).show();
                        }

                        // Clearing the shared ad keeps this one from being shown again. The flag
                        // is set only after the launch attempt.
                        Raisia.interstitialAd = null;
                        FilmTrendPlayClickListener.this.filmActivity.returnedFromPlayer = true;
                     }

                     @Override
                     public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError error) {
                        try {
                           Intent playerIntent = new Intent(FilmTrendPlayClickListener.this.filmActivity.context, Player.class);
                           Bundle extras = new Bundle();
                           extras.putString("url", FilmTrendPlayClickListener.this.urls[0]);
                           extras.putString("user", FilmTrendPlayClickListener.this.filmActivity.selectedFilm.getString("user"));
                           extras.putString("header", FilmTrendPlayClickListener.this.filmActivity.selectedFilm.getString("header"));
                           extras.putString("proxy", FilmTrendPlayClickListener.this.filmActivity.selectedFilm.getString("proxy"));
                           extras.putString("cha_name", FilmTrendPlayClickListener.this.filmActivity.channelNameText.getText().toString());
                           extras.putString("isFilm", "1");
                           playerIntent.putExtras(extras);
                           FilmTrendPlayClickListener.this.filmActivity.startActivity(playerIntent);
                        } catch (Exception e) {
                            Toast.makeText(FilmTrendPlayClickListener.this.filmActivity.context, "حدث خطأ!", Toast.LENGTH_LONG).show();
                        }

                        Raisia.interstitialAd = null;
                        FilmTrendPlayClickListener.this.filmActivity.returnedFromPlayer = true;
                     }
                  });
                  // Shown through the static field, which at this point holds the same ad as the
                  // local copy.
                  Raisia.interstitialAd.show(this.filmActivity);
               } else {
                  // Without a loaded ad, the flag is set before the Player starts.
                  this.filmActivity.returnedFromPlayer = true;
                  intent = new Intent(this.filmActivity.context, Player.class);
                  bundle = new Bundle();
                  bundle.putString("url", this.urls[0]);
                  bundle.putString("user", this.filmActivity.selectedFilm.getString("user"));
                  bundle.putString("header", this.filmActivity.selectedFilm.getString("header"));
                  bundle.putString("proxy", this.filmActivity.selectedFilm.getString("proxy"));
                  bundle.putString("cha_name", this.filmActivity.channelNameText.getText().toString());
                  bundle.putString("isFilm", "1");
                  intent.putExtras(bundle);
                  this.filmActivity.startActivity(intent);
               }
            } else {
               // When ads are off, the flag is set only if no ad is loaded; otherwise it keeps its
               // earlier value.
               if (Raisia.interstitialAd == null) {
                  this.filmActivity.returnedFromPlayer = true;
               }

               intent = new Intent(this.filmActivity.context, Player.class);
               bundle = new Bundle();
               bundle.putString("url", this.urls[0]);
               bundle.putString("user", this.filmActivity.selectedFilm.getString("user"));
               bundle.putString("header", this.filmActivity.selectedFilm.getString("header"));
               bundle.putString("proxy", this.filmActivity.selectedFilm.getString("proxy"));
               bundle.putString("cha_name", this.filmActivity.channelNameText.getText().toString());
               bundle.putString("isFilm", "1");
               intent.putExtras(bundle);
               this.filmActivity.startActivity(intent);
            }

            // Also runs right after the ad is shown, before either ad callback has fired.
            this.filmActivity.dismissLoading();
            return;
         } catch (Exception e) {
         }
      }

      // Reached for a url without "mp4", or when anything in the try block throws.
      this.filmActivity.dismissLoading();
      Toast.makeText(this.filmActivity.context, "حدث خطأ!", Toast.LENGTH_LONG).show();
   }
}
