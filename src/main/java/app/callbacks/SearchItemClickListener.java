/*
 * Item click handler for a SearchFilms list. For rows 1 and 3 it opens the download form of an
 * embed link through an ACTION_VIEW intent; other rows do nothing.
 */
package app.callbacks;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.mellenex.tv.SearchFilms;

import java.util.Objects;

public final class SearchItemClickListener
implements AdapterView.OnItemClickListener {
    public final SearchFilms activity;
    public final String url;

    public SearchItemClickListener(SearchFilms searchFilms, String url) {
        this.activity = searchFilms;
        this.url = url;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        SearchFilms searchFilms = this.activity;
        String url = this.url;
        Objects.requireNonNull(searchFilms);
        // turns an "embed-" link into its "d/" download link
        if (position != 1) {
            if (position == 3) {
                // For example, "h/embed-abc" becomes "h/d/abc". url must contain "embed-", or
                // indexing [1] throws.
                searchFilms.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(new StringBuilder().append(url.split("embed-")[0]).append("d/").append(url.split("embed-")[1]).toString())));
            }
        } else {
            // Only the text around the first "embed-" is kept; anything after a second occurrence
            // is lost.
            searchFilms.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(new StringBuilder().append(url.split("embed-")[0]).append("d/").append(url.split("embed-")[1]).toString())));
        }
    }
}
