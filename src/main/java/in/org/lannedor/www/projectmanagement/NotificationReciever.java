/*
 * Posts a reminder notification each time a broadcast arrives. On Android 8.0 and later it first
 * registers a default-importance channel and builds the notification against it; older versions
 * build without a channel. A pending intent opens MainActivity in a new task and clears any
 * activities above an existing instance. The notice is posted under a fixed id and disappears when
 * tapped.
 */
package in.org.lannedor.www.projectmanagement;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

// receiver of main_employee_pending's daily 21:30 alarm: reminds the employee to send the daily update
public class NotificationReciever extends BroadcastReceiver {

    /**
     * Shared by the channel and the builder, so notifications on 8.0+ go to the channel created
     * just before.
     */
    private static final String CHANNEL_ID = "daily_update";

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        Intent repeatingIntent = new Intent(context, MainActivity.class);
        repeatingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 100 with FLAG_UPDATE_CURRENT means each later broadcast reuses the same
        // pending intent and refreshes its extras instead of adding another.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 100, repeatingIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "Daily Update", NotificationManager.IMPORTANCE_DEFAULT);
            // Creating a channel with an id that already exists changes nothing important, so this
            // can run on every broadcast.
            notificationManager.createNotificationChannel(channel);
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }

        builder.setContentIntent(pendingIntent)
                .setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle("Daily Update")
                .setContentText("Please send your daily update of today's work")
                .setAutoCancel(true);

        // Fixed id 100: a new reminder replaces an unread earlier one instead of stacking beside
        // it.
        notificationManager.notify(100, builder.build());
    }
}
