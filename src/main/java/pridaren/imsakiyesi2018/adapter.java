/*
 * Feeds a ListView from listem items, one row per item. Each row inflates R.layout.list and splits
 * the item's text on '-' into seven cells: item1 in 10 sp text and six time cells item2 to item7.
 * Count, item and id come straight from the backing list, and the id is the position.
 */
package pridaren.imsakiyesi2018;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

public class adapter extends BaseAdapter {

    Activity activity;
    List<listem> liste;
    LayoutInflater inflater;

    public adapter(Activity activity, List<listem> liste) {
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.liste = liste;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return liste.size();
    }

    @Override
    public Object getItem(int position) {
        return liste.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

 @Override
    public View getView(int position, View view, ViewGroup parent) {

        // A new row is inflated on every call; the recycled view passed in is never reused.
        View vi = inflater.inflate(R.layout.list, null);

        TextView tarih =vi.findViewById(R.id.item1);
        TextView imsak =vi.findViewById(R.id.item2);
        TextView gunes =vi.findViewById(R.id.item3);
        TextView ogle =vi.findViewById(R.id.item4);
        TextView ikindi =vi.findViewById(R.id.item5);
        TextView aksam =vi.findViewById(R.id.item6);
        TextView yatsi =vi.findViewById(R.id.item7);

        // satır "-" ile ayrılmış yedi alan içerir
        String k[]= liste.get(position).getItem().split("-");
        // With fewer than seven pieces, one of these index reads throws
        // ArrayIndexOutOfBoundsException. split also drops trailing empty pieces, so a text ending
        // in '-' loses cells.
        tarih.setText(k[0]);
        tarih.setTextSize(10);
        imsak.setText(k[1]);
        gunes.setText(k[2]);
        ogle.setText(k[3]);
        ikindi.setText(k[4]);
        aksam.setText(k[5]);
        yatsi.setText(k[6]);

        return vi;
    }

}
