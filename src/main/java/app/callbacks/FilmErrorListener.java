package app.callbacks;

import android.widget.Toast;

import c.a.b.q;

import com.mellenex.tv.FilmActivity;

/**
 * Hides the loading indicator and shows a long error toast when a film request fails.
 */
public final class FilmErrorListener implements q.a_2 {
    public final FilmActivity activity;

    public FilmErrorListener(FilmActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void a(c.a.b.u error) {
        FilmActivity film = this.activity;
        film.hideLoading();
        Toast.makeText(film.context, "حدث خطأ!", 1).show();
    }
}
