/*
 * Editor action listener for the SearchFilms input that runs search on the search action.
 */
package app.callbacks;

public final class SearchEditorActionListener implements android.widget.TextView.OnEditorActionListener {

    public final com.mellenex.tv.SearchFilms searchFilms;

    public SearchEditorActionListener(com.mellenex.tv.SearchFilms sf) {
        searchFilms = sf;
    }

    @Override
    public final boolean onEditorAction(android.widget.TextView textView, int i, android.view.KeyEvent keyEvent) {
        com.mellenex.tv.SearchFilms sf = searchFilms;
        // 3 is the IME search action
        boolean b = (i == 3);
        if(b) {
            sf.search();
        }
        // Returning false for other actions leaves them to the default handling.
        return b;
    }
}
