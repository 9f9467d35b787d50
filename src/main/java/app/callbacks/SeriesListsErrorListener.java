package app.callbacks;

import android.widget.Toast;

import c.a.b.q;

import com.mellenex.tv.SeriesLists;

/**
 * Error listener that dismisses loading and shows an error toast.
 */
public final class SeriesListsErrorListener implements q.a_2 {

    public final SeriesLists activity;

    /**
     * Runs on any request failure. Loading is dismissed first, then a long error toast is shown.
     */
    @Override
    public final void a(c.a.b.u remoteError) {
        SeriesLists instance = activity;
        instance.dismissLoading();
        String errorMessage = "حدث خطأ!";
        Toast.makeText(instance.context, errorMessage, Toast.LENGTH_LONG).show();
    }

    public SeriesListsErrorListener(SeriesLists activity) {
        this.activity = activity;
    }
}
