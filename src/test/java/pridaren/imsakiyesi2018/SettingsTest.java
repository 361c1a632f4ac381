/*
 * Tests the settings screen against a local timetable server started before each test. Choosing a
 * city saves its slug, name and position and downloads 30 days from today in place of the stored
 * ones; restoring a saved city downloads nothing. The update button downloads the saved city
 * again, and with no network it toasts and changes nothing. A failed download keeps what was
 * stored. The notification switch and the lookup of a day by its zero-padded key are also covered.
 * Every test starts with one old day stored, so a replacement shows.
 */
package pridaren.imsakiyesi2018;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.Spinner;
import android.widget.Switch;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import timetable.TimetableServer;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
    private final verilerim db = new verilerim(app);
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        // Serves each known city's 30 days at the app's base URL, so downloads need no outside
        // network.
        server = TimetableServer.start(app.getString(R.string.url));
        // vericek runs on the calling thread, so its result is in once the main looper idles.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        storeOldDay();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private void storeOldDay() {
        // A day long past; its key "01.01.2000" must be gone after a successful download and
        // intact after a failed one.
        db.veriekle("1 Ocak 2000", "06:00", "07:00", "12:00", "15:00", "17:00", "19:00", "eski dua");
    }

    private settings open() {
        settings s = Robolectric.buildActivity(settings.class).setup().get();
        // Idling runs what the screen posted while opening, so it has settled before a test reads
        // or taps it.
        shadowOf(Looper.getMainLooper()).idle();
        return s;
    }

    /**
     * A download must leave exactly the 30 served days: the old key gone and today's key holding
     * an "HH:mm" imsak.
     */
    private void assertThirtyDaysFromTodayInPlaceOfOld() {
        assertEquals(30, db.tamListele().size());
        assertTrue(db.imsakListele("01.01.2000").isEmpty());
        String today = new SimpleDateFormat("dd.MM.yyyy").format(new Date());
        assertTrue(db.imsakListele(today).get(0).matches("\\d\\d:\\d\\d"));
    }

    @Test
    public void choosingACityStoresItAndDownloadsItsDaysOnce() {
        settings s = open();
        ((Spinner) s.findViewById(R.id.ulke_spinner)).setSelection(40);
        // The spinner's selection reaches settings through the looper; with the executor running
        // inline, one idle also finishes the download and its toasts.
        shadowOf(Looper.getMainLooper()).idle();

        // Position 40 stores three things: the slug, the display name and the position itself.
        assertEquals("izmir", prefs.getString("sehir", null));
        assertEquals("İzmir", prefs.getString("sehirAdi", null));
        assertEquals(40, prefs.getInt("sehirid", 0));
        assertTrue(ShadowToast.showedToast("İzmir olarak ayarlandı. Şimdi vakitleri yüklüyorum..."));
        assertEquals("30 günlük namaz vakitleri yüklendi...", ShadowToast.getTextOfLatestToast());
        assertThirtyDaysFromTodayInPlaceOfOld();

        // Opening settings again restores the saved city, which downloads nothing.
        db.temizle();
        int toasts = ShadowToast.shownToastCount();
        open();
        // The toast count stays the same, and the database cleared just before stays empty.
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertTrue(db.tamListele().isEmpty());
    }

    @Test
    public void aCitysSlugIsTheSameOnAPhoneInAnotherLanguage() {
        // Under Locale.US, "İ".toLowerCase() gives "i" plus a combining dot, so "istanbul" comes
        // out only if the slug uses Turkish rules. The finally block sets the default back to
        // tr-TR for later tests.
        Locale.setDefault(Locale.US);
        try {
            ((Spinner) open().findViewById(R.id.ulke_spinner)).setSelection(39);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("istanbul", prefs.getString("sehir", null));
            assertThirtyDaysFromTodayInPlaceOfOld();
        } finally {
            Locale.setDefault(new Locale("tr", "TR"));
        }
    }

    @Test
    public void updateDownloadsTheSavedCityAgainOnlyWithANetwork() {
        // Only a slug and a position are saved, with no sehirAdi, which is all the button needs.
        prefs.edit().putString("sehir", "van").putInt("sehirid", 77).commit();
        settings s = open();
        s.findViewById(R.id.ayarlarbtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The URL actually fetched is the base URL followed by the saved slug.
        assertEquals(app.getString(R.string.url) + "van", settings.URI);
        assertEquals("30 günlük namaz vakitleri yüklendi...", ShadowToast.getTextOfLatestToast());
        assertThirtyDaysFromTodayInPlaceOfOld();

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the button must stop before downloading.
        shadowOf(cm).setActiveNetworkInfo(null);
        db.temizle();
        // The old day is stored again, so the one row counted below shows the stored days left
        // alone.
        storeOldDay();
        s.findViewById(R.id.ayarlarbtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("İnternet bağlantınızın olduğundan emin olunuz!", ShadowToast.getTextOfLatestToast());
        assertEquals(1, db.tamListele().size());
    }

    @Test
    public void aFailedDownloadKeepsTheStoredDays() throws Exception {
        // On a thread of its own, as on a phone, so a toast from there must reach the main looper.
        ExecutorService thread = Executors.newSingleThreadExecutor();
        // From here, downloads run on a single thread of their own, not inline.
        ShadowPausedAsyncTask.overrideExecutor(thread);
        // HttpServer answers with the context whose path is the longest matching prefix, so this
        // one serves "bozuk" with a day that lacks gunes.
        server.createContext("/vakitler/bozuk", exchange -> {
            byte[] body = "[{\"tarih\":\"1 Ocak 2030\",\"imsak\":\"06:00\"}]".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        // A day without its times, an unknown city (404), then no service at all.
        String[] sehirler = {"bozuk", "yok", "ankara"};
        String[] hatalar = {"No value for gunes", null, "Connection refused"};
        for (int i = 0; i < sehirler.length; i++) {
            if (i == 2) {
                server.stop(0);
            }
            prefs.edit().putString("sehir", sehirler[i]).commit();
            int toasts = ShadowToast.shownToastCount();
            open().findViewById(R.id.ayarlarbtn).performClick();
            // An empty task on the same single thread finishes only after the download queued
            // before it. Waiting on it and then idling the main looper runs whatever the download
            // posted back, such as its toast.
            thread.submit(() -> { }).get();
            shadowOf(Looper.getMainLooper()).idle();

            assertEquals(1, db.tamListele().size());
            assertEquals("06:00", db.imsakListele("01.01.2000").get(0));
            // A 404 must fail without any toast; the other two cases must toast text containing
            // the given error.
            if (hatalar[i] == null) {
                assertEquals(toasts, ShadowToast.shownToastCount());
            } else {
                assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains(hatalar[i]));
            }
        }
    }

    @Test
    public void notificationSwitchStoresAndShowsTheSetting() {
        Switch simsak = open().findViewById(R.id.simsak);
        assertTrue(simsak.isChecked());
        simsak.performClick();
        // Each read's default is the opposite of the value expected, so the assert fails if the
        // switch wrote nothing.
        assertEquals(0, prefs.getInt("bildirimler", 1));
        simsak = open().findViewById(R.id.simsak);
        assertFalse(simsak.isChecked());
        simsak.performClick();
        assertEquals(1, prefs.getInt("bildirimler", 0));
    }

    @Test
    public void aDayIsFoundByItsZeroPaddedKey() {
        // The stored date is in the long Turkish form; the lookup key pads day and month to two
        // digits, so "5 Mayıs 2018" is found as "05.05.2018".
        db.veriekle("5 Mayıs 2018", "03:50", "05:35", "13:05", "16:55", "20:20", "21:55", "dua");
        assertEquals("03:50", db.imsakListele("05.05.2018").get(0));
        assertEquals("dua", db.duaListele("05.05.2018").get(0));
    }
}
