package app.ui;

/**
 * One row of the drawer menu. rowType 0 is a blank bar (idOrColor is its colour, heightOrIcon its
 * height in pixels), 1 a top entry, 2 a group title and 3 an item (idOrColor is the action id
 * that MenuFragment.openRow takes, heightOrIcon the icon drawable).
 */
public final class MenuRow {
    public final String title;
    public final int rowType;
    public final String key;
    public final int id;
    public final int color;
    public final int heightOrIcon;

    public MenuRow(String title, int rowType, String key, int idOrColor, int heightOrIcon) {
        this.title = title;
        this.rowType = rowType;
        this.key = key;
        this.id = idOrColor;
        this.color = idOrColor;
        this.heightOrIcon = heightOrIcon;
    }
}
