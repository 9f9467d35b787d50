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
    public final String[] urls;
    public final String url;

    @Override
    public void onClick(DialogInterface dialog, int i)
    {




        urls[0] = url;
        if(urls[0].contains("mp4"))
        {
            try
            {
                films.sendFilmView(films.selectedFilm.getString("id"));

                if(films.getAdsFlag().equals("1"))
                {
                    if(Raisia.interstitialAd != null)
                    {
                        Raisia.interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {

                            @Override
                            public void onAdDismissedFullScreenContent()
                            {
                                try
                                {
                                    Intent intent = new Intent(films.context, Player.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("url", urls[0]);
                                    bundle.putString("user", films.selectedFilm.getString("user"));
                                    bundle.putString("header", films.selectedFilm.getString("header"));
                                    bundle.putString("proxy", films.selectedFilm.getString("proxy"));
                                    bundle.putString("cha_name", films.titleView.getText().toString());
                                    bundle.putString("isFilm", "1");
                                    intent.putExtras(bundle);
                                    films.startActivity(intent);
                                }catch (Exception e)
                                {
                                }

                                Raisia.interstitialAd = null;
                                films.reloadAd = true;

                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError)
                            {
                                try
                                {
                                    Intent intent = new Intent(films.context, Player.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("url", urls[0]);
                                    bundle.putString("user", films.selectedFilm.getString("user"));
                                    bundle.putString("header", films.selectedFilm.getString("header"));
                                    bundle.putString("proxy", films.selectedFilm.getString("proxy"));
                                    bundle.putString("cha_name", films.titleView.getText().toString());
                                    bundle.putString("isFilm", "1");
                                    intent.putExtras(bundle);
                                    films.startActivity(intent);
                                }catch (Exception e)
                                {
                                }

                                Raisia.interstitialAd = null;
                                films.reloadAd = true;

                            }
                        });
                        Raisia.interstitialAd.show(films);
                    }else
                    {
                        films.reloadAd = true;
                        Intent intent = new Intent(films.context, Player.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("url", urls[0]);
                        bundle.putString("user", films.selectedFilm.getString("user"));
                        bundle.putString("header", films.selectedFilm.getString("header"));
                        bundle.putString("proxy", films.selectedFilm.getString("proxy"));
                        bundle.putString("cha_name", films.titleView.getText().toString());
                        bundle.putString("isFilm", "1");
                        intent.putExtras(bundle);
                        films.startActivity(intent);
                    }
                }else
                {

                    if(Raisia.interstitialAd == null)
                    {
                        films.reloadAd = true;
                    }

                    Intent intent = new Intent(films.context, Player.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("url", urls[0]);
                    bundle.putString("user", films.selectedFilm.getString("user"));
                    bundle.putString("header", films.selectedFilm.getString("header"));
                    bundle.putString("proxy", films.selectedFilm.getString("proxy"));
                    bundle.putString("cha_name", films.titleView.getText().toString());
                    bundle.putString("isFilm", "1");
                    intent.putExtras(bundle);
                    films.startActivity(intent);
                }

                films.hideLoading();
            }catch (Exception e)
            {
                films.hideLoading();
                Toast.makeText(films.context, "حدث خطأ!", Toast.LENGTH_LONG).show();
            }
        }else
        {
            films.hideLoading();
            Toast.makeText(films.context, "حدث خطأ!", Toast.LENGTH_LONG).show();
        }
    }

    public SearchFilmsQualityDialog(SearchFilms searchFilms, String[] selectedUrl, String url) {
        this.films = searchFilms;
        this.urls = selectedUrl;
        this.url = url;
    }
}
