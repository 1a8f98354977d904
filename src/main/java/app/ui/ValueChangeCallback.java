/*
 * Two-argument picker callback that takes a dialog and a picked position and updates the first
 * level of a two-level selection on the record. Position 0 clears both ids to 0 and shows the
 * no-value text on both labels. Any other position n selects the helper's child at n - 1 as
 * firstId and shows its name. It also resets lastId and the second label, and can trigger the
 * second label's click handler right away. All three kind branches contain identical code.
 */
package app.ui;

import android.widget.TextView;

import kotlin.jvm.functions.Function2;

import com.braleria.spbook.R;

/** Sets the first id from the picked position and clears the second; all kinds behave the same. */
public final class ValueChangeCallback implements Function2 {
    public final int kind;
    public final StatsRecord2 record;
    public final TextView firstLabel;
    public final TextView secondLabel;
    public final com.google.android.gms.internal.measurement.CategoryTree helper;
    public final boolean autoClick;

    public ValueChangeCallback(StatsRecord2 record, TextView firstLabel, TextView secondLabel, com.google.android.gms.internal.measurement.CategoryTree helper, boolean autoClick, int kind) {
        this.kind = kind;
        this.record = record;
        this.firstLabel = firstLabel;
        this.secondLabel = secondLabel;
        this.helper = helper;
        this.autoClick = autoClick;
    }

    @Override
    public Object invoke(Object p, Object r) {
        switch (kind) {
            case 0:
                final AlertDialogFragment dialog = (AlertDialogFragment) p;
                // r must be a non-null Integer, because it is unboxed right away.
                Integer np = (Integer) r;
                // Position 0 means no selection. Other positions are one-based into the helper's
                // children, so a picked position of 3 reads childIdAt(2, 0).
                if (np.intValue() == 0) {
                    record.firstId = 0;
                    record.lastId = 0;
                    firstLabel.setText(R.string.lan_noexist);
                    secondLabel.setText(R.string.lan_noexist);
                } else {
                    record.firstId = helper.childIdAt(np.intValue() - 1, 0);
                    firstLabel.setText(helper.nameOf(helper.childIdAt(np.intValue() - 1, 0)));
                    // The second id and its label are reset whenever the first changes, so no
                    // second-level value from the previous first id remains.
                    record.lastId = 0;
                    secondLabel.setText(R.string.lan_noexist);
                    // When autoClick is set and childLabels returns at least two entries for the
                    // new first id, the second label's click handler is triggered
                    // programmatically. With fewer entries, the second label is left untouched.
                    if (autoClick && helper.childLabels(true, false, record.firstId).length >= 2)
                        secondLabel.callOnClick();
                }
                break;
            case 1:
                final AlertDialogFragment dialog2 = (AlertDialogFragment) p;
                Integer np2 = (Integer) r;
                // Same handling as kind 0: position 0 clears both ids and labels, and position n
                // reads childIdAt(n - 1, 0).
                if (np2.intValue() == 0) {
                    record.firstId = 0;
                    record.lastId = 0;
                    firstLabel.setText(R.string.lan_noexist);
                    secondLabel.setText(R.string.lan_noexist);
                } else {
                    record.firstId = helper.childIdAt(np2.intValue() - 1, 0);
                    firstLabel.setText(helper.nameOf(helper.childIdAt(np2.intValue() - 1, 0)));
                    record.lastId = 0;
                    secondLabel.setText(R.string.lan_noexist);
                    // Same automatic click rule as kind 0: it needs autoClick and at least two
                    // child labels.
                    if (autoClick && helper.childLabels(true, false, record.firstId).length >= 2)
                        secondLabel.callOnClick();
                }
                break;
            default:
                final AlertDialogFragment dialog3 = (AlertDialogFragment) p;
                Integer np3 = (Integer) r;
                // Same handling as kind 0, used for every kind other than 0 and 1.
                if (np3.intValue() == 0) {
                    record.firstId = 0;
                    record.lastId = 0;
                    firstLabel.setText(R.string.lan_noexist);
                    secondLabel.setText(R.string.lan_noexist);
                } else {
                    record.firstId = helper.childIdAt(np3.intValue() - 1, 0);
                    firstLabel.setText(helper.nameOf(helper.childIdAt(np3.intValue() - 1, 0)));
                    record.lastId = 0;
                    secondLabel.setText(R.string.lan_noexist);
                    if (autoClick && helper.childLabels(true, false, record.firstId).length >= 2)
                        secondLabel.callOnClick();
                }
                break;
        }
        return null;
    }
}
