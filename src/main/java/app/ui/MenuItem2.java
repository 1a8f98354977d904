/*
 * Value object for a menu row: an id, a row type, an optional expand id, an icon resource and a
 * title. It has field-by-field equality, a matching hash and a readable string form. A copy
 * constructor duplicates all five fields.
 */
package app.ui;


public final class MenuItem2 {
    public final String id;
    public final RowType type;
    public final String expandId;
    public final int icon;
    public final String title;

    public MenuItem2(String id, RowType type, String expandId, int icon, String title) {
        this.id = id;
        this.type = type;
        this.expandId = expandId;
        this.icon = icon;
        this.title = title;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof MenuItem2)) return false;
        MenuItem2 m = (MenuItem2) o;

        // Equality needs all five fields to match. The string fields are compared in a null-safe
        // way, while type and icon are compared by identity and value.
        if (!java.util.Objects.equals(id, m.id)) return false;
        if (type != m.type) return false;
        if (!java.util.Objects.equals(expandId, m.expandId)) return false;
        if (icon != m.icon) return false;
        if (!java.util.Objects.equals(title, m.title)) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // The fields are folded in declaration order with a multiplier of 31. Only expandId is
        // guarded against null, so id, type and title must be non-null, or hashing throws
        // NullPointerException.
        int result = id.hashCode() * 31;
        result = (type.hashCode() + result) * 31;
        result = ((expandId == null ? 0 : expandId.hashCode()) + result) * 31;
        result = (Integer.hashCode(icon) + result) * 31;
        return title.hashCode() + result;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("MenuItem(id=");
        sb.append(id);
        sb.append(", type=");
        sb.append(type);
        sb.append(", expandId=");
        sb.append(expandId);
        sb.append(", icon=");
        sb.append(icon);
        sb.append(", title=");
        // The title and the closing parenthesis are appended through AppUtils.appendTwo, whose
        // result is returned as the string.
        return app.util.AppUtils.appendTwo(sb, title, ")");
    }

    /** Copy constructor. */
    public MenuItem2(MenuItem2 m) {
        this(m.id, m.type, m.expandId, m.icon, m.title);
    }
}
