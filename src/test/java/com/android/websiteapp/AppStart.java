/*
 * Shared helpers, also used by NotificationTest: serviceOf launches Main2Activity and creates the
 * service it asked for, pollAt points that service at a URL and lets its handler run, and tap
 * fires a notification's content intent. run chains them: splash, main screen, poll, tap.
 */
package com.android.websiteapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start, outside the test run: runs the app against -Dserver=URL and prints what shows. */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    static Ser_Notification serviceOf(Intent main) {
        // setup() runs onCreate, so Main2Activity's startService call is recorded; Robolectric
        // only records that intent, so the service is built by hand from it.
        Intent started = shadowOf(Robolectric.buildActivity(Main2Activity.class, main).setup().get()).getNextStartedService();
        return Robolectric.buildService(Ser_Notification.class, started).create().get();
    }

    static List<Notification> posted() {
        return shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class)).getAllNotifications();
    }

    static List<String> pollAt(Ser_Notification service, String url) {
        service.url = url;
        // Advances the service handler's looper by 15 simulated seconds, running everything queued
        // on it that falls due in that window.
        shadowOf(service.handler.getLooper()).idleFor(15, TimeUnit.SECONDS);
        List<String> texts = new ArrayList<>();
        // posted() holds every notification posted so far, so texts from an earlier poll on the
        // same manager are included too.
        for (Notification n : posted()) texts.add(n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        return texts;
    }

    static Intent tap(Notification notification) throws Exception {
        notification.contentIntent.send();
        // Idling the main looper lets whatever the content intent triggers run before the started
        // activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void run() throws Exception {
        MainActivity splash = Robolectric.buildActivity(MainActivity.class).setup().get();
        while (!splash.isFinishing()) Thread.sleep(100);
        // Reached only once the splash is finishing; the intent it launched is reused to build
        // Main2Activity.
        Intent main = shadowOf(splash).getNextStartedActivity();
        System.out.println("splash opened " + main.getComponent().getShortClassName());
        // System.getProperty gives null when no -Dserver value is passed.
        for (String text : pollAt(serviceOf(main), System.getProperty("server"))) System.out.println("notification: " + text);
        // get(0) throws IndexOutOfBoundsException if the poll posted nothing.
        System.out.println("tap opened " + tap(posted().get(0)).getComponent().getShortClassName());
    }
}
