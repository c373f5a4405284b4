/*
 * Checks that push messages handed to MyFirebaseMessagingService post the right notification, or
 * none. The deliver helper packs a sender and key/value extras into a start intent, runs the
 * service through Robolectric, and returns the application's notification manager, whose shadow
 * lets each test fetch a posted notification by id. Promotion-topic messages and HelpStatus 301
 * post id 200, which opens WebPromotionActivity. HelpStatus 101 posts id 20, which opens
 * OrderRecordActivity. Any other status, or none, posts nothing. One test shares a single manager
 * across its deliveries, so notification counts add up across calls.
 */
package com.dorsavel.nav.taitungtemple;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.dorsavel.nav.taitungtemple.pushmessage.MyFirebaseMessagingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {

    /** Delivers a message as the messaging stand-in does: a started service with the message's extras. */
    private static NotificationManager deliver(String from, String... data) {
        Intent intent = new Intent().putExtra("from", from);
        // The varargs are read as alternating key, value pairs, so callers must pass an even
        // count; each value lands under its key as a string extra.
        for (int i = 0; i < data.length; i += 2) {
            intent.putExtra(data[i], data[i + 1]);
        }
        // The service is created and then sent one start command with flags 0 and start id 1; the
        // assertions rely on the notification being posted during this call.
        Robolectric.buildService(MyFirebaseMessagingService.class, intent).create().startCommand(0, 1);
        // The manager is application-wide, so the one returned by a later call still holds
        // notifications from earlier calls in the same test.
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private static Intent opened(Notification n) {
        // The content intent is a PendingIntent; the shadow gives back the Intent it would launch,
        // so tests can check its target and extras.
        return shadowOf(n.contentIntent).getSavedIntent();
    }

    @Test
    public void promotionTopicPostsAnInboxNotificationOpeningItsPage() {
        NotificationManager nm = deliver("/topics/Promotion_Android", "Title", "Lantern festival",
                "Content", "Lanterns tonight\\nMusic at eight", "url", "https://temple.example/fest");
        Notification n = shadowOf(nm).getNotification(200);
        assertEquals("Lantern festival", n.extras.getString(Notification.EXTRA_TITLE));
        // The escaped sequence comes back as a real line break, and the two resulting lines fill
        // EXTRA_TEXT_LINES, which the next assertion counts.
        assertEquals("Lanterns tonight\nMusic at eight", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        CharSequence[] lines = n.extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES);
        assertEquals(2, lines.length);
        Intent page = opened(n);
        assertEquals(WebPromotionActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("Lantern festival", page.getStringExtra("Title"));
        assertEquals("https://temple.example/fest", page.getStringExtra("Url"));
        // The service must also have created the "temple_news" channel by the time the
        // notification is posted.
        assertNotNull(nm.getNotificationChannel("temple_news"));
    }

    @Test
    public void helpStatus101PostsTheOrderNotification() {
        NotificationManager nm = deliver("sender", "HelpStatus", "101", "Title", "Order paid",
                "Content", "Thank you", "OrderId", "order-7", "PushToken", "token-7");
        Notification n = shadowOf(nm).getNotification(20);
        assertEquals("Order paid", n.extras.getString(Notification.EXTRA_TITLE));
        // The order notification carries no EXTRA_TEXT_LINES, unlike the promotion one.
        assertNull(n.extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES));
        Intent record = opened(n);
        assertEquals(OrderRecordActivity.class.getName(), record.getComponent().getClassName());
        assertEquals("order-7", record.getStringExtra("OrderId"));
        // The message's PushToken reaches the order screen under the HelpCenterApiKey extra.
        assertEquals("token-7", record.getStringExtra("HelpCenterApiKey"));
    }

    @Test
    public void status301PostsAPromotionWithFallbacksAndOtherStatusesPostNothing() {
        // Status 102 carries a title but still posts nothing.
        NotificationManager nm = deliver("sender", "HelpStatus", "102", "Title", "ignored");
        assertEquals(0, shadowOf(nm).size());
        // A message without HelpStatus and not from the promotion topic posts nothing either.
        deliver("sender", "Title", "no status");
        assertEquals(0, shadowOf(nm).size());

        // No Title, Content or url is sent, so the title, text and page address asserted below are
        // the service's built-in defaults; the Name extra does not serve as the title.
        deliver("sender", "HelpStatus", "301", "Name", "Only a name");
        Notification n = shadowOf(nm).getNotification(200);
        assertEquals("Taitung Tianhou Temple", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent page = opened(n);
        assertEquals("https://www.shrine.example/", page.getStringExtra("Url"));
        // A count of 1 shows that the two earlier deliveries added nothing and that status 301
        // reuses id 200.
        assertEquals(1, shadowOf(nm).size());
    }
}
