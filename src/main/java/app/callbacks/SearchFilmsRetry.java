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
            films.ready = true;
            films.loadResults();
        }catch (Exception e)
        {
            films.loadResults();
        }
    }

    public SearchFilmsRetry(SearchFilms searchFilms)
    {

        this.films = searchFilms;
    }
}
