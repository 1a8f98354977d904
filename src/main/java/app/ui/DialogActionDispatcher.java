/*
 * One Function1 whose behaviour is chosen by kind, with first and second holding the objects each
 * branch casts back to its own types. Kinds 0, 2 and 7 start an AdLoadTask on a new thread with a
 * SuggestionCallback variant 0, 1 or 2. Kind 1 opens the calculator dialog for a budget draft.
 * Kind 3 handles pie-chart selections. Kinds 4, 5, 6 and 8 replace the current dialog with a
 * two-item export picker, and any other kind posts a delayed runnable to the main thread. Every
 * branch returns null.
 */
package app.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

import app.db.RunnableDispatcher;

import com.braleria.spbook.ActivitySPBook;
import com.braleria.spbook.R;

import java.util.ArrayList;

import kotlin.jvm.functions.Function1;

public final class DialogActionDispatcher implements Function1 {

    /**
     * Must match the types stored in first and second, or the casts in invoke throw
     * ClassCastException.
     */
    public final int kind;

    public final Object first;

    public final Object second;

    public DialogActionDispatcher(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke(Object obj) {
        // Loop counter used only by the ETC_ALL branch of kind 3.
        int i = 0;
        switch (this.kind) {
            case 0: {
                ActionClickListener2 listener = (ActionClickListener2) this.first;
                AppCompatAutoCompleteTextView view = (AppCompatAutoCompleteTextView) this.second;
                BalanceFragment host = (BalanceFragment) listener.host;
                Context context = host.context;
                ViewGroup container = host.container;
                SuggestionCallback callback = new SuggestionCallback(listener, view, 0);
                // The work runs on its own thread, so invoke returns at once and the callback is
                // the only route back to the text view.
                new Thread(new AdLoadTask(0, context, container, callback)).start();
                return null;
            }
            case 1: {
                BudgetFragment fragment = (BudgetFragment) this.first;
                TextView view = (TextView) this.second;
                Context context = fragment.context;
                CalculatorFragment.showCalcDialog(context, fragment.parent, fragment.theme, fragment.fontSize,
                        context.getString(R.string.cal_tit), fragment.draft.amount,
                        new ValueColorUpdater(new CalendarRunnable(1, new androidx.appcompat.widget.PairClickDispatcher(2, fragment, view)), 4), view, null, false);
                return null;
            }
            case 2: {
                DialogAction3 action = (DialogAction3) this.first;
                AppCompatAutoCompleteTextView view = (AppCompatAutoCompleteTextView) this.second;
                ChartFragment screen = ((ButtonClickListener4) action.target).screen;
                Context context = screen.context;
                ViewGroup container = screen.container;
                SuggestionCallback callback = new SuggestionCallback(action, view, 1);
                new Thread(new AdLoadTask(0, context, container, callback)).start();
                return null;
            }
            case 3: {
                PieChartView pieChartView = (PieChartView) this.first;
                String[] strArr = (String[]) this.second;
                // The argument is the selected slice key and must be a String. Keys other than
                // ETC_ALL or those starting with ETC_NUM are ignored.
                String str = (String) obj;
                if (str.equals("ETC_ALL")) {
                    ArrayList indices = new ArrayList();
                    while (i < strArr.length) {
                        // Indices start at the last regular slice. Example: maxSlices 5 with three
                        // strings yields 4, 5 and 6.
                        indices.add(Integer.valueOf((pieChartView.maxSlices - 1) + i));
                        i++;
                    }
                    ChartFragment.showChart(pieChartView.config, indices);
                    return null;
                } else if (!str.startsWith("ETC_NUM")) {
                    return null;
                } else {
                    // Only the ETC_NUM_ prefix is stripped. A key such as ETC_NUM without the
                    // underscore leaves text that fails to parse.
                    String replace = str.replace("ETC_NUM_", "");
                    int index = -1;
                    try {
                        index = Integer.parseInt(replace);
                    } catch (Exception unused) {
                    }
                    // A parse failure leaves -1 and is silently ignored; a key that parses to -1
                    // is treated the same way.
                    if (index == -1) {
                        return null;
                    }
                    // Shifts the parsed number into slice space. Example: ETC_NUM_2 with maxSlices
                    // 5 asks collectIndices for 6.
                    ChartFragment.showChart(pieChartView.config, ChartFragment.collectIndices(pieChartView.config, (index + pieChartView.maxSlices) - 1));
                    return null;
                }
            }
            case 4: {
                String[] items = new String[2];
                SpendingFragment spendingFragment = (SpendingFragment) this.first;
                AlertDialogFragment dialog = (AlertDialogFragment) this.second;
                items[0] = spendingFragment.context.getString(R.string.exc_ezc);
                items[1] = spendingFragment.context.getString(R.string.exc_ezd);
                // The old dialog is dismissed before the picker is built, so only one dialog is
                // requested at a time.
                dialog.requestDismiss();
                AlertDialogFragment picker = AppUtils.createDialog(spendingFragment.context);
                picker.setTitleRes(R.string.exc_exn);
                // Kinds 4, 5, 6 and 8 differ only in their host fragment and in this item handler;
                // the two labels and the title are the same.
                picker.setItems(items, new ExportHandler(spendingFragment, 1));
                picker.setNegativeButtonRes(android.R.string.cancel, null);
                // The host context must be an ActivitySPBook or this cast throws.
                picker.showWithManager(((ActivitySPBook) spendingFragment.context).getSupportFragmentManager());
                return null;
            }
            case 5: {
                String[] items = new String[2];
                EarningFragment earningFragment = (EarningFragment) this.first;
                AlertDialogFragment dialog = (AlertDialogFragment) this.second;
                items[0] = earningFragment.context.getString(R.string.exc_ezc);
                items[1] = earningFragment.context.getString(R.string.exc_ezd);
                dialog.requestDismiss();
                AlertDialogFragment picker = AppUtils.createDialog(earningFragment.context);
                picker.setTitleRes(R.string.exc_exn);
                picker.setItems(items, new ExportAction(earningFragment, 1));
                picker.setNegativeButtonRes(android.R.string.cancel, null);
                picker.showWithManager(((ActivitySPBook) earningFragment.context).getSupportFragmentManager());
                return null;
            }
            case 6: {
                String[] items = new String[2];
                StatsFragment statsFragment = (StatsFragment) this.first;
                AlertDialogFragment dialog = (AlertDialogFragment) this.second;
                items[0] = statsFragment.context.getString(R.string.exc_ezc);
                items[1] = statsFragment.context.getString(R.string.exc_ezd);
                dialog.requestDismiss();
                AlertDialogFragment picker = AppUtils.createDialog(statsFragment.context);
                picker.setTitleRes(R.string.exc_exn);
                picker.setItems(items, new DialogActionCallback(statsFragment, 1));
                picker.setNegativeButtonRes(android.R.string.cancel, null);
                picker.showWithManager(((ActivitySPBook) statsFragment.context).getSupportFragmentManager());
                return null;
            }
            case 7: {
                DialogAction3 action = (DialogAction3) this.first;
                AppCompatAutoCompleteTextView view = (AppCompatAutoCompleteTextView) this.second;
                StatsFragment host = ((BatchActionClickListener) action.target).host;
                Context context = host.context;
                ViewGroup container = host.container;
                SuggestionCallback callback = new SuggestionCallback(action, view, 2);
                new Thread(new AdLoadTask(0, context, container, callback)).start();
                return null;
            }
            case 8: {
                String[] items = new String[2];
                SearchFragment searchFragment = (SearchFragment) this.first;
                AlertDialogFragment dialog = (AlertDialogFragment) this.second;
                items[0] = searchFragment.context.getString(R.string.exc_ezc);
                items[1] = searchFragment.context.getString(R.string.exc_ezd);
                dialog.requestDismiss();
                AlertDialogFragment picker = AppUtils.createDialog(searchFragment.context);
                picker.setTitleRes(R.string.exc_exn);
                picker.setItems(items, new DialogActionCallback(searchFragment, 2));
                picker.setNegativeButtonRes(android.R.string.cancel, null);
                picker.showWithManager(((ActivitySPBook) searchFragment.context).getSupportFragmentManager());
                return null;
            }
            default: {
                Context context = (Context) this.first;
                EditText text = (EditText) this.second;
                // Default case: first must be a Context and second an EditText.
                RunnableDispatcher dispatcher = new RunnableDispatcher(8, context, text);
                // Posting through a main-looper Handler runs the dispatcher on the UI thread after
                // 150 ms, even if invoke was called from another thread.
                new Handler(Looper.getMainLooper()).postDelayed(new SwitchRunnable(1, dispatcher), 150L);
                return null;
            }
        }
    }
}
