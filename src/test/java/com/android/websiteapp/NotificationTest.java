package com.android.websiteapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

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
        server = new NotificationServer(0, List.of("alpha", "beta"));
    }

    @After
    public void stop() {
        server.stop();
    }

    List<String> pollAt(String url) {
        service.url = url;
        shadowOf(service.handler.getLooper()).idleFor(15, TimeUnit.SECONDS);
        List<String> texts = new ArrayList<>();
        for (Notification n : AppStart.posted()) texts.add(n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        return texts;
    }

    @Test
    public void pollPostsOneNotificationPerNameAndAcknowledgesThem() throws Exception {
        assertEquals(List.of("alpha", "beta"), pollAt(server.url()));
        assertEquals(Set.of("alpha", "beta"), server.acknowledged);
        assertNotSame(Looper.getMainLooper(), service.handler.getLooper());
    }

    @Test
    public void replyWithoutNotificationArrayPostsNothingAndPollsAgain() throws Exception {
        assertEquals(List.of(), pollAt(server.url().replace("/index.php/app/getnotification", "/")));
        assertEquals(List.of("alpha", "beta"), pollAt(server.url()));
    }

    @Test
    public void tappingNotificationOpensMainActivityAsNewTask() throws Exception {
        pollAt(server.url());
        Intent opened = AppStart.tap(AppStart.posted().get(0));
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
