// Stand-in for the timetable service that settings downloads a city's days from: a small HTTP
// server on this machine that computes each city's prayer times with the adhan package.
package timetable;

import com.batoulapps.adhan.CalculationMethod;
import com.batoulapps.adhan.Coordinates;
import com.batoulapps.adhan.PrayerTimes;
import com.batoulapps.adhan.data.DateComponents;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * GET on the base URL's path plus a city's slug answers a JSON array of 30 days from today, each
 * with the string fields tarih ("5 Mayıs 2018"), imsak, gunes, ogle, ikindi, aksam, yatsi
 * ("HH:mm") and dua; an unknown slug answers 404. Dates and times are in the JVM's time zone.
 */
public final class TimetableServer {

    private static final Locale TR = new Locale("tr", "TR");

    /** Every entry of @array/sehirler with its latitude and longitude. */
    private static final String[] SEHIRLER = {
            "Ankara 39.93 32.86", "Adana 37.00 35.32", "Adıyaman 37.76 38.28",
            "Afyonkarahisar 38.76 30.54", "Ağrı 39.72 43.05", "Aksaray 38.37 34.03",
            "Amasya 40.65 35.83", "Antalya 36.89 30.71", "Ardahan 41.11 42.70",
            "Artvin 41.18 41.82", "Aydın 37.85 27.85", "Balıkesir 39.65 27.88",
            "Bartın 41.64 32.34", "Batman 37.88 41.13", "Bayburt 40.26 40.23",
            "Bilecik 40.14 29.98", "Bingöl 38.88 40.50", "Bitlis 38.40 42.11", "Bolu 40.74 31.61",
            "Burdur 37.72 30.29", "Bursa 40.19 29.06", "Çanakkale 40.16 26.41",
            "Çankırı 40.60 33.62", "Çorum 40.55 34.96", "Denizli 37.78 29.09",
            "Diyarbakır 37.91 40.24", "Düzce 40.84 31.16", "Edirne 41.68 26.56",
            "Elazığ 38.68 39.22", "Erzincan 39.75 39.49", "Erzurum 39.90 41.27",
            "Eskişehir 39.78 30.52", "Gaziantep 37.07 37.38", "Giresun 40.91 38.39",
            "Gümüşhane 40.46 39.48", "Hakkari 37.58 43.74", "Hatay 36.20 36.16",
            "Iğdır 39.92 44.04", "Isparta 37.76 30.55", "İstanbul 41.01 28.98",
            "İzmir 38.42 27.14", "Kahramanmaraş 37.58 36.94", "Karabük 41.20 32.62",
            "Karaman 37.18 33.22", "Kars 40.60 43.10", "Kastamonu 41.38 33.78",
            "Kayseri 38.73 35.49", "Kırıkkale 39.85 33.51", "Kırklareli 41.73 27.22",
            "Kırşehir 39.15 34.17", "Kilis 36.72 37.12", "Kocaeli 40.77 29.92",
            "Konya 37.87 32.48", "Kütahya 39.42 29.98", "Malatya 38.35 38.31",
            "Manisa 38.61 27.43", "Mardin 37.31 40.74", "Mersin 36.81 34.64", "Muğla 37.22 28.36",
            "Muş 38.74 41.49", "Nevşehir 38.62 34.71", "Niğde 37.97 34.68", "Ordu 40.98 37.88",
            "Osmaniye 37.07 36.25", "Rize 41.03 40.52", "Sakarya 40.78 30.40",
            "Samsun 41.29 36.33", "Siirt 37.93 41.94", "Sinop 42.03 35.15", "Sivas 39.75 37.02",
            "Şanlıurfa 37.17 38.79", "Şırnak 37.52 42.46", "Tekirdağ 40.98 27.51",
            "Tokat 40.31 36.55", "Trabzon 41.00 39.72", "Tunceli 39.11 39.55", "Uşak 38.68 29.41",
            "Van 38.50 43.38", "Yalova 40.65 29.27", "Yozgat 39.82 34.81", "Zonguldak 41.45 31.79"
    };

    /** The day's dua is chosen from these by the day of the year. */
    private static final String[] DUALAR = {
            "Allah'ım! Senin rızan için oruç tuttum, sana inandım, sana güvendim ve senin rızkınla orucumu açtım.",
            "Rabbimiz! Bize dünyada da iyilik ver, ahirette de iyilik ver ve bizi ateş azabından koru.",
            "Allah'ım! Sen affedicisin, affetmeyi seversin; beni affet.",
            "Rabbimiz! Hesap gününde beni, anne babamı ve bütün müminleri bağışla.",
            "Rabbim! İlmimi artır."
    };

    private TimetableServer() {
    }

    /** Serves the days on localhost at the port and path of url, the app's R.string.url. */
    public static HttpServer start(String url) throws IOException {
        URI base = URI.create(url);
        final String path = base.getPath();
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", base.getPort()), 0);
        server.createContext(path, exchange -> {
            String body = gunler(exchange.getRequestURI().getPath().substring(path.length()), new Date());
            cevapla(exchange, body);
        });
        server.start();
        return server;
    }

    private static void cevapla(HttpExchange exchange, String body) throws IOException {
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
        exchange.close();
    }

    /** The slug settings makes of a city's name: lower case, Turkish letters to ASCII. */
    static String slug(String sehir) {
        return sehir.toLowerCase(TR).trim().replace("ğ", "g").replace("ş", "s").replace("ı", "i")
                .replace("ç", "c").replace("ö", "o").replace("ü", "u");
    }

    /** The 30 days from the given one for the city of slug, or null for an unknown slug. */
    static String gunler(String slug, Date from) {
        for (String satir : SEHIRLER) {
            String[] s = satir.split(" ");
            if (slug(s[0]).equals(slug)) {
                return gunler(new Coordinates(Double.parseDouble(s[1]), Double.parseDouble(s[2])), from);
            }
        }
        return null;
    }

    private static String gunler(Coordinates yer, Date from) {
        SimpleDateFormat tarih = new SimpleDateFormat("d MMMM yyyy", TR);
        SimpleDateFormat saat = new SimpleDateFormat("HH:mm", TR);
        Calendar gun = Calendar.getInstance();
        gun.setTime(from);
        StringBuilder json = new StringBuilder("[");
        for (int i = 0; i < 30; i++) {
            PrayerTimes vakit = new PrayerTimes(yer, DateComponents.from(gun.getTime()),
                    CalculationMethod.MUSLIM_WORLD_LEAGUE.getParameters());
            json.append(i == 0 ? "{" : ",{")
                    .append(alan("tarih", tarih.format(gun.getTime()))).append(',')
                    .append(alan("imsak", saat.format(vakit.fajr))).append(',')
                    .append(alan("gunes", saat.format(vakit.sunrise))).append(',')
                    .append(alan("ogle", saat.format(vakit.dhuhr))).append(',')
                    .append(alan("ikindi", saat.format(vakit.asr))).append(',')
                    .append(alan("aksam", saat.format(vakit.maghrib))).append(',')
                    .append(alan("yatsi", saat.format(vakit.isha))).append(',')
                    .append(alan("dua", DUALAR[gun.get(Calendar.DAY_OF_YEAR) % DUALAR.length]))
                    .append('}');
            gun.add(Calendar.DAY_OF_MONTH, 1);
        }
        return json.append(']').toString();
    }

    private static String alan(String ad, String deger) {
        return '"' + ad + "\":\"" + deger.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
    }
}
