/*
 * Drives MyFirebaseMessagingService with stub RemoteMessages, then reads back through
 * Robolectric's NotificationManager shadow the notification it posts and the intent a tap would
 * fire. The tests fix the title taken from the "mensaje" data key. They require that links on the
 * app's own host open MainActivity while other links open a view intent. They also cover the
 * "ERROR" fallback for a message with neither key, and a single high-importance channel that later
 * messages reuse.
 */
package com.galteren.creatujoyaandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.google.firebase.messaging.RemoteMessage;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {
    private final MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
    private final NotificationManager manager =
            (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);

    /**
     * Takes the newest of all posted notifications, so each call sees the one this message
     * produced; if nothing was posted, get(-1) throws IndexOutOfBoundsException.
     */
    private Notification receive(Map<String, String> data, String body) {
        service.onMessageReceived(new RemoteMessage(data, body));
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        return shown.get(shown.size() - 1);
    }

    private static Intent tapTarget(Notification notification) {
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    @Test
    public void ownHostLinkOpensInMainActivity() {
        Notification notification = receive(Map.of("mensaje", "Oferta", "url", "https://joyas.example/anillos"), null);
        assertEquals("Oferta", shadowOf(notification).getContentTitle());
        assertEquals("Joyas", shadowOf(notification).getContentText());
        // Moves Robolectric's clock forward a millisecond before a second message, so the checks
        // below show that a later notification leaves the first one's tap intent and link
        // untouched.
        SystemClock.sleep(1);
        receive(Map.of("mensaje", "Otra", "url", "https://joyas.example/aretes"), null);
        Intent target = tapTarget(notification);
        assertEquals(MainActivity.class.getName(), target.getComponent().getClassName());
        assertEquals("https://joyas.example/anillos", target.getStringExtra("url"));
    }

    @Test
    public void otherHostOpensInViewer() {
        Intent target = tapTarget(receive(Map.of("mensaje", "Blog", "url", "https://otro.example/blog"), null));
        assertEquals(Intent.ACTION_VIEW, target.getAction());
        assertEquals("https://otro.example/blog", target.getDataString());
    }

    @Test
    public void messageWithoutKeysIsTitledErrorWithEmptyLink() {
        Notification notification = receive(Map.of(), "cuerpo");
        assertEquals("ERROR", shadowOf(notification).getContentTitle());
        assertEquals(Intent.ACTION_VIEW, tapTarget(notification).getAction());
        // A message with no url key is expected to yield an empty data string rather than null.
        assertEquals("", tapTarget(notification).getDataString());
    }

    @Test
    public void channelIsMadeOnce() {
        receive(Map.of("mensaje", "Uno"), null);
        NotificationChannel channel = manager.getNotificationChannel("Notificaciones");
        assertEquals("Avisos", channel.getName());
        assertEquals(NotificationManager.IMPORTANCE_HIGH, channel.getImportance());
        receive(Map.of("mensaje", "Dos"), null);
        // assertSame shows that the second message reused the channel object already registered
        // instead of one made anew.
        assertSame(channel, manager.getNotificationChannel("Notificaciones"));
    }
}
