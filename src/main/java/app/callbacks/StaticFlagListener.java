/*
 * Completion listener for a Play services Task, shared through the single INSTANCE, that on
 * completion only reads the static Raisia.ready flag.
 */
package app.callbacks;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import com.mellenex.tv.Raisia;

public final class StaticFlagListener implements OnCompleteListener {
    public static final StaticFlagListener INSTANCE = new StaticFlagListener();

    @Override
    public final void onComplete(Task task) {
        boolean isFilled = Raisia.ready;
    }
}
