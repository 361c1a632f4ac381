/*
 * Feeds a ListView from listem_dua items. Each row inflates R.layout.dualist and shows the item's
 * text in a single TextView. The id of each row is its position.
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

public class adapter_dua extends BaseAdapter {

    Activity activity;
    List<listem_dua> liste;
    LayoutInflater inflater_dua;

    public adapter_dua(Activity activity, List<listem_dua> liste) {
        inflater_dua = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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

        // Inflates a fresh row on every call instead of reusing the recycled view.
        View vi = inflater_dua.inflate(R.layout.dualist, null);

        TextView dua =vi.findViewById(R.id.dua);

        dua.setText(liste.get(position).getItem());

        return vi;
    }

}
