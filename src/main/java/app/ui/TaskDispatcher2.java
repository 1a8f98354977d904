/*
 * Function1 dialog callback whose int items selects one of nine actions, with five untyped slots
 * holding that action's fragment, views, lists and dialogs. Depending on the branch it saves a
 * memo and recolors its label, opens a calculator, moves account groups on a worker thread, or
 * runs a bulk delete after the user types the confirmation word. Other branches store a currency
 * selection and reload rates, open a search for a title, or apply a time range to a text view.
 * Each branch casts the slots to its own types, so the constructor's arguments must match the
 * branch.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

import com.braleria.spbook.ActivitySPBook;
import com.braleria.spbook.CSVAutoFitTextView;
import com.braleria.spbook.R;

import java.util.ArrayList;

import app.tasks.DispatchTask;
import kotlin.jvm.functions.Function1;

public final class TaskDispatcher2 implements Function1 {
    /**
     * mode, view, input, holder and owner take a different type in every branch; a mismatch with
     * items surfaces as a ClassCastException inside invoke.
     */
    public final Object mode;
    public final Object view;
    public final Object input;
    public final Object holder;
    public final Object owner;
    /**
     * Branch selector: 0 to 8 have their own cases, and any other value takes the time-range
     * default.
     */
    public final int items;

    /**
     * Stores the arguments in slot order mode, view, input, holder, owner.
     */
    public TaskDispatcher2(final Object o, final Object o2, final Object o3, final Object o4, final Object o5, final int i) {
        this.items = i;
        this.mode = o;
        this.view = o2;
        this.input = o3;
        this.holder = o4;
        this.owner = o5;
    }

    /**
     * Memo variant: fixes items at 1 and fills the slots that case 1 casts.
     */
    public TaskDispatcher2(final ActionClickListener2 mode, final AppCompatAutoCompleteTextView input, final AlertDialogFragment owner, final RecordData2 view, final TextView holder) {
        this.items = 1;
        this.mode = mode;
        this.input = input;
        this.owner = owner;
        this.view = view;
        this.holder = holder;
    }

    /**
     * Same as the first constructor except that owner comes third and is typed as an
     * AlertDialogFragment.
     */
    public TaskDispatcher2(final Object mode, final Object view, final AlertDialogFragment owner, final Object input, final Object holder, final int items) {
        this.items = items;
        this.mode = mode;
        this.view = view;
        this.owner = owner;
        this.input = input;
        this.holder = holder;
    }

    @Override
    public final Object invoke(final Object o) {
        final int items = this.items;
        // Only the currency branch (4) changes this; it starts true, so a list with every box
        // ticked keeps it true.
        boolean allChecked = true;
        final Object owner = this.owner;
        final Object holder = this.holder;
        final Object input = this.input;
        final Object view = this.view;
        final Object mode = this.mode;
        switch (items) {
            case 0: {
                final BalanceFragment balanceFragment = (BalanceFragment)mode;
                final RecordData2 recordData2 = (RecordData2)view;
                final ArrayList list = (ArrayList)input;
                final ArrayList list2 = (ArrayList)holder;
                final AlertDialogFragment dialog = (AlertDialogFragment)owner;
                final AlertDialogFragment clickedDialog = (AlertDialogFragment)o;
                final long lastModified = recordData2.lastModified;
                // && binds before ||, so 0 always starts the mover, -1112 never does, and any
                // other value does unless indexOfGroup returns -13412.
                if (lastModified == 0L || lastModified != -1112L && balanceFragment.indexOfGroup(lastModified) != -13412) {
                    // Both lists, the record and the dialog go to AccountGroupMover kind 2; the
                    // thread is not joined, so the callback returns while the move may still be
                    // running.
                    final Thread thread = new Thread(new androidx.core.view.AccountGroupMover(balanceFragment, list, list2, recordData2, dialog, 2));
                    thread.start();
                }
                return null;
            }
            case 1: {
                final ActionClickListener2 actionClickListener = (ActionClickListener2)mode;
                final EditText memoInput = (AppCompatAutoCompleteTextView)input;
                final AlertDialogFragment dialogFragment = (AlertDialogFragment)owner;
                final RecordData2 recordData2 = (RecordData2)view;
                final TextView textView = (TextView)holder;
                final AlertDialogFragment clickedDialog = (AlertDialogFragment)o;
                // The memo is read from the input before the dialog is dismissed and is stored on
                // the record before the label changes.
                final String trim = memoInput.getText().toString().trim();
                dialogFragment.requestDismiss();
                recordData2.note = trim;
                final boolean noMemo = trim == null || app.util.AppUtils.trimmedLength(trim) == 0;
                final BalanceFragment host = (BalanceFragment)actionClickListener.host;
                // An empty memo shows the lan_nomemo string; otherwise the label shows
                // cleanSummary of the memo.
                textView.setText(noMemo ? host.context.getString(R.string.lan_nomemo) : AppUtils.cleanSummary(trim));
                long color;
                // Since note was just set to trim, this tests the same emptiness as noMemo; themes
                // 2, 3 and 5 have their own pair of colors, and every other theme index uses the
                // default pair.
                if (recordData2.note != null && app.util.AppUtils.trimmedLength(recordData2.note) != 0) {
                    switch (host.themeIndex) {
                        case 2: {
                            color = 4294967295L;
                            break;
                        }
                        case 3: {
                            color = 4285015338L;
                            break;
                        }
                        case 5: {
                            color = 4283183104L;
                            break;
                        }
                        default: {
                            color = 4280295456L;
                            break;
                        }
                    }
                }
                else {
                    switch (host.themeIndex) {
                        case 2: {
                            color = 4287466893L;
                            break;
                        }
                        case 3: {
                            color = 4289367952L;
                            break;
                        }
                        case 5: {
                            color = 4289042303L;
                            break;
                        }
                        default: {
                            color = 4287664272L;
                            break;
                        }
                    }
                }
                // The literals exceed Integer.MAX_VALUE, so they are kept as long and the cast
                // keeps their low 32 bits as the color int, for example 4294967295L becomes -1.
                textView.setTextColor((int)color);
                return null;
            }
            case 2: {
                final BalanceDataFragment balanceDataFragment = (BalanceDataFragment)mode;
                final StatsRecord2 amountRecord = (StatsRecord2)view;
                final StatsRecord2 targetRecord = (StatsRecord2)input;
                final CSVAutoFitTextView csvAutoFitTextView = (CSVAutoFitTextView)holder;
                final CurrencyFormat currencyFormat = (CurrencyFormat)owner;
                final AlertDialogFragment clickedDialog = (AlertDialogFragment)o;
                final Context context = balanceDataFragment.context;
                // The calculator starts from amountRecord's amount, and the ColorTextUpdater
                // receives targetRecord, the auto-fit view and the currency format.
                CalculatorFragment.showCalcDialog(context, balanceDataFragment.container, balanceDataFragment.themeIndex, balanceDataFragment.fontSize, context.getString(R.string.cal_tit), amountRecord.amount, new ColorTextUpdater(balanceDataFragment, targetRecord, csvAutoFitTextView, currencyFormat), null, null, true);
                return null;
            }
            case 3: {
                final BalanceDataFragment balanceDataFragment = (BalanceDataFragment)mode;
                final EditText editText = (EditText)view;
                final AlertDialogFragment confirmDialog = (AlertDialogFragment)owner;
                final ArrayList list = (ArrayList)input;
                final AlertDialogFragment waitDialog = (AlertDialogFragment)holder;
                final AlertDialogFragment clickedDialog = (AlertDialogFragment)o;
                final Context context = balanceDataFragment.context;
                Object systemService;
                if (context != null) {
                    systemService = context.getSystemService("input_method");
                }
                else {
                    systemService = null;
                }
                InputMethodManager inputMethodManager;
                if (systemService instanceof InputMethodManager) {
                    inputMethodManager = (InputMethodManager)systemService;
                }
                else {
                    inputMethodManager = null;
                }
                final View editView = editText;
                if (editView != null && inputMethodManager != null) {
                    inputMethodManager.hideSoftInputFromWindow(editView.getWindowToken(), 0);
                }
                // Cases 3, 5, 6 and 8 follow the same steps: hide the keyboard, close the
                // confirmation dialog, then act only when the typed text equals the
                // lan_delete_many_word string, both trimmed.
                confirmDialog.requestDismiss();
                // Both sides come from resources at call time, and equals makes the match exact
                // and case-sensitive.
                if (editText.getText().toString().trim().equals(balanceDataFragment.context.getString(R.string.lan_delete_many_word).trim())) {
                    // On a match the wait dialog is handed to runWithWaitDialog with the list and
                    // is not dismissed here.
                    balanceDataFragment.runWithWaitDialog(list, waitDialog);
                    return null;
                }
                // Any other text, including an empty one, only closes the wait dialog, and no task
                // runs.
                waitDialog.requestDismiss();
                return null;
            }
            case 4: {
                final CalcKeypad calcKeypad = (CalcKeypad)mode;
                final String[] names = (String[])view;
                final boolean[] checked = (boolean[])input;
                final String[] codes = (String[])holder;
                final AlertDialogFragment dialog = (AlertDialogFragment)owner;
                final AlertDialogFragment clickedDialog = (AlertDialogFragment)o;
                final StringBuilder sb = new StringBuilder();
                boolean noneChecked = true;
                // Walks names by index, so checked and codes must be at least as long; for three
                // names, checked {true, false, true} and codes {"A", "B", "C"} build "A C ", which
                // is stored trimmed as "A C".
                for (int i = 0; i < names.length; ++i) {
                    if (checked[i]) {
                        sb.append(codes[i]);
                        sb.append(" ");
                        noneChecked = false;
                    }
                    else {
                        allChecked = false;
                    }
                }
                final SharedPreferences prefs = calcKeypad.prefs;
                SharedPreferences.Editor editor;
                // A selection of all or none is not stored
                if (!allChecked && !noneChecked) {
                    editor = prefs.edit().putString("CalCurCheck", sb.toString().trim());
                }
                else {
                    // An empty names array leaves both flags true and also removes the key.
                    editor = prefs.edit().remove("CalCurCheck");
                }
                editor.apply();
                dialog.requestDismiss();
                calcKeypad.allItems = null;
                calcKeypad.fetchRates();
                return null;
            }
            case 5: {
                final SpendingFragment spendingFragment = (SpendingFragment)mode;
                final EditText editText = (EditText)view;
                final AlertDialogFragment confirmDialog = (AlertDialogFragment)owner;
                final ArrayList list = (ArrayList)input;
                final AlertDialogFragment waitDialog = (AlertDialogFragment)holder;
                final AlertDialogFragment clickedDialog = (AlertDialogFragment)o;
                final Context context = spendingFragment.context;
                Object systemService;
                if (context != null) {
                    systemService = context.getSystemService("input_method");
                }
                else {
                    systemService = null;
                }
                InputMethodManager inputMethodManager;
                if (systemService instanceof InputMethodManager) {
                    inputMethodManager = (InputMethodManager)systemService;
                }
                else {
                    inputMethodManager = null;
                }
                final View editView = editText;
                if (editView != null && inputMethodManager != null) {
                    inputMethodManager.hideSoftInputFromWindow(editView.getWindowToken(), 0);
                }
                confirmDialog.requestDismiss();
                if (editText.getText().toString().trim().equals(spendingFragment.context.getString(R.string.lan_delete_many_word).trim())) {
                    final Thread thread = new Thread(new DispatchTask(18, spendingFragment, list, waitDialog));
                    thread.start();
                    try {
                        // join blocks this callback until the DispatchTask thread ends; an
                        // interrupt ends the wait early and still returns null.
                        thread.join();
                        return null;
                    }
                    catch (InterruptedException ex) {
                        return null;
                    }
                }
                waitDialog.requestDismiss();
                return null;
            }
            case 6: {
                final EarningFragment earningFragment = (EarningFragment)mode;
                final EditText editText = (EditText)view;
                final AlertDialogFragment confirmDialog = (AlertDialogFragment)owner;
                final ArrayList list = (ArrayList)input;
                final AlertDialogFragment waitDialog = (AlertDialogFragment)holder;
                final AlertDialogFragment clickedDialog = (AlertDialogFragment)o;
                final Context context = earningFragment.context;
                Object systemService;
                if (context != null) {
                    systemService = context.getSystemService("input_method");
                }
                else {
                    systemService = null;
                }
                InputMethodManager inputMethodManager;
                if (systemService instanceof InputMethodManager) {
                    inputMethodManager = (InputMethodManager)systemService;
                }
                else {
                    inputMethodManager = null;
                }
                final View editView = editText;
                if (editView != null && inputMethodManager != null) {
                    inputMethodManager.hideSoftInputFromWindow(editView.getWindowToken(), 0);
                }
                confirmDialog.requestDismiss();
                if (editText.getText().toString().trim().equals(earningFragment.context.getString(R.string.lan_delete_many_word).trim())) {
                    // Same flow as case 5, with DispatchTask code 19 and the earning fragment.
                    final Thread thread = new Thread(new DispatchTask(19, earningFragment, list, waitDialog));
                    thread.start();
                    try {
                        thread.join();
                        return null;
                    }
                    catch (InterruptedException ex) {
                        return null;
                    }
                }
                waitDialog.requestDismiss();
                return null;
            }
            case 7: {
                final app.data.SearchQuery titleItem = (app.data.SearchQuery)mode;
                final Bundle bundle = (Bundle)view;
                final AlertDialogFragment dialog = (AlertDialogFragment)owner;
                final SearchFragment searchFragment = (SearchFragment)input;
                final Context context = (Context)holder;
                // Here the argument is a String rather than a dialog, and only "TITLE" acts; any
                // other string returns with nothing done.
                final String s = (String)o;
                if (s.equals("TITLE")) {
                    final ArrayList<String> searchWords = new ArrayList<>();
                    searchWords.add(titleItem.text);
                    // The search receives a one-element word list holding the title text under the
                    // swords key.
                    bundle.putStringArrayList("com.braleria.spbook.swords", searchWords);
                    dialog.requestDismiss();
                    // Arguments are set before the fragment is added, since a fragment's arguments
                    // cannot be replaced once its state has been saved.
                    searchFragment.setArguments(bundle);
                    final androidx.fragment.app.FragmentManager fragmentManager = ((ActivitySPBook)context).getSupportFragmentManager();
                    final androidx.fragment.app.FragmentTransaction a = fragmentManager.beginTransaction();
                    a.replace(R.id.ContentLayout, searchFragment, "SearchFragment");
                    a.addToBackStack(null);
                    // commitAllowingStateLoss commits even after the activity has saved its state,
                    // at the cost of the transaction being lost if that state is restored.
                    a.commitAllowingStateLoss();
                }
                return null;
            }
            case 8: {
                final SearchFragment searchFragment = (SearchFragment)mode;
                final EditText editText = (EditText)view;
                final AlertDialogFragment confirmDialog = (AlertDialogFragment)owner;
                final ArrayList list = (ArrayList)input;
                final AlertDialogFragment waitDialog = (AlertDialogFragment)holder;
                final AlertDialogFragment clickedDialog = (AlertDialogFragment)o;
                final Context context = searchFragment.context;
                Object systemService;
                if (context != null) {
                    systemService = context.getSystemService("input_method");
                }
                else {
                    systemService = null;
                }
                InputMethodManager inputMethodManager;
                if (systemService instanceof InputMethodManager) {
                    inputMethodManager = (InputMethodManager)systemService;
                }
                else {
                    inputMethodManager = null;
                }
                final View editView = editText;
                if (editView != null && inputMethodManager != null) {
                    inputMethodManager.hideSoftInputFromWindow(editView.getWindowToken(), 0);
                }
                confirmDialog.requestDismiss();
                if (editText.getText().toString().trim().equals(searchFragment.context.getString(R.string.lan_delete_many_word).trim())) {
                    // Same flow as case 5, with DispatchTask code 22 and the search fragment.
                    final Thread thread = new Thread(new DispatchTask(22, searchFragment, list, waitDialog));
                    thread.start();
                    try {
                        thread.join();
                        return null;
                    }
                    catch (InterruptedException ex) {
                        return null;
                    }
                }
                waitDialog.requestDismiss();
                return null;
            }
            default: {
                final CSVAutoFitTextView csvAutoFitTextView = (CSVAutoFitTextView)mode;
                final Context context = (Context)view;
                final TimeRange selected = (TimeRange)input;
                final TimeRange applied = (TimeRange)holder;
                final AlertDialogFragment dialog = (AlertDialogFragment)owner;
                final AlertDialogFragment clickedDialog = (AlertDialogFragment)o;
                // Unit 0 is TypedValue.COMPLEX_UNIT_PX, which matches the pixel size that
                // getDimensionPixelSize returns.
                csvAutoFitTextView.setTextSize(0, context.getResources().getDimensionPixelSize(R.dimen.font_title));
                final int end = selected.endMinute;
                final int start = selected.startMinute;
                String text;
                // A range that covers the whole day (in minutes) is shown as "-"
                if ((end + 1) % 1440 == start) {
                    applied.startMinute = 0;
                    applied.endMinute = 1439;
                    text = "-";
                }
                else {
                    // Otherwise the range is copied as chosen; start 540 and end 1020 give "09:00
                    // ~ 17:00".
                    applied.startMinute = start;
                    applied.endMinute = end;
                    // %02d pads hours and minutes to two digits, so 5 minutes past midnight prints
                    // as 00:05.
                    final String withMin = "[min] ~ [max]".replace("[min]", String.format("%02d:%02d", start / 60, start % 60));
                    final int appliedEnd = applied.endMinute;
                    text = withMin.replace("[max]", String.format("%02d:%02d", appliedEnd / 60, appliedEnd % 60));
                }
                csvAutoFitTextView.setText(text);
                // The selected range is only read; the applied range, the label and the dialog are
                // what change.
                dialog.requestDismiss();
                return null;
            }
        }
    }
}
