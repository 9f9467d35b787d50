/*
 * Marks the film activity's web load as pending and releases its web view; if that first release
 * throws, releaseWebView() is called once more, and an exception there escapes run().
 */
package app.callbacks;

import com.mellenex.tv.FilmActivity;

public final class FilmResumeRunnable implements Runnable
{
    public final FilmActivity activity;

    @Override
    public final void run()
    {
        FilmActivity currentActivity = activity;
        try {
            currentActivity.webLoadPending = true;
            currentActivity.releaseWebView();
        } catch (Exception exx) {
            currentActivity.releaseWebView();
        }
    }

    public FilmResumeRunnable(FilmActivity activity)
    {
        this.activity = activity;
    }
}
