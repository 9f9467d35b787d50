/*
 * Restarts the EpsActivity page load: flags a web load as pending, releases the current web view,
 * then resubmits the main URL with refererUrl and pageUrl.
 */
package app.callbacks;

public final class EpsRefreshTask implements Runnable {

    public final com.mellenex.tv.EpsActivity activity;

    public EpsRefreshTask(com.mellenex.tv.EpsActivity epsActivity) {
        activity = epsActivity;
    }

    @Override
    public final void run() {
        com.mellenex.tv.EpsActivity ea = activity;
        ea.webLoadPending = true;
        ea.releaseWebView();
        ea.submitMainUrl(ea.refererUrl, ea.pageUrl);
    }
}
