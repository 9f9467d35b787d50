/*
 * Marks the EpsActivity page load as active and releases its web view; if either step throws, the
 * release is attempted once more, uncaught.
 */
package app.callbacks;

public final class EpsFlagTask implements Runnable {

    public final com.mellenex.tv.EpsActivity activity;

    public EpsFlagTask(com.mellenex.tv.EpsActivity epsActivity) {
        activity = epsActivity;
    }

    @Override
    public final void run() {
        com.mellenex.tv.EpsActivity ea = activity;
        try {
            ea.pageLoadActive = true;
            ea.releaseWebView();
        } catch (Exception e) {
            ea.releaseWebView();
        }
    }
}
