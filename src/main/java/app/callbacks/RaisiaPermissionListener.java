/*
 * Receives the result of a permission request made for Raisia. A grant subscribes to the "main"
 * topic. A refusal shows a toast and opens this app's page in the system settings.
 */
package app.callbacks;

import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.mellenex.tv.Raisia;

public final class RaisiaPermissionListener implements androidx.activity.result.ActivityResultCallback {

    public final Raisia raisia;

    public RaisiaPermissionListener(final Raisia raisia) {
        this.raisia = raisia;
    }

    @Override
    public final void onActivityResult(final Object granted) {
        final Raisia host = raisia;
        final Boolean result = (Boolean) granted;
        if (result) {
            host.subscribeTopic("main", true);
        } else {
            Toast.makeText(host.context, "اذهب الى أذونات التطبيق ثم فعل الاشعارات", Toast.LENGTH_LONG).show();
            try {
                final Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                // If the settings screen cannot be opened, the exception is swallowed.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The package URI points the settings action at this app's own details page rather
                // than the general settings screen.
                intent.setData(Uri.fromParts("package", host.getPackageName(), null));
                host.startActivity(intent);
            } catch (Exception error) { }
        }
    }
}
