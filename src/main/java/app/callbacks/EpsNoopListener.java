/*
 * Shared completion listener whose onComplete only reads EpsActivity.zeroConstant into a local and
 * otherwise ignores the finished task.
 */
package app.callbacks;

import com.mellenex.tv.EpsActivity;

/**
 * Completion listener that does nothing.
 */
public final class EpsNoopListener implements com.google.android.gms.tasks.OnCompleteListener {

    public static final EpsNoopListener instance = new EpsNoopListener();

    @Override
    public final void onComplete(com.google.android.gms.tasks.Task remoteTask) {
        int marker = EpsActivity.zeroConstant;
    }
}
