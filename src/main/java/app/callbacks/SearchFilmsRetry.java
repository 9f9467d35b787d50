/*
 * Runnable that marks the search page as ready and releases its WebView.
 */
package app.callbacks;

import com.mellenex.tv.SearchFilms;

import java.util.Objects;

public final class SearchFilmsRetry implements Runnable
{

    public final SearchFilms films;

    @Override
    public final void run()
    {
        SearchFilms films = this.films;
        Objects.requireNonNull(films);


        try
        {
            films.pageReady = true;
            films.releaseWebView();
        }catch (Exception e)
        {
            // If the first releaseWebView throws, it runs once more, and an exception from this
            // second call propagates out of run.
            films.releaseWebView();
        }
    }

    public SearchFilmsRetry(SearchFilms searchFilms)
    {

        this.films = searchFilms;
    }
}
