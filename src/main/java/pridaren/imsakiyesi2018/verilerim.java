/*
 * Stores a daily prayer-time table in a local SQLite database and reads it back by date. veriekle
 * turns a "day monthname year" date into a dotted day.month.year key and inserts one row holding
 * six times and a dua text, while temizle empties the table. The per-date methods each run the
 * same equality query on that key and return one column per matching row. tamListele and
 * duaListelefull read every row. A lookup only finds rows when the caller passes the key in the
 * same dotted form that veriekle writes.
 */
package pridaren.imsakiyesi2018;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The SQLiteOpenHelper base class creates the database file and runs onCreate the first time
 * getWritableDatabase is called, not when the constructor runs.
 */
public class verilerim extends SQLiteOpenHelper {

    private static final String DATABASE_NAME	="veritabani"; //veri tabanı adı
    private static final String DATABASE_TABLO	="tablo"; //tablo adı
    /**
     * Raising this number makes the helper call onUpgrade for databases already stored on the
     * device with a lower version.
     */
    private static final int DATABASE_VERSIYON	= 1; //veri tabanı versiyonu

    /**
     * These names follow the CREATE TABLE order, so SELECT * gives indices 0 id, 1 tarih, 2 imsak,
     * 3 gunes, 4 ogle, 5 ikindi, 6 aksam, 7 yatsi and 8 dua. The per-date methods read by those
     * fixed indices, so adding or reordering columns shifts every one of them.
     */
    public static final String ROW_ID		="id"; //ID
    public static final String ROW_TARİH		="tarih"; //tarih
    public static final String ROW_IMSAK		="imsak"; //imsak saati
    public static final String ROW_GUNES		="gunes"; //güneş saati
    public static final String ROW_OGLE		="ogle"; //öğle saati
    public static final String ROW_IKINDI	="ikindi"; //ikindi saati
    public static final String ROW_AKSAM	="aksam"; //akşam saati
    public static final String ROW_YATSI	="yatsi"; //yatsı saati
    public static final String ROW_DUA	="dua"; //dua

    /**
     * Scratch array that veriekle overwrites on every call; no other method reads it.
     */
    String[] tarihlist;

    public verilerim(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSIYON);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The id column is an INTEGER PRIMARY KEY, so SQLite assigns it, because veriekle never
        // sets it. Every other column is NOT NULL, so a row missing any value is rejected.
        db.execSQL(
                "CREATE TABLE " + DATABASE_TABLO
                        + "(" + ROW_ID		+ " INTEGER PRIMARY KEY, "
                        + ROW_TARİH + " TEXT NOT NULL, "
                        + ROW_IMSAK + " TEXT NOT NULL, "
                        + ROW_GUNES + " TEXT NOT NULL, "
                        + ROW_OGLE + " TEXT NOT NULL, "
                        + ROW_IKINDI + " TEXT NOT NULL, "
                        + ROW_AKSAM + " TEXT NOT NULL, "
                        + ROW_YATSI + " TEXT NOT NULL, "
                        + ROW_DUA + " TEXT NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Runs only when the stored version is lower than DATABASE_VERSIYON.
        db.execSQL("DROP TABLE IF EXISTS "+ DATABASE_TABLO);
    }

