/*
 * Runs a Ser_Notification from AppStart.serviceOf against an in-process NotificationServer holding
 * "alpha" and "beta". The tests check that a poll posts one notification per name in order and
 * acknowledges each, that a reply lacking the array posts nothing yet a later poll still works,
 * and that tapping a notification opens MainActivity in a new task.
 */
package com.android.websiteapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;

import java.util.List;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.NotificationServer;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest {
    NotificationServer server;
    Ser_Notification service = AppStart.serviceOf(null);

    @Before
    public void start() throws Exception {
        // Port 0 lets the system choose a free port; url() reports the one actually bound.
        server = new NotificationServer(0, List.of("alpha", "beta"));
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void pollPostsOneNotificationPerNameAndAcknowledgesThem() throws Exception {
        assertEquals(List.of("alpha", "beta"), AppStart.pollAt(service, server.url()));
        // A set, so the order of acknowledgement does not matter, only that both names were
        // acknowledged.
        assertEquals(Set.of("alpha", "beta"), server.acknowledged);
        // Shows the service's handler runs on its own looper, not on the main thread.
        assertNotSame(Looper.getMainLooper(), service.handler.getLooper());
    }

    @Test
    public void replyWithoutNotificationArrayPostsNothingAndPollsAgain() throws Exception {
        assertEquals(List.of(), AppStart.pollAt(service, server.url().replace("/index.php/app/getnotification", "/")));
        // The same service then posts both names, so the earlier empty reply did not stop further
        // polls.
        assertEquals(List.of("alpha", "beta"), AppStart.pollAt(service, server.url()));
    }

    @Test
    public void tappingNotificationOpensMainActivityAsNewTask() throws Exception {
        AppStart.pollAt(service, server.url());
        Intent opened = AppStart.tap(AppStart.posted().get(0));
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
