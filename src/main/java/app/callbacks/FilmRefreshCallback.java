package app.callbacks;

import c.a.b.q;
import c.a.b.u;

import com.mellenex.tv.FilmActivity;

public final class FilmRefreshCallback implements q.a_2 {

    public final FilmActivity activity;

    @Override
    public final void a(u error) {
        activity.showError();
    }

    public FilmRefreshCallback(FilmActivity activity) {
        super();
        this.activity = activity;
    }
}
