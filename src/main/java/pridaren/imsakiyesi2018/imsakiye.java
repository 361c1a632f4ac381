/*
 * Full-screen activity that lists the stored day rows under the chosen city's name and loads a
 * banner ad. onCreate reads the city index that the settings screen saves under sehirid. It then
 * wraps each verilerim.tamListele row in a listem and hands the list to adapter. reklam, when
 * called, loads an interstitial that shows itself once loaded and loads another after it closes.
 * The back key and the geriBtn view both open MainActivity and finish this one.
 */
package pridaren.imsakiyesi2018;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

public class imsakiye extends AppCompatActivity {

    String[] sehirler;
    TextView anaekranbtntext, bilgimsakiye;
    List<listem> imsaklar = new ArrayList<>();
    ListView imsaklist;
    AdRequest adRequestGecis;
    SharedPreferences.Editor editor;
    SharedPreferences preferences;
    private InterstitialAd interstitial;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both window changes come before setContentView, because requestWindowFeature must be
        // called before any content is added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_imsakiye);
        preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        editor = preferences.edit();
        sehirler = getResources().getStringArray(R.array.sehirler);


        bilgimsakiye = findViewById(R.id.bilgimsakiye);
        // The saved index must lie inside sehirler. With nothing stored it is 0, so the title is
        // the first city name followed by " İmsakiyesi".
        bilgimsakiye.setText(sehirler[preferences.getInt("sehirid",0)]+" İmsakiyesi");


        imsaklist=findViewById(R.id.imsakiyeList);
        anaekranbtntext =findViewById(R.id.anaekranbtntext);
        verilerim vm = new verilerim(this);
        Typeface custom_font = Typeface.createFromAsset(getAssets(),  "kalamr.ttf");
        anaekranbtntext.setTypeface(custom_font);
        // Each row from tamListele is wrapped in a listem for the adapter.
        for(int i=0;i<vm.tamListele().size();i++){
            imsaklar.add(new listem(vm.tamListele().get(i)));
        }
        adapter adapter = new adapter(this, imsaklar);
        imsaklist.setAdapter(adapter);

        // Any failure to find the banner or load its ad is swallowed, so the list still shows.
        try {
            AdView mAdView = findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        } catch (Exception e){

        }
    }

    public void reklam(){
        try {

            adRequestGecis = new AdRequest.Builder()
                    .build();
            interstitial = new InterstitialAd(this);
            interstitial.setAdUnitId(this.getApplicationContext().getString(R.string.gecis));
            interstitial.loadAd(adRequestGecis);
            // loadAd starts before the listener is set. The listener shows the ad once it loads,
            // and closing it loads the next one, which is shown in turn when it arrives.
            interstitial.setAdListener(new AdListener() {
                @Override
                public void onAdOpened() {
                }

                @Override
                public void onAdLeftApplication() {
                    // Called when an ad leaves the app (for example, to go to the browser).

                }

                @Override
                public void onAdClosed() {
                    // Load the next interstitial once this one is closed.
                    loadIntersitialAd();
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                }

                @Override
                public void onAdLoaded() {
                    interstitial.show();
                }
            });
        } catch (Exception e){

        }
    }
    /**
     * Uses the interstitial built in reklam, so reklam must have run first.
     */
    private void loadIntersitialAd() {

        AdRequest interstitialRequest = new AdRequest.Builder().build();
        interstitial.loadAd(interstitialRequest);
    }

    @Override
    public void onBackPressed() {
        // Opens MainActivity explicitly and finishes, rather than returning to whatever screen was
        // below this one.
        Intent intent = new Intent(this,MainActivity.class);
        startActivity(intent);
        finish();
    }
    public void islem(View view){
        // Only geriBtn acts; clicks from any other view fall through.
        switch (view.getId()){
            case R.id.geriBtn:
                Intent intent = new Intent(this,MainActivity.class);
                startActivity(intent);
                finish();
                break;
            default:
                break;
        }
    }
}
