/*
 * On click, lists expense-category names for a list of range items in a themed dialog and lets the
 * user pick one. Each item's rangeStart is looked up by id in the expense categories of the
 * BudgetStore singleton. The selection is handled by a SelectionListener, which receives the
 * record, the same item list, the label view, the default shared preferences and the id.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import com.braleria.spbook.ActivitySPBook;
import com.braleria.spbook.R;

import java.util.ArrayList;

public final class ExpandSelectionClick implements View.OnClickListener {
    public final Context context;
    public final TextView labelView;
    public final long id;
    public final ArrayList items;
    public final StatsRecord2 record;

    public ExpandSelectionClick(Context context, int index, AlertDialogFragment dialog,
                                TextView labelView, long id, ArrayList items, StatsRecord2 record) {
        this.context = context;
        this.labelView = labelView;
        this.id = id;
        this.items = items;
        this.record = record;
    }

    @Override
    public void onClick(View v) {
        ArrayList expandIds = items;
        // The labels keep the order of items, so a tapped index points back to the same list
        // element. Every element must be a LongRange.
        String[] labels = new String[expandIds.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = BudgetStore.getInstance().expenseCategories
                    .getNameById(((LongRange) expandIds.get(i)).rangeStart);
        }
        Context ctx = context;
        AlertDialogFragment b = AppUtils.createThemeConfig(ctx);
        // The preferences are read through the application context and passed to the selection
        // listener.
        SharedPreferences pref = androidx.preference.PreferenceManager.getDefaultSharedPreferences(ctx.getApplicationContext());
        b.setTitleRes(R.string.sef_dll);
        b.setItems(labels,
                new SelectionListener(record, expandIds, labelView, pref, id));
        b.setNegativeButtonRes(android.R.string.cancel, null);
        // The context must be an ActivitySPBook, because the dialog is shown through its support
        // fragment manager.
        b.showWithManager(((ActivitySPBook) ctx).getSupportFragmentManager());
    }
}
