/*
 * Routes a one-argument callback to one of several UI actions, picked by the kind fixed at
 * construction. The same target object is cast to a different type in each case, so the target
 * passed to the constructor must match its kind. Kinds 0, 3, 4 and 5 show reorder help through a
 * DispatchTask, and kind 1 reacts to an action string on a BalanceDataFragment. Kind 2 applies a
 * choice on a CardEditFragment, kind 6 schedules delayed work for a text field, and any other kind
 * builds a reorder help dialog itself. invoke always returns null.
 */
package app.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

import com.braleria.spbook.ActivitySPBook;
import com.braleria.spbook.R;


import kotlin.jvm.functions.Function1;
import app.data.AmountFormatter;
import app.db.RunnableDispatcher;
import app.tasks.DispatchTask;

import java.util.ArrayList;
import java.util.Calendar;

public final class CallbackDispatcher2 implements Function1 {
    /**
     * Selects the branch in invoke; a value with no case of its own falls to the default branch,
     * which expects target to be a Context.
     */
    public final int kind;
    public final Object target;

    public CallbackDispatcher2(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final Object invoke(Object obj) {
        int i = this.kind;
        Object obj2 = this.target;
        switch (i) {
            case 0:
                ((DispatchTask) obj2).showReorderHelp();
                return null;
            case 1: {
                BalanceDataFragment fragment = (BalanceDataFragment) obj2;
                // Only case 1 reads the argument, and it must be a non-null String, because a
                // switch on a null String throws NullPointerException; an action other than ADD,
                // MOVE or CHANGE does nothing.
                String action = (String) obj;
                switch (action) {
                    case "ADD":
                        fragment.editRow(-13129);
                        break;
                    case "MOVE": {
                        Context fragmentContext = fragment.context;
                        ViewGroup parentView = fragment.container;
                        // Lists are created lazily on first use
                        if (fragment.idList == null) {
                            (fragment.idList = new ArrayList()).clear();
                        }
                        ArrayList moveItems = fragment.idList;
                        if (fragment.nameList == null) {
                            (fragment.nameList = new ArrayList()).clear();
                        }
                        ArrayList moveTargets = fragment.nameList;
                        if (fragment.descList == null) {
                            (fragment.descList = new ArrayList()).clear();
                        }
                        // The dialog receives the fragment's own list objects, not copies,
                        // together with OptionTask kind 0 bound to the same fragment.
                        BalanceDataFragment.showBalanceTransferDialog(fragmentContext, parentView, moveItems, moveTargets, fragment.descList, fragment.accountId, fragment.accountName, fragment.categoryFilter, AmountFormatter.parseIds(fragment.cardFilter), new OptionTask(fragment, 0));
                        break;
                    }
                    case "CHANGE": {
                        ArrayList list = fragment.getSecondaryRows();
                        Calendar calendar = Calendar.getInstance();
                        // With no secondary rows, CHANGE does nothing. Otherwise the current hour
                        // and minute (for example 14 and 5 at 14:05) go with the rows to
                        // getBalanceToday, and OptionTask kind 1 is passed in.
                        if (list.size() >= 1) {
                            BalanceDataFragment.showBalanceSetDialog(fragment.context, fragment.container, fragment.accountId, fragment.categoryFilter, BalanceDataFragment.getBalanceToday(list, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE)), false, new OptionTask(fragment, 1));
                        }
                        break;
                    }
                    default:
                        break;
                }
                return null;
            }
            case 2:
                ((CardEditFragment) obj2).applyChoice();
                return null;
            case 3:
                ((DispatchTask) obj2).showReorderHelp();
                return null;
            case 4:
                ((DispatchTask) obj2).showReorderHelp();
                return null;
            case 5:
                ((DispatchTask) obj2).showReorderHelp();
                return null;
            case 6:
                // The work is posted to the main looper instead of running at once, so
                // RunnableDispatcher kind 8 runs on the UI thread about 150 ms later, with the
                // field's context and the field itself.
                new Handler(Looper.getMainLooper()).postDelayed(new RunnableDispatcher(8, ((AppCompatAutoCompleteTextView) obj2).getContext(), obj2), 150L);
                return null;
            default:
                // The cast to ActivitySPBook for the fragment manager means this Context target
                // must be that activity.
                Context context = (Context) obj2;
                AlertDialogFragment alertDialogFragmentBuildThemedSettings = AppUtils.buildThemedSettings(context);
                alertDialogFragmentBuildThemedSettings.setTitleRes(R.string.bas_reorder);
                alertDialogFragmentBuildThemedSettings.setMessage(HelpTexts.reorderHelp(context));
                alertDialogFragmentBuildThemedSettings.setPositiveButtonRes(android.R.string.ok, null);
                alertDialogFragmentBuildThemedSettings.showWithManager(((ActivitySPBook) context).getSupportFragmentManager());
                return null;
        }
    }
}
