/*
 * The adapter's shown list starts empty and is filled only when its filter publishes results. The
 * full list stays in the private copy all. Each filter pass rebuilds the shown rows from that
 * copy.
 */
package app.ui;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Suggestions for the place/title fields: the stored texts that contain the typed text (case
 * ignored), in the list's order. owner is the task that set the adapter.
 */
public final class ItemAdapter extends ArrayAdapter<String> {
    public final ArrayList<String> all;
    public final Object owner;

    public ItemAdapter(Context context, ArrayList suggestions, Object owner) {
        super(context, android.R.layout.simple_dropdown_item_1line, new ArrayList<String>());
        // A copy is made because clear() and addAll() change the adapter's own list. Without it
        // the source would shrink after the first narrow filter.
        this.all = new ArrayList<String>(suggestions);
        this.owner = owner;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                ArrayList<String> found = new ArrayList<>();
                // A null constraint becomes "", which every string contains. So an empty field
                // shows all non-null suggestions.
                String typed = constraint == null ? "" : constraint.toString().toLowerCase(Locale.getDefault());
                for (String s : all) {
                    // Null entries are skipped, so they never reach the dropdown.
                    if (s != null && s.toLowerCase(Locale.getDefault()).contains(typed)) found.add(s);
                }
                FilterResults results = new FilterResults();
                results.values = found;
                results.count = found.size();
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                clear();
                // Results are replaced in place: clear, refill, then notify once.
                if (results.values != null) addAll((ArrayList<String>) results.values);
                notifyDataSetChanged();
            }
        };
    }
}
