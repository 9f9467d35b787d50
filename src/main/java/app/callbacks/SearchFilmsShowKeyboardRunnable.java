/*
 * Asks the input method manager to show the soft keyboard for SearchFilms.searchInput. Flags 0
 * request a plain show, neither implicit nor forced.
 */
package app.callbacks;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import com.mellenex.tv.SearchFilms;

/**
 * Shows the software keyboard for the search input.
 */
public final class SearchFilmsShowKeyboardRunnable implements Runnable {

    public final SearchFilms activity;

    @Override
    public final void run() {
        SearchFilms instance = activity;
        InputMethodManager imm = (InputMethodManager) instance.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(instance.searchInput, 0);
    }

    public SearchFilmsShowKeyboardRunnable(SearchFilms activity) {
        this.activity = activity;
    }
}
