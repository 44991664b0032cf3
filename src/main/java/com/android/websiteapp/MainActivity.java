/*
 * Shows the start_pageid layout with the mytransition animation, then a background thread waits
 * about 2.5 seconds, opens Main2Activity and finishes this activity so it is not left on the back
 * stack.
 */
package com.android.websiteapp;

import android.content.Intent;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

public class MainActivity extends AppCompatActivity {

    Animation animation;
    RelativeLayout Layout;
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        getSupportActionBar().hide(); // hide the title bar

        // Sets a thread policy that permits all operations on the main thread, so StrictMode
        // reports nothing for disk or network work there; an exception while setting it is
        // silently ignored.
        try{StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build(); StrictMode.setThreadPolicy(policy);
        }catch(Exception e) {

        }

        Layout     =findViewById(R.id.start_pageid);

        animation = AnimationUtils.loadAnimation(this,R.anim.mytransition); //load an animation
        Layout.startAnimation(animation);
        intent = new Intent(getApplicationContext(),Main2Activity.class);
        // The wait runs on its own thread so sleeping does not block the UI thread while the
        // animation plays.
        Thread timer = new Thread(){
            public void run(){
                try{
                    sleep(2500);

                } catch (InterruptedException e) {
                    e.printStackTrace();

                }finally {
                    // Skips starting Main2Activity if this activity is already finishing, for
                    // example after the user pressed back, but finish() is still called.
                    if (!isFinishing()) startActivity(intent);
                    finish();
                }

            }
        };
        timer.start();
    }
}
