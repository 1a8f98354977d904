/*
 * Dialog selection callback that stores a chosen entry's id in a StatsRecord2 and shows that
 * entry's name on a label. Selection 0 means none and stores 0. Any other index n maps to entry
 * n-1 of the CardRegistry list; for example, choosing 3 reads entries.get(2) and stores its
 * uptimeMs. All three mode branches perform identical steps.
 */
package app.ui;

import android.widget.TextView;

import kotlin.jvm.functions.Function2;

public final class CategorySelectCallback implements Function2 {
    public final int mode;
    public final StatsRecord2 state;
    public final CardRegistry adapter;
    public final TextView label;

    public CategorySelectCallback(StatsRecord2 state, CardRegistry adapter, TextView label, int mode) {
        this.mode = mode;
        this.state = state;
        this.adapter = adapter;
        this.label = label;
    }

    @Override
    public final Object invoke(Object dialog, Object which) {
        int mode = this.mode;
        TextView label = this.label;
        CardRegistry adapter = this.adapter;
        StatsRecord2 state = this.state;
        AlertDialogFragment dialogFragment = (AlertDialogFragment) dialog;
        Integer selected = (Integer) which;

        switch (mode) {
            case 1:
                if (selected.intValue() == 0) {
                    state.recordId = 0L;
                } else {
                    int index = selected.intValue() - 1;
                    state.recordId = ((EventContext) adapter.entries.get(index)).uptimeMs;
                }

                // The label text is looked up from the stored id rather than the chosen entry, so
                // selection 0 shows whatever getNameById returns for 0.
                label.setText(adapter.getNameById(state.recordId));
                return null;
            case 0:
                if (selected.intValue() == 0) {
                    state.recordId = 0L;
                } else {
                    int index = selected.intValue() - 1;
                    state.recordId = ((EventContext) adapter.entries.get(index)).uptimeMs;
                }

                label.setText(adapter.getNameById(state.recordId));
                return null;
            default:
                if (selected.intValue() == 0) {
                    state.recordId = 0L;
                } else {
                    int index = selected.intValue() - 1;
                    state.recordId = ((EventContext) adapter.entries.get(index)).uptimeMs;
                }

                label.setText(adapter.getNameById(state.recordId));
                return null;
        }
    }
}