    public void veriekle(String tarih,String imsak,String gunes,String ogle,String ikindi,String aksam,String yatsi,String dua)
    {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues contentValues = new ContentValues();

        //"gün ay yıl" biçimindeki tarihte ay adını iki haneli sayıya çevirir
        tarihlist = tarih.split(" ");
        // Expects "day monthname year" split on single spaces, so fewer than three parts throws
        // here. Example: "5 Mayıs 2018" becomes "05.05.2018". The day gets two digits like the
        // month, and an unlisted month name is kept as written.
        switch(tarihlist[1]){
            case "Ocak" :tarihlist[1]="01";break;case "Şubat" :tarihlist[1]="02";break;case "Mart" :tarihlist[1]="03";break;
            case "Nisan" :tarihlist[1]="04";break;case "Mayıs" :tarihlist[1]="05";break;case "Haziran" :tarihlist[1]="06";break;
            case "Temmuz" :tarihlist[1]="07";break;case "Ağustos" :tarihlist[1]="08";break;case "Eylül" :tarihlist[1]="09";break;
            case "Ekim" :tarihlist[1]="10";break;case "Kasım" :tarihlist[1]="11";break;case "Aralık" :tarihlist[1]="12";break;
        }
        // Only the first three parts are used, so anything after the year is ignored, and the year
        // is copied unchanged.
        if(tarihlist[0].length()==1){tarihlist[0]="0"+tarihlist[0];}
        // This dotted form is the lookup key. Every secilentarih passed to the queries below must
        // match it exactly, such as "05.05.2018".
        contentValues.put(ROW_TARİH, (tarihlist[0]+"."+tarihlist[1]+"."+tarihlist[2]).trim());
        // The six times are trimmed, but dua is stored exactly as given. A null time throws
        // NullPointerException at trim before any insert happens.
        contentValues.put(ROW_IMSAK, imsak.trim());
        contentValues.put(ROW_GUNES, gunes.trim());
        contentValues.put(ROW_OGLE, ogle.trim());
        contentValues.put(ROW_IKINDI, ikindi.trim());
        contentValues.put(ROW_AKSAM, aksam.trim());
        contentValues.put(ROW_YATSI, yatsi.trim());
        contentValues.put(ROW_DUA, dua);

        // insert returns -1 on failure, and the result is ignored here. Nothing makes tarih
        // unique, so adding the same date twice stores two rows and each per-date list then has
        // two entries.
        db.insert(DATABASE_TABLO, null, contentValues);

        // The connection is closed after each insert, and the next call reopens it through
        // getWritableDatabase.
        db.close();
    }

    public void temizle()
    {SQLiteDatabase db = this.getWritableDatabase();
        // Removes every row but keeps the table, so veriekle can refill it at once.
        db.execSQL("DELETE FROM "+DATABASE_TABLO);
        db.close();
    }

    public List<String> tamListele(){

        List<String> cursorList=new ArrayList<String>();

        SQLiteDatabase db = this.getWritableDatabase();
        // The projection leaves out id, so index 0 here is tarih, unlike the SELECT * queries
        // below.
        Cursor cursor = db.query(
                DATABASE_TABLO,
                new String[]{
                        ROW_TARİH,
                        ROW_IMSAK,
                        ROW_GUNES,
                        ROW_OGLE,
                        ROW_IKINDI,
                        ROW_AKSAM,
                        ROW_YATSI,
                        ROW_DUA
                },
                null,
                null,
                null,
                null,
                null);
        while(cursor.moveToNext()){
            // Joins indices 0 to 6 with "-", giving tarih-imsak-gunes-ogle-ikindi-aksam-yatsi.
            // Index 7, dua, is selected but not added.
            cursorList.add(cursor.getString(0)+"-" + cursor.getString(1)+"-"+cursor.getString(2)+"-"+cursor.getString(3)+"-"+cursor.getString(4)+"-"+cursor.getString(5)+"-"+cursor.getString(6));
        }
        cursor.close();
        return cursorList;
    }

    public List<String> secListele(String secilentarih){

        List<String> cursorList=new ArrayList<String>();

        SQLiteDatabase db = this.getWritableDatabase();
        // The date is bound to the ? placeholder rather than pasted into the SQL. String.valueOf
        // turns a null date into the text "null", which matches no stored key, so the result is an
        // empty list.
        Cursor cursor = db.rawQuery("SELECT * FROM " + DATABASE_TABLO
                + " WHERE " + ROW_TARİH + " = ?", new String[]{String.valueOf(secilentarih)});
        while (cursor.moveToNext()) {
            // With SELECT *, indices 1 to 5 are tarih, imsak, gunes, ogle and ikindi, joined with
            // " - ".
            cursorList.add(cursor.getString(1)+" - " + cursor.getString(2)+" - "+cursor.getString(3)+" - "+cursor.getString(4)+" - "+cursor.getString(5));
        }
        cursor.close();
        return cursorList;
    }

