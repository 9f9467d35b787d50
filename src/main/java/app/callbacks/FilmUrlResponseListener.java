/*
 * Volley listener that pulls a stream url out of a player page's source and opens Player for the
 * SearchFilms screen's current film. Only a url containing mp4 goes further. The film id is
 * recorded as a view, then either the shared interstitial ad is shown with SearchPlayerTask as its
 * callback or Player starts directly. The loading indicator is dismissed on every path, and any
 * failure also shows a long toast.
 */
package app.callbacks;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.android.volley.Response;

import com.mellenex.tv.Player;
import com.mellenex.tv.Raisia;
import com.mellenex.tv.SearchFilms;

public final class FilmUrlResponseListener implements Response.Listener {

    public final SearchFilms films;

    @Override
    public final void onResponse(Object object) {
        SearchFilms films = this.films;
        String raw = (String) object;

        try {
            // extract the stream url from the player page source
            String[] fileParts = raw.split("file:\"");
            String url = fileParts[1].split("\",label")[0];

            if(url.contains("mp4")) {
                try {
                    films.recordView(films.film.getString("id"));
                    
                    // shouldShowAd returns a string, and only "1" takes the ad path.
                    if(films.shouldShowAd().equals("1")) {
                        com.google.android.gms.ads.interstitial.InterstitialAd ad = Raisia.interstitialAd;
                        
                        if(ad != null) {
                            // The callback is built with the screen and url; starting Player after
                            // the ad is left to it.
                            ad.setFullScreenContentCallback(new SearchPlayerTask(films, url));
                            
                            Raisia.interstitialAd.show(films);
                        }
                        else {
                            // With no ad loaded, Player starts at once and launchedPlayer is set
                            // here.
                            films.launchedPlayer = true;
                            Intent intent = new Intent(films.context, Player.class);
                            Bundle bundle = new Bundle();

                            bundle.putString("url", url);
                            bundle.putString("user", (String)films.film.getString("user"));
                            // The header is passed as a name and value joined by a comma; here it
                            // is a fixed Referer rather than the film's own header field.
                            bundle.putString("header", "Referer," + (String)"https://vadbam.com/");
                            bundle.putString("proxy", (String)films.film.getString("proxy"));
                            bundle.putString("cha_name", films.channelName.getText().toString());
                            bundle.putString("isFilm", "1");
                            
                            intent.putExtras(bundle);
                            films.startActivity(intent);
                        }
                    }
                    else {
                        if(Raisia.interstitialAd == null) {
                            films.launchedPlayer = true;
                        }

                        Intent intent2 = new Intent(films.context, Player.class);
                        Bundle bundle2 = new Bundle();

                        bundle2.putString("url", url);
                        bundle2.putString("user", films.film.getString("user"));
                        bundle2.putString("header", "Referer,https://vadbam.com/");
                        bundle2.putString("proxy", films.film.getString("proxy"));
                        bundle2.putString("cha_name", films.channelName.getText().toString());
                        bundle2.putString("isFilm", "1");
                        intent2.putExtras(bundle2);
                        films.startActivity(intent2);
                    }

                    // Reached after either branch, including right after the ad is shown.
                    films.dismissLoading();
                }
                catch (Exception ex) {
                    films.dismissLoading();
                    Toast.makeText(films.context, "حدث خطأ!", Toast.LENGTH_LONG).show();
                }
            }
            else {
                films.dismissLoading();
                Toast.makeText(films.context, "حدث خطأ!", Toast.LENGTH_LONG).show();
            }
        }
        catch (Exception e) {
            films.dismissLoading();
            Toast.makeText(films.context, "حدث خطأ!", Toast.LENGTH_LONG).show();
        }
    }

    public FilmUrlResponseListener(SearchFilms films) {
        super();
        this.films = films;
    }
}
