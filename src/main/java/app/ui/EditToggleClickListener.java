/*
 * Handles clicks on a CurrencySettingsFragment row bound to a StatsRecord2. Mode 0 opens a dialog
 * to edit the record's category text. The other modes flip a 0/1 flag on the record and give the
 * row's views and the record back to the fragment's bind. The dialog's OK button hands the
 * EditText and the same views to an ItemUpdateLambda tagged 1. The six-argument constructor always
 * sets mode 0.
 */
package app.ui;

import android.content.Context;
import android.content.res.Resources;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braleria.spbook.ActivitySPBook;
import com.braleria.spbook.CSVAutoFitTextView;
import com.braleria.spbook.R;

import app.dialog.UiActionLambda;

public final class EditToggleClickListener implements View.OnClickListener {
    public final StatsRecord2 model;
    public final CurrencySettingsFragment panel;
    public final TextView labelA, labelB, labelC;
    public final CSVAutoFitTextView textField;
    public final int mode;

    public EditToggleClickListener(CurrencySettingsFragment fr, TextView a, TextView b, CSVAutoFitTextView tv, TextView c, StatsRecord2 m) {
        mode = 0;
        panel = fr;
        labelA = a;
        labelB = b;
        textField = tv;
        labelC = c;
        model = m;
    }

    public EditToggleClickListener(StatsRecord2 m, CurrencySettingsFragment fr, TextView a, TextView b, CSVAutoFitTextView tv, TextView c, int n) {
        mode = n;
        model = m;
        panel = fr;
        labelA = a;
        labelB = b;
        textField = tv;
        labelC = c;
    }

    @Override public void onClick(View v) {
        StatsRecord2 self = model;
        switch (mode) {
            case 0 -> {
                CurrencySettingsFragment fr = panel;
                Context context = fr.mContext;
                // Nothing happens without a context. Later lines read mContext again, so it must
                // not become null while this runs.
                if (context == null)
                    return;

                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.dialog_gettext, fr.mContainer, false);
                EditText editable = layout.findViewById(R.id.gettext_edit);
                // The input keeps at most three characters on a single line; for example, pasting
                // "ABCD" leaves "ABC".
                InputFilter[] filterArr = new InputFilter[]{new InputFilter.LengthFilter(3)};
                if (editable != null)
                    editable.setFilters(filterArr);
                if (editable != null)
                    editable.setSingleLine(true);

                AlertDialogFragment dlg = AppUtils.createThemedPicker(fr.mContext);
                // 30 px is the fallback when the context's resources are unavailable; otherwise
                // the pad_maj dimension sets both side paddings.
                int padding = 30;
                if (fr.mContext != null) {
                    Resources res = fr.mContext.getResources();
                    if (res != null)
                        padding = res.getDimensionPixelSize(R.dimen.pad_maj);
                }
                AppUtils.setStrokedBackground(fr.mContext, editable, fr.theme, padding, 0, padding, 0, true);
                editable.setTextColor(AppUtils.getThemeColor(fr.theme));
                // The field opens with the current category and the cursor after its last
                // character, so typing appends to it.
                editable.setText(self.category);
                editable.setSelection(editable.length());

                dlg.setTitleRes(R.string.prr_psa);
                dlg.setCustomView(layout);
                dlg.setPositiveButtonRes(android.R.string.ok,
                        new ItemUpdateLambda(self, editable, fr, labelA, labelB, textField, labelC, 1));
                // The cancel button has no listener, so cancelling leaves the record's category as
                // it was.
                dlg.setNegativeButtonRes(android.R.string.cancel, null);
                dlg.onResumeCallback = new UiActionLambda(6, fr, editable);
                // mContext must be an ActivitySPBook, or this cast throws.
                dlg.showWithManager(((ActivitySPBook) fr.mContext).getSupportFragmentManager());
            }
            case 1 -> {
                // Any nonzero recordId becomes 0, and 0 becomes 1. For example, 7 goes to 0 and
                // then to 1 on the next click, so after one click the value is always 0 or 1.
                self.recordId = self.recordId != 0L ? 0L : 1L;
                CurrencySettingsFragment fr = panel;
                // bind receives the same views and the changed record, so the row is bound again
                // with the new flag.
                fr.bind(labelA, labelB, textField, labelC, self);
            }
            default -> {
                // Every mode other than 0 and 1 toggles firstId the same way.
                self.firstId = self.firstId != 0L ? 0L : 1L;
                CurrencySettingsFragment fr = panel;
                fr.bind(labelA, labelB, textField, labelC, self);
            }
        }
    }
}
