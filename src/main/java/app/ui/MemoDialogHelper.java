/*
 * Shows a dialog for editing a record's memo and writes the result back. onDone fills an
 * autocomplete field with the state's description, split on '|' and joined. It wires a search
 * watcher, a history icon and an OK handler, then shows the dialog. accept converts edited text
 * into the stored one-line form, with '|' between lines, and refreshes the three labels through
 * PatternFragment.bindEntryLabels.
 */
package app.ui;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

import app.dialog.UiActionLambda;

import com.braleria.spbook.ActivitySPBook;
import com.braleria.spbook.R;

import kotlin.text.StringsKt;

public final class MemoDialogHelper implements ResultCallback3, DoneCallback {
    public final StatsRecord2 state;
    public final PatternFragment host;
    public final TextView labelView;
    public final TextView summaryView;
    public final TextView valueView;

    public MemoDialogHelper(TextView textView, TextView textView2, TextView textView3, PatternFragment patternFragment, StatsRecord2 statsRecord2) {
        this.state = statsRecord2;
        this.host = patternFragment;
        this.labelView = textView;
        this.summaryView = textView2;
        this.valueView = textView3;
    }

    @Override
    public void onDone() {
        Resources resources;
        PatternFragment fragment = this.host;
        Context context = fragment.context;
        // Without a context nothing is inflated or shown.
        if (context == null) {
            return;
        }
        // The layout is inflated against the fragment container for layout parameters only;
        // attachToRoot is false because the dialog hosts the view.
        LinearLayout root = (LinearLayout) ((LayoutInflater) context.getSystemService("layout_inflater")).inflate(R.layout.dialog_getmemo, fragment.container, false);
        AlertDialogFragment dialog = AppUtils.createThemedPicker(fragment.context);
        int padding = 30;
        Context context2 = fragment.context;
        // The padding stays at 30 pixels unless resources give pad_maj.
        if (context2 != null && (resources = context2.getResources()) != null) {
            padding = resources.getDimensionPixelSize(R.dimen.pad_maj);
        }
        String joined = AppUtils.joinLines(AppUtils.splitString('|', this.state.description, false));
        String text = StringsKt.trim(joined).toString();
        AppCompatAutoCompleteTextView input = (AppCompatAutoCompleteTextView) root.findViewById(R.id.getmemo_edit);
        AppUtils.setStrokedBackground(fragment.context, input, fragment.theme, padding, padding, padding, padding, true);
        input.setTextColor(AppUtils.getThemeColor(fragment.theme));
        Context context3 = fragment.context;
        String searchHint = "";
        if (context3 != null) {
            String hint = context3.getString(R.string.sbb_mld);
            if (hint != null) {
                searchHint = hint;
            }
        }
        StatsRecord2 currentState = this.state;
        PatternFragment host = this.host;
        TextView txLabel = this.labelView;
        TextView rateLabel = this.summaryView;
        TextView amountLabel = this.valueView;
        // A fresh helper with the same state, fragment and labels becomes the watcher's callback,
        // so its accept updates this same record.
        MemoDialogHelper done = new MemoDialogHelper(txLabel, rateLabel, amountLabel, host, currentState);
        AppUtils.addSearchWatcher(context3, input, dialog, done, searchHint, text, true);
        input.setText(text);
        input.setSelection(input.length());
        AppUtils.showKeyboardDelayed(fragment.context, input);
        dialog.setTitleRes(R.string.sbb_mld);
        dialog.setTitleLeftIcon(R.drawable.ic_memo_history_n, new UiActionLambda(3, fragment, input));
        dialog.setCustomView(root);
        StatsRecord2 stateData = this.state;
        TextView label = this.labelView;
        TextView summary = this.summaryView;
        TextView value = this.valueView;
        PatternFragment fragmentRef = this.host;
        // The OK handler gets the input and the same record and labels; cancel just closes the
        // dialog.
        dialog.setPositiveButtonRes(android.R.string.ok, new TipDialogHandler(input, stateData, fragmentRef, label, summary, value, 0));
        dialog.setNegativeButtonRes(android.R.string.cancel, null);
        // The context must be an ActivitySPBook, otherwise the cast throws ClassCastException.
        dialog.showWithManager(((ActivitySPBook) fragment.context).getSupportFragmentManager());
    }

    @Override
    public void accept(String resultValue) {
        String cleaned = resultValue;
        // User pipes must be escaped before newlines become '|', or they would read back as line
        // breaks. For example, "a|b\nc" is stored as "a&vb;b|c".
        cleaned = (cleaned).replace("|", "&vb;");
        // No-break spaces and tabs become spaces and carriage returns are dropped, so "\r\n"
        // yields a single '|'.
        cleaned = cleaned.replace('\u00a0', ' ');
        cleaned = (cleaned).replace("\r", "");
        cleaned = (cleaned).replace("\t", " ");
        cleaned = (cleaned).replace("\n", "|");
        cleaned = StringsKt.trim(cleaned).toString();
        this.state.description = cleaned;
        TextView txLabel = this.labelView;
        TextView rateLabel = this.summaryView;
        TextView amountLabel = this.valueView;
        StatsRecord2 updated = this.state;
        this.host.bindEntryLabels(txLabel, rateLabel, amountLabel, updated);
    }
}
