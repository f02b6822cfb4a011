/*
 * Tests three screens reached from Home. The referral group list follows live changes under the
 * user's referlist node, and the invite screen copies and shares the refer code. A received push
 * message is stored, posted and listed. Each test ends by checking that back returns to Home.
 */
package com.zentatec.diamond;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.RemoteMessage;
import com.zentatec.diamond.Activity.Group;
import com.zentatec.diamond.Activity.Home;
import com.zentatec.diamond.Activity.Invite;
import com.zentatec.diamond.Activity.Notification;
import com.zentatec.diamond.Utils.NotificationService;

import org.junit.Test;
import org.robolectric.Robolectric;

public class GroupInviteNotificationTest extends AppHost {

    private static String row(RecyclerView list, int position) {
        // A RecyclerView that has not been laid out has no row holders, so it is measured and laid
        // out by hand first; the wanted row must fit in the 500 by 1000 area.
        list.measure(0, 0);
        list.layout(0, 0, 500, 1000);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView).getText().toString();
    }

    @Test
    public void groupListsReferredNamesAsTheyArrive() {
        Home home = signedUpHome();
        String referlist = "users/" + referCode() + "/referlist";
        // Written before Group opens, so the first load already contains this name.
        put(referlist + "/r1", "name", "Ravi");
        home.findViewById(R.id.Referlistuii).performClick();
        Group group = next(home, Group.class);
        RecyclerView list = group.findViewById(R.id.recycler_view_group);
        assertEquals("Ravi", row(list, 0));

        put(referlist + "/r2", "name", "Meera");
        list = group.findViewById(R.id.recycler_view_group);
        // A second child adds a row rather than replacing the list.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Meera", row(list, 1));
        // Changing an existing child updates its row in place, and the count stays at two.
        put(referlist + "/r1", "name", "Ravi K");
        list = group.findViewById(R.id.recycler_view_group);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Ravi K", row(list, 0));
        group.onBackPressed();
        opened(group, Home.class);
    }

    @Test
    public void inviteCopiesAndSharesTheReferCode() {
        Home home = signedUpHome();
        home.findViewById(R.id.invaiteui).performClick();
        Invite invite = next(home, Invite.class);
        TextView code = invite.findViewById(R.id.refercode_tv);
        assertEquals(referCode(), code.getText().toString());
        // Tapping the code copies it to the clipboard and confirms with a toast.
        code.performClick();
        assertEquals("Refer Code Copied", toast());
        ClipboardManager clipboard = (ClipboardManager) invite.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(referCode(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        invite.findViewById(R.id.shareBtn).performClick();
        // The share must be a plain send intent whose text carries the refer code.
        Intent share = shadowOf(invite).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Refer Code : " + referCode()));
        invite.onBackPressed();
        opened(invite, Home.class);
    }

    @Test
    public void receivedMessagesAreStoredPostedAndListed() {
        Home home = signedUpHome();
        NotificationService service = Robolectric.setupService(NotificationService.class);
        // A data-only message, so the service takes the text from the "message" key.
        service.onMessageReceived(new RemoteMessage.Builder("app@fcm.googleapis.com").addData("message", "Double points today").build());
        NotificationManager manager = (NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE);
        android.app.Notification posted = shadowOf(manager).getAllNotifications().get(0);
        // The notification must be posted on the channel that the service names.
        assertEquals("my_channel_01", posted.getChannelId());
        assertEquals("Double points today", shadowOf(posted).getContentText().toString());

        home.findViewById(R.id.notiui).performClick();
        Notification screen = next(home, Notification.class);
        // The stored text appears as the first row of the notification list.
        assertEquals("Double points today", row(screen.findViewById(R.id.recyclerView_notification), 0));
        screen.onBackPressed();
        opened(screen, Home.class);
    }
}
