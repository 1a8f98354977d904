package androidx.recyclerview.widget;

import app.ui.BudgetStore;
import app.ui.DateSetCallback;
import app.ui.DialogClickListener2;
import app.ui.EarningFragment;
import app.ui.FormFillTask;
import app.ui.TimePickerClickListener;

/**
 * The app's own picker-result dispatcher (it only sits in a library package): the date/time
 * picker reports the picked value here, and kind chooses what owner takes it.
 * 3 expense month picked (SpendingFragment), 4 income month picked (EarningFragment), 5/6 search time range start/end
 * (TimePickerClickListener), 11/12 income editor date/time (DialogClickListener2), 0 account start day picked in the
 * balance history row menu (asks, then DeferredAction 0 stores it), 7/8 balance entry editor date/time (FieldClickListener).
 * run(): 1 rates downloaded from the keypad (refresh its currency list), 2 rates downloaded in the
 * currency settings (reload its rows). accept(): 0 Drive signed in from the settings' auto-backup row
 * (SettingsFragment in a FragmentHolder): shows the backup cycle choice. Text results of other kinds are ignored.
 */
public final class PickerResultDispatcher implements DateSetCallback, app.ui.StringConsumer, app.ui.ResultCallback3, Runnable {
    public final Object owner;
    public final int kind;

    public PickerResultDispatcher(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onBoundsChanged(int year, int month, int day, int hour, int minute) {
        switch (kind) {
            case 4 -> {
                EarningFragment f = (EarningFragment) owner;
                BudgetStore.getInstance().getIncomePeriod(f.context).setYearMonth(year, month);
                f.reloadData();
                EarningFragment.refreshSummary(f);
            }
            case 3 -> {
                app.ui.SpendingFragment f = (app.ui.SpendingFragment) owner;
                BudgetStore.getInstance().getExpensePeriod(f.context).setYearMonth(year, month);
                BudgetStore.getInstance().dailyStale = true;
                f.reloadData();
                app.ui.SpendingFragment.refreshSummary(f);
            }
            case 5, 6 -> {
                TimePickerClickListener t = (TimePickerClickListener) owner;
                if (kind == 5) t.time.startMinute = hour * 60 + minute;
                else t.time.endMinute = hour * 60 + minute;
                t.target.setText(String.format("%02d:%02d", hour, minute));
            }
            case 11 -> {
                FormFillTask p = ((DialogClickListener2) owner).data;
                p.entry.setDate(year, month, day);
                p.dateField.setText(app.ui.AppUtils.formatDateString2(p.context, year, month, day));
            }
            case 12 -> {
                FormFillTask p = ((DialogClickListener2) owner).data;
                p.entry.typeKind = hour;
                p.entry.subtype = minute;
                p.timeView.setText(String.format("%02d:%02d", hour, minute));
            }
            case 0 -> {
                app.ui.BalanceDataFragment f = (app.ui.BalanceDataFragment) owner;
                app.ui.AlertDialogFragment dialog = app.ui.AppUtils.buildThemedSettings(f.context);
                dialog.setTitleRes(com.braleria.spbook.R.string.bal_dmf);
                dialog.setMessage(app.ui.AppUtils.formatDate(f.context, year, month, day));
                dialog.setPositiveButtonRes(android.R.string.ok, new app.ui.DeferredAction(this, year, month, day, dialog));
                dialog.setNegativeButtonRes(android.R.string.cancel, null);
                dialog.showWithManager(((androidx.fragment.app.FragmentActivity) f.context).getSupportFragmentManager());
            }
            case 7 -> {
                app.ui.EntryViewBinder e = ((app.ui.FieldClickListener) owner).editor;
                e.entry.setDate(year, month, day);
                ((android.widget.TextView) e.target).setText(app.ui.AppUtils.formatDateString2(e.context, year, month, day));
            }
            case 8 -> {
                app.ui.EntryViewBinder e = ((app.ui.FieldClickListener) owner).editor;
                e.entry.typeKind = hour;
                e.entry.subtype = minute;
                e.titleView.setText(String.format("%02d:%02d", hour, minute));
            }
            default -> { }
        }
    }

    @Override
    public void accept(String result) {
        switch (kind) {
            case 0 -> new app.ui.OptionsClickListener(((app.ui.FragmentHolder) owner).fragment.requireActivity(), null, null, null).onClick(null);
            default -> { }
        }
    }

    @Override
    public void run() {
        switch (kind) {
            case 1 -> {
                if (owner instanceof app.ui.SwitchTask) {
                    app.ui.CalcKeypad.refreshCurrencies(((app.ui.StartupTask) ((app.ui.SwitchTask) owner).payload).host, true);
                }
            }
            case 2 -> {
                if (owner instanceof app.ui.CurrencySettingsFragment) ((app.ui.CurrencySettingsFragment) owner).reloadCurrencies(true);
            }
            default -> { }
        }
    }
}
