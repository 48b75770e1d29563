/*
 * When the reminder alarm's broadcast arrives, it builds the tap intent for SplashActivity, makes
 * sure the channel exists on API 26 and later, and then posts the notification. The channel must
 * exist before notify on those versions or nothing is shown. Because the notification id is fixed,
 * a later reminder replaces one still on screen instead of adding a second.
 */
package com.evnelor.receiver;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.evnelor.R;
import com.evnelor.activity.SplashActivity;

/**
 * Fired by the alarm ReminderActivity sets. Tells the user with a notification whose tap opens
 * the app with notification_type "8", so Home shows its appointment reminder dialog.
 */
public class ReminderReceiver extends BroadcastReceiver {

    /**
     * Creating a channel whose id already exists does not make a new one, so repeating the call on
     * each broadcast is harmless.
     */
    private static final String CHANNEL_ID = "reminder";
    private static final int NOTIFICATION_ID = 8;

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent open = new Intent(context, SplashActivity.class);
        open.putExtra("notification_type", "8");
        // A receiver's context is not an activity, so NEW_TASK is needed to start one; CLEAR_TASK
        // makes the app start over from the splash screen.
        open.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Request code 0 and FLAG_UPDATE_CURRENT reuse one pending intent and refresh its extras;
        // FLAG_IMMUTABLE is required on API 31 and later.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, open,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from API 26; on older versions the builder ignores the channel id.
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.appointment_reminder), NotificationManager.IMPORTANCE_HIGH));
        }
        Notification notification = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(context.getString(R.string.appointment_reminder))
                .setContentText(context.getString(R.string.appointment_reminder_msg))
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .build();
        manager.notify(NOTIFICATION_ID, notification);
    }
}
