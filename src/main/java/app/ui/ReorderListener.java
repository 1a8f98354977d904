/*
 * Moves one item of a list adapter from position from to position to when onValues is called, or
 * hands both positions to a Kotlin function. The wrapped object and the mode are fixed at
 * construction, and the mode decides how that object is cast. A mode that does not fit the
 * object's type throws ClassCastException.
 */
package app.ui;

import app.tasks.DispatchTask;
import kotlin.jvm.functions.Function2;

public final class ReorderListener implements PairCallback {
    public final int mode;
    /**
     * A Function2 for mode 0, a DispatchTask whose first field holds the adapter for modes 1 to 5,
     * and a QuadTaskDispatcher for any other mode.
     */
    public final Object listener;

    public ReorderListener(Object object, int i) {
        this.mode = i;
        this.listener = object;
    }

    @Override
    public void onValues(int from, int to) {
        Object item;
        int i = this.mode;
        Object object = this.listener;
        switch (i) {
            // Positions are boxed to Integer because Function2 takes objects.
            case 0:
                ((Function2) object).invoke(Integer.valueOf(from), Integer.valueOf(to));
                return;
            case 1:
                // The item is removed before being inserted, so to indexes the shortened list:
                // moving from 1 to 3 in A B C D E gives A C D B E.
                item = ((ListRowAdapter2) ((DispatchTask) object).first).getItem(from);
                ((ListRowAdapter2) ((DispatchTask) object).first).remove(item);
                ((ListRowAdapter2) ((DispatchTask) object).first).insert(item, to);
                return;
            case 2:
                item = ((ListRowAdapter2) ((DispatchTask) object).first).getItem(from);
                ((ListRowAdapter2) ((DispatchTask) object).first).remove(item);
                ((ListRowAdapter2) ((DispatchTask) object).first).insert(item, to);
                return;
            case 3:
                item = ((ListRowAdapter2) ((DispatchTask) object).first).getItem(from);
                ((ListRowAdapter2) ((DispatchTask) object).first).remove(item);
                ((ListRowAdapter2) ((DispatchTask) object).first).insert(item, to);
                return;
            case 4:
                item = ((ListRowAdapter2) ((DispatchTask) object).first).getItem(from);
                ((ListRowAdapter2) ((DispatchTask) object).first).remove(item);
                ((ListRowAdapter2) ((DispatchTask) object).first).insert(item, to);
                return;
            case 5:
                item = ((ListRowAdapter2) ((DispatchTask) object).first).getItem(from);
                ((ListRowAdapter2) ((DispatchTask) object).first).remove(item);
                ((ListRowAdapter2) ((DispatchTask) object).first).insert(item, to);
                return;
            default:
                androidx.appcompat.view.menu.QuadTaskDispatcher holder = (androidx.appcompat.view.menu.QuadTaskDispatcher) object;
                item = ((ListRowAdapter2) holder.b).getItem(from);
                Object adapter = holder.b;
                ((ListRowAdapter2) adapter).remove(item);
                ((ListRowAdapter2) adapter).insert(item, to);
                return;
        }
    }
}
