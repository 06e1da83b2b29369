/*
 * Builds and posts a system notification whose tap opens the Main activity with the given id
 * attached. generateNotification sets the look (launcher icon, expandable big text, default sound,
 * vibration, private lock-screen visibility), wraps an Intent and its back stack in a
 * PendingIntent, and hands the result to the NotificationManager. The title is fixed per instance
 * by the constructor, while text and id change per call.
 */
package com.renlelix.gcm;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;

import com.renlelix.Main;
import com.renlelix.R;

public class Notification {
    Context context;
    String Title;
    public Notification (Context context,String Title){
        this.context =  context;
        this.Title = Title;
    }
    public void generateNotification(String Text,String id) {
        int icon = R.mipmap.ic_launcher;
        // The vibration array follows the platform rule of alternating wait and vibrate durations
        // in milliseconds.
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(context)
                        .setSmallIcon(icon)
                        .setContentTitle(Title)
                        .setStyle(new NotificationCompat.BigTextStyle()
                                .bigText(Text))
                        .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                        .setVisibility(NotificationCompat.VISIBILITY_PRIVATE)
                        .setVibrate(new long[]{1000,1000,1000,1000,1000})
                        .setContentText(Text);

        Intent resultIntent = new Intent(context, Main.class);
        resultIntent.putExtra("ID", id);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        // addParentStack adds Main's declared parent activities, so Back from the opened screen
        // walks up that stack.
        stackBuilder.addParentStack(Main.class);
        stackBuilder.addNextIntent(resultIntent);

        // The request code is the id's string hash, so different ids get separate PendingIntents,
        // and FLAG_UPDATE_CURRENT refreshes the extras when the same code is reused; a null id
        // becomes "null".
        PendingIntent resultPendingIntent =
                stackBuilder.getPendingIntent(
                        String.valueOf(id).hashCode(),
                        PendingIntent.FLAG_UPDATE_CURRENT
                );
        mBuilder.setContentIntent(resultPendingIntent);
        NotificationManager mNotificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        mBuilder.setSound(soundUri);
        // Casting the millisecond clock to int keeps its low 32 bits, so calls in different
        // milliseconds usually get distinct ids and earlier notifications stay instead of being
        // replaced.
        int notificationID = (int) System.currentTimeMillis();
        mNotificationManager.notify(notificationID, mBuilder.build());
    }
}
