/*
 * Screen that, when created, starts the Ser_Notification service and sets no layout of its own.
 */
package com.android.websiteapp;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class Main2Activity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startService(new Intent(this, Ser_Notification.class));
    }
}
