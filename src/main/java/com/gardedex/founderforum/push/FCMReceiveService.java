/*
 * Started service that turns an incoming message string into two outputs: a local broadcast for
 * any registered in-app receiver, and a system notification. onStartCommand reads the message from
 * the start intent, hands it to onMessageReceived, and then stops itself for that start id. A
 * start without the extra only stops the service, and START_NOT_STICKY keeps the system from
 * restarting it with a null intent after it is killed.
 */
package com.gardedex.founderforum.push;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.gardedex.fflondon19.R;
import com.gardedex.founderforum.ui.activity.SplashActivity;

/**
 * Receives push messages. Each message (intent extra "push_msg") is broadcast locally under
 * pushReceivedAction for the open screen, and posted as a notification that opens the app with the
 * same extras the splash screen forwards to home.
 */
public class FCMReceiveService extends Service {

    public static final String pushReceivedAction = "com.gardedex.fflondon19.PUSH_RECEIVED";
    private static final String CHANNEL_ID = "ff_push";
    private String tag = getClass().getSimpleName();

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.hasExtra("push_msg")) {
            onMessageReceived(intent.getStringExtra("push_msg"));
        }
        // stopSelf(startId) stops the service only when this is the latest start request, so a
        // message delivered by a later start is not cut off.
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    public void onMessageReceived(String message) {
        Log.d(tag, "push received: " + message);
        Intent updateIntent = new Intent(pushReceivedAction);
        updateIntent.putExtra("push_msg", message);
        // LocalBroadcastManager delivers the intent only to receivers inside this app's process.
        LocalBroadcastManager.getInstance(this).sendBroadcast(updateIntent);
        showNotification(message);
    }

    private void showNotification(String message) {
        Intent intent = new Intent(this, SplashActivity.class);
        // CLEAR_TASK together with NEW_TASK drops any existing activity stack, so tapping the
        // notification starts fresh from the splash screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("push_notification", "yes");
        intent.putExtra("push_msg", message);
        // Request code 0 with FLAG_UPDATE_CURRENT makes every notification share one
        // PendingIntent, and its extras are replaced by the newest message.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only from API 26 on; creating a channel again with the same
        // id does not add a second one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.ff_logo)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(message)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        // The current time in milliseconds, cast to int, is used as the notification id, so each
        // message gets its own entry instead of replacing the previous one.
        manager.notify((int) System.currentTimeMillis(), builder.build());
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
