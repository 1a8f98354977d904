/*
 * Shows a calculator keypad either as a back-stack screen or, through showCalcDialog, inside a
 * themed dialog. As a screen, onAttach keeps the host context and onCreateView keeps the
 * container. onViewCreated then reads theme and font size from the default shared preferences,
 * locks the menu drawer, sets up the action bar and background, and puts a CalcKeypad into the
 * frame when a currency is set. saveResult hands a value back through shared preferences and pops
 * the back stack, while formatNumber and decimalSeparator format typed amounts for display.
 */
package app.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;


import com.braleria.spbook.ActivitySPBook;
import com.braleria.spbook.R;

import java.math.BigInteger;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;

@SuppressLint({"NewApi"})
public class CalculatorFragment extends Fragment {

    public SharedPreferences prefs;
    public Context context;
    public FrameLayout frame;
    public ViewGroup container;

    public int theme;
    public int fontSize;

    public CalculatorFragment() {}

    public final void closeCalc() {
        ((ActivitySPBook) context).getSupportFragmentManager().popBackStack();
    }

    // Listed in the same order as calPadButtonIds: entry k of each array carries the same a–e, a–d
    // suffix.
    public static final int[] calPadImageIds = {
        R.id.lay_cal_pad_img_a_a, R.id.lay_cal_pad_img_a_b, R.id.lay_cal_pad_img_a_c, R.id.lay_cal_pad_img_a_d,
        R.id.lay_cal_pad_img_b_a, R.id.lay_cal_pad_img_b_b, R.id.lay_cal_pad_img_b_c, R.id.lay_cal_pad_img_b_d,
        R.id.lay_cal_pad_img_c_a, R.id.lay_cal_pad_img_c_b, R.id.lay_cal_pad_img_c_c, R.id.lay_cal_pad_img_c_d,
        R.id.lay_cal_pad_img_d_a, R.id.lay_cal_pad_img_d_b, R.id.lay_cal_pad_img_d_c, R.id.lay_cal_pad_img_d_d,
        R.id.lay_cal_pad_img_e_a, R.id.lay_cal_pad_img_e_b, R.id.lay_cal_pad_img_e_c, R.id.lay_cal_pad_img_e_d
    };

    public static final int[] calPadButtonIds = {
        R.id.lay_cal_pad_btn_a_a, R.id.lay_cal_pad_btn_a_b, R.id.lay_cal_pad_btn_a_c, R.id.lay_cal_pad_btn_a_d,
        R.id.lay_cal_pad_btn_b_a, R.id.lay_cal_pad_btn_b_b, R.id.lay_cal_pad_btn_b_c, R.id.lay_cal_pad_btn_b_d,
        R.id.lay_cal_pad_btn_c_a, R.id.lay_cal_pad_btn_c_b, R.id.lay_cal_pad_btn_c_c, R.id.lay_cal_pad_btn_c_d,
        R.id.lay_cal_pad_btn_d_a, R.id.lay_cal_pad_btn_d_b, R.id.lay_cal_pad_btn_d_c, R.id.lay_cal_pad_btn_d_d,
        R.id.lay_cal_pad_btn_e_a, R.id.lay_cal_pad_btn_e_b, R.id.lay_cal_pad_btn_e_c, R.id.lay_cal_pad_btn_e_d
    };

