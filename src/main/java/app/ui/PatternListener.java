/*
 * Opens a text prompt for the pattern's keyword field and writes the result into the record that
 * the pattern editor shares with its other rows.
 */
package app.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.braleria.spbook.R;

import kotlin.Unit;

/**
 * Keyword row of the pattern editor (DialogClickListener3 case 0, after the BJB tip): asks for the
 * keyword text, stores it trimmed in state.description (l_drza) and rebinds the three labels.
 */
public final class PatternListener implements DoneCallback {
    public final TextView keywordView;
    public final TextView categoryView;
    public final TextView groupView;
    /**
     * Supplies the context, the container to inflate against and bindEntryLabels.
     */
    public final PatternFragment fragment;
    public final StatsRecord2 state;

    public PatternListener(TextView keywordView, TextView categoryView, TextView groupView, PatternFragment fragment, StatsRecord2 state) {
        this.keywordView = keywordView;
        this.categoryView = categoryView;
        this.groupView = groupView;
        this.fragment = fragment;
        this.state = state;
    }

    @Override
    public void onDone() {
        View layout = LayoutInflater.from(fragment.context).inflate(R.layout.dialog_gettext, fragment.container, false);
        EditText edit = layout.findViewById(R.id.gettext_edit);
        edit.setSingleLine(true);
        // A null description opens the prompt empty instead of showing the text null.
        edit.setText(state.description == null ? "" : state.description);
        edit.setSelection(edit.length());
        AlertDialogFragment dialog = AppUtils.createThemedPicker(fragment.context);
        dialog.setTitleRes(R.string.lan_ftt_a);
        dialog.setCustomView(layout);
        // Only OK writes to state; cancel closes the prompt and leaves state unchanged.
        dialog.setPositiveButtonRes(android.R.string.ok, d -> {
            d.requestDismiss();
            // Trimmed, so input of only spaces is stored as an empty string.
            state.description = edit.getText().toString().trim();
            // All three labels are rebound from state, so the keyword label shows the new words at
            // once.
            fragment.bindEntryLabels(keywordView, categoryView, groupView, state);
            return Unit.INSTANCE;
        });
        dialog.setNegativeButtonRes(android.R.string.cancel, null);
        dialog.showWithManager(fragment.getParentFragmentManager());
    }
}
