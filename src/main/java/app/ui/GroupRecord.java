package app.ui;

import java.util.ArrayList;

/**
 * A row of the pattern screens: kind 1 is a pattern (a lastdatelist item), 3 a group title. The
 * loader fills days since the last match, its date text, and the match counts and sums of the
 * current and the previous period.
 */
public final class GroupRecord {
    public int kind, sort, days, nowCount, beforeCount;
    public final String name, category;
    public final long id, groupId;
    public String lastDate;
    public double nowPrice, beforePrice;
    public final ArrayList keywords;
    public boolean selected, highlighted;

    /**
     * Only the given values are stored; lastDate starts empty, and the counters and sums start at
     * zero.
     */
    public GroupRecord(int rowKind, long rowId, long groupId, String rawTitle,
                       int dayCount, int sortIndex, ArrayList keywordList, String categoryText) {
        kind = rowKind;
        id = rowId;
        this.groupId = groupId;
        name = rawTitle;
        lastDate = "";
        days = dayCount;
        sort = sortIndex;
        nowCount = 0;
        beforeCount = 0;
        nowPrice = 0;
        beforePrice = 0;
        keywords = keywordList;
        category = categoryText;
        selected = false;
    }

    /**
     * Shallow copy: both records share the same keywords list.
     */
    public GroupRecord(GroupRecord record) {
        kind = record.kind;
        id = record.id;
        groupId = record.groupId;
        name = record.name;
        lastDate = record.lastDate;
        days = record.days;
        sort = record.sort;
        nowCount = record.nowCount;
        beforeCount = record.beforeCount;
        nowPrice = record.nowPrice;
        beforePrice = record.beforePrice;
        keywords = record.keywords;
        category = record.category;
        selected = record.selected;
        highlighted = record.highlighted;
    }

}
