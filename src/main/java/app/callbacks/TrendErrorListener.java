package app.callbacks;

import android.widget.Toast;

import c.a.b.q;
import c.a.b.u;

import com.mellenex.tv.FilmActivityTrend;

/**
 * On a request error, closes the loading indicator, then shows a long error toast.
 */
public final class TrendErrorListener implements q.a_2 {
    public final FilmActivityTrend trend;
    public TrendErrorListener(FilmActivityTrend trend){
        this.trend = trend;
    }

    @Override
    public final void a(u it) {
        trend.dismissLoading();
        Toast.makeText(trend.context, "حدث خطأ!", Toast.LENGTH_LONG).show();
    }
}
