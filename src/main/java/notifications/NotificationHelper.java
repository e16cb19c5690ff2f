/*
 * showNotification makes sure the channel exists on Android O and later, builds a tap intent to
 * AC_MAIN and posts under a fixed id, so each call replaces the previous notification.
 * clearNotifications removes every notification this app has posted, not only this one.
 */
package notifications;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.norrovik.alnahdah.R;
import com.norrovik.school.ACTIVITIES.AC_MAIN;

/**
 * The notification of received messages. There is one: each new message replaces it with its
 * sender, text and the unread count; a tap opens the main screen.
 */
public class NotificationHelper {
    /**
     * The channel is created and the builder is posted under this same id. On Android O and later,
     * a notification sent to a channel that does not exist is not shown.
     */
    private static final String CHANNEL_ID = "messages";
    private static final int NOTIFICATION_ID = 1;

    public static void showNotification(Context context, String title, String text, int count) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from API 26. Creating a channel that already exists does not reset
        // the user's settings for it, so calling this on every post is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.messages_channel_name), NotificationManager.IMPORTANCE_DEFAULT);
            manager.createNotificationChannel(channel);
        }
        Intent intent = new Intent(context, AC_MAIN.class);
        // NEW_TASK allows starting from a non-activity context. CLEAR_TOP reuses an AC_MAIN
        // already in the task and finishes the screens above it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 with UPDATE_CURRENT reuses one PendingIntent and refreshes its extras.
        // FLAG_IMMUTABLE is required when targeting API 31 or later.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // setNumber passes the unread count to launchers that show it, and setAutoCancel removes
        // the notification when it is tapped.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_message_black_24dp)
                .setContentTitle(title)
                .setContentText(text)
                .setNumber(count)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
        manager.notify(NOTIFICATION_ID, builder.build());
    }

    public static void clearNotifications(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancelAll();
    }
}
