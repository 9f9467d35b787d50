/*
 * Runnable that sets SeriesLists.favoriteEnabled to true when run, for example after a delay.
 */
package app.callbacks;

import com.mellenex.tv.SeriesLists;

public final class SeriesListsFlagSetter implements Runnable
{

    public final SeriesLists seriesLists;

    @Override
    public final void run()
    {

        seriesLists.favoriteEnabled = true;

    }


    public SeriesListsFlagSetter(SeriesLists seriesLists)
    {

        this.seriesLists = seriesLists;

    }
}
