package app.ui;

/**
 * A small carrier for two strings.
 */
public final class PushAppEntry {
    /**
     * Both values are fixed at construction and may be null; nothing checks them.
     */
    public final String first;
    public final String second;

    public PushAppEntry(String first, String second) {
        this.first = first;
        this.second = second;
    }
}
