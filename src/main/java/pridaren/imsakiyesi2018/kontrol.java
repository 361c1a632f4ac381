/*
 * Background service that polls once a minute and posts a notification when the current hour and
 * minute equal one of today's five stored prayer times. The constructor starts the loop: tekrar
 * posts a Runnable on handler that runs kontrolet and then reschedules itself. onDestroy removes
 * every pending callback, which stops the loop. kontrolet reads today's times through verilerim
 * and the bildirimler flag set on the settings screen. sendNotification builds the notification
 * and, on Android O and later, recreates its channel with the raw ezan sound.
 */
package pridaren.imsakiyesi2018;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class kontrol extends Service {

    SharedPreferences.Editor editor;
    SharedPreferences preferences;
    // Binds to the looper of the thread that builds the service.
    Handler handler = new Handler();
    /**
     * Polling starts from the constructor and stops when the service is destroyed.
     */
    public kontrol() {
        tekrar();
    }
    // Checks the prayer times roughly once a minute.
    public void tekrar(){
        // Each check runs 100 ms into the next clock minute, however long the last one took. So
        // no clock minute is sampled twice or skipped, and a matching time notifies once.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // A failed check, such as a missing day row or a bad time string, is swallowed so
                // the reschedule below still runs; an uncaught error would end the loop.
                try {
                    kontrolet();
                } catch (Exception e){

                }
                // For example, at 45,300 ms into a minute the next delay is 60000 + 100 - 45300 =
                // 14,800 ms, which lands 100 ms past the next minute.
                tekrar();
            }
        }, 1000*60+100-System.currentTimeMillis()%(1000*60));
    }
    /**
     * A single fixed id, so each new notification replaces the previous one.
     */
    int notificationID = 12345699;
    String notificationChannelID = "12345677";
    public void kontrolet(){
        // Today's date in dd.MM.yyyy form is the key for every verilerim query, so stored tarih
        // values must use the same form.
        SimpleDateFormat formatter = new SimpleDateFormat("dd.MM.yyyy");
        Date date = new Date();
        String currentDate = formatter.format(date)  ;


        verilerim vm = new verilerim(this);
        preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        editor = preferences.edit();

        List<String> aksam = vm.aksamListele(currentDate);
        List<String> imsak = vm.imsakListele(currentDate);
        List<String> yatsı = vm.yatsiListele(currentDate);
        List<String> ikindi = vm.ikindiListele(currentDate);
        List<String> ogle = vm.ogleListele(currentDate);

        // Only the first row for today is used. An empty list throws here, and the check ends in
        // tekrar's catch.
        String imsakvakit = imsak.get(0);
        String aksamvakit = aksam.get(0);
        String yatsivakit = yatsı.get(0);
        String ikindivakit = ikindi.get(0);
        String oglevakit = ogle.get(0);

        // Each time must be hour:minute text; "05:12", for example, gives 5 and 12. A piece that
        // isn't a number makes valueOf throw.
        String[] parimsak = imsakvakit.split(":");
        String[] paraksam = aksamvakit.split(":");
        String[] paryatsi = yatsivakit.split(":");
        String[] parikindi = ikindivakit.split(":");
        String[] parogle = oglevakit.split(":");

        Integer aksamH = Integer.valueOf(paraksam[0]),aksamM = Integer.valueOf(paraksam[1]),imsakH=Integer.valueOf(parimsak[0]),
        imsakM = Integer.valueOf(parimsak[1]),yatsiH = Integer.valueOf(paryatsi[0]),yatsiM = Integer.valueOf(paryatsi[1]),
        ikindiH = Integer.valueOf(parikindi[0]),ikindiM = Integer.valueOf(parikindi[1]),ogleH = Integer.valueOf(parogle[0]),ogleM=Integer.valueOf(parogle[1]);

        // These fields come from the default time zone, the same one the date key above uses.
        Integer saatimiz = date.getHours();
        Integer dakikamız = date.getMinutes();

        // A missing key counts as on; only a 0 stored by the settings switch silences the checks.
        if(preferences.getInt("bildirimler",1)==1){
            // These == tests compare Integer objects. They match because Integer.valueOf and
            // autoboxing share cached objects from -128 to 127, a range that covers every hour and
            // minute.
            if(saatimiz==imsakH && dakikamız==imsakM){
                sendNotification(kontrol.this,"İmsak Vakti!","İmsak girdi, sahur vakti bitti!");
            }
            if(saatimiz==ogleH && dakikamız==ogleM){
                sendNotification(kontrol.this,"Öğle Namazı Vakti!","Öğle ezanı okundu!");
            }
            if(saatimiz==ikindiH && dakikamız==ikindiM){
                sendNotification(kontrol.this,"İkindi Namazı Vakti!","İkindi ezanı okundu!");
            }
            if(saatimiz==aksamH && dakikamız==aksamM){
                sendNotification(kontrol.this,"İftar vakti!","Hayırlı iftarlar!");
            }
            if(saatimiz==yatsiH && dakikamız==yatsiM){
                sendNotification(kontrol.this,"Yatsı Namazı Vakti!","Yatsı ezanı okundu!");
            }
        }

    }
    public void sendNotification(Context context, String mesaj1, String mesaj2) {
        try {

            // Resource URI of the raw ezan sound. Only the channel on Android O and later uses it.
            Uri sound = Uri.parse("android.resource://" + context.getPackageName() + "/raw/ezan");
            // Tapping the notification opens splashScreen in a new task and clears any task the
            // app already has.
            Intent intent = new Intent(context, splashScreen.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);

            PendingIntent pendingIntent = PendingIntent.getActivity(
                    context,
                    0,
                    intent,
                    PendingIntent.FLAG_UPDATE_CURRENT
            );
            // The builder's sound, priority and vibration apply below O; from O on, the channel's
            // settings take over.
            Notification notification = new NotificationCompat.Builder(context)
                    .setContentTitle(mesaj1)
                    .setContentText(mesaj2)
                    .setTicker("Ramazan İmsakiyesi")
                    .setWhen(System.currentTimeMillis())
                    .setContentIntent(pendingIntent)
                    .setSmallIcon(R.drawable.logoo)
                    .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                    .setAutoCancel(true)
                    .setPriority(Notification.PRIORITY_HIGH)     //Important for heads-up notification
                    .setChannelId(notificationChannelID)
                    .setVibrate(new long[]{2000, 1000})
                    .setLights(Color.WHITE, 2000, 1000)
                    .build();

            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                AudioAttributes attributes = new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION).build();
                NotificationChannel notificationChannel = new NotificationChannel("rimsakiye", "Vakit Bildirimleri", NotificationManager.IMPORTANCE_DEFAULT);
                notificationChannel.enableVibration(true);

                NotificationChannel mChannel = new NotificationChannel(notificationChannelID, "Vakit Bildirimleri", NotificationManager.IMPORTANCE_HIGH);
                //Notification Channel Configuration
                mChannel.enableLights(true);
                mChannel.setLightColor(Color.WHITE);
                mChannel.enableVibration(true);
                mChannel.setVibrationPattern(new long[]{2000, 1000});
                mChannel.setSound(sound, attributes);
                try {
                    // A channel's sound can't be changed once the channel exists. So the channel
                    // is deleted and created again with the ezan sound on every notification, and
                    // errors from the delete are ignored.
                    notificationManager.deleteNotificationChannel(notificationChannelID);
                    NotificationChannel mChannel_ = notificationManager.getNotificationChannel(notificationChannelID);
                    if (mChannel_ != null) {
                        mChannel_.setSound(sound, attributes);
                    }
                } catch (Exception e) {
                }
                notificationManager.createNotificationChannel(mChannel);
            }
            notificationManager.notify(notificationID, notification);

        } catch (Exception e) {
        }

    }
    @Override
    public void onDestroy() {
        // Passing null removes every pending Runnable, which ends the tekrar loop.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Hata!");
    }
}
