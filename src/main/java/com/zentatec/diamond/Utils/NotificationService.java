/*
 * Takes the text from the notification payload's body when there is one, and otherwise from the
 * data payload's "message" key. Messages with neither are dropped. The text is saved in
 * DataBaseNotification and then posted as an auto-cancelling system notification.
 */
package com.zentatec.diamond.Utils;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.zentatec.diamond.R;

/**
 * Receives push messages: stores each message's text for the Notification screen and posts it on the
 * channel "my_channel_01" that Home creates.
 */
public class NotificationService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        String text = remoteMessage.getNotification() != null
                ? remoteMessage.getNotification().getBody() : remoteMessage.getData().get("message");
        // A notification payload without a body also stops here, because the data payload is only
        // consulted when there is no notification payload at all.
        if (text == null) return;

        new DataBaseNotification(this).insertNotification(text);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "my_channel_01")
                .setSmallIcon(R.drawable.user)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(text)
                .setAutoCancel(true);
        // A fresh id taken from the clock keeps each message as its own notification instead of
        // replacing the previous one; the cast keeps the low 32 bits.
        NotificationManagerCompat.from(this).notify((int) System.currentTimeMillis(), builder.build());
    }
}
