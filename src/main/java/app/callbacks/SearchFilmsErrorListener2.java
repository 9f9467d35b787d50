package app.callbacks;

import android.widget.Toast;

import c.a.b.q;

import com.mellenex.tv.SearchFilms;

/**
 * Error listener that dismisses the loading UI and shows an error toast.
 */
public final class SearchFilmsErrorListener2 implements q.a_2 {

    public final SearchFilms activity;

    /**
     * Runs on any request failure. The loading UI is dismissed first, then a long error toast is
     * shown on the activity's context.
     */
    @Override
    public final void a(c.a.b.u remoteError) {
        SearchFilms instance = activity;
        instance.dismissLoading();
        String errorMessage = "حدث خطأ!";
        Toast.makeText(instance.context, errorMessage, Toast.LENGTH_LONG).show();
    }

    public SearchFilmsErrorListener2(SearchFilms activity) {
        this.activity = activity;
    }
}
