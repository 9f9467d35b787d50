package app.callbacks;

import android.widget.Toast;

import c.a.b.q;

import com.mellenex.tv.FilmActivity;

/**
 * Error listener that dismisses the dialog and shows an error toast.
 */
public final class FilmRefreshListener implements q.a_2 {

    public final FilmActivity activity;

    /**
     * Runs on any request failure. The dialog is dismissed first, then a long error toast is
     * shown.
     */
    @Override
    public final void a(c.a.b.u remoteError) {
        FilmActivity instance = activity;
        instance.dismissDialog();
        String errorMessage = "حدث خطأ!";
        Toast.makeText(instance.context, errorMessage, Toast.LENGTH_LONG).show();
    }

    public FilmRefreshListener(FilmActivity activity) {
        this.activity = activity;
    }
}
