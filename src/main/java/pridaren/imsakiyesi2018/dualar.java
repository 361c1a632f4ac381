/*
 * Full-screen list of every prayer text from verilerim.duaListelefull, wrapped in listem_dua and
 * shown through adapter_dua, with a banner ad and an interstitial. Back and the geriBtn button
 * both reopen MainActivity and finish this screen.
 */
package pridaren.imsakiyesi2018;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

public class dualar extends AppCompatActivity {

    private InterstitialAd interstitial;
    AdRequest adRequestGecis;

    ListView dualist;
    TextView anaekranbtntext;
    /**
     * Filled once in onCreate; it is the same list the adapter displays.
     */
    List<listem_dua> dualar_2= new ArrayList<listem_dua>();

    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, or requesting the window feature throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_dualar);

        dualist= findViewById(R.id.dualist);
        anaekranbtntext=findViewById(R.id.anaekranbtntext);

        verilerim dt= new verilerim(this);

        Typeface fontbtn = Typeface.createFromAsset(getAssets(), "kalamr.ttf");

        anaekranbtntext.setTypeface(fontbtn);

        // duaListelefull is called on every loop check and every get, so each pass asks verilerim
        // again.
        for(int i=0;i<dt.duaListelefull().size();i++){
            dualar_2.add(new listem_dua(dt.duaListelefull().get(i)));
        }

        adapter_dua adp = new adapter_dua(this, dualar_2);
        dualist.setAdapter(adp);

        // Taps are accepted but do nothing.
        dualist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });

        try {
            AdView mAdView = findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        }catch (Exception e){}

        // Starts the interstitial cycle: one ad shows when loaded, and closing it loads and shows
        // another.
        reklam();

    }

    public void reklam() {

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
        } catch (Exception e) {

        }
    }

    /**
     * Depends on interstitial having been set in reklam.
     */
    private void loadIntersitialAd() {
        AdRequest intersitialAdRequest = new AdRequest.Builder().build();
        interstitial.loadAd(intersitialAdRequest);
    }


    /**
     * Recreates MainActivity rather than returning to an earlier one, because MainActivity
     * finished itself before opening this screen.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    public void islem(View v) {
        switch (v.getId()) {

            case R.id.geriBtn:
                startActivity(new Intent(this, MainActivity.class));
                finish();
                break;

        }
    }

}
