package app.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import app.ui.AlertDialogFragment;
import app.ui.AppUtils;
import app.ui.CategoryBatchFragment;
import app.ui.ExpandableListBuilder;
import app.ui.MemoActionHandler;
import app.ui.RowType;
import com.braleria.spbook.R;

/** Dialogs and screens opened from the main screen's menu and at start. */
public final class DialogFactory {

    private DialogFactory() {
    }

    /** What's new in this version: after an upgrade (ActivityResumeTask 4) and from app info. */
    public static void show(Context context, boolean afterUpgrade) {
        AlertDialogFragment dialog = AppUtils.buildThemedSettings(context);
        dialog.setCancelableOptions(!afterUpgrade, false);
        dialog.setTitleRes(R.string.dlg_news_title);
        dialog.setMessageRes(R.string.dlg_news_text);
        dialog.setPositiveButtonRes(android.R.string.ok, null);
        dialog.showWithManager(((FragmentActivity) context).getSupportFragmentManager());
    }

    /** Opens the batch categorising screen for expenses (true) or incomes (false). */
    public static void showCategoryBatchDialog(Context context, boolean expense) {
        CategoryBatchFragment fragment = new CategoryBatchFragment();
        Bundle args = new Bundle();
        args.putBoolean("com.braleria.spbook.cbmode", expense);
        fragment.setArguments(args);
        ((FragmentActivity) context).getSupportFragmentManager().beginTransaction()
                .replace(R.id.ContentLayout, fragment, "CateBatchFragment").addToBackStack(null).commitAllowingStateLoss();
    }

    /** Past bank SMS: choose a period, paste a message or take all (MemoActionHandler). */
    public static void showBeforeSmsDialog(int theme, Context context, ViewGroup container, boolean expense) {
        ExpandableListBuilder builder = AppUtils.buildThemeConfig(context);
        builder.addRowFromResource("SET", RowType.ITEM, "", 0, R.string.bfs_set);
        builder.addRowFromResource("PASTE", RowType.ITEM, "", 0, R.string.bfs_paste);
        builder.addRowFromResource("ALL", RowType.ITEM, "", 0, R.string.bfs_all);
        AlertDialogFragment dialog = AppUtils.createThemeConfig(context);
        dialog.setTitleRes(R.string.mc_beforesms);
        dialog.setNegativeButtonRes(android.R.string.cancel, null);
        builder.showDialog(dialog, new MemoActionHandler(theme, context, container, expense));
    }
}
