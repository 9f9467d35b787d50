/*
 * Runnable that makes FilmActivityTrend load its films JSON for the static
 * FilmActivity.cachedFilmId.
 */
package app.callbacks;

import com.mellenex.tv.FilmActivity;
import com.mellenex.tv.FilmActivityTrend;

import java.util.Objects;

public final class TrendLoadTask
implements Runnable {
    public final FilmActivityTrend trend;

    public TrendLoadTask(FilmActivityTrend trend) {
        this.trend = trend;
    }

    @Override
    public final void run() {
        FilmActivityTrend filmActivityTrend = this.trend;
        Objects.requireNonNull(filmActivityTrend);
        // The static id is read when run() executes, not when the task is built.
        filmActivityTrend.loadFilmsJson(FilmActivity.cachedFilmId);
    }
}
