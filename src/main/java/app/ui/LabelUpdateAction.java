/*
 * Stores a choice made in a dialog on a StatsRecord2 and shows it in a TextView. Index 0 means no
 * choice and clears lastId. Every other index is shifted down by one and used to look up a child
 * id under the record's firstId in the CategoryTree. Modes 0 to 2 show a fixed string for index 0,
 * while the mode set by the three-argument constructor shows the name of the stored id.
 */
package app.ui;

import android.widget.TextView;

import com.braleria.spbook.R;

import kotlin.jvm.functions.Function2;

public final class LabelUpdateAction implements Function2 {
    public final StatsRecord2 model;
    public final TextView label;
    public final com.google.android.gms.internal.measurement.CategoryTree formatter;
    public final int mode;

    public LabelUpdateAction(StatsRecord2 m, TextView tv, com.google.android.gms.internal.measurement.CategoryTree f, int n) {
        mode = n;
        model = m;
        label = tv;
        formatter = f;
    }

    public LabelUpdateAction(StatsRecord2 m, com.google.android.gms.internal.measurement.CategoryTree f, TextView tv) {
        mode = 3;
        model = m;
        formatter = f;
        label = tv;
    }

    @Override public Object invoke(Object dlg, Object arg) {
        // Modes 0, 1 and 2 run identical code.
        switch (mode) {
            case 0 -> {
                AlertDialogFragment dia = (AlertDialogFragment) dlg;
                // arg must be a non-null Integer; null fails when it is unboxed for the
                // comparison.
                Integer value = (Integer) arg;
                if (value == 0) {
                    model.lastId = 0;
                    label.setText(R.string.lan_noexist);
                } else {
                    // Index n maps to child n-1: index 3 stores childIdAt(2, firstId) and shows
                    // that child's name, repeating the lookup for the label.
                    model.lastId = formatter.childIdAt(value - 1, model.firstId);
                    label.setText(formatter.nameOf(formatter.childIdAt(value - 1, model.firstId)));
                }
            }
            case 1 -> {
                AlertDialogFragment dia = (AlertDialogFragment) dlg;
                Integer value = (Integer) arg;
                if (value == 0) {
                    model.lastId = 0;
                    label.setText(R.string.lan_noexist);
                } else {
                    model.lastId = formatter.childIdAt(value - 1, model.firstId);
                    label.setText(formatter.nameOf(formatter.childIdAt(value - 1, model.firstId)));
                }
            }
            case 2 -> {
                AlertDialogFragment dia = (AlertDialogFragment) dlg;
                Integer value = (Integer) arg;
                if (value == 0) {
                    model.lastId = 0;
                    label.setText(R.string.lan_noexist);
                } else {
                    model.lastId = formatter.childIdAt(value - 1, model.firstId);
                    label.setText(formatter.nameOf(formatter.childIdAt(value - 1, model.firstId)));
                }
            }
            // Reached for mode 3 and for any other mode outside 0 to 2.
            default -> {
                AlertDialogFragment dia = (AlertDialogFragment) dlg;
                Integer value = (Integer) arg;
                if (value == 0) {
                    model.lastId = 0;
                } else
                    model.lastId = formatter.childIdAt(value - 1, model.firstId);
                // The label always shows the stored lastId, so index 0 displays formatter.nameOf(0).
                label.setText(formatter.nameOf(model.lastId));
            }
        }
        return null;
    }
}
