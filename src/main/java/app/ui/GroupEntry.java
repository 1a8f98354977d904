package app.ui;

/**
 * One grouplist row as the group editor edits it: id, name, includes (g_content: the member
 * refs), detail (g_attr) and order (g_sort).
 */
public final class GroupEntry {
    public long id;
    public String name;
    public String includes;
    public String detail;
    public int order;

    public GroupEntry(long id, String name, String includes, String detail, int order) {
        this.id = id;
        this.name = name;
        this.includes = includes;
        this.detail = detail;
        this.order = order;
    }
}
