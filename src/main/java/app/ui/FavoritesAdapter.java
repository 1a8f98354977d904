/*
 * Supplies list rows for favorites. Each row shows either the entry's title or, for an entry whose
 * id is 0, a placeholder message, with background and text colors taken from colorMode. getView
 * reads items, inflater, itemLayoutId and colorMode from this class's own fields, not from the
 * ArrayAdapter base.
 */
package app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braleria.spbook.R;

import java.util.ArrayList;
import java.util.List;

public final class FavoritesAdapter extends ArrayAdapter {
    public Context context;
    public int itemLayoutId;
    public ArrayList items;
    public int colorMode;
    public LayoutInflater inflater;

    public FavoritesAdapter(Context context, int itemLayoutId, List items) {
        super(context, itemLayoutId, items);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        final EntryItem item = (EntryItem) items.get(position);
        // A recycled row is reused as it is; for a non-null item both layouts' visibility is set
        // again below, so the previous position's layout choice does not carry over.
        if (convertView == null) {
            convertView = inflater.inflate(itemLayoutId, parent, false);
        }

        if (item != null) {
            LinearLayout overall = convertView.findViewById(R.id.favoritesc_overall);
            LinearLayout okLay = convertView.findViewById(R.id.favoritesc_okdata_lay);
            LinearLayout noLay = convertView.findViewById(R.id.favoritesc_nodata_lay);
            int colorMode = this.colorMode;
            int buttonColor = AppUtils.getButtonColor(colorMode);
            AppUtils.setLayoutBackground(overall, colorMode, buttonColor, false);
            TextView onTxt = convertView.findViewById(R.id.favoritesc_okdata_txt);
            TextView offTxt = convertView.findViewById(R.id.favoritesc_nodata_txt);
            // An id of 0 marks an empty slot. The kind string picks stf_fns when it equals "stats"
            // and stf_fnc otherwise, and kind must be non-null here or equals throws
            // NullPointerException.
            if (item.id == 0L) {
                okLay.setVisibility(View.GONE);
                noLay.setVisibility(View.VISIBLE);
                offTxt.setText(item.kind.equals("stats") ? R.string.stf_fns : R.string.stf_fnc);
                offTxt.setTextColor(AppUtils.getThemeColor(colorMode));
            } else {
                okLay.setVisibility(View.VISIBLE);
                noLay.setVisibility(View.GONE);
                onTxt.setText(item.title);
                onTxt.setTextColor(AppUtils.getThemeColor(colorMode));
            }
        }

        return convertView;
    }
}
