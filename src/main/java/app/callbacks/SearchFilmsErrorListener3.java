package app.callbacks;

import android.widget.Toast;

import c.a.b.q;
import c.a.b.u;

import com.mellenex.tv.SearchFilms;

/**
 * On a failed search request, hides the loading view and then shows the error toast.
 */
public final class SearchFilmsErrorListener3 implements q.a_2 {

    @Override
    public final void a(u error) {
        activity.dismissLoading();
        Toast.makeText(
                activity.context, "حدث خطأ!", Toast.LENGTH_LONG
        ).show();
    }

    public SearchFilmsErrorListener3(SearchFilms activity) {
        this.activity = activity;
    }

    public final SearchFilms activity;

}