    public List<String> imsakListele(String secilentarih){

        List<String> cursorList=new ArrayList<String>();
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM " + DATABASE_TABLO
                + " WHERE " + ROW_TARİH + " = ?", new String[]{String.valueOf(secilentarih)});
        while (cursor.moveToNext()) {
            // Index 2 is imsak under SELECT *. The list gets one entry per row with this date and
            // is empty when none is stored.
            cursorList.add(cursor.getString(2));
        }
        cursor.close();
        return cursorList;
    }
    public List<String> gunesListele(String secilentarih){

        List<String> cursorList=new ArrayList<String>();
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM " + DATABASE_TABLO
                + " WHERE " + ROW_TARİH + " = ?", new String[]{String.valueOf(secilentarih)});
        while (cursor.moveToNext()) {
            // Index 3 is gunes.
            cursorList.add(cursor.getString(3));
        }
        cursor.close();
        return cursorList;
    }

    public List<String> ogleListele(String secilentarih){

        List<String> cursorList=new ArrayList<String>();
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM " + DATABASE_TABLO
                + " WHERE " + ROW_TARİH + " = ?", new String[]{String.valueOf(secilentarih)});
        while (cursor.moveToNext()) {
            // Index 4 is ogle.
            cursorList.add(cursor.getString(4));
        }
        cursor.close();
        return cursorList;
    }

    public List<String> ikindiListele(String secilentarih){

        List<String> cursorList=new ArrayList<String>();
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM " + DATABASE_TABLO
                + " WHERE " + ROW_TARİH + " = ?", new String[]{String.valueOf(secilentarih)});
        while (cursor.moveToNext()) {
            // Index 5 is ikindi.
            cursorList.add(cursor.getString(5));
        }
        cursor.close();
        return cursorList;
    }

    public List<String> aksamListele(String secilentarih){

        List<String> cursorList=new ArrayList<String>();
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM " + DATABASE_TABLO
                + " WHERE " + ROW_TARİH + " = ?", new String[]{String.valueOf(secilentarih)});
        while (cursor.moveToNext()) {
            // Index 6 is aksam.
            cursorList.add(cursor.getString(6));
        }
        cursor.close();
        return cursorList;
    }

    public List<String> yatsiListele(String secilentarih){

        List<String> cursorList=new ArrayList<String>();
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM " + DATABASE_TABLO
                + " WHERE " + ROW_TARİH + " = ?", new String[]{String.valueOf(secilentarih)});
        while (cursor.moveToNext()) {
            // Index 7 is yatsi.
            cursorList.add(cursor.getString(7));
        }
        cursor.close();
        return cursorList;
    }

    public List<String> tarihListele(String secilentarih){

        List<String> cursorList=new ArrayList<String>();
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM " + DATABASE_TABLO
                + " WHERE " + ROW_TARİH + "=?", new String[]{String.valueOf(secilentarih)});
        while (cursor.moveToNext()) {
            // Index 1 is tarih, so each entry equals secilentarih. The list size is the number of
            // rows stored under that date.
            cursorList.add(cursor.getString(1));
        }
        cursor.close();
        return cursorList;
    }

    public List<String> duaListele(String secilentarih){

        List<String> cursorList=new ArrayList<String>();
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM " + DATABASE_TABLO
                + " WHERE " + ROW_TARİH + "=?", new String[]{String.valueOf(secilentarih)});
        while (cursor.moveToNext()) {
            // Index 8 is dua, the only column veriekle stores untrimmed.
            cursorList.add(cursor.getString(8));
        }
        cursor.close();
        return cursorList;
    }

    public List<String> duaListelefull(){

        List<String> cursorList=new ArrayList<String>();
        SQLiteDatabase db = this.getWritableDatabase();
        // Only tarih and dua are selected, so index 1 below is dua. With no ORDER BY, the rows
        // come in whatever order SQLite returns them.
        Cursor cursor = db.query(
                DATABASE_TABLO,
                new String[]{
                        ROW_TARİH,
                        ROW_DUA
                },
                null,
                null,
                null,
                null,
                null);
        while (cursor.moveToNext()) {
            cursorList.add(cursor.getString(1));
        }
        cursor.close();
        return cursorList;
    }

}
