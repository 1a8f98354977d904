package app.ui;

import android.widget.TextView;

import com.braleria.spbook.R;
import com.google.android.gms.internal.measurement.CategoryTree;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Subcategory choice of the category batch dialog (OptionsClickListener case 0), the twin of
 * CellUpdateLambda mode 0: item 0 clears the subcategory, item n picks the (n-1)th child of
 * record.firstId and shows its name.
 */
public final class DialogItemRowAdapter implements Function2<AlertDialogFragment, Integer, Unit> {
    public final StatsRecord2 record;
    public final TextView label;
    public final CategoryTree tree;

    public DialogItemRowAdapter(StatsRecord2 record, TextView label, CategoryTree tree) {
        this.record = record;
        this.label = label;
        this.tree = tree;
    }

    @Override
    public Unit invoke(AlertDialogFragment dialog, Integer which) {
        if (which == 0) {
            record.lastId = 0;
            label.setText(R.string.lan_noexist);
        } else {
            record.lastId = tree.childIdAt(which - 1, record.firstId);
            label.setText(tree.nameOf(record.lastId));
        }
        return Unit.INSTANCE;
    }
}
