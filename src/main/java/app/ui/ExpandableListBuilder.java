package app.ui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.widget.FrameLayout;

import java.util.ArrayList;

import kotlin.jvm.functions.Function1;

/**
 * Flattens rows into visibleRows. Group and expander rows disappear once their id is in
 * expandedKeys. Other rows show only when they have no parent or their parent id is expanded.
 */
public final class ExpandableListBuilder {
    public final int childIndent;
    public final Context context;
    public final int groupIndent;
    public final ArrayList<String> expandedKeys = new ArrayList<>();
    public final ArrayList<MenuItem2> rows = new ArrayList<>();
    public final ArrayList<MenuItem2> visibleRows = new ArrayList<>();
    public final int normalColor;
    public final int pressedColor;
    public final int rowHeight;
    public final int textSize;

    public ExpandableListBuilder(Context context, int childIndent, int groupIndent, int rowHeight, int textSize, int pressedColor, int normalColor) {
        this.context = context;
        this.childIndent = childIndent;
        this.groupIndent = groupIndent;
        this.rowHeight = rowHeight;
        this.textSize = textSize;
        this.pressedColor = pressedColor;
        this.normalColor = normalColor;
    }

    public static final void applyRowBackground(ExpandableListBuilder builder, FrameLayout layout, boolean selectable) {
        ColorDrawable pressed = new ColorDrawable(builder.pressedColor);
        ColorDrawable normal = new ColorDrawable(builder.normalColor);
        StateListDrawable background = new StateListDrawable();
        if (selectable) {
            background.addState(new int[]{android.R.attr.state_pressed}, pressed);
            background.addState(new int[]{android.R.attr.state_selected}, pressed);
            background.addState(new int[]{android.R.attr.state_focused}, pressed);
        }
        // The empty state set must stay last. StateListDrawable uses the first matching entry, so
        // an earlier empty set would hide the pressed, selected and focused colours.
        background.addState(new int[0], normal);
        layout.setBackground(background);
        layout.setPaddingRelative(0, 0, 0, 0);
    }

    public final void addRow(String id, Type type, int level, String label) {
        // An empty parent id means the row is never hidden by a collapsed parent.
        rows.add(new MenuItem2(id, type, "", level, label));
    }

    public final void addRowFromResource(String id, Type type, String parent, int level, int resId) {
        rows.add(new MenuItem2(id, type, parent, level, context.getString(resId)));
    }

    public final void rebuildVisibleRows() {
        visibleRows.clear();
        for (int i = 0; i < rows.size(); i++) {
            // An expanded group or expander row is left out, so its children take its place.
            if (rows.get(i).type == Type.EXPANDER_GROUP) {
                if (!expandedKeys.contains(rows.get(i).id)) {
                    // Each visible row is a new MenuItem2 built from the stored row, not the
                    // stored object.
                    visibleRows.add(new MenuItem2(rows.get(i)));
                }
            } else if (rows.get(i).type == Type.EXPANDER) {
                if (!expandedKeys.contains(rows.get(i).id)) {
                    visibleRows.add(new MenuItem2(rows.get(i)));
                }
            } else if (rows.get(i).parentId.length() == 0 || expandedKeys.contains(rows.get(i).parentId)) {
                visibleRows.add(new MenuItem2(rows.get(i)));
            }
        }
    }

    public final void showDialog(AlertDialogFragment dialog, Function1 callback) {
        // rebuildVisibleRows clears and refills this same list object instead of replacing it, so
        // the adapter is built on the list that holds the rebuilt rows.
        MultiRowAdapter multiRowAdapter = new MultiRowAdapter(this, context, visibleRows);
        rebuildVisibleRows();
        dialog.setAdapter(multiRowAdapter, new ActionHandler2(0, this, callback, multiRowAdapter), null);
        // The context must be an androidx.fragment.app.e0_2, or this cast throws.
        dialog.showWithManager(((androidx.fragment.app.e0_2) context).s.c());
    }
}
