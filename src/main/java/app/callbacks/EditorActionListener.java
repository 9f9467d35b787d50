/*
 * Keyboard action handler for the search field: when the input method reports its search action,
 * it runs the activity's search and consumes the event.
 */
package app.callbacks;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.mellenex.tv.SearchSeries;

public final class EditorActionListener implements TextView.OnEditorActionListener {
    public final SearchSeries activity;
    public EditorActionListener(SearchSeries activity){
        this.activity = activity;
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            activity.search();
            return true;
        }
        // Any other action returns false, so the widget's default handling still applies.
        return false;
    }
}
