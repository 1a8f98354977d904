package app.ui;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.braleria.spbook.R;

import java.util.ArrayList;

/**
 * The list screens' "Balance only" action: a dialog with the number and the total of the selected
 * entry rows; OK runs RecordReverseTask (the records leave the list, their card's balance account
 * keeps each amount as a history row), which then closes it and hands on to done (reload).
 */
public final class SelectionSummary {
    private SelectionSummary() {
    }

    public static void show(Context context, ArrayList positions, EntryListView adapter, DoneCallback done) {
        int count = 0;
        double total = 0.0;
        for (Object p : positions) {
            RecordItem item = adapter.getItems().get((Integer) p);
            if (item.type == 1 || item.type == 3) {
                count++;
                total += item.price;
            }
        }
        AlertDialogFragment dialog = AppUtils.buildThemedSettings(context);
        dialog.setTitleRes(R.string.sel_sum_title);
        dialog.setMessage(context.getString(R.string.sel_sum_text, count, BudgetStore.getInstance().currency.formatValue(total)));
        dialog.setPositiveButtonRes(android.R.string.ok, d -> {
            ProgressView progress = new ProgressView(context, 0);
            progress.setMessage(context.getString(R.string.lan_wait), false);
            progress.show(((FragmentActivity) context).getSupportFragmentManager());
            new Thread(new RecordReverseTask(context, positions, adapter.getItems(), d, progress, adapter, done)).start();
            return kotlin.Unit.INSTANCE;
        });
        dialog.setNegativeButtonRes(android.R.string.cancel, null);
        dialog.showWithManager(((FragmentActivity) context).getSupportFragmentManager());
    }
}
