/*
 * Turns each incoming push message into a system notification whose tap opens a URL.
 * onMessageReceived reads the "mensaje" and "url" entries from the data payload and passes them to
 * MostrarNotification, which builds the tap intent, ensures a channel exists on newer Android
 * versions, and posts the notification. The notification manager is fetched on first use and
 * reused by later calls on the same service instance.
 */
package com.galteren.creatujoyaandroid;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    private static final String TAG = "Servicio-Message";
    /**
     * Cached on first use in MostrarNotification so later messages skip the system service lookup.
     */
    private NotificationManager notifManager;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Fallback title shown when the data payload has no "mensaje" entry.
        String title = "ERROR";
        // Data-only messages carry no notification payload
        if (remoteMessage.getNotification() != null) {
            Log.e(TAG, "Notification Message Body: " + remoteMessage.getNotification().getBody());
        }
        Log.d(TAG, "Notification Message Data: " + remoteMessage.getData());
        JSONObject json = null;
        try {
            json = new JSONObject(remoteMessage.getData());
            title = json.getString("mensaje");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Stays empty when "url" is missing; Uri.parse("") then yields a null host, so the tap
        // falls through to the external viewer branch.
        String url = "";
        try {
            url = json.getString("url");
        } catch (JSONException e3) {
            e3.printStackTrace();
        }
        MostrarNotification(title, url);
    }

    private void MostrarNotification(String title, String url) {
        NotificationCompat.Builder notificationCompat;
        // Time-based id, so notifications arriving in different milliseconds get distinct ids and
        // do not replace one another.
        int NOTIFY_ID = (int) (System.currentTimeMillis() & 268435455);
        String nameChannel = getString(R.string.canal);
        String NOTIFICATION_CHANNEL_ID = "Notificaciones";
        String NOTIFICACIONES = "Notificaciones de " + getString(R.string.app_name);
        if (this.notifManager == null) {
            this.notifManager = (NotificationManager) getSystemService("notification");
        }
        Uri urlUri = Uri.parse(url);
        String host = urlUri.getHost();
        Intent resultIntent = null;
        // Links to the app's own host open inside MainActivity, others in an external viewer
        if (getString(R.string.host).equals(host)) {
            resultIntent = new Intent(getBaseContext(), MainActivity.class);
            // MainActivity receives the link through the "url" extra.
            resultIntent.putExtra("url", url);
        } else {
            resultIntent = new Intent(Intent.ACTION_VIEW);
            resultIntent.setData(Uri.parse(url));
        }
        // The notification id is the request code, so each notification keeps its own url.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, NOTIFY_ID, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        // From API 26 a notification must name an existing channel, so the channel is created
        // before the builder uses its id.
        if (Build.VERSION.SDK_INT >= 26) {
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel mChannel = this.notifManager.getNotificationChannel(NOTIFICATION_CHANNEL_ID);
            // Only the first call creates the channel; later calls reuse it, so edits to these
            // settings do not reach a channel already registered.
            if (mChannel == null) {
                NotificationChannel mChannel2 = new NotificationChannel(NOTIFICATION_CHANNEL_ID, nameChannel, importance);
                mChannel2.setDescription(NOTIFICACIONES);
                mChannel2.enableVibration(true);
                mChannel2.enableLights(true);
                mChannel2.setLightColor(Color.RED);
                mChannel2.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
                this.notifManager.createNotificationChannel(mChannel2);
            }
            notificationCompat = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID);
            // setDefaults(-1) asks for every default sound, vibration and light, and setAutoCancel
            // removes the notification once tapped.
            notificationCompat.setContentTitle(title).setSmallIcon(R.mipmap.ic_launcher).setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher)).setContentText(getString(R.string.app_name)).setDefaults(-1).setAutoCancel(true).setContentIntent(pendingIntent).setTicker(title).setVibrate(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
        } else {
            notificationCompat = new NotificationCompat.Builder(this);
            // Before channels existed, importance came from the builder, so setPriority(1)
            // requests high priority here.
            notificationCompat.setContentTitle(title).setSmallIcon(R.mipmap.ic_launcher).setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher)).setContentText(getString(R.string.app_name)).setDefaults(-1).setAutoCancel(true).setContentIntent(pendingIntent).setTicker(title).setVibrate(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400}).setPriority(1);
        }
        Notification notification = notificationCompat.build();
        // Posting under NOTIFY_ID, the same value as the PendingIntent request code, pairs each
        // notification with its own intent.
        this.notifManager.notify(NOTIFY_ID, notification);
    }
}
