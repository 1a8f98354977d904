package app.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.preference.PreferenceManager;

import com.braleria.spbook.R;

import java.io.IOException;
import java.util.Map;

/**
 * Openers for the editor screens that the settings rows start, and the exchange-rate download.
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

    /**
     * Downloads the rates (per USD) into the "NowRate_<code>" preferences that
     * CurrencyFormat.buildRateList reads, stamps "LastCurRateTime", then posts callback (may be
     * null) on the main looper, also when the download failed.
     */
    public static void fetch(final Context context, final Runnable callback, final boolean force) {
        final Context app = context.getApplicationContext();
        new Thread(() -> {
            try {
                ratesource.ExchangeRateSource.Rates rates = ratesource.ExchangeRateSource.fetch();
                SharedPreferences.Editor e = PreferenceManager.getDefaultSharedPreferences(app).edit();
                for (Map.Entry<String, Double> r : rates.values.entrySet()) {
                    e.putString("NowRate_" + r.getKey(), String.valueOf(r.getValue()));
                }
                e.putString("LastCurRateTime", String.valueOf(System.currentTimeMillis())).apply();
            } catch (IOException ignored) {
            }
            if (callback != null) {
                new Handler(Looper.getMainLooper()).post(callback);
            }
        }).start();
    }

    /** Opens the help page on moving the data to a new phone (settings row DM_HP_Change). */
    public static void openDataChange(Context context) {
        if (context == null) return;
        Intent intent = new Intent(context, com.braleria.spbook.ActivityHelpDetail.class);
        intent.putExtra("HelpTitle", context.getString(R.string.dhb_dct));
        intent.putExtra("HelpText", context.getString(R.string.sps_datachange_help));
        context.startActivity(intent);
    }

    /** The text, light and base colours of the theme stored in the preferences (spb_theme). */
    public static int[] colorsFor(Context context) {
        int theme = AppUtils.readThemeIndex(androidx.preference.PreferenceManager.getDefaultSharedPreferences(context));
        return new int[]{AppUtils.getThemeColor(theme), AppUtils.getLightColor(theme), AppUtils.getBaseColor(theme)};
    }
}
