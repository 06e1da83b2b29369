/*
 * Checks push handling. Starting Main should lead to exactly one token registration on the
 * backend. A received push should store the new stories and show a notification that opens Main at
 * the pushed story. Robolectric does not run started services on its own, so each test builds the
 * service and runs it by hand.
 */
package com.renlelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.renlelix.data.Content;
import com.renlelix.data.User;
import com.renlelix.gcm.MyGcmListenerService;
import com.renlelix.gcm.RegistrationIntentService;

import org.junit.Test;
import org.robolectric.Robolectric;

public class PushTest extends AppHarness {

    @Test
    public void mainRegistersAPushTokenOnce() throws Exception {
        start(Main.class, new Intent(app, Main.class));
        Intent registration = startedService(RegistrationIntentService.class);
        // Runs the registration that Main asked for. The token is then read back from User's saved
        // data and must be among the backend's tokens.
        Robolectric.buildIntentService(RegistrationIntentService.class, registration).create().handleIntent();
        User user = new User(app);
        user.loadUser();
        String token = user.getGCM();
        assertTrue(backend.tokens.contains(token));

        // A second run must keep the same token and must not send another one to the backend.
        Robolectric.buildIntentService(RegistrationIntentService.class, registration).create().handleIntent();
        user.loadUser();
        assertEquals(token, user.getGCM());
        assertEquals(1, backend.tokens.size());
    }

    @Test
    public void aPushPullsTheNewStoriesAndNotifies() throws Exception {
        serve(1, 3);
        // Builds the intent with the receive action plus the message and ID extras that the
        // listener reads.
        Intent push = new Intent(app, MyGcmListenerService.class)
                .setAction("com.google.android.c2dm.intent.RECEIVE").putExtra("message", "Story 3").putExtra("ID", "3");
        Robolectric.buildService(MyGcmListenerService.class, push).create().startCommand(0, 1);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor(() -> shadowOf(notifications).size() == 1);

        // All three served stories are expected to be in the store after the pull.
        assertEquals(3, new Content(app).TotalContent());
        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Renlelix", shadowOf(shown).getContentTitle());
        assertEquals("Story 3", shadowOf(shown).getContentText());
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(Main.class.getName(), tap.getComponent().getClassName());
        assertEquals("3", tap.getStringExtra("ID"));

        push.putExtra("message", "Story 4").putExtra("ID", "4");
        Robolectric.buildService(MyGcmListenerService.class, push).create().startCommand(0, 2);
        waitFor(() -> shadowOf(notifications).getAllNotifications().stream()
                .anyMatch(n -> "Story 4".equals(String.valueOf(shadowOf(n).getContentText()))));
        // The second push must leave the first notification's tap intent pointing at ID 3.
        assertEquals("3", shadowOf(shown.contentIntent).getSavedIntent().getStringExtra("ID"));
    }
}
