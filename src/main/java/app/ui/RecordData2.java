/*
 * Holds seven public record fields with defaults: empty strings, false flags, zero time and a
 * negative ratio.
 */
package app.ui;

public final class RecordData2 {
    public long lastModified = 0L;
    public String title = "";
    public String tag = "";
    public double ratio = -0.52124489;
    public String note = "";
    public boolean archived = false;
    public boolean pinned = false;

    public RecordData2() {
    }
}
