/*
 * Handles each incoming push message by acting on saved settings rather than on the message
 * payload. It reads a notification switch and the last user coordinates from shared preferences,
 * runs NearbyTemplesUpdater for that point, then reads a stored text and temple id and shows them
 * as a notification. sendTempleNotification builds that notification so a tap opens the detail
 * screen for the given temple id. Any exception in this chain is caught and printed, so a missing
 * or malformed setting ends the handling without a notification.
 */
package com.fendelor.services;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;

import app.location.nearby.NearbyTemplesUpdater;

import androidx.core.app.NotificationCompat;

import com.fendelor.R;
import com.fendelor.activity.viewDetailActivities.ViewTempleData;
import com.google.android.gms.maps.model.LatLng;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.regex.Pattern;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        Log.e("XXX_DEV", "NotificationIntentService processStartNotification: " + getApplicationContext());

        try {
            SharedPreferences prefs = getApplicationContext().getSharedPreferences("in.taxheal.taxheal_visitor", Context.MODE_PRIVATE);
            // The switch defaults to true, so a missing key leaves notifications on.
            if (!prefs.getBoolean("fendelor.settings.notification", true)) return;
            // A missing coordinate yields the default string "null", which parseDouble rejects
            // with a NumberFormatException, so the catch below ends handling before the update
            // runs.
            LatLng userLocationLatLng = new LatLng(
                    Double.parseDouble(prefs.getString("fendelor.settings.userLat","null")),
                    Double.parseDouble(prefs.getString("fendelor.settings.userLng","null")));
            // Run the update for the saved user location
            new NearbyTemplesUpdater(getApplicationContext(),userLocationLatLng).update();

            // Stored as "<text>@@<temple id>"
            String[] nearbyTempleParts = prefs.getString("fendelor.settings.temples_nearby","null").split(Pattern.quote("@@"));
            // If the stored value has no "@@", the split gives one element, so index 1 throws and
            // the catch skips the notification.
            sendTempleNotification(nearbyTempleParts[0],nearbyTempleParts[1]);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Shows a notification that opens the detail screen of a temple.
     *
     * @param messageBody text shown in the notification.
     * @param templeID id of the temple to open.
     */
    public final void sendTempleNotification(String messageBody,String templeID) {
        // Uses the same channel id that the Android O branch creates. Both branches notify with id
        // 1, so each new notification replaces the one shown before.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this,getResources().getString(R.string.default_notification_channel_id));
        notificationBuilder.setContentTitle("FendeLor");
        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setColor(getResources().getColor(R.color.colorPrimary));
        notificationBuilder.setContentText(messageBody);
        notificationBuilder.setSmallIcon(R.mipmap.app_logo);
        // Request code 1 with FLAG_UPDATE_CURRENT reuses a single pending intent, so its extras
        // are updated to the latest temple_id. A non-numeric templeID makes parseInt throw before
        // anything is shown.
        notificationBuilder.setContentIntent(PendingIntent.getActivity(this, 1,
                        new Intent(this, ViewTempleData.class).putExtra("temple_id",Integer.parseInt(templeID)),
                        PendingIntent.FLAG_UPDATE_CURRENT));

        // Notification channels exist only from API level O. Creating a channel whose id already
        // exists is allowed, so the channel is set up again on every call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = getResources().getString(R.string.default_notification_channel_id);
            String channelName = "General";
            NotificationChannel mChannel = new NotificationChannel(channelId,
                    channelName, NotificationManager.IMPORTANCE_DEFAULT);
            String channelDescription = "General Notifications";
            mChannel.setDescription(channelDescription);
            mChannel.setShowBadge(true);

            // Get an instance of the Notification manager
            NotificationManager mNotificationManager =
                    getSystemService(NotificationManager.class);

            mNotificationManager.createNotificationChannel(mChannel);

            // Issue the notification
            mNotificationManager.notify(1, notificationBuilder.build());
        } else {
            // Get an instance of the Notification manager
            NotificationManager mNotificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            // Issue the notification
            mNotificationManager.notify(1, notificationBuilder.build());

        }

    }

}