    // Formats a typed number with grouping and the locale's decimal separator, keeping the
    // fraction digits exactly as typed. It returns "" for blank input and "bignumber" when the
    // integer part is too long or cannot be parsed.
    public static String formatNumber(String input) {
        String result = "bignumber";
        String minus = "-";
        StringBuilder formatted = new StringBuilder();

        NumberFormat numberFormat = NumberFormat.getInstance();
        numberFormat.setMaximumFractionDigits(3);

        if (AppUtils.isBlank(input)) {
            return "";
        }

        try {
            String[] splits = AppUtils.splitToArray(input, '.', 2, false);

            // isDecimal is true when the integer part carries a minus sign, which earns one extra
            // character in the 20-digit limit below.
            boolean isDecimal;
            if (splits[0].startsWith("-"))
                isDecimal = true;
            else
                isDecimal = false;

            if (splits[0].length() <= 20+(isDecimal?1:0)) {
                BigInteger i = new BigInteger(splits[0]);

                // An empty fraction keeps a trailing point so it stays visible while typing: in a
                // US locale "1234." becomes "1,234." and "1234" becomes "1,234".
                if (splits[1].equals("")) {
                    if (input.endsWith(".")) {
                        formatted.append(numberFormat.format(i));
                        formatted.append(decimalSeparator());
                        result = formatted.toString();
                    } else {
                        formatted.append(numberFormat.format(i));
                        result = formatted.toString();
                    }
                } else {
                    // BigInteger drops the sign of zero, so "-0.5" would print as "0.5"; the minus
                    // is put back here. For any other negative value the formatted integer already
                    // carries it.
                    if (isDecimal && i.longValue() == 0L) {
                        formatted.append(minus);
                    }
                    // The fraction is appended unformatted, so "1234.50" shows as "1,234.50".
                    formatted.append(numberFormat.format(i)).append(decimalSeparator()).append(splits[1]);
                    result = formatted.toString();
                }
            }
        } catch (Exception nfe) {
            return result;
        }
        return result;
    }

    public static String decimalSeparator() {
        // Follows the default locale, for example "," under German and "." under US English.
        return Character.toString(new DecimalFormatSymbols(Locale.getDefault()).getDecimalSeparator());
    }

