/*
 * Moves a list row when a pair of positions arrives: the item at from is taken out of the adapter
 * and put back at to, and both modes do the same.
 */
package app.ui;

public final class ItemMoveListener implements PairCallback {
    public final ListRowAdapter2 adapter;
    public final int mode;

    public ItemMoveListener(ListRowAdapter2 adapter, int mode) {
        this.mode = mode;
        this.adapter = adapter;
    }

    @Override
    public void onValues(int from, int to) {
        switch (this.mode) {
            case 0:
                IdLabel item = (IdLabel) adapter.getItem(from);
                // The insert index to is applied after the removal, so it indexes the list without
                // the moved item.
                adapter.remove(item);
                adapter.insert(item, to);
                break;
            default:
                IdLabel item2 = (IdLabel) adapter.getItem(from);
                adapter.remove(item2);
                adapter.insert(item2, to);
                break;
        }
    }
}
