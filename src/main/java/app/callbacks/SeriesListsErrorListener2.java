package app.callbacks;

import c.a.b.q;

public final class SeriesListsErrorListener2 implements q.a_2 {

    public final com.mellenex.tv.SeriesListsTrend seriesLists;

    public SeriesListsErrorListener2(com.mellenex.tv.SeriesListsTrend sl) {
        seriesLists = sl;
    }

    @Override
    public final void a(c.a.b.u error) {
        // Any error dismisses the loading view first, then shows a long toast with the fixed error
        // text.
        seriesLists.dismissLoading();
        android.widget.Toast.makeText(seriesLists.context, "حدث خطأ!", android.widget.Toast.LENGTH_LONG).show();
    }
}
