/*
 * Dialog button handler that opens an app's store page, first through the market: scheme and, if
 * no activity handles that, through the web store address, and then dismisses the dialog.
 */
package app.callbacks;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.mellenex.tv.Raisia;

public class MarketDialogListener implements DialogInterface.OnClickListener {
    public final Raisia raisia;

    public MarketDialogListener(Raisia raisia) {
        this.raisia = raisia;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent;
        try {
            intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=com.toptv.player"));
            raisia.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.toptv.player"));
            raisia.startActivity(intent);
        }
        // A failed dismiss is ignored, since the store page has already been started.
        try {
            dialog.dismiss();
        } catch (Exception e) {
            // ignore
        }
    }
}
