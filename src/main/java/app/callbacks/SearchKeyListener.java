/*
 * Starts a search in SearchFilms when either Enter key is pressed in the attached view.
 */
package app.callbacks;

import android.view.KeyEvent;
import android.view.View;

import com.mellenex.tv.SearchFilms;

public final class SearchKeyListener implements View.OnKeyListener {
    public final SearchFilms owner;

    public SearchKeyListener(SearchFilms owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        SearchFilms owner = this.owner;
        // Only key-down counts; returning true consumes it, while key-up and all other keys return
        // false and pass on.
        boolean handled = (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) ||
                (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER);
        if (handled) {
            owner.search();
        }
        return handled;
    }
}
