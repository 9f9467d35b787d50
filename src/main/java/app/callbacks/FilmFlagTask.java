/*
 * Re-enables favorites on the FilmActivity by setting favoriteClickable to true whenever this
 * Runnable runs.
 */
package app.callbacks;

import com.mellenex.tv.FilmActivity;

public final class FilmFlagTask
implements Runnable {
    public final FilmActivity activity;

    public FilmFlagTask(FilmActivity filmActivity) {
        this.activity = filmActivity;
    }

    @Override
    public final void run() {
        this.activity.favoriteClickable = true;
    }
}
