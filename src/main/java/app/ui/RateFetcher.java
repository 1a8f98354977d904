package app.ui;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.braleria.spbook.R;

/**
 * Openers for the editor screens that the settings rows start.
 */
public final class RateFetcher {

    /**
     * Opens the category editor for spending (true) or income (false) categories.
     */
    public static void openCategoryEditor(Context context, boolean isSpending) {
        Bundle args = new Bundle();
        args.putBoolean("isSpendingCate", isSpending);
        openScreen(context, new CategoryEditFragment(), args, "CategoryEditFragment");
    }

    /**
     * Opens the group editor: kind 0 spending categories, 1 income categories, 2 cards.
     */
    public static void openGroupEditor(Context context, int kind) {
        Bundle args = new Bundle();
        args.putInt("GroupEditKind", kind);
        openScreen(context, new GroupEditFragment(), args, "GroupEditFragment");
    }

    /**
     * Replaces the content with the fragment under tag, on the back stack. Nothing happens while a
     * fragment with this tag is already added. context must be the hosting activity.
     */
    public static void openScreen(Context context, Fragment fragment, Bundle args, String tag) {
        FragmentManager fm = ((FragmentActivity) context).getSupportFragmentManager();
        Fragment prev = fm.findFragmentByTag(tag);
        if (prev == null || !prev.isAdded()) {
            if (args != null) {
                fragment.setArguments(args);
            }
            fm.beginTransaction().replace(R.id.ContentLayout, fragment, tag).addToBackStack(null).commitAllowingStateLoss();
        }
    }
}
