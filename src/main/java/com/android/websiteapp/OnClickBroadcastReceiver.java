/*
 * Opens MainActivity for any broadcast it receives, adding FLAG_ACTIVITY_NEW_TASK because the
 * receiver's Context is not an activity.
 */
package com.android.websiteapp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class OnClickBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent start = new Intent(context, MainActivity.class);
        start.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(start);
    }
}
