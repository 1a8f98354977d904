/*
 * List row holding an id, label, selection flag and owning LongRange; it starts collapsed, and
 * only selected and expanded can change.
 */
package app.ui;

public final class ListEntry {
    public final int id;
    public final String label;
    public boolean selected;
    public final LongRange owner;
    public boolean expanded;

    public ListEntry(int id, String label, boolean selected, LongRange owner) {
        this.id = id;
        this.label = label;
        this.selected = selected;
        this.owner = owner;
        this.expanded = false;
    }
}
