/*
 * Handles a click on an entry's category controls by showing a themed list dialog of labels taken
 * from the CategoryTree, with a cancel button, through the host activity's fragment manager. The
 * chosen label goes to SettingsPickerAction, which gets both the category and subcategory views,
 * or to LabelUpdateAction, which gets only the subcategory view.
 */
package app.ui;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.braleria.spbook.ActivitySPBook;
import com.braleria.spbook.R;

/**
 * Mode 0 opens a picker built from source.childLabels(true, false, 0L). Any other mode opens a picker for
 * the entry's firstId.
 */
public final class ReminderClickListener implements View.OnClickListener {
    public final int mode;
    public final EntryViewBinder binder;
    /**
     * Supplies the labels shown and is passed on to the chosen action.
     */
    public final com.google.android.gms.internal.measurement.CategoryTree source;

    public ReminderClickListener(EntryViewBinder binder, com.google.android.gms.internal.measurement.CategoryTree source, int mode) {
        this.mode = mode;
        this.binder = binder;
        this.source = source;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        com.google.android.gms.internal.measurement.CategoryTree source = this.source;
        int mode = this.mode;
        EntryViewBinder binder = this.binder;
        switch (mode) {
            case 0:
                String[] labels = source.childLabels(true, false, 0L);
                Context dialogContext = binder.context;
                AlertDialogFragment dialog = AppUtils.createThemeConfig(dialogContext);
                dialog.setTitleRes(R.string.sef_dlk);
                dialog.setItems(labels, new SettingsPickerAction(binder.entry, source, (TextView) binder.categoryView, (TextView) binder.subCategoryView, 4));
                dialog.setNegativeButtonRes(17039360, null);
                // The cast requires binder.context to be an ActivitySPBook; any other context
                // throws ClassCastException.
                dialog.showWithManager(((ActivitySPBook) dialogContext).getSupportFragmentManager());
                return;
            default:
                long firstId = binder.entry.firstId;
                // An entry whose firstId is 0 gets no dialog, so the click does nothing.
                if (firstId == 0) {
                    return;
                }
                String[] idLabels = source.childLabels(true, false, firstId);
                Context idContext = binder.context;
                AlertDialogFragment idDialog = AppUtils.createThemeConfig(idContext);
                idDialog.setTitleRes(R.string.sef_dly);
                idDialog.setItems(idLabels, new LabelUpdateAction(binder.entry, source, (TextView) binder.subCategoryView));
                idDialog.setNegativeButtonRes(17039360, null);
                idDialog.showWithManager(((ActivitySPBook) idContext).getSupportFragmentManager());
                return;
        }
    }
}
