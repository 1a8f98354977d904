package app.ui;

/**
 * One grouplist row (a group of categories or cards): id, type (g_kind: "Expense", "Income" or
 * "Payment"), name, links (g_content: the member refs as written by AmountFormatter), sortKey
 * (g_attr) and flags (g_sort).
 */
public final class ItemRecord {
    public long id;
    public String type;
    public String name;
    public String links;
    public String sortKey;
    public int flags;

    public ItemRecord() {
    }

    public ItemRecord(long id, String type, String name, String links, String sortKey, int flags) {
        this.id = id;
        this.type = type;
        this.name = name;
        this.links = links;
        this.sortKey = sortKey;
        this.flags = flags;
    }
}
