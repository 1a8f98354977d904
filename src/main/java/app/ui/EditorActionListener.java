/*
 * Handles the keyboard action key on an entry form's text field by taking one of three paths
 * chosen by actionType. Each path casts action to a different holder type and reads that holder's
 * fields. Every path closes the field's autocomplete drop-down and hides the soft keyboard. Path 1
 * and the default path also fill the category, subcategory and memo views from the place field and
 * may then open a category prompt. Each path returns true, so the editor action is always reported
 * as handled.
 */
package app.ui;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.braleria.spbook.CSVAutoCompleteTextView;


public final class EditorActionListener implements TextView.OnEditorActionListener {
    /**
     * Selects the branch in onEditorAction: 0 expects an EntryViewBinder, 1 an EntryViewUpdater,
     * and any other value a FormFillTask. An action of the wrong type makes the cast throw
     * ClassCastException.
     */
    public final int actionType;
    public final Runnable action;

    public EditorActionListener(int actionType, Runnable action) {
        this.actionType = actionType;
        this.action = action;
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        switch (actionType) {
            case 0:
                EntryViewBinder updateTitle = (EntryViewBinder) action;
                ((CSVAutoCompleteTextView) updateTitle.titleEdit).dismissDropDown();
                // The one-element array only holds the field whose window token is used to close
                // the keyboard.
                EditText[] currentFocus = new EditText[]{(CSVAutoCompleteTextView) updateTitle.titleEdit};
                Object systemService = null;

                Context context = updateTitle.context;
                if (context != null) {
                    systemService = context.getSystemService(Context.INPUT_METHOD_SERVICE);
                }

                // When context is null, getSystemService is never called and systemService stays
                // null; instanceof then yields false, imm is null, and the keyboard is left as it
                // is.
                InputMethodManager imm = (systemService instanceof InputMethodManager) ? (InputMethodManager) systemService : null;
                View lastChild = currentFocus[0];
                if (lastChild != null && imm != null) {
                    imm.hideSoftInputFromWindow(lastChild.getWindowToken(), 0);
                }
                return true;
            case 1:
                EntryViewUpdater entryViewUpdater2 = (EntryViewUpdater) action;
                entryViewUpdater2.placeField.dismissDropDown();
                StatsRecord2 statsRecord2 = entryViewUpdater2.entry;
                // The final true flag here and the primaryClient check below separate this path
                // from the default one, which passes false and checks secondaryClient.
                RecordEditors.fillFromPlace(entryViewUpdater2.context, entryViewUpdater2.placeField, entryViewUpdater2.cateView, entryViewUpdater2.subcateView, entryViewUpdater2.memoView, statsRecord2, true);
                EditText[] currentFocus3 = new EditText[]{entryViewUpdater2.placeField};
                Object systemService3 = null;

                Context context3 = entryViewUpdater2.context;
                if (context3 != null) {
                    systemService3 = context3.getSystemService(Context.INPUT_METHOD_SERVICE);
                }

                InputMethodManager imm3 = (systemService3 instanceof InputMethodManager) ? (InputMethodManager) systemService3 : null;
                View lastChild3 = currentFocus3[0];
                if (lastChild3 != null && imm3 != null) {
                    imm3.hideSoftInputFromWindow(lastChild3.getWindowToken(), 0);
                }

                // The category prompt appears only for a read-only editor on a new record (id 0),
                // and only when primaryClient.childLabels(true, false, 0L) returns at least two entries.
                if (entryViewUpdater2.readOnly && entryViewUpdater2.recordId == 0L && BudgetStore.getInstance().primaryClient.childLabels(true, false, 0L).length >= 2) {
                    StatsRecord2 statsRecord22 = entryViewUpdater2.entry;
                    RecordEditors.promptCategory(entryViewUpdater2.context, entryViewUpdater2.colorTheme, entryViewUpdater2.dialogHost, entryViewUpdater2.placeField, entryViewUpdater2.cateView, entryViewUpdater2.subcateView, entryViewUpdater2.memoView, entryViewUpdater2.hasCard, entryViewUpdater2.hasSubcate, statsRecord22, true);
                }
                return true;
            default:
                FormFillTask tryToFillCate = (FormFillTask) action;
                tryToFillCate.placeField.dismissDropDown();
                StatsRecord2 statsRecord23 = tryToFillCate.entry;
                // This runs before the keyboard is hidden and before the prompt check, so
                // promptCategory sees the views as fillFromPlace left them.
                RecordEditors.fillFromPlace(tryToFillCate.context, tryToFillCate.placeField, tryToFillCate.cateView, tryToFillCate.subcateView, tryToFillCate.memoView, statsRecord23, false);
                EditText[] currentFocus2 = new EditText[]{tryToFillCate.placeField};
                Object systemService2 = null;

                Context context2 = tryToFillCate.context;
                if (context2 != null) {
                    systemService2 = context2.getSystemService(Context.INPUT_METHOD_SERVICE);
                }

                InputMethodManager imm2 = (systemService2 instanceof InputMethodManager) ? (InputMethodManager) systemService2 : null;
                View lastChild2 = currentFocus2[0];
                if (lastChild2 != null && imm2 != null) {
                    imm2.hideSoftInputFromWindow(lastChild2.getWindowToken(), 0);
                }

                // This is the same gate as in path 1, but the label count comes from
                // secondaryClient. No prompt is shown when readOnly is false, when recordId is
                // non-zero, or when fewer than two labels come back.
                if (tryToFillCate.readOnly && tryToFillCate.recordId == 0L && BudgetStore.getInstance().secondaryClient.childLabels(true, false, 0L).length >= 2) {
                    StatsRecord2 statsRecord24 = tryToFillCate.entry;
                    RecordEditors.promptCategory(tryToFillCate.context, tryToFillCate.colorTheme, tryToFillCate.dialogHost, tryToFillCate.placeField, tryToFillCate.cateView, tryToFillCate.subcateView, tryToFillCate.memoView, tryToFillCate.hasCard, tryToFillCate.hasSubcate, statsRecord24, false);
                }
                return true;
        }
    }
}
