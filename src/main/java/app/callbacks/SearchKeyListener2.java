/*
 * Starts a search on key-down of Enter or numpad Enter and reports the event as consumed. Key-up
 * events and all other keys pass through unconsumed.
 */
package app.callbacks;

import android.view.KeyEvent;
import android.view.View;

import com.mellenex.tv.SearchSeries;

public final class SearchKeyListener2 implements View.OnKeyListener {
    public final SearchSeries activity;
    public SearchKeyListener2(SearchSeries activity) {
        this.activity = activity;
    }
    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean consumed = false;
        // Action 0 is KeyEvent.ACTION_DOWN and 66 is KEYCODE_ENTER. The 160 checked next is
        // KEYCODE_NUMPAD_ENTER.
        boolean searchKey = event.getAction() == 0 && keyCode == 66;
        if (searchKey || (event.getAction() == 0 && keyCode == 160)) {
            activity.search();
            consumed = true;
        }
        return consumed;
    }
}
