package app.callbacks;

import c.a.b.q;

public final class FilmActivityErrorListener implements q.a_2 {

    public final com.mellenex.tv.FilmActivity activity;

    public FilmActivityErrorListener(com.mellenex.tv.FilmActivity filmActivity) {
        activity = filmActivity;
    }

    @Override
    public final void a(c.a.b.u error) {
        activity.showError();
    }
}
