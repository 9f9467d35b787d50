/*
 * Click listener for a FilmActivity list that, for items 1 and 3, opens a download page in an
 * external viewer, built from the embed URL given at construction; other positions do nothing.
 */
package app.callbacks;

public final class FilmDownloadClickListener implements android.widget.AdapterView.OnItemClickListener {

    public final com.mellenex.tv.FilmActivity activity;
    public final String embedUrl;

    public FilmDownloadClickListener(com.mellenex.tv.FilmActivity filmActivity, String url) {
        activity = filmActivity;
        embedUrl = url;
    }

    @Override
    public final void onItemClick(android.widget.AdapterView av, android.view.View v, int i, long j) {
        android.app.Activity a = activity;
        String base = embedUrl;
        android.content.Intent intent = null;
        // Turns the "embed-" link into its "d/" download link
        if (i == 1) {
            intent = new android.content.Intent("android.intent.action.VIEW", android.net.Uri.parse(base.split("embed-")[0] + "d/" + base.split("embed-")[1]));
        } else if (i == 3) {
            intent = new android.content.Intent("android.intent.action.VIEW", android.net.Uri.parse(base.split("embed-")[0] + "d/" + base.split("embed-")[1]));
        }

        if (intent != null) {
            a.startActivity(intent);
        }
    }
}
