/*
 * Mutable holder pairing a path and a title with a timestamp.
 */
package app.ui;

public final class Record {
    public String path;
    public String title;
    public long timestamp;
}
