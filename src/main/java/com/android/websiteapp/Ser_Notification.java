/*
 * Runs a started service that polls a fixed URL every 15 seconds on its own HandlerThread, so the
 * network calls stay off the main thread. Each round fetches the "notification" JSON array, copies
 * each entry's "name" into two parallel arrays, and builds a comma-joined id string. If that
 * succeeds, a system notification is posted per entry, and the ids are sent back to the same URL
 * after each one. The poll runnable always reschedules itself, and onDestroy cancels it and stops
 * the looper.
 */
package com.android.websiteapp;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class Ser_Notification extends Service {
    Handler handler;
    String url="";
    /**
     * Both arrays are rebuilt each round with the array's length and hold the same "name" values.
     */
    private String not_Subject[],notId[];
    /**
     * Set to 0 when the last fetch parsed and 1 when posting should be skipped this round.
     */
    int flag;
    NotificationManager mNotificationManager;
    /**
     * Comma-joined names from the current round; for entries "a", "b" and "c" it becomes "a,b,c".
     */
    String it_ids="";


    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported, so the service can only be started.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    public void onCreate() {
        super.onCreate();
        HandlerThread thread = new HandlerThread("Ser_Notification");
        thread.start();
        // The handler is bound to the background looper, so poll runs there.
        handler= new Handler(thread.getLooper());
        url="https://notifications.example/index.php/app/getnotification";
        handler.post(poll);
    }

    public Runnable poll = new Runnable() {

        public void run() {

            // Both values are reset each round so ids from the previous poll are not appended
            // again.
            flag=0;
            it_ids="";
            try {
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("", ""));
                JSONParser jParser = new JSONParser();
                JSONObject json = jParser.makeHttpRequest(url, "GET", params);
                // A missing key or a null response throws here; the catch below sets flag to 1,
                // and no notifications are posted that round.
                JSONArray noti_data = json.getJSONArray("notification");
                not_Subject = new String[noti_data.length()];
                notId=new String[noti_data.length()];
                // looping through the notification
                if (not_Subject != null) {
                    for (int i = 0; i < noti_data.length(); i++) {
                        JSONObject c = noti_data.getJSONObject(i);
                        flag=0;
                        notId[i]= c.getString("name");
                        not_Subject[i] = c.getString("name");
                        // The first id is stored alone, and each later id is prefixed with a
                        // comma.
                        if(!it_ids.equalsIgnoreCase("")){
                            it_ids+=","+notId[i];
                        }else{
                            it_ids=notId[i];
                        }
                    }
                } else {
                    flag=1;
                }
            } catch (Exception e) {
                Log.e("JSON Parser", "Error parsing data " + e.toString());
                flag=1;
            }


            // For Push Notification
            if(flag==0){

                for (int i = 0; i < not_Subject.length; i++) {
                    NotificationCompat.Builder mBuilder =
                            new NotificationCompat.Builder(Ser_Notification.this);

                    mBuilder.setContentTitle("My Career");
                    mBuilder.setContentText(not_Subject[i]);
                    mBuilder.setTicker("New Message Alert!");
                    mBuilder.setSmallIcon(R.mipmap.ic_launcher);
                    mBuilder.setAutoCancel(true);

                    // Masks the time to its low 28 bits so the result is a non-negative int, which
                    // gives each PendingIntent a varying request code.
                    int requestCode = (int) (System.currentTimeMillis() & 0xfffffff);
                    Intent intent2 = new Intent(getApplicationContext(), OnClickBroadcastReceiver.class);

                    mBuilder.setContentIntent(PendingIntent.getBroadcast(getApplicationContext(), requestCode,
                            intent2, 0));
                    Notification mNote = mBuilder.build();
                    mNote.defaults |= Notification.DEFAULT_VIBRATE; // vibrating in bydefault
                    mNote.defaults |= Notification.DEFAULT_SOUND;  // sound of notification
                    mNote.defaults |= Notification.DEFAULT_LIGHTS;  // led of the notification

                    mNotificationManager =
                            (NotificationManager) getApplicationContext().getSystemService(getApplicationContext().NOTIFICATION_SERVICE);

                    // The loop index is the notification id, so entry i of a later poll replaces
                    // the notification shown for entry i of an earlier one.
                    mNotificationManager.notify(i, mNote);


                    // Sends this round's ids as "odid" to the same URL, once per posted
                    // notification. A failure here is only logged and does not stop the loop.
                    try {
                        List<NameValuePair> params = new ArrayList<NameValuePair>();
                        params.add(new BasicNameValuePair("", ""));
                        params.add(new BasicNameValuePair("odid",it_ids));
                        JSONParser jParser = new JSONParser();
                        JSONObject json = jParser.makeHttpRequest(url, "GET", params);
                        JSONArray noti_id = json.getJSONArray("notification");
                         String[] not_id = new String[noti_id.length()];

                        // looping through the notification
                        for (int j = 0; j < noti_id.length(); j++) {
                            JSONObject c = noti_id.getJSONObject(j);
                            not_id[j] = c.getString("not");
                        }

                    } catch (Exception e) {
                        Log.d("User Notification", e.toString());
                    }
                }
            }
            // Reschedules after every round, whether it failed or not, so polling continues until
            // onDestroy.
            handler.postDelayed(poll, 15000);
        }

    };

    public void onDestroy() {
        // Pending polls are removed before the looper quits, so no queued run is left behind.
        handler.removeCallbacks(poll);
        handler.getLooper().quit();
        super.onDestroy();
    }

}
