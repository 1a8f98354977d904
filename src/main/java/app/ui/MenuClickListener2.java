/*
 * Handles a click on a spending row in one of three ways chosen by kind. Kinds 0 and 1 open a
 * number pad with different titles, seeded with the item's amount and given the label. Each also
 * gets a ValueColorizer and a CalendarRunnable, tagged 2 or 3 and pointing back at this listener.
 * Any other kind lists the item's child labels in a themed dialog and sends the choice to a
 * ValueSelectionListener.
 */
package app.ui;

import android.view.View;
import android.widget.TextView;

import com.braleria.spbook.ActivitySPBook;
import com.braleria.spbook.R;

public final class MenuClickListener2 implements View.OnClickListener {

    public final int kind;
    public final SpendingFragment owner;
    public final StatsRecord2 item;
    public final TextView label;

    public MenuClickListener2(final SpendingFragment owner,
                              final StatsRecord2 item,
                              final TextView label,
                              final int kind) {
        this.kind = kind;
        this.owner = owner;
        this.item = item;
        this.label = label;
    }

    @Override
    public void onClick(final View v) {
        switch (kind) {
            case 0:
                // Both helpers hold this listener, which gives them its owner, item and label
                // fields.
                ValueColorizer colorAction = new ValueColorizer(2, this);
                CalendarRunnable neutralAction = new CalendarRunnable(2, this);
                AppUtils.showNumberPad(
                        owner.context,
                        owner.container,
                        owner.theme,
                        owner.fontSize,
                        owner.context.getString(R.string.sef_dlo),
                        item.amount,
                        colorAction,
                        neutralAction,
                        label,
                        null,
                        false,
                        null,
                        null);
                break;
            case 1:
                neutralAction = new CalendarRunnable(3, this);
                colorAction = new ValueColorizer(3, this);
                AppUtils.showNumberPad(
                        owner.context,
                        owner.container,
                        owner.theme,
                        owner.fontSize,
                        owner.context.getString(R.string.sef_sml),
                        item.amount,
                        colorAction,
                        neutralAction,
                        label,
                        null,
                        false,
                        null,
                        null);
                break;
            default:
                // With firstId 0 the click returns before any lookup or dialog.
                if (item.firstId == 0L)
                    return;
                String[] dates = BudgetStore.getInstance()
                        .primaryClient
                        .childLabels(true, false, item.firstId);
                AlertDialogFragment alertDialog =
                        AppUtils.createThemeConfig(owner.context);
                alertDialog.setTitleRes(R.string.sef_dly);
                // Each returned label becomes one row of the dialog, and the listener receives the
                // same item and label.
                alertDialog.setItems(dates, new ValueSelectionListener(item, label, 0));
                alertDialog.setNegativeButtonRes(android.R.string.cancel, null);
                // owner.context must be the app's main activity class; any other context fails
                // this cast with a ClassCastException.
                alertDialog.showWithManager(((ActivitySPBook) owner.context).getSupportFragmentManager());
                break;
        }
    }
}
