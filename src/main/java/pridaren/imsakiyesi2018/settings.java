/*
 * Settings activity where the user picks a city from a spinner and turns time notifications on or
 * off; both choices are kept in default shared preferences. Picking a city other than the stored
 * one saves its URL slug, name and index, rebuilds the static URI and calls guncelle. guncelle
 * checks connectivity and runs vericek. Its doInBackground fetches URI through oku and parses the
 * JSON array into eight parallel lists, and onPostExecute clears verilerim and writes one row per
 * day. gun and the lists are fields: the background thread fills them and the UI thread reads them
 * afterwards.
 */
package pridaren.imsakiyesi2018;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class settings extends AppCompatActivity {

    TextView anekranbtntext, ayarlarbtntext;
    SharedPreferences preferences;
    SharedPreferences.Editor editor;

    List<String> aksamList;
    List<String> duaList;
    List<String> gunesList;
    List<String> ikindiList;
    List<String> imsakList;
    List<String> ogleList;
    List<String> tarihList;
    List<String> yatsiList;
    /**
     * doInBackground sets this to the JSON array length. onPostExecute loops over it only after
     * such a fetch succeeded, so the starting 7 is never used there.
     */
    int gun = 7;
    String[] sehirler;
    ArrayAdapter<String> sadapter;
    Spinner sehir_spinner, ilce_spinner;
    /**
     * Static, so oku requests whatever address was built last; it is rebuilt whenever the stored
     * city changes.
     */
    static String URI = "";
    static String URIDETAY = "";
    ProgressDialog dailog;
    Spinner spinner;
    Switch bildirimler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_settings);

        preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        editor = preferences.edit();

        bildirimler = findViewById(R.id.simsak);

        spinner = findViewById(R.id.ulke_spinner);
        ayarlarbtntext = findViewById(R.id.ayarlarbtntext);
        anekranbtntext = findViewById(R.id.anaekranbtntext);

        sehirler = this.getResources().getStringArray(R.array.sehirler);
        URI = getResources().getString(R.string.url) + preferences.getString("sehir", "ankara");
        Typeface custom_font = Typeface.createFromAsset(getAssets(), "kalamr.ttf");
        ayarlarbtntext.setTypeface(custom_font);
        anekranbtntext.setTypeface(custom_font);

        // The stored index is restored before the listener is attached.
        spinner.setSelection(preferences.getInt("sehirid", 0));

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // Turns the display name into the URL slug: lower-cased, trimmed, with Turkish
                // letters mapped to ASCII. For example, "Çanakkale" becomes "canakkale". Turkish
                // lower-casing keeps "İzmir" "izmir" whatever the phone's language.
                String locationId = sehirler[i].toLowerCase(new Locale("tr", "TR")).trim().replace("ğ", "g").replace("ş", "s")
                        .replace("ı", "i").replace("ğ", "g").replace("ç", "c").replace("ö", "o").replace("ü", "u");
                // Selecting the stored index does nothing. So when the spinner reports its
                // restored selection, no download starts.
                if (preferences.getInt("sehirid", 0) != i) {
                    editor.putString("sehir", locationId);
                    editor.putString("sehirAdi", sehirler[i]);
                    editor.putInt("sehirid", i);
                    editor.putInt("guncelle",1);
                    editor.commit();
                    // commit has already stored sehir, so this reads back locationId; "canakkale",
                    // for example, is appended to the base url.
                    URI = getResources().getString(R.string.url) + preferences.getString("sehir", "ankara");
                    Toast.makeText(settings.this, preferences.getString("sehirAdi", "ankara") + " olarak ayarlandı. Şimdi vakitleri yüklüyorum...", Toast.LENGTH_SHORT).show();
                    guncelle();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        if(preferences.getInt("bildirimler",1)==1){
            bildirimler.setChecked(true);
        } else {
            bildirimler.setChecked(false);
        }
        // The switch is set from the stored value before this listener is attached, so restoring
        // it writes nothing back. Each later toggle stores 1 or 0 under bildirimler, which kontrol
        // reads every minute.
        bildirimler.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b){
                    editor.putInt("bildirimler",1);
                } else {
                    editor.putInt("bildirimler",0);
                }
                editor.commit();
            }
        });

    }

    /**
     * True only when there is an active network that reports both available and connected; with no
     * active network it returns false.
     */
    public boolean InternetKontrol() {
        ConnectivityManager cm = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm.getActiveNetworkInfo() != null) {
            return cm.getActiveNetworkInfo().isAvailable() && cm.getActiveNetworkInfo().isConnected();
        }
        return false;
    }

    /**
     * Runs on the background thread. It returns the body only for status 200. Any other status
     * returns null, and so does an exception, which also shows its message as a toast.
     */
    protected Object oku() {
        try {
            org.apache.http.client.HttpClient client = new DefaultHttpClient();
            HttpGet post = new HttpGet(URI);
            org.apache.http.HttpResponse response = client.execute(post);

            if (response.getStatusLine().getStatusCode() == 200) {
                return EntityUtils.toString(response.getEntity());
            }
        } catch (Exception ex) {
            hataGoster(ex.getMessage());
        }
        return null;
    }

    /**
     * Shows a toast from any thread: oku and doInBackground run off the UI thread, where a toast
     * can't be made.
     */
    void hataGoster(final String mesaj) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getApplicationContext(), mesaj, Toast.LENGTH_LONG).show();
            }
        });
    }


    /**
     * With no connection, only a toast is shown and the stored days stay as they are.
     */
    public void guncelle() {
        if (InternetKontrol()) {
            vericek asenk = new vericek();
            asenk.execute("tarih");
        } else {
            Toast.makeText(this, "İnternet bağlantınızın olduğundan emin olunuz!", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    public void islem(View view) {
        switch (view.getId()) {
            case R.id.anaekranbtn:
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.ayarlarbtn:
                // Downloads the days again for the stored city without changing it.
                guncelle();
                break;
            default:
                break;
        }
    }

    /**
     * Fetches the day array in the background. onPostExecute then rewrites verilerim on the UI
     * thread, only when the whole array was read; else the stored days stay as they are.
     */
    public class vericek extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... strings) {
            try {
                String sonuc = (String) oku();
                if (sonuc != null) {
                    // The body must be a JSON array of objects, each with imsak, gunes, ogle,
                    // ikindi, aksam, yatsi, tarih and dua strings. A missing key throws
                    // JSONException, which the catch below handles.
                    JSONArray jArr = new JSONArray(sonuc);
                    gun = jArr.length();

                    // New lists on each run keep all eight the same length, one entry per day in
                    // array order.
                    duaList = new ArrayList<>();
                    tarihList = new ArrayList<>();
                    imsakList = new ArrayList<>();
                    gunesList = new ArrayList<>();
                    ogleList = new ArrayList<>();
                    ikindiList = new ArrayList<>();
                    aksamList = new ArrayList<>();
                    yatsiList = new ArrayList<>();
                    for (int x = 0; x < gun; x++) {
                        JSONObject obj = jArr.getJSONObject(x);
                        String imsak = obj.getString("imsak");
                        String gunes = obj.getString("gunes");
                        String ogle = obj.getString("ogle");
                        String ikindi = obj.getString("ikindi");
                        String aksam = obj.getString("aksam");
                        String yatsi = obj.getString("yatsi");
                        String tarih = obj.getString("tarih");
                        String dua = obj.getString("dua");

                        imsakList.add(imsak);
                        gunesList.add(gunes);
                        ogleList.add(ogle);
                        ikindiList.add(ikindi);
                        aksamList.add(aksam);
                        yatsiList.add(yatsi);
                        tarihList.add(tarih);
                        duaList.add(dua);
                    }
                }
                // A null body from oku is passed on unchanged, so onPostExecute skips the rewrite.
                return sonuc;


            } catch (Exception e) {
                hataGoster(e.getMessage());
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(String sonuc) {
            if (sonuc == null) {
                return;
            }
            verilerim vm = new verilerim(settings.this);
            // temizle runs first, so the new days replace the old ones instead of joining them.
            // Index i picks the same day from every list.
            vm.temizle();
            for (int i = 0; i < gun; i++) {
                vm.veriekle(tarihList.get(i), imsakList.get(i), gunesList.get(i), ogleList.get(i), ikindiList.get(i), aksamList.get(i), yatsiList.get(i), duaList.get(i));
            }

            Toast.makeText(settings.this, "30 günlük namaz vakitleri yüklendi...", Toast.LENGTH_SHORT).show();


        }

    }
}
