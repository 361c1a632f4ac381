/*
 * Walks the launch path with no day stored. The package's launcher intent must name splashScreen,
 * which starts MainActivity and finishes at once. MainActivity then shows "Hata!" in all six time
 * fields, toasts a message starting with "Ayar yapmanız gerekmektedir!", starts settings and
 * finishes.
 */
package pridaren.imsakiyesi2018;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launcherOpensHomeWhichSendsToSettingsWithNoDayStored() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(splashScreen.class.getName(), launch.getComponent().getClassName());

        // setup() runs the activity through onResume, so splash has already recorded its start of
        // MainActivity on its shadow.
        Activity splash = Robolectric.buildActivity(splashScreen.class, launch).setup().get();
        Intent home = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // The intent splash sent is reused, so MainActivity starts as splash started it; nothing
        // was stored before this.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        for (int id : new int[]{R.id.imsakv, R.id.gunesv, R.id.oglev, R.id.ikindiv, R.id.aksamv, R.id.yatsiv}) {
            assertEquals("Hata!", ((TextView) main.findViewById(id)).getText().toString());
        }
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Ayar yapmanız gerekmektedir!"));
        assertEquals(settings.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }
}
