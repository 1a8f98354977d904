/*
 * Handles an item picked from a choice list and writes the result into a StatsRecord2; the item is
 * a token and an index joined by an underscore. NMC sets the category from the tree, and RCM
 * copies a category pair, and possibly a note, from a stored option. In every case the entry is
 * then marked checked and both name views are refreshed.
 */
package app.ui;

import android.content.Context;
import android.widget.TextView;

import java.util.ArrayList;

import app.data.AmountFormatter;
import kotlin.jvm.functions.Function1;

public final class PickerCallback implements Function1 {
    public final StatsRecord2 entry;
    public final ArrayList options;
    public final TextView label;
    public final com.google.android.gms.internal.measurement.CategoryTree formatter;
    public final boolean flag;
    public final Context context;
    public final AlertDialogFragment holder;
    public final TextView view;
    public final boolean flagA;
    public final boolean flagB;
    public final TextView valueView;

    public PickerCallback(StatsRecord2 entry, ArrayList options, TextView label, com.google.android.gms.internal.measurement.CategoryTree formatter, boolean flag, Context context, int position, AlertDialogFragment holder, TextView view, boolean flagA, boolean flagB, TextView valueView) {
        this.entry = entry;
        this.options = options;
        this.label = label;
        this.formatter = formatter;
        this.flag = flag;
        this.context = context;
        this.holder = holder;
        this.view = view;
        this.flagA = flagA;
        this.flagB = flagB;
        this.valueView = valueView;
    }

    @Override
    public final Object invoke(Object obj) {
        // For "NMC_3" the token is NMC and the index 3, giving firstId = childIdAt(2, 0); index 0
        // clears the category, and index n picks child n-1.
        String[] parts = AppUtils.splitToArray(((String) obj).trim(), '_', 2, false);
        int index = AppUtils.parseIntOrDefault(0, parts[1]);
        String token = parts[0];
        if (token.equals("NMC")) {
            if (index == 0) {
                this.entry.firstId = 0L;
            }
            else {
                this.entry.firstId = this.formatter.childIdAt(index - 1, 0L);
            }
            // Picking a category always clears the subcategory. With flag set, the subcategory
            // dialog opens only when the new category has at least two child labels.
            this.entry.lastId = 0L;
            if (this.flag && this.formatter.childLabels(true, false, this.entry.firstId).length >= 2) {
                RecordEditors.showSubcategoryDialog(this.context, this.holder, this.view, this.flagA, this.entry, this.flagB);
            }
        }
        else if (token.equals("RCM")) {
            // RCM copies the option's start and end into firstId and lastId, so the index must lie
            // within options.
            this.entry.firstId = ((TimedRecord) this.options.get(index)).start;
            this.entry.lastId = ((TimedRecord) this.options.get(index)).end;
            // The option's label fills the note only when the note is blank, so a typed note is
            // kept.
            if (AppUtils.isBlank(this.entry.note)) {
                this.entry.note = ((TimedRecord) this.options.get(index)).label;
                this.label.setText(AppUtils.cleanSummary(this.entry.note));
            }
        }
        this.entry.checked = true;
        this.valueView.setText(this.formatter.nameOf(this.entry.firstId));
        this.view.setText(this.formatter.nameOf(this.entry.lastId));
        return null;
    }
}
