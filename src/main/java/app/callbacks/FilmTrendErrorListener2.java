package app.callbacks;

import android.widget.Toast;

import c.a.b.q;
import c.a.b.u;

import com.mellenex.tv.FilmActivityTrend;

public final class FilmTrendErrorListener2
    implements q.a_2 {

    public final FilmActivityTrend activity;

    public FilmTrendErrorListener2(final FilmActivityTrend activity) {
        this.activity = activity;
    }

    /**
     * Hides the loading indicator, then shows a long error toast. The error detail is ignored.
     */
    @Override
    public final void a(final u error) {
        final FilmActivityTrend host = activity;
        host.dismissLoading();
        Toast.makeText(host.context, "حدث خطأ!", 1).show();
    }
}
