package app.callbacks;

import com.mellenex.tv.FilmActivity;

public final class FilmResumeRunnable implements Runnable
{
    public final FilmActivity activity;

    @Override
    public final void run()
    {
        FilmActivity this_activity = activity;
        try {
            // Sets the flag before refreshing. If that throws, the refresh is retried once without
            // it, and a second failure propagates.
            this_activity.webLoadPending = true;
            this_activity.releaseWebView();
        } catch (Exception exx) {
            this_activity.releaseWebView();
        }
    }

    public FilmResumeRunnable(FilmActivity activity)
    {
        this.activity = activity;
    }
}
