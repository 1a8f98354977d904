package com.google.android.gms.internal.measurement;

import android.content.Context;
import android.database.Cursor;

import com.braleria.spbook.R;

import java.util.ArrayList;

import app.db.LedgerDatabase;
import app.ui.TimeRecord;

/**
 * The app's category tree (kind 9; filed under a library package by the minifier). loadExpenseCategories loads the
 * expense categories (catelist), loadIncomeCategories the income categories (ecatelist). Each node is a TimeRecord
 * with startTime = id, endTime = parent id (0 for a top-level category), label = name and
 * count = sort.
 */
public final class CategoryTree {
    public final int kind;
    public final Context context;
    public final ArrayList records = new ArrayList();

    public CategoryTree(Context context, int kind) {
        this.context = context;
        this.kind = kind;
    }

    public final void loadExpenseCategories(Context c) {
        load(c, true);
    }

    public final void loadIncomeCategories(Context c) {
        load(c, false);
    }

    private void load(Context c, boolean expense) {
        records.clear();
        LedgerDatabase db = new LedgerDatabase(c);
        db.openDatabase(0);
        Cursor cur = expense ? db.queryCategories() : db.queryEcategories();
        String p = expense ? "c_" : "ec_";
        if (cur != null) {
            for (int i = 0; i < cur.getCount(); i++) {
                long id = cur.getLong(cur.getColumnIndex("_id"));
                long parent = 0L;
                int sort = 0;
                try {
                    parent = Long.parseLong(cur.getString(cur.getColumnIndex(p + "super")));
                    sort = Integer.parseInt(cur.getString(cur.getColumnIndex(p + "sort")));
                } catch (Exception ignored) {
                }
                records.add(new TimeRecord(id, parent, cur.getString(cur.getColumnIndex(p + "name")), sort));
                cur.moveToNext();
            }
            cur.close();
        }
        db.closeHelper();
    }

    public final ArrayList getRecords() {
        return records;
    }

    /** Name of a category or subcategory; "" when the id is unknown. */
    public final String nameOf(long id) {
        for (Object o : records) {
            if (((TimeRecord) o).startTime == id) return ((TimeRecord) o).label;
        }
        return "";
    }

    private ArrayList children(long parent) {
        ArrayList list = new ArrayList();
        for (Object o : records) {
            if (((TimeRecord) o).endTime == parent) list.add(o);
        }
        return list;
    }

    /** Id of the index-th child of parent (0 = top level); 0 when index is out of range. */
    public final long childIdAt(int index, long parent) {
        ArrayList list = children(parent);
        return index >= 0 && index < list.size() ? ((TimeRecord) list.get(index)).startTime : 0L;
    }

    /** Picker labels for the children of parent, led by the "no category" entry when withNone. */
    public final String[] childLabels(boolean withNone, boolean unused, long parent) {
        ArrayList list = children(parent);
        int off = withNone ? 1 : 0;
        String[] names = new String[list.size() + off];
        if (withNone) names[0] = context.getString(R.string.lan_nocate);
        for (int k = 0; k < list.size(); k++) names[k + off] = ((TimeRecord) list.get(k)).label;
        return names;
    }

    /** Number of children of parent. */
    public final int childCount(long parent) {
        return children(parent).size();
    }

    /** True when parent already has a child with this name. */
    public final boolean hasChildNamed(long parent, String name) {
        for (Object o : children(parent)) {
            if (((TimeRecord) o).label.equals(name)) return true;
        }
        return false;
    }

    /** Label of a category pair: "category > subcategory", the category alone, or "no category". */
    public static String pairLabel(Context c, CategoryTree tree, long cate, long sub) {
        if (cate == 0L) return c.getString(R.string.lan_nocate);
        return sub == 0L ? tree.nameOf(cate) : tree.nameOf(cate) + " > " + tree.nameOf(sub);
    }

    /** Position of id among its parent's children; -1 when unknown. */
    public final int indexAmongSiblings(long id) {
        return children(parentOf(id)).indexOf(find(id));
    }

    /** Parent id of id (0 for a top-level category or an unknown id). */
    public final long parentOf(long id) {
        Object node = find(id);
        return node == null ? 0L : ((TimeRecord) node).endTime;
    }

    private Object find(long id) {
        for (Object o : records) {
            if (((TimeRecord) o).startTime == id) return o;
        }
        return null;
    }

    /**
     * Creates the default categories (after a data reset): each spb_cate_exp / spb_cate_inc entry
     * is "name|sub|sub...", a top-level category followed by its subcategories.
     */
    public static void createDefaultCategories(Context c, LedgerDatabase db) {
        String[][] lists = {c.getResources().getStringArray(R.array.spb_cate_exp), c.getResources().getStringArray(R.array.spb_cate_inc)};
        for (int k = 0; k < 2; k++) {
            for (int i = 0; i < lists[k].length; i++) {
                String[] names = lists[k][i].split("\\|");
                long id = k == 0 ? db.insertCategory(i + 1, 0L, names[0].trim()) : db.insertEcategory(i + 1, 0L, names[0].trim());
                for (int j = 1; j < names.length; j++) {
                    if (k == 0) db.insertCategory(j, id, names[j].trim());
                    else db.insertEcategory(j, id, names[j].trim());
                }
            }
        }
        db.savePreference("isMakeDefaultCaterory", "true");
    }
}
