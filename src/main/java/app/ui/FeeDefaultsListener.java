/*
 * Applies a category choice for fee defaults. It updates the record's category ids, refreshes both
 * labels, saves the ids to SharedPreferences, and may chain into the subcategory chooser, which
 * writes into the same record and subcategory label.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.TextView;

import com.google.android.gms.internal.measurement.CategoryTree;

import kotlin.jvm.functions.Function2;

public final class FeeDefaultsListener implements Function2 {
    public final StatsRecord2 record;
    public final CategoryTree categories;
    public final TextView cateView;
    public final TextView subcateView;
    public final SharedPreferences prefs;
    public final boolean pickSubcate;
    public final Context context;

    public FeeDefaultsListener(StatsRecord2 r1, CategoryTree h2, TextView tv1, TextView tv2, SharedPreferences prefs, boolean isChecked, Context context, int style, AlertDialogFragment dialog) {
        this.record = r1;
        this.categories = h2;
        this.cateView = tv1;
        this.subcateView = tv2;
        this.prefs = prefs;
        this.pickSubcate = isChecked;
        this.context = context;
    }

    /**
     * Index 0 clears the category; index n uses entry n-1 of the categories. Both choices are
     * stored as decimal strings in the Fee_Def_* preferences. The subcategory picker opens only
     * when pickSubcate is set and childLabels(...) returns at least two entries.
     */
    @Override
    public final Object invoke(Object p, Object select) {
        int checked = ((Integer)select).intValue();
        StatsRecord2 t = this.record;
        CategoryTree h = this.categories;
        if(checked == 0) {
            t.firstId = 0L;
        }
        else {
            // E.g. a select of 3 reads the child at index 2.
            t.firstId = h.childIdAt(((Integer)select).intValue() - 1, 0L);
        }
        // Any new category clears the subcategory, so the subcategory label and Fee_Def_Subcate
        // are refreshed from 0 here.
        t.lastId = 0L;
        String text = h.nameOf(t.firstId);
        TextView fTv = this.cateView;
        fTv.setText(text);
        String sfText = h.nameOf(t.lastId);
        SharedPreferences prefs = this.prefs;
        TextView sfTv = this.subcateView;
        sfTv.setText(sfText);
        // Both keys go into one editor; apply commits them in memory at once and writes to disk
        // asynchronously.
        prefs.edit().putString("Fee_Def_Cate", Long.toString(t.firstId)).putString("Fee_Def_Subcate", Long.toString(t.lastId)).apply();
        boolean flag1 = this.pickSubcate;
        if(flag1) {
            // childLabels is queried for the category just chosen, so a category with fewer than
            // two entries ends here with the subcategory left at 0.
            if(h.childLabels(true, false, t.firstId).length < 2) {
                return null;
            }
            BalanceDataFragment.showSubcategoryChooser(this.context, sfTv, t);
        }
        return null;
    }
}
