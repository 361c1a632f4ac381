/*
 * Tests the kontrol service three ways. With today's imsak or öğle on the current or next minute,
 * it posts exactly one matching notification, and none once the "bildirimler" preference is 0. A
 * BOOT_COMPLETED broadcast starts it. A notification it sends has a channel sound the content
 * resolver can open and a tap intent for splashScreen.
 */
package pridaren.imsakiyesi2018;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPendingIntent;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager manager =
            (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    private List<Notification> afterAMinute() {
        // Moves the main looper's clock forward 60.1 s and runs every task due by then; the extra
        // 100 ms still catches a task due exactly one minute on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60100));
        return shadowOf(manager).getAllNotifications();
    }

    @Test
    public void kontrolNotifiesAtThePrayerMinuteWhileEnabled() throws Exception {
        Days.awayFromMidnight();
        // imsak is this minute and öğle the next, so one of them matches if the minute turns.
        String later = Days.hhmm(2);
        // The arguments run imsak, gunes, ogle, ikindi, aksam, yatsi: only imsak (now) and öğle
        // (next minute) can match within the minute. The other four sit two minutes ahead.
        Days.store(new verilerim(app), 0, Days.hhmm(0), later, Days.hhmm(1), later, later, later, "dua");
        Robolectric.buildService(kontrol.class).create();

        List<Notification> posted = afterAMinute();
        // Exactly one is expected, whichever of the two minutes the idle lands on.
        assertEquals(1, posted.size());
        String title = posted.get(0).extras.getString(Notification.EXTRA_TITLE);
        String text = posted.get(0).extras.getString(Notification.EXTRA_TEXT);
        assertTrue(title + " / " + text,
                (title.equals("İmsak Vakti!") && text.equals("İmsak girdi, sahur vakti bitti!"))
                        || (title.equals("Öğle Namazı Vakti!") && text.equals("Öğle ezanı okundu!")));

        manager.cancelAll();
        // commit() writes before it returns, so the next simulated minute already reads 0 and must
        // post nothing.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("bildirimler", 0).commit();
        assertTrue(afterAMinute().isEmpty());
    }

    @Test
    public void bootStartsKontrol() {
        // Delivery goes through the main looper, so the idle below is what runs the receiver.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(kontrol.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void theNotificationSoundsTheEzanAndATapOpensSplashScreen() throws Exception {
        kontrol k = Robolectric.buildService(kontrol.class).create().get();
        k.sendNotification(k, "İftar vakti!", "Hayırlı iftarlar!");
        // openInputStream throws if the channel's sound URI resolves to nothing readable, failing
        // the test; the stream is closed at once.
        app.getContentResolver().openInputStream(manager.getNotificationChannel(k.notificationChannelID).getSound()).close();
        // get(0) relies on this test having posted just the one notification.
        ShadowPendingIntent tap = shadowOf(shadowOf(manager).getAllNotifications().get(0).contentIntent);
        assertTrue(tap.isActivityIntent());
        assertEquals(splashScreen.class.getName(), tap.getSavedIntent().getComponent().getClassName());
    }
}
