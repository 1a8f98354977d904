/*
 * Click handler that either opens a memo editor dialog for a StatsRecord2 or opens the subcategory
 * chooser for it, depending on which constructor built it. The editor path inflates the memo
 * layout into a themed picker and styles the input with the stored color. It fills the input with
 * the record's normalized note and wires search suggestions, history, clear and save actions to
 * the same input, record and label.
 */
package app.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

import com.braleria.spbook.ActivitySPBook;
import com.braleria.spbook.R;

import app.db.RunnableDispatcher;

public final class MemoClickListener implements View.OnClickListener {
    /**
     * Fixed by the constructor: 0 when built with a ViewGroup, 1 when built with an
     * AlertDialogFragment; container holds whichever of the two was passed.
     */
    public final int kind;
    public final Object container;
    public final int color;
    public final TextView label;
    public final Context context;
    public final StatsRecord2 memo;

    public MemoClickListener(final Context context, final int color, final AlertDialogFragment alertDialogFragment, final TextView view, final StatsRecord2 statsRecord2) {
        this.kind = 1;
        this.context = context;
        this.color = color;
        this.container = alertDialogFragment;
        this.label = view;
        this.memo = statsRecord2;
    }

    public MemoClickListener(final Context context, final ViewGroup viewGroup, final int color, final TextView view, final StatsRecord2 statsRecord2) {
        this.kind = 0;
        this.context = context;
        this.container = viewGroup;
        this.color = color;
        this.label = view;
        this.memo = statsRecord2;
    }

    @Override
    public final void onClick(final View view) {
        final int kind = this.kind;
        final StatsRecord2 memo = this.memo;
        final Context context = this.context;
        switch (kind) {
            case 0: {
                final ViewGroup viewGroup = (ViewGroup)this.container;
                // The layout is inflated with the container as parent but not attached, so it gets
                // layout params yet appears only through setCustomView below.
                final LinearLayout linearLayout = (LinearLayout)((LayoutInflater)context.getSystemService("layout_inflater")).inflate(R.layout.dialog_getmemo, viewGroup, false);
                final AlertDialogFragment themedPicker = AppUtils.createThemedPicker(context);
                final int dimensionPixelSize = context.getResources().getDimensionPixelSize(R.dimen.pad_maj);
                final String trim = AppUtils.normalizeSpaces(memo.note).trim();
                final AppCompatAutoCompleteTextView appCompatAutoCompleteTextView = (AppCompatAutoCompleteTextView)linearLayout.findViewById(R.id.getmemo_edit);
                final int color = this.color;
                AppUtils.setStrokedBackground(context, appCompatAutoCompleteTextView, color, dimensionPixelSize, dimensionPixelSize, dimensionPixelSize, dimensionPixelSize, true);
                appCompatAutoCompleteTextView.setTextColor(AppUtils.getThemeColor(color));
                final TextView textView = this.label;
                AppUtils.addSearchWatcher(context, appCompatAutoCompleteTextView, themedPicker, new ItemNameBinder(textView, memo), "", trim, false);
                appCompatAutoCompleteTextView.setText(trim);
                // Setting the text first and the selection second puts the caret after the last
                // character of the existing note.
                appCompatAutoCompleteTextView.setSelection(appCompatAutoCompleteTextView.length());
                final RunnableDispatcher runnableDispatcher = new RunnableDispatcher(8, context, appCompatAutoCompleteTextView);
                // The RunnableDispatcher for the input is posted to the main thread 150 ms after
                // this click, by which time show has already been called below.
                new Handler(Looper.getMainLooper()).postDelayed(new SwitchRunnable(1, runnableDispatcher), 150L);
                themedPicker.setTitleRes(R.string.lan_memo);
                themedPicker.setTitleLeftIcon(R.drawable.ic_memo_history_n, new ContextInvokeCallback(context, viewGroup, appCompatAutoCompleteTextView, 0));
                // The clear icon and the OK button share TextSaveAction on the same input, dialog,
                // memo and label, told apart by kind 0 and 1; Cancel gets no listener.
                themedPicker.setTitleRightIcon(R.drawable.ic_title_clear, new TextSaveAction(appCompatAutoCompleteTextView, themedPicker, memo, textView, 0));
                themedPicker.setCustomView(linearLayout);
                themedPicker.setPositiveButtonRes(android.R.string.ok, new TextSaveAction(appCompatAutoCompleteTextView, themedPicker, memo, textView, 1));
                themedPicker.setNegativeButtonRes(android.R.string.cancel, null);
                // Requires the context to be an ActivitySPBook.
                themedPicker.showWithManager(((ActivitySPBook)context).getSupportFragmentManager());
                return;
            }
            default: {
                // This path passes on only the context, the label and the memo.
                BalanceDataFragment.showSubcategoryChooser(context, this.label, memo);
                return;
            }
        }
    }
}
