/*
 * Broadcast receiver that starts the kontrol service on every broadcast it gets, without checking
 * the intent's action.
 */
package pridaren.imsakiyesi2018;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class autostart extends BroadcastReceiver {

    // yayın alındığında kontrol hizmetini başlatan fonksiyonumuz

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent serviceIntent = new Intent(context, kontrol.class);
        context.startService(serviceIntent);
    }
}
