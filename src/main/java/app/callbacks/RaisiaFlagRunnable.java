/*
 * Re-enables favorite clicks on the Raisia activity by setting canClickFavorite back to true when
 * run.
 */
package app.callbacks;

import com.mellenex.tv.Raisia;

public final class RaisiaFlagRunnable implements Runnable {

    @Override
    public final void run() {
        activity.canClickFavorite = true;
    }

    public RaisiaFlagRunnable(Raisia activity) {
        this.activity = activity;
    }

    public final Raisia activity;

}
