/*
 * Robolectric tests of NotificationBuilder. Before each test, a local push server is started over
 * a new temporary folder that holds two of the app's bundled pictures, and DrareNia.serverUrl is
 * pointed at it, so image urls and the delivery report both reach it. One test posts a full push
 * and checks its texts, images, silence and tap intent; it then waits for the delivery report and
 * sends the one remaining button's broadcast. The other test feeds bad json and checks the plain
 * notification that results.
 */
package ir.drarenia.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import ir.drarenia.sdk.logic.NotificationBuilder;
import ir.drarenia.sdk.logic.PushActions;
import ir.drarenia.server.PushServerStandIn;
import it.bravaren.parkyab.Robo;

@RunWith(RobolectricTestRunner.class)
public class NotificationBuilderTest {

    private final Application context = RuntimeEnvironment.getApplication();
    /**
     * The shadow records every notification posted through the system service, so the tests can
     * read them back.
     */
    private final ShadowNotificationManager notifications =
            shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
    private PushServerStandIn server;

    @Before
    public void startServer() throws Exception {
        File images = Files.createTempDirectory("push").toFile();
        // any bundled picture serves as the pushed image
        Files.copy(context.getAssets().open("snap1-1.png"), new File(images, "big.png").toPath());
        Files.copy(context.getAssets().open("snap2-1.png"), new File(images, "icon.png").toPath());
        server = new PushServerStandIn(images);
        // Both the image downloads and the delivery report go to this server, and relative image
        // urls in the pushes, such as icon.png, resolve against it.
        DrareNia.serverUrl = server.url();
    }

    @After
    public void stopServer() {
        // Each test starts its own server over a fresh folder, so the server is stopped after
        // every test.
        server.stop();
    }

    /**
     * Builds a push's data as a Bundle of strings; the three arguments are the parts that the two
     * tests vary.
     */
    private static Bundle push(String buttons, String images, String silent) {
        Bundle push = new Bundle();
        push.putString("Title", "title");
        push.putString("Body", "body");
        push.putString("Summary", "summary");
        push.putString("Ticker", "ticker");
        push.putString("ActionType", PushActions.OPEN_URL);
        push.putString("ActionUrl", "https://parks.example/news");
        push.putString("Buttons", buttons);
        push.putString("Images", images);
        push.putString("IsSilent", silent);
        push.putString("PushSentId", "77");
        push.putString("Id", "5");
        return push;
    }

    @Test
    public void postsTheFullPushAndReportsDelivery() throws Exception {
        // The first button has OpenApp; the second has None, for which createContentAction returns
        // null, so only the first should become an action. Both images are served from the
        // temporary folder, and the test checks that a large icon and a big picture are both set.
        new NotificationBuilder(context, push(
                "[{\"Title\":\"Open\",\"ActionType\":\"OpenApp\"},{\"Title\":\"Nothing\",\"ActionType\":\"None\"}]",
                "[{\"Type\":\"0\",\"Url\":\"icon.png\"},{\"Type\":\"1\",\"Url\":\"big.png\"}]", "TRUE")).notifyPushAndDeliver();
        Notification notification = notifications.getAllNotifications().get(0);
        assertEquals("title", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("body", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("summary", notification.extras.getString(Notification.EXTRA_SUB_TEXT));
        assertEquals("ticker", notification.tickerText.toString());
        assertNotNull(notification.getLargeIcon());
        assertNotNull(notification.extras.getParcelable(Notification.EXTRA_PICTURE));
        // With IsSilent "TRUE" the notification has no sound; the second test, with no IsSilent,
        // expects the default sound.
        assertNull(notification.sound);
        // The tap intent is the one createContentAction built for OpenUrl: a VIEW of the push's
        // ActionUrl.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, tap.getAction());
        assertEquals("https://parks.example/news", tap.getDataString());

        // deliverPush sends the report from its own thread, so the test waits up to ten seconds
        // for it.
        Map<String, String> report = server.deliveries.poll(10, TimeUnit.SECONDS);
        assertEquals("77", report.get("PushSentId"));
        assertEquals("5", report.get("Id"));

        // the button without a usable action is left out; the other opens the app
        assertEquals(1, notification.actions.length);
        assertEquals("Open", notification.actions[0].title.toString());
        // Sending the button's pending intent fires the PushActions broadcast. Robo.settle lets it
        // run: onReceive starts the app's launch intent and cancels the notification.
        notification.actions[0].actionIntent.send();
        Robo.settle();
        Intent started = shadowOf(context).getNextStartedActivity();
        assertEquals(context.getPackageName(), started.getComponent().getPackageName());
        // Zero notifications means onReceive cancelled the posted one by its id.
        assertEquals(0, notifications.size());
    }

    @Test
    public void badJsonPostsThePushWithoutButtonsOrImages() {
        // Buttons and Images are both invalid json, and IsSilent is null; with ActionType removed
        // as well, the push has no tap action either.
        Bundle push = push("not json", "[{", null);
        push.remove("ActionType");
        new NotificationBuilder(context, push).notifyPush();
        Notification notification = notifications.getAllNotifications().get(0);
        // The body is expected as big text here, since no picture could be read.
        assertEquals("body", notification.extras.getString(Notification.EXTRA_BIG_TEXT));
        assertTrue(notification.actions == null || notification.actions.length == 0);
        assertNull(notification.extras.getParcelable(Notification.EXTRA_PICTURE));
        // createContentAction returns null when there is no ActionType, so no content intent is
        // set.
        assertNull(notification.contentIntent);
        // With no IsSilent value, the notification keeps the default notification sound.
        assertEquals(Settings.System.DEFAULT_NOTIFICATION_URI, notification.sound);
    }
}