    // Stores the result for the entry screen and closes the calculator. Kind 1 opens the expense
    // editor (tab 1), 2 the income editor (tab 2).
    public final void saveResult(double result, boolean isExpense) {
        SharedPreferences.Editor prefsEditor = prefs.edit();
        // US symbols and no grouping give a plain string with at most 3 decimals in any locale,
        // for example 1234.5678 becomes "1234.568".
        String resultStr = new DecimalFormat("#.###", new DecimalFormatSymbols(Locale.US)).format(result);
        // Clears the pending add and delete keys and any earlier calculator result before the new
        // one is written.
        prefsEditor.remove("SPBInt_ADDKIND");
        prefsEditor.remove("SPBInt_ADDID");
        prefsEditor.remove("SPBInt_DELPRICE");
        prefsEditor.remove("SPBInt_DELDATE");
        prefsEditor.remove("SPBInt_DELTIME");
        prefsEditor.remove("SPBInt_DELWHERE");
        prefsEditor.remove("SPBInt_DELCARD");
        prefsEditor.remove("SPBInt_DELCARDM");

        prefsEditor.remove("SPBInt_DirectCal_Kind");
        prefsEditor.remove("SPBInt_DirectCal_Price");
        prefsEditor.putInt("SPBInt_DirectCal_Kind", (isExpense ? 1 : 2));
        prefsEditor.putString("SPBInt_DirectCal_Price", resultStr);

        // apply writes to disk asynchronously, but the new values are visible in memory right
        // away.
        prefsEditor.apply();

        closeCalc();
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // Kept for every later call. The code casts it to ActivitySPBook throughout, so the
        // fragment must be hosted by that activity.
        this.context = context;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call the two menu callbacks below are not invoked.
        setHasOptionsMenu(true);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept as the parent view for the keypad built in onViewCreated.
        this.container = container;
        return inflater.inflate(R.layout.fragment_calculator, container, false);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_calculator_powered:
                if (context != null) {
                    try {
                        // Opens a store page. The exception is swallowed when no app handles
                        // market links.
                        context.startActivity(new Intent("android.intent.action.VIEW",
                                Uri.parse("market://details?id=com.example.calculator")));
                    } catch (Exception e) {}
                }
                break;
            case android.R.id.home:
                closeCalc();
                break;
        }
        // The super result is returned for every item, including the ones handled above.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Removes the activity's items so only the calculator menu shows while this screen is
        // open.
        menu.clear();
        ((ActivitySPBook) context).getMenuInflater().inflate(R.menu.menu_calculator, menu);
        MenuItem item = menu.findItem(R.id.menu_calculator_powered);
        if (item != null) item.setTitle("Powered by ClevCalc");
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        prefs = androidx.preference.PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());

        // A missing or non-numeric preference falls back to theme 1, and font size likewise falls
        // back to 0.
        int themeVal;
        try {
            String val = prefs.getString("spb_theme", "1");
            if (val == null) val = "1";
            themeVal = Integer.parseInt(val);
        } catch (Exception e) {
            themeVal = 1;
        }
        theme = themeVal;

        int fontSizeVal;
        try {
            String val = prefs.getString("spb_ftsize", "0");
            if (val == null) val = "0";
            fontSizeVal = Integer.parseInt(val);
        } catch (Exception e) {
            fontSizeVal = 0;
        }
        fontSize = fontSizeVal;

        Fragment frag = ((ActivitySPBook) context).getSupportFragmentManager().findFragmentByTag("MenuFragment");
        MenuFragment menuFragment = (frag instanceof MenuFragment) ? (MenuFragment) frag : null;
        if (menuFragment != null) {
            // The drawer is locked only when a fragment tagged "MenuFragment" is found.
            menuFragment.lockDrawer(new CellClickHandler(this, 3));
        }

        androidx.appcompat.app.ActionBar actionBar = ((ActivitySPBook) context).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.cal_tit);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }

        LinearLayout layCalculator = (LinearLayout) ((ActivitySPBook) context).findViewById(R.id.lay_calculator);
        long bgColor = 0xFFFFFFFF;
        // Theme 2 gets a dark background, and every other value gets white.
        switch (theme) {
            case 2: bgColor = 0xFF1B1B1B; break;
        }
        layCalculator.setBackgroundColor((int) bgColor);

        frame = (FrameLayout) ((ActivitySPBook) context).findViewById(R.id.lay_calculator_frame);

        // Without a currency no keypad is added. Otherwise the frame is emptied first so it holds
        // only this keypad.
        if (BudgetStore.getInstance().currency != null) {
            CalcKeypad keypad = new CalcKeypad(context, container, theme, fontSize, -0.52124489, new ConversionDialogListener(this), null, CurrencyFormat.getLargeNumberLimit(BudgetStore.getInstance().currency.getCurrencyCode()));
            frame.removeAllViewsInLayout();
            frame.addView(keypad.rootView);
        }
    }

    // Builds a keypad inside a dialog sized from the screen. It needs BudgetStore to hold a
    // currency, because the number limit is read without a null check, and it returns early when
    // no window manager is available.
    public static void showCalcDialog(Context ctx, ViewGroup rootView, int theme, int fontSize, String title, double initialValue,
                                      AmountListener cf, TextView outputView, EditText targetNumberEdit, boolean withSign) {
        WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) return;

        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);

        final float scaleDensity = dm.density;
        final float screenWidth = dm.widthPixels / scaleDensity;
        final int screenX = dm.widthPixels;
        final int screenY = dm.heightPixels;

        // x is the short screen side and y the long side, both in pixels.
        int x = (screenX > screenY) ? screenY : screenX;
        int y = (screenX > screenY) ? screenX : screenY;

        // Below 600 dp of current width the sides swap, so the dialog is as wide as the short side
        // and its height is 90% of the long side. For example, 1080×2340 at density 2.75 is 392 dp
        // wide, giving 1080 by 2106. Wider screens shrink the width to x²/y, so 1200×1920 gives
        // 750 wide by 1080 high.
        if (screenWidth < 600) {
            int t = x; x = y; y = t;
        } else {
            y = (int) ((double) x / ((double) y / x));
        }

        int calculatorWidth = (int) (x * 0.9f);
        AlertDialogFragment dialog = AppUtils.createThemedPicker(ctx);
        dialog.fullScreen = false;
        dialog.fixedWidth = y;
        dialog.fixedHeight = calculatorWidth;

        CalcKeypad keypad = new CalcKeypad(ctx, rootView, theme, fontSize, initialValue,
                new AmountChangeListener(cf, withSign, outputView, dialog), targetNumberEdit,
                CurrencyFormat.getLargeNumberLimit(BudgetStore.getInstance().currency.getCurrencyCode()));

        dialog.setTitle(title);
        dialog.setTitleLeftIcon(R.drawable.ic_title_close_n, new DialogDismissAction(dialog, 0));
        dialog.setCustomView(keypad.rootView);
        dialog.showWithManager(((ActivitySPBook) ctx).getSupportFragmentManager());
    }
}
