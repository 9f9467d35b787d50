package app.callbacks;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import com.mellenex.tv.EpsActivity;

/**
 * Stateless shared listener. The Task argument is ignored and only a static field is read.
 */
public final class EpsStateListener implements OnCompleteListener {
    public static final EpsStateListener INSTANCE = new EpsStateListener();

    @Override
    public final void onComplete(Task it) {
        // Only reads the field; the value is not used.
        int unused = EpsActivity.zeroConstant;
    }
}
