/*
 * Turns incoming Firebase data messages into system notifications that open an app screen when
 * tapped. onMessageReceived reads the data map, picks a target from the sender topic and the
 * HelpStatus value, and calls showPromotionNotification or showHelpNotification. Each of those
 * builds an Intent with extras, wraps it in a PendingIntent and passes it to showNotification,
 * which builds the notification, registers the channel on Android O and later, and posts it under
 * a fixed id for its kind. A message that is neither from the Promotion topic nor carries status
 * 101 or 301 is only logged.
 */
package com.dorsavel.nav.taitungtemple.pushmessage;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.dorsavel.nav.taitungtemple.CenterHubActivity;
import com.dorsavel.nav.taitungtemple.OrderRecordActivity;
import com.dorsavel.nav.taitungtemple.R;
import com.dorsavel.nav.taitungtemple.WebPromotionActivity;

import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    private static final String TAG = "MyFirebaseMsgService";

    /**
     * Called for each received message. Reads the payload keys into locals with fallbacks, then
     * routes on topic and status. The title comes from Title, else the app name, and the text from
     * Content, else an empty string.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        String fromTopic = remoteMessage.getFrom();
        String title = "";
        String content = "";
        String helpStatus;
        String promotionUrl;
        Map<String, String> strData = remoteMessage.getData();

        // A missing HelpStatus becomes an empty string, which matches neither 101 nor 301, so a
        // non-promotion message without it posts nothing.
        if (strData.get("HelpStatus") != null) {
            helpStatus = strData.get("HelpStatus").toString();
        }
        else {
            helpStatus = "";
        }

        if (strData.get("Name") != null) {
            title = strData.get("Name").toString();
        }
        helpStatus = (helpStatus == null ? "0" : helpStatus);

        // "Title" always replaces any value taken from "Name" above. Without a "Title" key the
        // title falls back to the app name below.
        if (strData.get("Title") == null) {
            title = null;
        }
        else {
            title = strData.get("Title").toString();
        }

        if (strData.get("Content") != null) {
            content = strData.get("Content").toString();
        }
        else {
            content = "";
        }

        Log.i(TAG, "From: " + fromTopic);
        Log.i(TAG, "HelpStatus: " + helpStatus);

        // Any sender starting with this prefix counts as a promotion, and HelpStatus is then
        // ignored. Without a url key the page falls back to a fixed site address.
        if (fromTopic.startsWith("/topics/Promotion")) {
            if (strData.get("url") == null) {
                promotionUrl = "https://www.shrine.example/";
            }
            else {
                promotionUrl = strData.get("url").toString();
            }

            if (title == null)
            {
                title = getResources().getString(R.string.app_name);
            }
            showPromotionNotification(title, content, promotionUrl);
        }
        else {
            if (title == null)
            {
                title = getResources().getString(R.string.app_name);
            }

            // Outside the promotion topic, only status 101 (help notification, PushToken or empty)
            // and status 301 (promotion page, same url fallback) lead to a notification.
            if (helpStatus.equalsIgnoreCase("101")) {
                String pushToken = "";
                if (strData.get("PushToken") != null) {
                    pushToken = strData.get("PushToken").toString();
                }
                showHelpNotification(title, content, helpStatus, pushToken, strData);
            }
            else if (helpStatus.equalsIgnoreCase("301")) {
                if (strData.get("url") == null) {
                    promotionUrl = "https://www.shrine.example/";
                }
                else {
                    promotionUrl = strData.get("url").toString();
                }

                if (title == null)
                {
                    title = getResources().getString(R.string.app_name);
                }
                showPromotionNotification(title, content, promotionUrl);
            }
        }

        Log.d(TAG, "From: " + remoteMessage.getFrom());

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData().keySet());
        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }
    }

    private int getNotificationIcon() {
        return R.drawable.ic_notification;
    }

    /**
     * content must not be null; the callers shown pass an empty string when the payload has none.
     */
    private void showNotification(PendingIntent pIntent, String title, String content, String channelId, int notificationId) {
        NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();

        // Turns each literal backslash-n pair in the payload into a real line break before
        // splitting.
        content = content.replace("\\n", System.getProperty("line.separator"));

        // The regex is a backslash before a newline character, so it splits on newlines. Example:
        // payload text "Gate A\nGate B" becomes two lines, giving events of length 2.
        String[] events = content.split("\\\n");
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, channelId)
                .setSmallIcon(getNotificationIcon())
                .setContentTitle(title)
                .setContentText(content)
                .setAutoCancel(true)
                .setChannelId(channelId)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));

        builder.setContentIntent(pIntent);

        inboxStyle.setBigContentTitle(title);
        for(String z : events) {
            inboxStyle.addLine(z+"\n");
        }

        // Only multi-line text gets the expanded inbox style; a single line shows just the content
        // text.
        if (events.length > 1) {
            builder.setStyle(inboxStyle);
        }

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        Notification notification = builder.build();

        // From Android O a notification shows only on an existing channel, so the channel is
        // created before notify. Creating one whose id already exists keeps the settings the user
        // has chosen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && notificationManager != null) {
            NotificationChannel notificationChannel = new NotificationChannel(channelId, "ShrineNews",
                    NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.enableLights(true);
            notificationChannel.setVibrationPattern(new long[]{0, 1000, 500, 1000});
            notificationChannel.enableVibration(true);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        else {
            if (notificationManager != null) {
                notification.sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            }
        }

        // Posting again with the same id replaces the previous notification: 200 for promotions,
        // and 20, 21 or 22 for help messages.
        notificationManager.notify(notificationId, notification);
    }

    /**
     * Opens WebPromotionActivity with Title and Url extras; SINGLE_TOP with CLEAR_TOP reuses an
     * instance already on top instead of stacking a new one.
     */
    private void showPromotionNotification(String title, String content, String url){
        Intent intent = new Intent(this, WebPromotionActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        Bundle bundle = new Bundle();
        bundle.putString("Title", title );
        bundle.putString("Url", url );

        intent.putExtras(bundle);
        // Math.random() is in [0, 1), so the request code falls in 1001 to 1100. Different codes
        // give separate PendingIntents; if two codes collide, FLAG_UPDATE_CURRENT replaces the
        // older one's extras.
        int requestID = (int) (Math.random() * 100 + 1001);
        PendingIntent pIntent = PendingIntent.getActivity(this, requestID, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        showNotification(pIntent, title, content, getResources().getString(R.string.default_notification_channel_id), 200);
    }

    /**
     * Picks the screen, notification id and extras from the status: 101 opens OrderRecordActivity
     * with the token as HelpCenterApiKey plus OrderId when present, 102 opens CenterHubActivity
     * with StaffPushToken, and any other status opens CenterHubActivity with only HelpStatus.
     */
    private void showHelpNotification(String title, String content, String helpStatus, String pushToken, Map<String, String> strData) {
        Intent intent;
        int requestType;
        int notifyID;
        Bundle bundle = new Bundle();
        bundle.putString("HelpStatus", helpStatus);

        if (helpStatus.equalsIgnoreCase("101")) {
            notifyID = 20;
            intent = new Intent(this, OrderRecordActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            bundle.putString("HelpCenterApiKey", pushToken );

            if (strData.get("OrderId") != null) {
                bundle.putString("OrderId", strData.get("OrderId").toString());
            }
        }
        else if (helpStatus.equalsIgnoreCase("102")) {
            notifyID = 21;
            intent = new Intent(this, CenterHubActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            bundle.putString("StaffPushToken", pushToken );
        }
        else {
            notifyID = 22;
            intent = new Intent(this, CenterHubActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }

        intent.putExtras(bundle);
        requestType = (int) (Math.random() * 100 + 1001);
        PendingIntent pIntent = PendingIntent.getActivity(this, requestType, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        showNotification(pIntent, title, content, getResources().getString(R.string.default_notification_channel_id), notifyID);
    }
}
