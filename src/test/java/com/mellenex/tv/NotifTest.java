/*
 * Builds Notif as a running service, passes it a RemoteMessage made from a bundle in Firebase's
 * wire keys, and reads what the notification manager posted. receive asserts that exactly one
 * notification was posted and returns it. A data message with a link opens that link, while a
 * notification message opens Raisia.
 */
package com.mellenex.tv;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Push messages, handed to the service as Firebase hands them, become notifications. */
@RunWith(RobolectricTestRunner.class)
public class NotifTest {

    private static Notification receive(Bundle message) {
        Notif service = Robolectric.setupService(Notif.class);
        service.onMessageReceived(new RemoteMessage(message));
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one notification must result from the message, and that one is returned.
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        return shadowOf(manager).getAllNotifications().get(0);
    }

    @Test
    public void aMessageWithALinkOpensThatLinkFromTheMainChannel() {
        Bundle message = new Bundle();
        message.putString("title", "حلقة جديدة");
        message.putString("body", "شاهد الآن");
        // Plain data keys: title, body and clickurl. The link becomes the target of an ACTION_VIEW
        // tap, on a Main channel created with high importance.
        message.putString("clickurl", "https://example.org/new");
        Notification notification = receive(message);
        assertEquals("Main", notification.getChannelId());
        assertEquals("حلقة جديدة", shadowOf(notification).getContentTitle().toString());
        assertEquals("شاهد الآن", shadowOf(notification).getContentText().toString());
        Intent opened = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://example.org/new", opened.getDataString());
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(NotificationManager.IMPORTANCE_HIGH, manager.getNotificationChannel("Main").getImportance());
    }

    @Test
    public void aNotificationMessageOpensTheHomeScreen() {
        Bundle message = new Bundle();
        // gcm.n.e set to 1 marks the bundle as a notification message, whose title and body come
        // from the gcm.n keys. With no link given, the tap opens Raisia.
        message.putString("gcm.n.e", "1");
        message.putString("gcm.n.title", "فيلم جديد");
        message.putString("gcm.n.body", "متوفر الآن");
        Notification notification = receive(message);
        assertEquals("فيلم جديد", shadowOf(notification).getContentTitle().toString());
        PendingIntent tap = notification.contentIntent;
        assertEquals(Raisia.class.getName(), shadowOf(tap).getSavedIntent().getComponent().getClassName());
    }
}
