package app.ui;

/**
 * One row of an AbstractPrefFragment list: a group header or an item with title, summary and an
 * optional check image. screen is the key of the sub-screen that shows the row ("" for the top).
 */
public final class PrefItem {
    public final String key;
    public final String screen;
    public final boolean isHeader;
    public boolean enabled;
    public CharSequence title;
    public CharSequence summary;
    public final boolean hasSwitch;
    public boolean checked;
    public String value = "";

    public PrefItem(String key, String screen, boolean isHeader, boolean enabled, CharSequence title, CharSequence summary, boolean hasSwitch) {
        this.key = key;
        this.screen = screen;
        this.isHeader = isHeader;
        this.enabled = enabled;
        this.title = title;
        this.summary = summary;
        this.hasSwitch = hasSwitch;
    }
}
