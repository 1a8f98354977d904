/*
 * Builds a collapsible list of rows for a dialog. Rows are registered with addRow or
 * addRowFromResource. rebuildVisibleRows filters them against expandedKeys into visibleRows, and
 * showDialog sets an adapter over visibleRows on the dialog and shows it. Row colours come from
 * the constructor, and applyRowBackground turns them into a press and selection background.
 */
package app.ui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.widget.FrameLayout;

import java.util.ArrayList;

import kotlin.jvm.functions.Function1;

public final class ExpandableListBuilder {
    public final int groupBackgroundColor;
    public final Context context;
    public final int groupTextColor;
    /**
     * Ids of expander rows that are open. Changing this list has no visible effect until
     * rebuildVisibleRows runs again.
     */
    public final ArrayList<String> expandedKeys = new ArrayList<>();
    public final ArrayList<MenuItem2> rows = new ArrayList<>();
    /**
     * Filtered copies of rows. It is cleared and refilled on each rebuild, in the same order as
     * rows.
     */
    public final ArrayList<MenuItem2> visibleRows = new ArrayList<>();
    public final int normalColor;
    public final int pressedColor;
    public final int textColor;
    public final int iconColor;

    public ExpandableListBuilder(Context context, int groupBackgroundColor, int groupTextColor, int textColor, int iconColor, int pressedColor, int normalColor) {
        this.context = context;
        this.groupBackgroundColor = groupBackgroundColor;
        this.groupTextColor = groupTextColor;
        this.textColor = textColor;
        this.iconColor = iconColor;
        this.pressedColor = pressedColor;
        this.normalColor = normalColor;
    }

    public static final void applyRowBackground(ExpandableListBuilder builder, FrameLayout layout, boolean selectable) {
        ColorDrawable pressed = new ColorDrawable(builder.pressedColor);
        ColorDrawable normal = new ColorDrawable(builder.normalColor);
        StateListDrawable background = new StateListDrawable();
        // When selectable is false, only the normal colour is added, so the row shows no press or
        // selection feedback.
        if (selectable) {
            background.addState(new int[]{android.R.attr.state_pressed}, pressed);
            background.addState(new int[]{android.R.attr.state_selected}, pressed);
            background.addState(new int[]{android.R.attr.state_focused}, pressed);
        }
        // The empty state set matches every state, so it must come last; added first, it would
        // hide the pressed entries.
        background.addState(new int[0], normal);
        layout.setBackground(background);
        layout.setPaddingRelative(0, 0, 0, 0);
    }

    public final void addRow(String id, RowType type, int icon, String label) {
        // An empty parent id means the row never depends on an expander and is shown whenever
        // rebuilt.
        rows.add(new MenuItem2(id, type, "", icon, label));
    }

    public final void addRowFromResource(String id, RowType type, String parent, int icon, int resId) {
        // Resolves the label text once, here, through the builder's context.
        rows.add(new MenuItem2(id, type, parent, icon, context.getString(resId)));
    }

    public final void rebuildVisibleRows() {
        visibleRows.clear();
        for (int i = 0; i < rows.size(); i++) {
            // Group and expander rows show only while their id is absent from expandedKeys, so an
            // opened expander disappears and its children take its place.
            if (rows.get(i).type == RowType.EXPANDER_GROUP) {
                if (!expandedKeys.contains(rows.get(i).id)) {
                    visibleRows.add(new MenuItem2(rows.get(i)));
                }
            } else if (rows.get(i).type == RowType.EXPANDER) {
                if (!expandedKeys.contains(rows.get(i).id)) {
                    visibleRows.add(new MenuItem2(rows.get(i)));
                }
            } else if (rows.get(i).expandId.length() == 0 || expandedKeys.contains(rows.get(i).expandId)) {
                visibleRows.add(new MenuItem2(rows.get(i)));
            }
        }
    }

    public final void showDialog(AlertDialogFragment dialog, Function1 callback) {
        MultiRowAdapter multiRowAdapter = new MultiRowAdapter(this, context, visibleRows);
        // The adapter is built over visibleRows before the rebuild, so the rows must be refilled
        // before the dialog is shown.
        rebuildVisibleRows();
        dialog.setAdapter(multiRowAdapter, new ActionHandler2(0, this, callback, multiRowAdapter), null);
        // The context must be a FragmentActivity, or this cast throws.
        dialog.showWithManager(((androidx.fragment.app.FragmentActivity) context).getSupportFragmentManager());
    }
}
