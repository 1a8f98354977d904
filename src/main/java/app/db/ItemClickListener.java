package app.db;

import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ui.AlertDialogFragment;
import app.ui.AmountRangeUpdater;
import app.ui.AppUtils;
import app.ui.CardRegistry;
import app.ui.EventContext;
import app.ui.StatsRecord2;
import com.braleria.spbook.ActivitySPBook;
import com.braleria.spbook.R;
import com.google.android.gms.internal.measurement.CategoryTree;

import java.util.ArrayList;

/**
 * Picker fields of the batch-change and search dialogs. 6 and 9 pick the subcategory of the
 * record's category (firstId -> lastId) from the category tree, 7 and 10 pick the card (recordId)
 * from the card registry, 8 asks for the price range (amount..amountMax) of the search filter.
 * For 8 the arguments are (context, container, record, label); otherwise (owner, record, table, label).
 * 1 is the after field of the balance history's base-balance dialog (owner BalanceDataFragment, record the field,
 * table the new balance): the keypad sets the new balance. 5 is the category of a spending row's split (IndexedTaskDispatcher
 * SPLITCATE: record the split draft, table the category label, the label argument the subcategory): it picks the
 * category (firstId) and clears the subcategory.
 */
public final class ItemClickListener implements View.OnClickListener {
    public final int kind;
    public final Object owner;
    public final Object record;
    public final Object table;
    public final TextView amountView;
    public final Object context;

    public ItemClickListener(Object owner, Object record, Object table, Object view, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.record = kind == 8 ? table : record;
        this.table = table;
        this.amountView = view instanceof TextView ? (TextView) view : null;
        this.context = kind == 8 ? owner : kind == 1 ? ((TextView) record).getContext() : amountView.getContext();
    }

    @Override
    public void onClick(View v) {
        Context ctx = (Context) this.context;
        if (kind == 1) {
            app.ui.BalanceDataFragment f = (app.ui.BalanceDataFragment) owner;
            StatsRecord2 after = (StatsRecord2) table;
            AppUtils.showNumberPad(ctx, f.container, f.themeIndex, f.fontSize, ctx.getString(R.string.bal_dme), after.amount,
                    new app.ui.BalanceConfirmListener(f, after, after, (com.braleria.spbook.CSVAutoFitTextView) record,
                            app.ui.BudgetStore.getInstance().currency, 1), null, null, null, true, null, null);
            return;
        }
        StatsRecord2 rec = (StatsRecord2) this.record;
        AlertDialogFragment dialog = AppUtils.createThemedPicker(ctx);
        switch (kind) {
            case 5 -> {
                CategoryTree tree = app.ui.BudgetStore.getInstance().primaryClient;
                dialog.setTitleRes(R.string.sef_dls);
                dialog.setSingleChoiceItems(tree.childLabels(true, false, 0L), -1, (d, which) -> {
                    rec.firstId = which == 0 ? 0L : tree.childIdAt(which - 1, 0L);
                    rec.lastId = 0L;
                    ((TextView) table).setText(tree.nameOf(rec.firstId));
                    amountView.setText(tree.nameOf(0L));
                    d.requestDismiss();
                    return kotlin.Unit.INSTANCE;
                });
            }
            case 6, 9 -> {
                CategoryTree tree = (CategoryTree) table;
                String[] names = tree.childLabels(true, false, rec.firstId);
                dialog.setTitleRes(R.string.sef_dly);
                dialog.setSingleChoiceItems(names, -1, (d, which) -> {
                    rec.lastId = which == 0 ? 0L : tree.childIdAt(which - 1, rec.firstId);
                    amountView.setText(tree.nameOf(rec.lastId));
                    d.requestDismiss();
                    return kotlin.Unit.INSTANCE;
                });
            }
            case 7, 10 -> {
                ArrayList cards = ((CardRegistry) table).getAccounts(false);
                String[] names = new String[cards.size()];
                for (int i = 0; i < names.length; i++) names[i] = ((EventContext) cards.get(i)).transportName;
                dialog.setTitleRes(R.string.datacancel_card);
                dialog.setSingleChoiceItems(names, -1, (d, which) -> {
                    rec.recordId = ((EventContext) cards.get(which)).uptimeMs;
                    amountView.setText(names[which]);
                    d.requestDismiss();
                    return kotlin.Unit.INSTANCE;
                });
            }
            case 8 -> {
                LinearLayout box = new LinearLayout(ctx);
                box.setOrientation(LinearLayout.VERTICAL);
                EditText min = new EditText(ctx);
                EditText max = new EditText(ctx);
                for (EditText e : new EditText[]{min, max}) {
                    e.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                    box.addView(e);
                }
                if (rec.amount != -0.52124489) min.setText(String.valueOf(rec.amount));
                if (rec.amountMax != -0.52124489) max.setText(String.valueOf(rec.amountMax));
                dialog.setCustomView(box);
                dialog.setPositiveButtonRes(android.R.string.ok, d -> {
                    new AmountRangeUpdater(this).onRange(AppUtils.parseDoubleOrDefault(min.getText().toString(), -0.52124489),
                            AppUtils.parseDoubleOrDefault(max.getText().toString(), -0.52124489));
                    d.requestDismiss();
                    return kotlin.Unit.INSTANCE;
                });
                dialog.setNegativeButtonRes(android.R.string.cancel, null);
            }
            default -> {
                return;
            }
        }
        dialog.showWithManager(((ActivitySPBook) ctx).getSupportFragmentManager());
    }
}
