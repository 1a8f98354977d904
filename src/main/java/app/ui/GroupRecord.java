package app.ui;

import java.util.ArrayList;

public final class GroupRecord {
    public int order, type, count, flags;
    public final String name, parentId;
    public final long id;
    public String note;
    public double total, balance;
    public final ArrayList children;
    public boolean selected;

    /**
     * Only sortOrder, rowId, rawTitle, groupType, childRows and parent are stored. note starts
     * empty, and the counters and totals start at zero.
     */
    public GroupRecord(int sortOrder, long rowId, long groupId, String rawTitle,
                       int groupType, int childCount, ArrayList childRows, String parent) {
        order = sortOrder;
        id = rowId;
        name = rawTitle;
        note = "";
        type = groupType;
        count = 0;
        flags = 0;
        total = 0;
        balance = 0;
        children = childRows;
        parentId = parent;
        selected = false;
    }

    /**
     * Shallow copy: both records share the same children list.
     */
    public GroupRecord(GroupRecord record) {
        order = record.order;
        id = record.id;
        name = record.name;
        note = record.note;
        type = record.type;
        count = record.count;
        flags = record.flags;
        total = record.total;
        balance = record.balance;
        children = record.children;
        parentId = record.parentId;
        selected = record.selected;
    }

}
