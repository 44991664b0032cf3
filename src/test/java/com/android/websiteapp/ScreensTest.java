/*
 * Checks the two screens: the splash hides its action bar, animates start_pageid, then after a
 * real delay finishes and starts Main2Activity; Main2Activity, once set up, starts
 * Ser_Notification.
 */
package com.android.websiteapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Test
    public void splashHidesBarAnimatesThenOpensMainScreenAndFinishes() throws Exception {
        // Only create() is run; that is enough for the bar and the animation checks, and the
        // splash still goes on to finish.
        MainActivity splash = Robolectric.buildActivity(MainActivity.class).create().get();
        assertFalse(splash.getSupportActionBar().isShowing());
        assertEquals(splash.animation, splash.findViewById(R.id.start_pageid).getAnimation());
        // Caps the wait at 100 × 100 ms = 10 s, so a splash that never finishes fails the next
        // assert instead of hanging.
        for (int i = 0; i < 100 && !splash.isFinishing(); i++) Thread.sleep(100); // the splash thread's real 2500 ms
        assertTrue(splash.isFinishing());
        assertEquals(Main2Activity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void mainScreenStartsNotificationService() {
        Main2Activity screen = Robolectric.buildActivity(Main2Activity.class).setup().get();
        // Robolectric only records the service intent here; the service itself is not created.
        assertEquals(Ser_Notification.class.getName(), shadowOf(screen).getNextStartedService().getComponent().getClassName());
    }
}
