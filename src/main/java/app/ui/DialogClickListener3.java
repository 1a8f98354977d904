/*
 * Opens a dialog when the bound view is clicked: an input panel, a category picker, a group list
 * or a category-tree list. Each branch hands the shared controller and the two text views to its
 * own result handler, which is passed to the dialog; this listener only builds and shows the
 * dialog. The PatternFragment branches read the context and theme from the fragment, and the list
 * dialogs are shown through the activity's fragment manager.
 */
package app.ui;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.braleria.spbook.ActivitySPBook;
import com.braleria.spbook.R;
import com.google.android.gms.internal.measurement.CategoryTree;

import app.data.AmountFormatter;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Click handler shared by several dialogs. labelView chooses which picker opens and is set by the
 * constructor used: 1 by the first, 3 by the CategoryTree one, and any value by the last.
 */
public final class DialogClickListener3 implements View.OnClickListener {
    public final int labelView;
    /**
     * Typed as Object because it holds either a PatternFragment or a CategoryTree, depending on
     * the constructor; onClick casts it back.
     */
    public final Object dialog;
    public final StatsRecord2 controller;
    public final TextView view;
    public final TextView valueView;
    public final Object target;

    /**
     * Builds the category-picker variant, with labelView fixed at 1.
     */
    public DialogClickListener3(TextView view, TextView valueView, TextView target, PatternFragment dialog, StatsRecord2 controller) {
        this.labelView = 1;
        this.dialog = dialog;
        this.controller = controller;
        this.view = view;
        this.valueView = valueView;
        this.target = target;
    }

    @Override
    public final void onClick(View view2) {
        Object target = this.target;
        Object dialog = this.dialog;
        // Values 0 to 2 expect dialog to be a PatternFragment and target a TextView. Any other
        // value expects CategoryTree and CategoryBatchFragment. A mismatch makes the casts throw
        // ClassCastException.
        switch (this.labelView) {
            case 0: {
                PatternFragment patternFragment = (PatternFragment) dialog;
                TextView textView = (TextView) target;
                // PatternListener is built from the three text views, the fragment and the
                // controller, and it is passed to the panel as its listener.
                AppUtils.showInputPanel(patternFragment.context, patternFragment.container, patternFragment.theme, "BJB", new PatternListener(this.view, this.valueView, textView, patternFragment, this.controller));
                return;
            }
            case 1: {
                PatternFragment patternFragment2 = (PatternFragment) dialog;
                TextView textView3 = (TextView) target;
                Context context = patternFragment2.context;
                // The title string is looked up only when the context is non-null. The ids parsed
                // from controller.tag are passed to the picker together with LabelUpdater.
                AmountFormatter.showCategoryPicker(context, patternFragment2.theme, context != null ? context.getString(R.string.sbb_mle) : null, 1, true, true, AmountFormatter.parseIds(this.controller.tag), new LabelUpdater(this.view, this.valueView, textView3, patternFragment2, this.controller));
                return;
            }
            case 2: {
                PatternFragment patternFragment3 = (PatternFragment) dialog;
                TextView textView5 = (TextView) target;
                ArrayList groupNames = patternFragment3.getGroupNames();
                ArrayList groupIds = patternFragment3.getGroupIds();
                // One entry per group plus a trailing "no group" entry.
                String[] strArr = new String[(groupNames.size() + 1)];
                Arrays.fill(strArr, "");
                // With three group names the array has four slots. Indexes 0 to 2 get the names,
                // and index 3 gets the no-group label, or an empty string when the fragment has no
                // context.
                System.arraycopy(groupNames.toArray(), 0, strArr, 0, groupNames.size());
                strArr[groupNames.size()] = patternFragment3.context != null ? patternFragment3.context.getString(R.string.lan_group_noexist) : "";
                AlertDialogFragment createThemeConfig = AppUtils.createThemeConfig(patternFragment3.context);
                createThemeConfig.setTitleRes(R.string.lan_csr_group);
                // The picked index goes to ReconDialogAction together with both group lists, the
                // fragment and the three text views.
                createThemeConfig.setItems(strArr, new ReconDialogAction(groupNames, this.controller, groupIds, patternFragment3, this.view, this.valueView, textView5));
                createThemeConfig.setNegativeButtonRes(17039360, null);
                // The cast requires the fragment's context to be an ActivitySPBook; any other
                // context throws ClassCastException before the dialog is shown.
                createThemeConfig.showWithManager(((ActivitySPBook) patternFragment3.context).getSupportFragmentManager());
                return;
            }
            default: {
                CategoryTree source = (CategoryTree) dialog;
                CategoryBatchFragment categoryBatchFragment = (CategoryBatchFragment) target;
                // The item labels for this dialog come from CategoryTree; the picked index goes to
                // CellUpdateLambda.
                String[] items = source.childLabels(true, false, 0L);
                AlertDialogFragment createThemeConfig2 = AppUtils.createThemeConfig(categoryBatchFragment.context);
                createThemeConfig2.setTitleRes(R.string.sef_dlk);
                // The labels come from the tree, and CellUpdateLambda receives the same tree along
                // with the controller and both text views.
                createThemeConfig2.setItems(items, new CellUpdateLambda(this.controller, this.view, this.valueView, source, 0));
                createThemeConfig2.setNegativeButtonRes(17039360, null);
                createThemeConfig2.showWithManager(((ActivitySPBook) categoryBatchFragment.context).getSupportFragmentManager());
                return;
            }
        }
    }

    /**
     * labelView 3 has no case of its own, so a click on a listener built this way takes the
     * default branch.
     */
    public DialogClickListener3(CategoryTree dialog, CategoryBatchFragment target, StatsRecord2 controller, TextView view, TextView valueView) {
        this.labelView = 3;
        this.dialog = dialog;
        this.target = target;
        this.controller = controller;
        this.view = view;
        this.valueView = valueView;
    }

    /**
     * Lets the caller choose the branch directly, with 0, 1 or 2 selecting the PatternFragment
     * cases.
     */
    public DialogClickListener3(PatternFragment dialog, TextView view, TextView valueView, TextView target, StatsRecord2 controller, int labelView) {
        this.labelView = labelView;
        this.dialog = dialog;
        this.view = view;
        this.valueView = valueView;
        this.target = target;
        this.controller = controller;
    }
}
