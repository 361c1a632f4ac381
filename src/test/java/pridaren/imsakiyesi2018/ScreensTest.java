/*
 * Tests the screens reached from home against days stored through Days.store. Home shows today's
 * city, date, weekday, times and dua. It counts down to today's aksam or to tomorrow's imsak, with
 * the count checked against the real clock. Also tested: sharing and copying the dua, the exit
 * dialog, moving between home and the settings, dualar and imsakiye screens, and the rows of both
 * lists. A @Before step keeps each test clear of midnight, so "today" and "tomorrow" stay fixed
 * while it runs.
 */
package pridaren.imsakiyesi2018;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final verilerim db = new verilerim(app);

    @Before
    public void awayFromMidnight() throws InterruptedException {
        Days.awayFromMidnight();
    }

    /**
     * Today's gunes to yatsi are fixed and tomorrow's differ by a minute, so a list row shows
     * which day it came from.
     */
    private void storeTodayAndTomorrow(String imsak, String aksam, String yarinImsak) {
        Days.store(db, 0, imsak, "06:10", "12:20", "15:30", aksam, "21:40", "bugünün duası");
        Days.store(db, 1, yarinImsak, "06:11", "12:21", "15:31", "20:01", "21:41", "yarının duası");
    }

    /**
     * Built with no intent, the way the other screens' back and home buttons reach it in these
     * tests.
     */
    private MainActivity home() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The countdown's h:m:s, after a tick, against the real time left until target. */
    private static void assertCountsDownTo(Activity a, Calendar target) {
        // One second of looper time lets the countdown tick, so the field holds a fresh value. It
        // is then read as h:m:s, e.g. "1:02:03" is 3600 + 120 + 3 = 3723 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        String[] hms = text(a, R.id.gerisayim).split(":");
        long shown = Long.parseLong(hms[0]) * 3600 + Long.parseLong(hms[1]) * 60 + Long.parseLong(hms[2]);
        long left = (target.getTimeInMillis() - System.currentTimeMillis()) / 1000;
        // Real time runs on between the tick and this read, and both sides drop fractions of a
        // second, so up to 2 s of difference is allowed.
        assertTrue(text(a, R.id.gerisayim) + " for " + left + " s", Math.abs(shown - left) <= 2);
    }

    /**
     * Builds the moment of an "HH:mm" on the day fromToday days away, with seconds cleared. For
     * example, (1, "05:00") is tomorrow at 05:00:00; substring(3) takes the two minute digits.
     */
    private static Calendar at(int fromToday, String hhmm) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, fromToday);
        c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hhmm.substring(0, 2)));
        c.set(Calendar.MINUTE, Integer.parseInt(hhmm.substring(3)));
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    @Test
    public void homeShowsTodayAndCountsDownToIftar() {
        // An imsak of 00:00 and an aksam of 23:59 put now between them, since @Before keeps the
        // clock before 23:58. That leaves the countdown on the iftar side.
        storeTodayAndTomorrow("00:00", "23:59", "05:00");
        MainActivity main = home();

        // No city is set here, so "Ankara" is what home shows by default.
        assertEquals("Ankara", text(main, R.id.iladi));
        assertEquals(new SimpleDateFormat("d.M.yyyy").format(new Date()), text(main, R.id.ulkeadi));
        assertEquals(new SimpleDateFormat("EEEE", new Locale("tr", "TR")).format(new Date()), text(main, R.id.ilceadi));
        assertEquals("00:00", text(main, R.id.imsakv));
        assertEquals("06:10", text(main, R.id.gunesv));
        assertEquals("12:20", text(main, R.id.oglev));
        assertEquals("15:30", text(main, R.id.ikindiv));
        assertEquals("23:59", text(main, R.id.aksamv));
        assertEquals("21:40", text(main, R.id.yatsiv));
        assertEquals("bugünün duası", text(main, R.id.gduasi));
        assertEquals("İFTARA KALAN ZAMAN", text(main, R.id.vkalan));
        assertCountsDownTo(main, at(0, "23:59"));
        // Opening home also starts kontrol.
        assertEquals(kontrol.class.getName(), shadowOf(main).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void homeCountsDownToTomorrowsImsakOnceAksamHasPassed() {
        // On the last stored day there is no imsak ahead: the day still shows, with no countdown.
        Days.store(db, 0, "00:00", "06:10", "12:20", "15:30", "00:00", "21:40", "son gün");
        // home() again reads the days as now stored, so each build shows the current state.
        MainActivity main = home();
        assertEquals("son gün", text(main, R.id.gduasi));
        assertEquals("", text(main, R.id.gerisayim));

        // Tomorrow's imsak an hour from now on the clock: the minutes field starts at 59.
        String yarinImsak = Days.hhmm(60);
        // Here now is past today's aksam, and tomorrow exists. If now is 10:00:30, the target is
        // tomorrow 11:00:00, 89,970 s ahead, and the countdown must show about that.
        Days.store(db, 1, yarinImsak, "06:11", "12:21", "15:31", "20:01", "21:41", "yarının duası");
        main = home();
        assertEquals("SAHURA KALAN ZAMAN", text(main, R.id.vkalan));
        assertCountsDownTo(main, at(1, yarinImsak));
    }

    @Test
    public void shareSendsAndCopiesTheDua() {
        storeTodayAndTomorrow("00:00", "23:59", "05:00");
        MainActivity main = home();
        // One tap does three things checked below: it starts a chooser, copies to the clipboard
        // and toasts.
        main.findViewById(R.id.paylasbuton).performClick();

        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real send intent as EXTRA_INTENT, which holds the dua as
        // EXTRA_TEXT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("bugünün duası", send.getStringExtra(Intent.EXTRA_TEXT));
        ClipboardManager clip = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("bugünün duası", clip.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Kopyalandı", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backOnHomeAsksBeforeExiting() {
        storeTodayAndTomorrow("00:00", "23:59", "05:00");
        MainActivity main = home();
        main.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Çıkmak istediğinizden emin misiniz?", shadowOf(dialog).getMessage().toString());
        // A dialog button's click reaches its listener through a message on the main looper, so
        // each click is followed by an idle.
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The neutral button opens the app's own market page instead of closing.
        assertEquals("market://details?id=pridaren.imsakiyesi2018",
                shadowOf(main).getNextStartedActivity().getDataString());

        main.onBackPressed();
        dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The negative button closes only the dialog; home stays open.
        assertFalse(dialog.isShowing());
        assertFalse(main.isFinishing());
    }

    /**
     * Checks a move between screens: the next activity started is `to`, and `from` is closing.
     */
    private static void assertOpens(Activity from, Class<?> to) {
        assertEquals(to.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
        assertTrue(from.isFinishing());
    }

    @Test
    public void buttonsAndBackMoveBetweenScreens() {
        storeTodayAndTomorrow("00:00", "23:59", "05:00");
        // The three arrays line up by index: button on home, screen it opens, and that screen's
        // own button back home (settings uses anaekranbtn, the others geriBtn).
        int[] buttons = {R.id.ayarlarbtn, R.id.dualarbtn, R.id.vakitlerbtn};
        Class<?>[] screens = {settings.class, dualar.class, imsakiye.class};
        int[] homeButtons = {R.id.anaekranbtn, R.id.geriBtn, R.id.geriBtn};
        for (int i = 0; i < buttons.length; i++) {
            MainActivity main = home();
            main.findViewById(buttons[i]).performClick();
            assertOpens(main, screens[i]);

            // A fresh screen is built for each exit, since the first one is already finishing
            // after back.
            Activity screen = Robolectric.buildActivity(screens[i].asSubclass(Activity.class)).setup().get();
            screen.onBackPressed();
            assertOpens(screen, MainActivity.class);
            screen = Robolectric.buildActivity(screens[i].asSubclass(Activity.class)).setup().get();
            screen.findViewById(homeButtons[i]).performClick();
            assertOpens(screen, MainActivity.class);
        }
    }

    @Test
    public void imsakiyeListsEveryStoredDayUnderTheCitysTitle() {
        storeTodayAndTomorrow("04:50", "20:00", "04:49");
        // sehirid is the city's position in settings' spinner, as SettingsTest shows with 40 for
        // İzmir; 39 must give İstanbul's title.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("sehirid", 39).commit();
        imsakiye screen = Robolectric.buildActivity(imsakiye.class).setup().get();
        assertEquals("İstanbul İmsakiyesi", text(screen, R.id.bilgimsakiye));

        ListView list = screen.findViewById(R.id.imsakiyeList);
        assertEquals(2, list.getAdapter().getCount());
        // Row 1 is the day stored second, tomorrow: its date is dd.MM.yyyy and its six times
        // follow in order imsak to yatsi.
        View row = list.getAdapter().getView(1, null, list);
        Calendar yarin = Calendar.getInstance();
        yarin.add(Calendar.DAY_OF_MONTH, 1);
        String[] expected = {new SimpleDateFormat("dd.MM.yyyy").format(yarin.getTime()),
                "04:49", "06:11", "12:21", "15:31", "20:01", "21:41"};
        int[] items = {R.id.item1, R.id.item2, R.id.item3, R.id.item4, R.id.item5, R.id.item6, R.id.item7};
        for (int i = 0; i < items.length; i++) {
            assertEquals(expected[i], ((TextView) row.findViewById(items[i])).getText().toString());
        }
    }

    @Test
    public void dualarListsEveryStoredDua() {
        storeTodayAndTomorrow("04:50", "20:00", "04:49");
        dualar screen = Robolectric.buildActivity(dualar.class).setup().get();
        ListView list = screen.findViewById(R.id.dualist);
        assertEquals(2, list.getAdapter().getCount());
        // As in the imsakiye list, row 1 holds tomorrow's entry.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("yarının duası", ((TextView) row.findViewById(R.id.dua)).getText().toString());
    }
}
