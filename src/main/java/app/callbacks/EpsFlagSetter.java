/*
 * Runnable whose only effect, when run, is to set the episode activity's canToggleSubscribe flag
 * to true.
 */
package app.callbacks;

import com.mellenex.tv.EpsActivity;

public final class EpsFlagSetter implements Runnable {
    public final EpsActivity activity;
    public EpsFlagSetter(EpsActivity activity){
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.canToggleSubscribe = true;
    }
}
