/*
 * Dialog click listener that opens the store listing for a player app. It tries the market: scheme
 * first and falls back to the web store page when no app handles it. It then asks Raisia to start
 * watching for the install, using the activity's application context.
 */
package app.callbacks;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.mellenex.tv.ChannelsActivity;
import com.mellenex.tv.Raisia;

public class MarketInstallClickListener implements DialogInterface.OnClickListener
{
    public final ChannelsActivity activity;

    public MarketInstallClickListener(ChannelsActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface paramDialogInterface, int paramInt)
    {
        try
        {
            this.activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=com.toptv.player")));
        }
        catch (ActivityNotFoundException e)
        {
            // no market app installed, open the store page in the browser
            this.activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + "com.toptv.player")));
        }

        try
        {
            // Any exception from starting the watcher is ignored, since the store page has already
            // been opened.
            Raisia.startPlayerInstallWatcher(this.activity.appContext);
        }
        catch (Exception e)
        {

        }

        return;
    }
}
