package app.callbacks;

import android.widget.Toast;

import c.a.b.q;
import c.a.b.u;

import com.mellenex.tv.SearchFilms;

public final class SearchFilmsErrorListener implements q.a_2 {

    public final SearchFilms films;

    public SearchFilmsErrorListener(final SearchFilms films) {
        this.films = films;
    }

    /**
     * On a failed request, hides the loading indicator, then shows a long error toast; the error
     * detail is unused.
     */
    @Override
    public final void a(final u error) {
        final SearchFilms host = films;
        host.dismissLoading();
        Toast.makeText(host.context, "حدث خطأ!", 1).show();
    }
}
