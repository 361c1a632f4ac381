package pridaren.imsakiyesi2018;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/** Stores days the app's own way and keeps a test clear of midnight. */
final class Days {

    private Days() {
    }

    /** Waits out the day's last two minutes, so that today stays today through a test. */
    static void awayFromMidnight() throws InterruptedException {
        Calendar now = Calendar.getInstance();
        while (now.get(Calendar.HOUR_OF_DAY) == 23 && now.get(Calendar.MINUTE) >= 58) {
            Thread.sleep(1000);
            now = Calendar.getInstance();
        }
    }

    /** "HH:mm" of the clock the given minutes from now. */
    static String hhmm(int minutes) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MINUTE, minutes);
        return new SimpleDateFormat("HH:mm").format(c.getTime());
    }

    /** Stores a day as vericek does, its date in the service's "5 Mayıs 2018" form. */
    static void store(verilerim db, int fromToday, String imsak, String gunes, String ogle,
                      String ikindi, String aksam, String yatsi, String dua) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, fromToday);
        String tarih = new SimpleDateFormat("d MMMM yyyy", new Locale("tr", "TR")).format(c.getTime());
        db.veriekle(tarih, imsak, gunes, ogle, ikindi, aksam, yatsi, dua);
    }
}
