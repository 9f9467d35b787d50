/*
 * Turns each incoming Firebase Cloud Messaging message into a system notification. When the data
 * map has a "clickurl" entry, a tap opens that address with ACTION_VIEW. Otherwise the text comes
 * from the notification payload and a tap launches Raisia as the launcher would. On Android O and
 * later each branch first registers a high-importance "Main" channel and builds through
 * NotificationCompat, then returns, so the older Notification.Builder path runs only below O. Any
 * failure is caught and logged instead of leaving the service.
 */
package com.mellenex.tv;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.RemoteMessage;

import com.google.firebase.messaging.FirebaseMessagingService;

import java.util.Random;

public class Notif extends FirebaseMessagingService {
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        try {
            // The title and body are read from the data map on this branch and from getNotification() on the
            // other, so a message must carry its text in the matching place.
            if (remoteMessage.getData().containsKey("clickurl")) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse((String) remoteMessage.getData().get("clickurl")));
                PendingIntent pIntent;
                // From Android M the PendingIntent is made immutable, and Android 12 and later
                // require a mutability flag. FLAG_UPDATE_CURRENT refreshes an existing matching
                // PendingIntent with request code 0. Older versions pass no flags.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    pIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                } else {
                    pIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent, 0);
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    String CHANNEL_ID = "Main";
                    // Registering a channel id that already exists does not change its importance,
                    // so repeating this on every message keeps the settings from its first
                    // creation.
                    NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "Main Notifications", NotificationManager.IMPORTANCE_HIGH);
                    NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                    notificationManager.createNotificationChannel(channel);
                    NotificationCompat.Builder notification = new NotificationCompat.Builder(getApplicationContext(), CHANNEL_ID);
                    // A missing "title" or "body" entry yields null, and the notification is shown
                    // without that line.
                    notification.setContentTitle((CharSequence) remoteMessage.getData().get("title"));
                    notification.setContentText((CharSequence) remoteMessage.getData().get("body"));
                    notification.setSmallIcon(R.mipmap.ic_launcher);
                    notification.setChannelId(CHANNEL_ID);
                    notification.setColor(Color.parseColor("#c4192e"));
                    // Auto-cancel removes the notification once it is tapped.
                    notification.setAutoCancel(true);
                    notification.setContentIntent(pIntent);

                    // nextInt(15) gives 0 to 14, so ids run from 1 to 15; a message that draws the
                    // id of one still shown replaces it, and at most 15 can be shown at once.
                    notificationManager.notify((new Random().nextInt(15) + 1), notification.build());
                    // Returning here keeps the pre-O builder below from posting a second
                    // notification for the same message.
                    return;
                }
                // This constructor takes no channel and is reached only below Android O, where
                // channels do not exist.
                Notification.Builder builder = new Notification.Builder(getApplicationContext());
                builder.setContentTitle((CharSequence) remoteMessage.getData().get("title")).setContentText((CharSequence) remoteMessage.getData().get("body")).setSmallIcon(R.mipmap.ic_launcher).setAutoCancel(true).setColor(Color.parseColor("#c4192e")).setContentIntent(pIntent);
                NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.notify((new Random().nextInt(15) + 1), builder.build());
            } else {
                PendingIntent pIntent;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // The tap intent targets Raisia with MAIN and LAUNCHER, as a launcher icon
                    // would, and NEW_TASK because it starts from the service's context rather than
                    // from an activity.
                    pIntent = PendingIntent.getActivity(getApplicationContext(), 0, new Intent(getApplicationContext(), Raisia.class).setAction(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setFlags(
                            Intent.FLAG_ACTIVITY_NEW_TASK), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                } else {
                    pIntent = PendingIntent.getActivity(getApplicationContext(), 0, new Intent(getApplicationContext(), Raisia.class).setAction(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setFlags(
                            Intent.FLAG_ACTIVITY_NEW_TASK), 0);
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    String CHANNEL_ID = "Main";
                    NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "Main Notifications", NotificationManager.IMPORTANCE_HIGH);
                    NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                    notificationManager.createNotificationChannel(channel);
                    NotificationCompat.Builder notification = new NotificationCompat.Builder(getApplicationContext(), CHANNEL_ID);
                    // getNotification() is the notification payload. If the message has only data and no
                    // "clickurl", getNotification() may be absent, and the exception is then logged by the
                    // outer catch with no notification shown.
                    notification.setContentTitle(remoteMessage.getNotification().getTitle());
                    notification.setContentText(remoteMessage.getNotification().getBody());
                    notification.setSmallIcon(R.mipmap.ic_launcher);
                    notification.setChannelId(CHANNEL_ID);
                    notification.setColor(Color.parseColor("#c4192e"));
                    notification.setAutoCancel(true);
                    notification.setContentIntent(pIntent);

                    // This uses the same 1 to 15 id range as the "clickurl" branch, so
                    // notifications from the two branches can replace each other.
                    notificationManager.notify((new Random().nextInt(15) + 1), notification.build());
                    return;
                }

                Notification.Builder builder = new Notification.Builder(getApplicationContext());
                builder.setContentTitle(remoteMessage.getNotification().getTitle()).setContentText(remoteMessage.getNotification().getBody()).setSmallIcon(R.mipmap.ic_launcher).setAutoCancel(true).setColor(Color.parseColor("#c4192e")).setContentIntent(pIntent);
                NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.notify((new Random().nextInt(15) + 1), builder.build());
            }
        } catch (Exception e) {
            // Catching here means a malformed message drops only its own notification.
            Log.e("Notif", "message not shown", e);
        }
    }
}
