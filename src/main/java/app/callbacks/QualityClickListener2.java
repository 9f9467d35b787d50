/*
 * Click listener for a quality list on Raisia that opens a download link in an external viewer.
 * labels and urls are read as parallel lists: the index of the first label containing the chosen
 * number selects the link at the same index in urls.
 */
package app.callbacks;

// Item 0..4 opens the first link whose label contains 1080, 720, 480, 360 or 240.
public final class QualityClickListener2 implements android.widget.AdapterView.OnItemClickListener {

    public final com.mellenex.tv.Raisia activity;
    /**
     * Matching uses contains, so a label such as "1080p" also matches item 0.
     */
    public final java.util.List labels;
    /**
     * Must have an entry at every index where a label can match, or get throws.
     */
    public final java.util.List urls;

    public QualityClickListener2(com.mellenex.tv.Raisia a, java.util.List l, java.util.List u) {
        activity = a;
        labels = l;
        urls = u;
    }

    @Override
    public final void onItemClick(android.widget.AdapterView av, android.view.View v, int i, long j) {
        android.app.Activity a = activity;
        java.util.List bands = labels;
        java.util.List links = urls;
        int idx = 0;
        if (i == 0) {
            // Example: labels ["720","1080"] and urls [a,b] with item 0 stops at index 1 and opens
            // b.
            while (idx < bands.size()) {
                if (((String) bands.get(idx)).contains("1080")) {
                    a.startActivity(new android.content.Intent("android.intent.action.VIEW", android.net.Uri.parse((String) links.get(idx))));
                    // Only the first match opens; when no label matches, or the position is above
                    // 4, nothing happens.
                    break;
                }
                idx++;
            }
        } else if (i == 1) {
            while (idx < bands.size()) {
                if (((String) bands.get(idx)).contains("720")) {
                    a.startActivity(new android.content.Intent("android.intent.action.VIEW", android.net.Uri.parse((String) links.get(idx))));
                    break;
                }
                idx++;
            }
        } else if (i == 2) {
            while (idx < bands.size()) {
                if (((String) bands.get(idx)).contains("480")) {
                    a.startActivity(new android.content.Intent("android.intent.action.VIEW", android.net.Uri.parse((String) links.get(idx))));
                    break;
                }
                idx++;
            }
        } else if (i == 3) {
            while (idx < bands.size()) {
                if (((String) bands.get(idx)).contains("360")) {
                    a.startActivity(new android.content.Intent("android.intent.action.VIEW", android.net.Uri.parse((String) links.get(idx))));
                    break;
                }
                idx++;
            }
        } else if (i == 4) {
            while (idx < bands.size()) {
                if (((String) bands.get(idx)).contains("240")) {
                    a.startActivity(new android.content.Intent("android.intent.action.VIEW", android.net.Uri.parse((String) links.get(idx))));
                    break;
                }
                idx++;
            }
        }
    }
}
