/*
 * Shows the soft keyboard for the SearchSeries search field, with no flags, when run. The activity
 * stays referenced for as long as the runnable is queued.
 */
package app.callbacks;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import com.mellenex.tv.SearchSeries;

public final class FocusRunnable implements Runnable {

    @Override
    public final void run() {
        ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(activity.searchEditText, 0);
    }

    public FocusRunnable(SearchSeries activity) {
        this.activity = activity;
    }

    public final SearchSeries activity;

}
