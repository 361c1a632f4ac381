/*
 * Shows today's prayer times, the day's prayer text, the city name and a live countdown to the
 * next iftar or sahur. onCreate reads today's row through verilerim and works out, in whole
 * minutes, the wait to today's aksam time or imsak time. If both have passed, it uses tomorrow's
 * imsak time. The nearest positive wait drives a CountDownTimer that writes to gerisayim each
 * second. The menu buttons open other screens and finish this one, which fires onDestroy and
 * cancels the timer. When today has no row, the user is sent to settings.
 */
package pridaren.imsakiyesi2018;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AnalogClock;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class MainActivity extends AppCompatActivity {

    /**
     * Views found in onCreate; the `...v` ones hold the six times, the `...text` ones their
     * labels, vkalan the countdown title.
     */
    TextView iladi, gduasi, gunTarihi, gununAdi, anaekranbtntext, ayarlarbtntext,
            dualarbtntext, vakitlerbtntext,
            imsakv, gunesv, oglev, ikindiv, aksamv, yatsiv,
            imsakvtext, gunesvtext, oglevtext, ikindivtext, aksamvtext, yatsivtext,
            gununduasi,gununvakitleri,vkalan, saatBilgi;

    List<String> imsak,imsakList,gunes,gunesList,ogle,ogleList,ikindi,ikindiList,
        aksam,aksamList,yatsi,yatsiList,yarin,yarinList, tarihList, duaList;

    /**
     * Candidate countdown lengths in milliseconds, each strictly positive; the smallest is the one
     * used.
     */
    List<Long> sonuclar;

    /**
     * Default shared preferences; only sehirAdi is read here.
     */
    SharedPreferences preferences;
    SharedPreferences.Editor editor;

    AdRequest adRequestGecis;

    //Pano İçin
    private ClipData myClip;
    private ClipboardManager myClipboard;

    String gunAdi;

    int gun = 7;

    private InterstitialAd interstitial;

    /**
     * bugunTarih first holds today as dd.MM.yyyy for the lookups, then is overwritten later in
     * onCreate.
     */
    String bugunTarih,yarinTarih;

    /**
     * Countdown length in milliseconds handed to the CountDownTimer.
     */
    long zaman;

    CountDownTimer zamanlayici;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        gduasi = findViewById(R.id.gduasi);

        imsakv = findViewById(R.id.imsakv);
        gunesv = findViewById(R.id.gunesv);
        oglev = findViewById(R.id.oglev);
        ikindiv = findViewById(R.id.ikindiv);
        aksamv = findViewById(R.id.aksamv);
        yatsiv = findViewById(R.id.yatsiv);

        iladi = findViewById(R.id.iladi);
        gunTarihi = findViewById(R.id.ulkeadi);
        gununAdi = findViewById(R.id.ilceadi);

        anaekranbtntext = findViewById(R.id.anaekranbtntext);
        ayarlarbtntext = findViewById(R.id.ayarlarbtntext);
        dualarbtntext = findViewById(R.id.dualarbtntext);
        vakitlerbtntext = findViewById(R.id.vakitlerbtntext);

        imsakvtext = findViewById(R.id.imsakvtext);
        gunesvtext = findViewById(R.id.gunesvtext);
        oglevtext = findViewById(R.id.oglevtext);
        ikindivtext= findViewById(R.id.ikindivtext);
        aksamvtext = findViewById(R.id.aksamvtext);
        yatsivtext = findViewById(R.id.yatsivtext);
        gununduasi = findViewById(R.id.gununduasi);
        gununvakitleri = findViewById(R.id.gununvakitleri);

        vkalan=findViewById(R.id.vkalan);
        final TextView gerisayim =findViewById(R.id.gerisayim);
        final AnalogClock saat=findViewById(R.id.simpleAnalogClock);

        // Any failure while loading the banner is swallowed, so the rest of the screen still
        // builds.
        try {
            AdView mAdView = findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        }catch (Exception e){}

        // Typefaces are loaded from bundled assets; a missing file makes createFromAsset throw and
        // onCreate stops.
        Typeface fontkurale = Typeface.createFromAsset(getAssets(), "kurale.ttf");
        Typeface fontiladi = Typeface.createFromAsset(getAssets(), "magrabold.ttf");
        Typeface fontbtn = Typeface.createFromAsset(getAssets(), "kalamr.ttf");

        iladi.setTypeface(fontiladi);
        gununAdi.setTypeface(fontiladi);
        gunTarihi.setTypeface(fontiladi);

        anaekranbtntext.setTypeface(fontbtn);
        ayarlarbtntext.setTypeface(fontbtn);
        dualarbtntext.setTypeface(fontbtn);
        vakitlerbtntext.setTypeface(fontbtn);
        gununduasi.setTypeface(fontbtn);
        gununvakitleri.setTypeface(fontbtn);
        vkalan.setTypeface(fontbtn);

        imsakvtext.setTypeface(fontkurale);
        gunesvtext.setTypeface(fontkurale);
        oglevtext.setTypeface(fontkurale);
        ikindivtext.setTypeface(fontkurale);
        aksamvtext.setTypeface(fontkurale);
        yatsivtext.setTypeface(fontkurale);

        imsakv.setTypeface(fontkurale);
        gunesv.setTypeface(fontkurale);
        oglev.setTypeface(fontkurale);
        ikindiv.setTypeface(fontkurale);
        aksamv.setTypeface(fontkurale);
        yatsiv.setTypeface(fontkurale);

        gerisayim.setTypeface(fontkurale);

        gduasi.setTypeface(fontkurale);
        gduasi.setTextSize(15);

    // df_2 makes the key the verilerim lookups take; df_full gives day, month, year, hour and
    // minute split by ':' for the arithmetic below.
    SimpleDateFormat df_2 = new SimpleDateFormat("dd.MM.yyyy");
    SimpleDateFormat df_full = new SimpleDateFormat("dd:MM:yyyy:HH:mm");

    preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
    editor = preferences.edit();

    // One Date feeds both formats, so the lookup key and the clock fields describe the same
    // instant.
    final Date cal = new Date();
    bugunTarih=df_2.format(cal);

    String full = df_full.format(cal);

        // Fills the six time views and gduasi from today's row, or sets them to "Hata!" when any
        // time list is empty.
        vYazdir(bugunTarih);

        // Falls back to "Ankara" when no city has been saved.
        iladi.setText(preferences.getString("sehirAdi", "Ankara"));

        verilerim dt = new verilerim(this);

        try {
            imsak = dt.imsakListele(bugunTarih);
            gunes = dt.gunesListele(bugunTarih);
            ogle = dt.ogleListele(bugunTarih);
            ikindi = dt.ikindiListele(bugunTarih);
            aksam = dt.aksamListele(bugunTarih);
            yatsi = dt.yatsiListele(bugunTarih);

        }catch (Exception e){
            Toast.makeText(this, "Lütfen bir daha deneyebilir misiniz?", Toast.LENGTH_SHORT).show();
        }
        //list variable dizinin boyutunu alıyor
        if(imsak.size() !=0 && gunes.size() !=0 && ogle.size() !=0 &&
                ikindi.size() !=0 && aksam.size() !=0 && yatsi.size() !=0) {

            // Only the first row of each list is used; each value is split on ':' into hour and
            // minute, so "04:35" gives 4 and 35.
            String strImsak[]=imsak.get(0).split(":");
            String strGunes []=gunes.get(0).split(":");
            String strOgle []=ogle.get(0).split(":");
            String strIkindi []=ikindi.get(0).split(":");
            String strAksam []=aksam.get(0).split(":");
            String strYatsi []=yatsi.get(0).split(":");
            String strFull []=full.split(":");

            Integer imSaat = Integer.valueOf(strImsak[0]);
            Integer imDakika = Integer.valueOf(strImsak[1]);

            Integer gSaat = Integer.valueOf(strGunes[0]);
            Integer gDakika = Integer.valueOf(strGunes[1]);

            Integer oSaat = Integer.valueOf(strOgle[0]);
            Integer oDakika = Integer.valueOf(strOgle[1]);

            Integer ikinSaat = Integer.valueOf(strIkindi[0]);
            Integer ikinDakika = Integer.valueOf(strIkindi[1]);

            Integer aSaat = Integer.valueOf(strAksam[0]);
            Integer aDakika = Integer.valueOf(strAksam[1]);

            Integer yatSaat = Integer.valueOf(strYatsi[0]);
            Integer yatDakika = Integer.valueOf(strYatsi[1]);

            // Integer.valueOf drops leading zeros, so a day or month of 05 is shown as 5 in
            // gunTarihi.
            Integer bGun = Integer.valueOf(strFull[0]);
            Integer bAy = Integer.valueOf(strFull[1]);
            Integer bYil = Integer.valueOf(strFull[2]);
            Integer bSaat = Integer.valueOf(strFull[3]);
            Integer bDakika = Integer.valueOf(strFull[4]);

            Integer yarin_gun = bGun+1;

            gunTarihi.setText(bGun+"."+bAy+"."+bYil);
            bugunTarih=yarin_gun+"."+bAy+"."+bYil;


            // Day name comes from a fresh Calendar, not from cal.
            gunYaz();

            // Seconds are ignored here; each wait is hours and minutes difference times 60000.
            sonuclar=new ArrayList<>();

            long kalanSaat,kalanDakika,sonucDakika,kalanIftar,kalanSahur;

            // Example: aksam 19:45, now 17:30 gives (19-17)*60 + (45-30) = 135 minutes = 8,100,000
            // ms. Once the time has passed the result is zero or negative and is not added.
            kalanSaat=(aSaat-bSaat)*60;
            kalanDakika=aDakika-bDakika;
            kalanIftar=kalanSaat+kalanDakika;
            kalanIftar=kalanIftar*60000;

            if(kalanIftar>0){
                vkalan.setText("İFTARA KALAN ZAMAN");
                sonuclar.add(kalanIftar);
            }

            // When both waits are positive, this label is set last and stays. The sahur wait must
            // then be the smaller one for the label to match the countdown, which holds when imsak
            // is earlier than aksam.
            kalanSaat=(imSaat-bSaat)*60;
            kalanDakika=imDakika-bDakika;
            sonucDakika=kalanSaat+kalanDakika;
            kalanSahur=sonucDakika*60000;

            if(kalanSahur>0){
                vkalan.setText("SAHURA KALAN ZAMAN");
                sonuclar.add(kalanSahur);
            }

            // Both times today have passed, so the target becomes tomorrow's imsak.
            if(sonuclar.size()==0){

                Calendar calendar = Calendar.getInstance();
                // Calendar.add rolls over month and year ends, so the key for tomorrow is always a
                // real date.
                calendar.add(Calendar.DAY_OF_YEAR, 1);

                yarinTarih=df_2.format(calendar.getTime());
                yarin=dt.imsakListele(yarinTarih);

                // Needs a row for tomorrow. On the last stored day there is none, and nothing is
                // counted down.
                if(yarin.size()!=0){
                    String yarSahur []=yarin.get(0).split(":");
                    Integer yarImSaat = Integer.valueOf(yarSahur[0]);
                    Integer yarImDakika = Integer.valueOf(yarSahur[1]);

                    // Minutes to midnight plus minutes after midnight. Example: now 22:10 and
                    // imsak 04:05 give (24-22)*60 - 10 = 110, plus 4*60 + 5 = 245, so 355 minutes
                    // = 21,300,000 ms.
                    kalanSaat=(24-bSaat)*60;
                    kalanDakika=(0-bDakika);
                    kalanSaat=kalanSaat+kalanDakika;
                    kalanDakika=yarImSaat*60;
                    kalanDakika=kalanDakika+yarImDakika;
                    kalanSaat=kalanSaat+kalanDakika;
                    kalanSahur=kalanSaat*60000;

                    if(kalanSahur>0){
                        vkalan.setText("SAHURA KALAN ZAMAN");
                        sonuclar.add(kalanSahur);
                    }
                }

            }

            if(sonuclar.size()!=0){
                // Sorted largest first, so the last element is the nearest event.
                Collections.sort(sonuclar, Collections.reverseOrder());

                zaman= sonuclar.get(sonuclar.size()-1);

                Date date = new Date();
                // Seconds left in the current minute, from 1 to 60.
                long sonuc = 60 - date.getSeconds();

                long sayac = zaman/1000;

                // zaman is a multiple of 60000, so sayac is already whole minutes and this leaves
                // it unchanged.
                sayac= sayac-(sayac%60);

                // Example: a 90-minute wait with the clock at :20 seconds gives sayac 5400 and
                // sonuc 40, so zaman = 5,440,000 ms.
                zaman=(sayac+sonuc)*1000;



                // Ticks once per second. onFinish does nothing, so nothing restarts the timer when it
                // ends. onDestroy cancels it.
                zamanlayici = new CountDownTimer(zaman,1000) {

                    @Override
                    public void onTick(long l) {

                        // Hours are taken modulo 60, which does not affect waits under a day.
                        // Parts are not zero-padded, so three seconds shows as 3, not 03.
                        long sec = l/1000 % 60;
                        long dk = (l/1000/60)%60;
                        long sa=(l/1000/60/60)%60;
                        // zaman runs one minute over the wait, so a minute is taken off, from the
                        // hours when the minutes are 0.
                        if(dk>0){
                            // Example: l = 5,440,000 gives sec 40, dk 30, sa 1. After the
                            // adjustment this shows 1:29:40, the real 89 min 40 s left.
                            dk=dk-1;
                        }else if(sa>0){
                            sa=sa-1;
                            dk=59;
                        }
                        gerisayim.setText(sa + ":" + dk + ":" + sec);
                    }

                    @Override
                    public void onFinish() {

                    }
                }.start();
            }

        }else{
            // finish() removes this screen, so Back from settings does not return to a screen
            // without times.
            Toast.makeText(this,"Ayar yapmanız gerekmektedir! \n Şimdi seni ayarlara yönlendiriyorum!",Toast.LENGTH_SHORT).show();
            startActivity(new Intent(this, settings.class));
            finish();
        }
        // Reached on both branches, so the kontrol service is started on every onCreate.
        startService(new Intent(this, kontrol.class));
    }

    /**
     * Maps Calendar.DAY_OF_WEEK for the device's current time to a Turkish day name, keeps it in
     * gunAdi and shows it in gununAdi.
     */
    public void gunYaz(){
        Calendar calendar = Calendar.getInstance();
        int numara = calendar.get(Calendar.DAY_OF_WEEK);
        if (Calendar.MONDAY == numara) {
            gunAdi = "Pazartesi";
        } else if (Calendar.TUESDAY == numara) {
            gunAdi = "Salı";
        } else if (Calendar.WEDNESDAY == numara) {
            gunAdi = "Çarşamba";
        } else if (Calendar.THURSDAY == numara) {
            gunAdi = "Perşembe";
        } else if (Calendar.FRIDAY == numara) {
            gunAdi = "Cuma";
        } else if (Calendar.SATURDAY == numara) {
            gunAdi = "Cumartesi";
        } else if (Calendar.SUNDAY == numara) {
            gunAdi = "Pazar";
        }

        gununAdi.setText(gunAdi);

    }

    /**
     * Looks up the row for the given dd.MM.yyyy key with a new verilerim. The first entry of each
     * list goes to its view, and the first duaListele entry goes to gduasi. Only the six time
     * lists are checked for emptiness.
     */
    public  void vYazdir(String temp){

        verilerim gv = new verilerim(this);
        List<String> imsakList=gv.imsakListele(temp);
        List<String> gunesList=gv.gunesListele(temp);
        List<String> ogleList=gv.ogleListele(temp);
        List<String> ikindiList=gv.ikindiListele(temp);
        List<String> aksamList=gv.aksamListele(temp);
        List<String> yatsiList=gv.yatsiListele(temp);
        List<String> tarihList=gv.duaListele(temp);

        if(imsakList.size() != 0 && gunesList.size() !=0 && ogleList.size() !=0 &&
                ikindiList.size() !=0 && aksamList.size() !=0 && yatsiList.size() !=0) {
            imsakv.setText(imsakList.get(0));
            gunesv.setText(gunesList.get(0));
            oglev.setText(ogleList.get(0));
            ikindiv.setText(ikindiList.get(0));
            aksamv.setText(aksamList.get(0));
            yatsiv.setText(yatsiList.get(0));

            gduasi.setText(tarihList.get(0));

        }else{
            imsakv.setText("Hata!");
            gunesv.setText("Hata!");
            oglev.setText("Hata!");
            ikindiv.setText("Hata!");
            aksamv.setText("Hata!");
            yatsiv.setText("Hata!");
            gduasi.setText("Hata! Lütfen internet bağlantınızın olduğundan emin olun ve güncelle butonuna basın!");
        }
    }

    public  void cikisYap(){

        // Not cancelable, so Back or an outside tap cannot dismiss it; only one of the three
        // buttons closes it.
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setMessage("Çıkmak istediğinizden emin misiniz?");
        alert.setCancelable(false);
        alert.setPositiveButton("Evet", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Ends the whole process instead of finishing the activity.
                System.exit(0);
            }
        });
        alert.setNegativeButton("Hayır", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        alert.setNeutralButton("Puan Ver", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent launch = new Intent(Intent.ACTION_VIEW);
                // The market: scheme asks an app store to open this package's page.
                launch.setData(Uri.parse("market://details?id=pridaren.imsakiyesi2018"));
                // Without an app store nothing can open it, and only the dialog closes.
                try {
                    startActivity(launch);
                } catch (ActivityNotFoundException e) {
                }
            }
        });

        AlertDialog alert11 = alert.create();
        alert11.show();

    }

    /**
     * Sends the current gduasi text through the system share chooser and also copies it to the
     * clipboard.
     */
    public  void Paylas() {

        String message = gduasi.getText().toString();
        Intent sendIntent = new Intent("android.intent.action.SEND");
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
        sendIntent.putExtra(Intent.EXTRA_TEXT, message);
        startActivity(Intent.createChooser(sendIntent, "Paylaş"));

        myClipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        myClip = ClipData.newPlainText("text", message);
        myClipboard.setPrimaryClip(myClip);
        Toast.makeText(getApplicationContext(), "Kopyalandı", Toast.LENGTH_SHORT).show();

    }

    /**
     * Creates an interstitial and shows it as soon as it loads. When one is closed, another load
     * starts, and it is shown by the same onAdLoaded, so ads keep appearing while the activity
     * lives. Any exception during setup is swallowed.
     */
    public void reklam(){

        try {

            adRequestGecis = new AdRequest.Builder().build();

            interstitial = new InterstitialAd(this);
            interstitial.setAdUnitId(getApplicationContext().getString(R.string.gecis));
            interstitial.loadAd(adRequestGecis);

            interstitial.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    loadIntersitialAd();
                }
                @Override
                public void onAdFailedToLoad(int i) {
                }
                @Override
                public void onAdLeftApplication() {
                }
                @Override
                public void onAdOpened() {
                }
                @Override
                public void onAdLoaded() {
                    interstitial.show();
                }
            });
        }catch (Exception e){

        }
    }

    /**
     * Reuses the interstitial made in reklam; calling it before reklam would hit a null field.
     */
    private void loadIntersitialAd() {
        AdRequest intersitialAdRequest = new AdRequest.Builder().build();
        interstitial.loadAd(intersitialAdRequest);
    }

    /**
     * Each move to another screen finishes this one, so the countdown stops here.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (zamanlayici != null) {
            zamanlayici.cancel();
        }
    }

    /**
     * Back opens the exit dialog instead of closing the screen.
     */
    @Override
    public void onBackPressed() {
        cikisYap();
    }

    /**
     * Click handler for the menu buttons. The three navigation cases finish this activity, while
     * share leaves it open with its countdown running.
     */
    public void islem(View v) {
        switch (v.getId()) {

            case R.id.ayarlarbtn:
                startActivity(new Intent(this, settings.class));
                finish();
                break;
            case R.id.dualarbtn:
                startActivity(new Intent(this, dualar.class));
                finish();
                break;
            case R.id.vakitlerbtn:
                startActivity(new Intent(this, imsakiye.class));
                finish();
                break;
            case R.id.paylasbuton:
                Paylas();
                break;
       }
    }
}
