package pridaren.imsakiyesi2018;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import timetable.TimetableServer;

/**
 * The app's start in its host, Robolectric, as a phone's launcher does it: launches the
 * manifest's launcher activity, follows each activity the app starts and prints each screen's
 * texts and each toast. On settings, the first time, it picks the city at -Dsehir=N or taps
 * ayarlarbtn to load the saved one, waits for the download and goes back to the home screen.
 * The timetable service's stand-in serves the days on this machine meanwhile.
 * Run: mvn -B -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    private int toasts;

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        HttpServer server = TimetableServer.start(app.getString(R.string.url));
        try {
            Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            boolean ayarlandi = false;
            while (intent != null) {
                Activity activity = Robolectric.buildActivity(
                        Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                        .setup().get();
                shadowOf(Looper.getMainLooper()).idle();
                goster(activity);
                if (activity instanceof settings && !ayarlandi) {
                    ayarlandi = true;
                    String sehir = System.getProperty("sehir");
                    if (sehir != null) {
                        ((Spinner) activity.findViewById(R.id.ulke_spinner)).setSelection(Integer.parseInt(sehir));
                    } else {
                        activity.findViewById(R.id.ayarlarbtn).performClick();
                    }
                    bekle("30 günlük namaz vakitleri yüklendi...");
                    activity.onBackPressed();
                }
                intent = shadowOf(activity).getNextStartedActivity();
            }
        } finally {
            server.stop(0);
        }
    }

    /** Runs the main looper until the toast shows, for 30 s at most. */
    private void bekle(String toast) throws InterruptedException {
        for (int i = 0; i < 300 && !toast.equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            toastlar();
        }
    }

    private void goster(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName()
                + (activity.isFinishing() ? " (closing)" : ""));
        yaz(activity.getWindow().getDecorView(), "  ");
        toastlar();
    }

    private void yaz(View view, String girinti) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            String text = ((TextView) view).getText().toString().replace("\n", " ");
            System.out.println(girinti + text
                    + (view instanceof CompoundButton ? (((CompoundButton) view).isChecked() ? " [on]" : " [off]") : ""));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                yaz(((ViewGroup) view).getChildAt(i), girinti);
            }
        }
    }

    /** Prints the latest toast when one has been shown since the last call. */
    private void toastlar() {
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("  toast: " + ShadowToast.getTextOfLatestToast().replace("\n", " "));
        }
    }
}
