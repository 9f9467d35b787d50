package app.callbacks;

import android.widget.Toast;

import c.a.b.q;
import c.a.b.u;

import com.mellenex.tv.SearchSeries;

/**
 * On a request error, closes the loading indicator, then shows a long error toast.
 */
public final class SeasonsErrorListener implements q.a_2 {
    public final SearchSeries activity;
    public SeasonsErrorListener(SearchSeries activity){
        this.activity = activity;
    }

    @Override
    public final void a(u it) {
        activity.dismissLoading();
        Toast.makeText(activity.context, "حدث خطأ!", Toast.LENGTH_LONG).show();
    }
}
