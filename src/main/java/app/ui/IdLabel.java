/*
 * Immutable pair of an id and a display label.
 */
package app.ui;

public final class IdLabel {

    public final long id;
    public final CharSequence label;

    public IdLabel(long itemId, String text) {
        id = itemId;
        label = text;
    }
}
