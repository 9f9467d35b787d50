/*
 * Receives the result of a permission request made for EpsActivity. A grant subscribes the series.
 * A refusal shows a toast and opens this app's page in the system settings so the user can change
 * the permission there.
 */
package app.callbacks;

import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.mellenex.tv.EpsActivity;

public final class EpsPermissionListener
    implements androidx.activity.result.ActivityResultCallback {

    public final EpsActivity activity;

    public EpsPermissionListener(final EpsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onActivityResult(final Object granted) {
        final EpsActivity host = activity;
        final Boolean result = (Boolean) granted;
        if (result) {
            host.subscribeSeries();
        } else {
            Toast.makeText(host.context, "اذهب الى أذونات التطبيق ثم فعل الاشعارات", Toast.LENGTH_LONG).show();
            try {
                // The settings action needs the package URI set below to open this app's own page,
                // and NEW_TASK lets it start as its own task; if it cannot start, only the toast
                // remains.
                final Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setData(Uri.fromParts("package", host.getPackageName(), null));
                host.startActivity(intent);
            } catch (Exception e) { }
        }
    }
}
