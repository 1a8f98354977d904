/*
 * Shows a themed list dialog of the category tree's child labels when clicked, and hands the
 * chosen item to a ValueChangeCallback along with the title and amount views. The kind picks which
 * fragment type supplies the context and fragment manager, and it is passed on to that callback.
 */
package app.ui;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.braleria.spbook.ActivitySPBook;
import com.braleria.spbook.R;

public final class SearchDialogClickListener implements View.OnClickListener {
    public final Fragment fragment;
    public final TextView amountView;
    public final StatsRecord2 callback;
    public final TextView titleView;
    public final int kind;
    public final boolean enabled;
    /**
     * Supplies the labels shown in the list and is also handed to the selection callback.
     */
    public final com.google.android.gms.internal.measurement.CategoryTree data;
    public SearchDialogClickListener(Fragment fragment, com.google.android.gms.internal.measurement.CategoryTree data, StatsRecord2 callback, TextView titleView, TextView amountView, boolean enabled, int kind) {
        this.kind = kind;
        this.fragment = fragment;
        this.data = data;
        this.callback = callback;
        this.titleView = titleView;
        this.amountView = amountView;
        this.enabled = enabled;
    }

    public final void onClick(View view) {
        AlertDialogFragment ads;
        com.google.android.gms.internal.measurement.CategoryTree source = data;
        String[] ds;
        // Kind 0 expects a SpendingFragment, 1 an EarningFragment and any other value a
        // SearchFragment; a fragment of another type fails the cast. The branches build the same
        // dialog and differ only in the context source and the callback kind.
        switch (kind) {
            case 0:
                ds = source.childLabels(true, false, 0);
                ads = AppUtils.createThemeConfig(((SpendingFragment)(fragment)).context);
                ads.setTitleRes(R.string.sef_dls);
                ads.setItems(ds, new ValueChangeCallback(callback, titleView, amountView, data, enabled,0));
                // No listener is attached to cancel.
                ads.setNegativeButtonRes(android.R.string.cancel, null);
                ads.showWithManager(((ActivitySPBook)((SpendingFragment)(fragment)).context).getSupportFragmentManager());
                return;

            case 1:
                ds = source.childLabels(true, false, 0);
                ads = AppUtils.createThemeConfig(((EarningFragment)(fragment)).context);
                ads.setTitleRes(R.string.sef_dls);
                ads.setItems(ds, new ValueChangeCallback(callback, titleView, amountView, data, enabled,1));
                ads.setNegativeButtonRes(android.R.string.cancel, null);
                ads.showWithManager(((ActivitySPBook)((EarningFragment)(fragment)).context).getSupportFragmentManager());
                return;

            default:
                ds = source.childLabels(true, false, 0);
                ads = AppUtils.createThemeConfig(((SearchFragment)(fragment)).context);
                ads.setTitleRes(R.string.sef_dls);
                ads.setItems(ds, new ValueChangeCallback(callback, titleView, amountView, data, enabled,2));
                ads.setNegativeButtonRes(android.R.string.cancel, null);
                ads.showWithManager(((ActivitySPBook)((SearchFragment)(fragment)).context).getSupportFragmentManager());
        }

    }
}
