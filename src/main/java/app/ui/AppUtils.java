/*
 * Static helpers shared by the screens: theme colours and drawables, themed dialog and picker
 * factories, string and number parsing with defaults, date formatting, small SQLite writes,
 * fragment navigation, and ad and consent helpers. The colour getters derive from two per-theme
 * tables, PRIMARY and ACCENT, and from the base, text and hint colours, mixed through blendColors.
 * Many public methods are one-line aliases that forward unchanged, so changing the target changes
 * every alias at once. The dialog and picker factories read the stored theme index from the
 * default SharedPreferences on each call. The database helpers write through the SQLiteDatabase
 * held in LedgerDatabase.third and expect it open; suggestCategories opens and closes its own
 * connection when given none.
 */
package app.ui;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.PreferenceManager;

import com.braleria.spbook.ActivityHelp;
import com.braleria.spbook.ActivitySPBook;
import com.braleria.spbook.ActivitySubscription;
import com.braleria.spbook.AdUtilFullscreenActivity;
import com.braleria.spbook.R;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.ump.ConsentInformation;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.Random;

import app.db.LedgerDatabase;
import kotlin.Triple;
import kotlin.text.StringsKt;

/**
 * App-wide static helpers: theme colours and view styling, the themed dialog factories, text and
 * number parsing, dates, small database writes, screen navigation and the ad/consent flags.
 */
public final class AppUtils {

    // Hidden code tables: declared with no entries; whatever decodes them gets nothing.
    public static final int[] AD_INIT_KEY = {};
    public static final int[] P_KEY_2 = {};
    public static final int[] adKeyCodes = {};
    public static final int[] codeTable = {};
    public static final int[] codeTableB = {};
    public static final int[] codeTableQ = {};
    public static final int[] codeTableR = {};
    public static final int[] codeTableS = {};
    public static final int[] encodedPackageId = {};
    public static final int[] primaryWeights = {};
    public static final int[] tertiaryWeights = {};

    /**
     * "code=default rate=search words", one row per CurrencyFormat.currencyTable row. No rate is
     * built in (1 until rates are fetched); the search words are the currency's country codes.
     */
    public static final String[] currencyRates = buildCurrencyRates();

    /**
     * Each table row is split at '|' into exactly six fields; splitToArray pads missing ones with
     * "", so a short row yields an empty search-word part instead of an index error. Example: a
     * row whose first field is XYZ and sixth field is AB becomes "XYZ=1=AB". The table is built
     * once, during class initialisation.
     */
    private static String[] buildCurrencyRates() {
        String[] table = CurrencyFormat.currencyTable;
        String[] rows = new String[table.length];
        for (int i = 0; i < table.length; i++) {
            String[] f = splitToArray(table[i], '|', 6, false);
            rows[i] = f[0].trim() + "=1=" + f[5].trim();
        }
        return rows;
    }

    /** Keypad of the entry form: button and image-button ids, four a row. */
    public static final int[] layPadButtonIds = {
            R.id.lay_pad_btn_a_a, R.id.lay_pad_btn_a_b, R.id.lay_pad_btn_a_c, R.id.lay_pad_btn_a_d,
            R.id.lay_pad_btn_b_a, R.id.lay_pad_btn_b_b, R.id.lay_pad_btn_b_c, R.id.lay_pad_btn_b_d,
            R.id.lay_pad_btn_c_a, R.id.lay_pad_btn_c_b, R.id.lay_pad_btn_c_c, R.id.lay_pad_btn_c_d,
            R.id.lay_pad_btn_d_a, R.id.lay_pad_btn_d_b, R.id.lay_pad_btn_d_c, R.id.lay_pad_btn_d_d,
            R.id.lay_pad_btn_e_a, R.id.lay_pad_btn_e_b, R.id.lay_pad_btn_e_c, R.id.lay_pad_btn_e_d};
    /**
     * Twenty ids in five rows of four, in the same order as layPadButtonIds, so the cell at row r
     * and column c is index r*4+c in both arrays. showNumberPad looks up lay_pad_img_a_d by id
     * directly to attach the erase key's long press.
     */
    public static final int[] layPadImageIds = {
            R.id.lay_pad_img_a_a, R.id.lay_pad_img_a_b, R.id.lay_pad_img_a_c, R.id.lay_pad_img_a_d,
            R.id.lay_pad_img_b_a, R.id.lay_pad_img_b_b, R.id.lay_pad_img_b_c, R.id.lay_pad_img_b_d,
            R.id.lay_pad_img_c_a, R.id.lay_pad_img_c_b, R.id.lay_pad_img_c_c, R.id.lay_pad_img_c_d,
            R.id.lay_pad_img_d_a, R.id.lay_pad_img_d_b, R.id.lay_pad_img_d_c, R.id.lay_pad_img_d_d,
            R.id.lay_pad_img_e_a, R.id.lay_pad_img_e_b, R.id.lay_pad_img_e_c, R.id.lay_pad_img_e_d};

    // Consent and ad state shared by the activities.
    public static ConsentInformation consentForm;
    public static boolean consentReady;
    public static boolean initialized;
    public static AdsInitializer defaultDialog;

    private static final Random RANDOM = new Random();

    /**
     * The private constructor keeps the class from being instantiated; every member is static.
     */
    private AppUtils() {
    }

    // ---------------------------------------------------------------- theme colours

    // Per theme (index 1..13, anything else reads as 1): toolbar/header colour, page background,
    // text and hint colours.
    private static final int[] PRIMARY = {0xFF0082BE, 0xFF0082BE, 0xFF1B1B1B, 0xFFE8838B, 0xFF000000, 0xFFF2B53A,
            0xFF43A047, 0xFF7E57C2, 0xFFEF6C00, 0xFF455A64, 0xFF00897B, 0xFFD81B60, 0xFF3949AB, 0xFFFFFFFF};
    /**
     * Both tables have fourteen entries so the results 1..13 of theme() index them directly. Index
     * 0 repeats index 1 and is never read, because every lookup goes through theme(), which maps
     * out-of-range numbers to 1.
     */
    private static final int[] ACCENT = {0xFF0072A8, 0xFF0072A8, 0xFF5FC8DC, 0xFFC2484F, 0xFF5FC8DC, 0xFFB07800,
            0xFF2E7D32, 0xFF5E35B1, 0xFFD84315, 0xFF37474F, 0xFF00695C, 0xFFAD1457, 0xFF283593, 0xFF0082BE};

    private static int theme(int theme) {
        // Only the table lookups are clamped. isDarkTheme and the literal comparisons in the
        // getters see the raw number, so theme 0 takes theme 1's table colours and the default
        // branches (white base, near-black text) elsewhere.
        return theme < 1 || theme > 13 ? 1 : theme;
    }

    public static boolean isDarkTheme(int theme) {
        // Every other number, including those outside 1..13, counts as light. The text, hint and
        // base colours, getThemeStyle and the bar colour all branch on this test.
        return theme == 2 || theme == 4;
    }

    /** Main text colour of a theme. */
    public static int getThemeColor(int theme) {
        // Themes 3 and 5 have their own tinted text; every other light theme, in or out of range,
        // gets near-black 0xFF202020.
        if (isDarkTheme(theme)) return 0xFFFFFFFF;
        if (theme == 3) return 0xFF68252A;
        if (theme == 5) return 0xFF4C3000;
        return 0xFF202020;
    }

    /** Chart colours: 0 bars, 1 average line, 2 axis text. */
    public static int getThemeColor(int theme, int part) {
        // Bars use the theme's primary colour unless it would not show: theme 13's primary is
        // white and the dark themes' primaries are near-black or black, so those take the accent.
        // Example: theme 2 gives ACCENT[2], theme 6 gives PRIMARY[6].
        if (part == 0) return PRIMARY[theme(theme)] == 0xFFFFFFFF || isDarkTheme(theme) ? ACCENT[theme(theme)] : PRIMARY[theme(theme)];
        if (part == 1) return blendColors(0.5f, ACCENT[theme(theme)], getThemeColor(theme));
        // Any part other than 0 and 1 falls through to the hint colour.
        return getLightColor(theme);
    }

    /** Muted (hint) text colour of a theme. */
    public static int getLightColor(int theme) {
        if (isDarkTheme(theme)) return 0xFF8D8D8D;
        if (theme == 3) return 0xFFAA8F90;
        if (theme == 5) return 0xFFA5977F;
        return 0xFF909090;
    }

    public static int getBaseColor(int theme) {
        // Theme 4 is pure black, theme 2 a dark grey; themes 3, 5 and 13 have tinted or grey pages
        // and the rest white. getButtonColor, getHighlightColor, getThemeColor2 and getMixedColor
        // all start from this value, so changing it shifts them too.
        if (isDarkTheme(theme)) return theme == 4 ? 0xFF000000 : 0xFF121212;
        if (theme == 3) return 0xFFFFF7F7;
        if (theme == 5) return 0xFFFFFBEF;
        if (theme == 13) return 0xFFF5F5F5;
        return 0xFFFFFFFF;
    }

    /** Header and toolbar colour. */
    public static int getCategoryColor(int theme) {
        return PRIMARY[theme(theme)];
    }

    /** Text drawn on the header colour. */
    public static int getWhiteColor(int theme) {
        // Theme 13's header is white (PRIMARY[13]), so its header text switches to the theme's
        // text colour; every other theme draws white on the header.
        return theme == 13 ? getThemeColor(theme) : 0xFFFFFFFF;
    }

    public static int getAccentColor2(int theme) {
        return ACCENT[theme(theme)];
    }

    public static int getAccentColor3(int theme) {
        return blendColors(0.7f, ACCENT[theme(theme)], getThemeColor(theme));
    }

    public static int getAccentColor4(int theme) {
        return getThemeColor(theme);
    }

    public static int getAccentColor(int theme, boolean strong) {
        return strong ? getThemeColor(theme) : getLightColor(theme);
    }

    public static int getColorStateList(int theme) {
        return ACCENT[theme(theme)];
    }

    public static int getColorPrimary(int theme, boolean light) {
        // light=false mixes in 20% black; setupToolbar uses it for the status bar. Example: theme
        // 1's 0xFF0082BE keeps red 0, green becomes (int)(130*0.8)=104 and blue
        // (int)(190*0.8)=152, giving 0xFF006898.
        return light ? PRIMARY[theme(theme)] : blendColors(0.8f, PRIMARY[theme(theme)], 0xFF000000);
    }

    public static int getTextColorPlaceholder(int theme, boolean grey) {
        return grey ? getLightColor(theme) : getThemeColor(theme);
    }

    /** Row background of lists and buttons. */
    public static int getButtonColor(int theme) {
        // 94% page background and 6% text colour. On a white theme with 0xFF202020 text each
        // channel is (int)(255*0.94 + 32*0.06) = (int)241.62 = 241, giving 0xFFF1F1F1.
        return blendColors(0.94f, getBaseColor(theme), getThemeColor(theme));
    }

    /** Pressed or selected row background. */
    public static int getHighlightColor(int theme) {
        // Three quarters page background, one quarter accent; every pressed or selected state
        // built below uses this colour.
        return blendColors(0.75f, getBaseColor(theme), ACCENT[theme(theme)]);
    }

    public static int getSecondaryColor(int theme) {
        return getHighlightColor(theme);
    }

    /** Divider lines. */
    public static int getThemeColor2(int theme) {
        // 85% page background and 15% text colour, so divider lines stay close to the page in
        // every theme.
        return blendColors(0.85f, getBaseColor(theme), getThemeColor(theme));
    }

    /** Tinted background of notice rows. */
    public static int getMixedColor(int theme) {
        return blendColors(0.88f, getBaseColor(theme), ACCENT[theme(theme)]);
    }

    public static int getColorByMode(int theme, boolean selected) {
        return selected ? ACCENT[theme(theme)] : getLightColor(theme);
    }

    public static int getBubbleColor(int theme, boolean selected, boolean main) {
        int color = main ? ACCENT[theme(theme)] : getLightColor(theme);
        return selected ? color : blendColors(0.5f, color, getBaseColor(theme));
    }

    public static int gridColor(int theme, boolean major) {
        return major ? getLightColor(theme) : getThemeColor2(theme);
    }

    /** Expense (negative) amounts take the expense colour, income (positive) the income colour. */
    public static int getSignedColor(int theme, CurrencyFormat format, double amount) {
        if (amount < 0) return format.getTextColor(theme);
        if (amount > 0) return format.getBackgroundColor(theme);
        return getThemeColor(theme);
    }

    /** Chart bars: the income colour for income, the expense colour for expense; a negative bar takes the other one. */
    public static int barColor(int theme, CurrencyFormat format, boolean income, boolean negative) {
        return income != negative ? format.getBackgroundColor(theme) : format.getTextColor(theme);
    }

    public static int textColor(int theme, boolean strong) {
        return getAccentColor(theme, strong);
    }

    public static int getTextColor(int theme, boolean grey) {
        return getTextColorPlaceholder(theme, grey);
    }

    /**
     * ratio weights first and 1-ratio weights second, per channel including alpha, and each
     * channel is truncated by the int cast, not rounded. Example: blendColors(0.5f, 0xFF000000,
     * 0xFFFFFFFF) gives (int)127.5 = 127 per colour channel, 0xFF7F7F7F. The callers in this class
     * pass ratios from 0.5 to 0.94.
     */
    public static int blendColors(float ratio, int first, int second) {
        float inverse = 1f - ratio;
        int a = (int) (Color.alpha(first) * ratio + Color.alpha(second) * inverse);
        int r = (int) (Color.red(first) * ratio + Color.red(second) * inverse);
        int g = (int) (Color.green(first) * ratio + Color.green(second) * inverse);
        int b = (int) (Color.blue(first) * ratio + Color.blue(second) * inverse);
        return Color.argb(a, r, g, b);
    }

    // One-line names the screens use for the colours above.
    public static int getTextColorForTheme(int theme) { return getThemeColor(theme); }
    public static int textColor(int theme) { return getThemeColor(theme); }
    public static int getTextColor(int theme) { return getThemeColor(theme); }
    public static int textColorFor(int theme) { return getThemeColor(theme); }
    public static int hintColor(int theme) { return getLightColor(theme); }
    public static int getHintColor(int theme) { return getLightColor(theme); }
    public static int getThemeSubColor(int theme) { return getLightColor(theme); }
    public static int backgroundColor(int theme) { return getBaseColor(theme); }
    public static int getBackGroundColor(int theme) { return getBaseColor(theme); }
    public static int dividerColor(int theme) { return getThemeColor2(theme); }
    public static int getDividerColor(int theme) { return getThemeColor2(theme); }
    public static int getSecondaryColor2(int theme) { return getThemeColor2(theme); }
    public static int lineColor(int theme) { return getThemeColor2(theme); }
    public static int getIndexOrZero(int theme) { return getThemeColor2(theme); }
    public static int floatBackgroundColor(int theme) { return getHighlightColor(theme); }
    public static int signColor(int theme, CurrencyFormat format, double amount) { return getSignedColor(theme, format, amount); }

    /** Activity theme for a theme number: dark themes get the dark parent. */
    public static int getThemeStyle(int theme) {
        return isDarkTheme(theme) ? R.style.AppTheme_Dark : R.style.AppTheme;
    }

    public static int readThemeIndex(SharedPreferences prefs) {
        // The theme is stored as a string. A missing, non-numeric or non-string value gives 1
        // through getStringPref and parseIntOrDefault, but a stored number outside 1..13 is
        // returned as it is; only the table lookups clamp it.
        return parseIntOrDefault(1, getStringPref(prefs, "spb_theme", "1"));
    }

    public static int getThemeIndex(SharedPreferences prefs) {
        return readThemeIndex(prefs);
    }

    /** Font size choice 0..2 (spb_ftsize). */
    public static int getFontSizePref(SharedPreferences prefs) {
        // Same fallback path as the theme: an unreadable choice gives 0, and fontScale treats any
        // value other than 1 and 2 as 0.
        return parseIntOrDefault(0, getStringPref(prefs, "spb_ftsize", "0"));
    }

    private static float fontScale(int fontSize) {
        // Choice 1 enlarges by 15% and choice 2 shrinks to 87%; anything else keeps the size.
        // Example: a 40 px dimension at choice 1 becomes about 46 px.
        return fontSize == 1 ? 1.15f : fontSize == 2 ? 0.87f : 1f;
    }

    // ---------------------------------------------------------------- view styling

    public static float applyDimension(Context context, int unit, float value) {
        // unit is one of the TypedValue.COMPLEX_UNIT_* constants; the conversion uses the display
        // metrics of the given context's resources.
        return TypedValue.applyDimension(unit, value, context.getResources().getDisplayMetrics());
    }

    public static float dpToPx(Context context, int unit, float value) {
        return applyDimension(context, unit, value);
    }

    public static float toPixels(Context context, float dp) {
        return applyDimension(context, TypedValue.COMPLEX_UNIT_DIP, dp);
    }

    public static Triple<Integer, Integer, Float> getScreenMetrics(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // The Triple holds width and height in pixels and the density factor, in that order, as
        // the display metrics report them at call time.
        return new Triple<>(dm.widthPixels, dm.heightPixels, dm.density);
    }

    public static LayoutInflater getLayoutInflater(Context context) {
        return LayoutInflater.from(context);
    }

    /** Sets a dimension-based text size scaled by the font size choice. */
    public static void setTextViewSize(Context context, TextView view, int dimenRes, int fontSize) {
        // getDimensionPixelSize rounds the dimension to whole pixels before the font factor is
        // applied, and the result is set in pixels, so it is not converted a second time.
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(dimenRes) * fontScale(fontSize));
    }

    public static void setAutoFitTextSize(Context context, TextView view, int dimenRes, int fontSize) { setTextViewSize(context, view, dimenRes, fontSize); }
    public static void applyFontSize(Context context, TextView view, int dimenRes, int fontSize) { setTextViewSize(context, view, dimenRes, fontSize); }

    public static void setButtonTextSize(Context context, TextView button, int fontSize) {
        setTextViewSize(context, button, R.dimen.font_btn, fontSize);
    }

    public static void setTruncation(TextView view, int maxLines, TextUtils.TruncateAt where) {
        view.setMaxLines(maxLines);
        view.setEllipsize(where);
    }

    private static GradientDrawable shape(Context context, int fill, int stroke, float radiusDp) {
        GradientDrawable d = new GradientDrawable();
        d.setColor(fill);
        d.setCornerRadius(toPixels(context, radiusDp));
        // stroke 0 means no outline, so a fully transparent outline can't be asked for. The
        // outline is 1 dp but at least one pixel, because on low-density screens the truncated 1
        // dp can be 0.
        if (stroke != 0) d.setStroke(Math.max(1, (int) toPixels(context, 1)), stroke);
        return d;
    }

    private static StateListDrawable pressable(Drawable pressed, Drawable normal) {
        // A StateListDrawable takes the first state set that matches, in the order added, so
        // pressed and selected must come before the empty set, which matches every state; added
        // first, it would hide the highlight.
        StateListDrawable d = new StateListDrawable();
        d.addState(new int[]{android.R.attr.state_pressed}, pressed);
        d.addState(new int[]{android.R.attr.state_selected}, pressed);
        d.addState(new int[0], normal);
        return d;
    }

    /** Rounded, outlined input-field background with the given padding; clickable fields get a pressed state. */
    public static void setStrokedBackground(Context context, View view, int theme, int left, int top, int right, int bottom, boolean pressable) {
        // Both states share the divider-coloured outline and 4 dp corners; only the fill changes
        // when pressed. The padding is in pixels and set relative, so in right-to-left layouts
        // left and right swap sides.
        GradientDrawable normal = shape(context, getBaseColor(theme), getThemeColor2(theme), 4);
        view.setBackground(pressable ? pressable(shape(context, getHighlightColor(theme), getThemeColor2(theme), 4), normal) : normal);
        view.setPaddingRelative(left, top, right, bottom);
    }

    public static void styleEditText(Context context, View view, int theme, int left, int top, int right, int bottom, boolean pressable) { setStrokedBackground(context, view, theme, left, top, right, bottom, pressable); }
    public static void styleInputField(Context context, View view, int theme, int left, int top, int right, int bottom, boolean pressable) { setStrokedBackground(context, view, theme, left, top, right, bottom, pressable); }
    public static void styleInputView(Context context, View view, int theme, int left, int top, int right, int bottom, boolean pressable) { setStrokedBackground(context, view, theme, left, top, right, bottom, pressable); }
    public static void styleView(Context context, View view, int theme, int left, int top, int right, int bottom, boolean pressable) { setStrokedBackground(context, view, theme, left, top, right, bottom, pressable); }

    /** Row background: highlight while pressed, plain otherwise; a busy row shows no pressed state. */
    public static void setPressableBackground(View view, int theme, boolean busy) {
        ColorDrawable normal = new ColorDrawable(Color.TRANSPARENT);
        // A busy row gets only the transparent drawable, so touches show no feedback; otherwise
        // pressed and selected states show the highlight colour over a transparent row.
        view.setBackground(busy ? normal : pressable(new ColorDrawable(getHighlightColor(theme)), normal));
    }

    public static void styleGroup(int theme, View view) {
        view.setBackgroundColor(getButtonColor(theme));
    }

    public static void setLayoutBackground(View view, int theme, int color, boolean header) {
        // A header presses to its own colour darkened by 20% black; other rows press to the theme
        // highlight. In both cases the normal state is the colour passed in.
        view.setBackground(pressable(new ColorDrawable(header ? blendColors(0.8f, color, 0xFF000000) : getHighlightColor(theme)),
                new ColorDrawable(color)));
    }

    public static void applyButtonBackground(Context context, View button, int theme) {
        // No outline in either state, unlike createButtonDrawable, which outlines both states with
        // the divider colour.
        button.setBackground(pressable(shape(context, getHighlightColor(theme), 0, 4), shape(context, getButtonColor(theme), 0, 4)));
        if (button instanceof TextView) ((TextView) button).setTextColor(getThemeColor(theme));
    }

    public static void setCutomRippedBackgroundDrawable(Context context, View button, int theme) {
        // The ripple is drawn in the highlight colour over the rounded button shape; with a null
        // mask the ripple is clipped to that content drawable.
        button.setBackground(new RippleDrawable(ColorStateList.valueOf(getHighlightColor(theme)),
                shape(context, getButtonColor(theme), 0, 4), null));
        if (button instanceof TextView) ((TextView) button).setTextColor(getThemeColor(theme));
    }

    public static Drawable createButtonDrawable(Context context, int theme) {
        return pressable(shape(context, getHighlightColor(theme), getThemeColor2(theme), 4), shape(context, getButtonColor(theme), getThemeColor2(theme), 4));
    }

    /** Round toggle (passcode dots and digits): digits are pressable circles, dots plain ones. */
    public static void setToggleBackground(Context context, View view, int theme, boolean pressable) {
        // Plain dots get a transparent fill and digits the button colour, both with a 1 dp ring in
        // the hint colour.
        GradientDrawable normal = new GradientDrawable();
        normal.setShape(GradientDrawable.OVAL);
        normal.setColor(pressable ? getButtonColor(theme) : Color.TRANSPARENT);
        normal.setStroke(Math.max(1, (int) toPixels(context, 1)), getLightColor(theme));
        if (!pressable) {
            view.setBackground(normal);
            return;
        }
        // The pressed circle has the highlight fill and no outline, so the ring disappears while a
        // digit is held.
        GradientDrawable pressed = new GradientDrawable();
        pressed.setShape(GradientDrawable.OVAL);
        pressed.setColor(getHighlightColor(theme));
        view.setBackground(pressable(pressed, normal));
    }

    public static void setGradientBackground(Context context, TextView view, int theme) {
        // The gradient runs literally left to right, from the notice tint to the page colour,
        // whatever the layout direction.
        GradientDrawable d = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                new int[]{getMixedColor(theme), getBaseColor(theme)});
        view.setBackground(d);
    }

    public static void applyAdBackground(Activity activity) {
        View root = activity.findViewById(android.R.id.content);
        // The theme is read from the preferences each call; an activity whose content view can't
        // be found is left unchanged.
        if (root != null) root.setBackgroundColor(getBaseColor(readThemeIndex(PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext()))));
    }

    /** Bottom padding (dp) so the last row clears the floating button. */
    public static void addListPadding(Context context, ListView listView, int dp) {
        listView.setClipToPadding(false);
        // The padding is dp converted to pixels, truncated, then multiplied by 4: dp 20 on a
        // density-2 screen gives 40*4 = 160 px. setClipToPadding(false) lets rows scroll through
        // the padded area instead of being cut at it.
        listView.setPadding(listView.getPaddingLeft(), listView.getPaddingTop(), listView.getPaddingRight(), (int) toPixels(context, dp) * 4);
    }

    public static void setupListView(Context context, ListView listView, int dp) { addListPadding(context, listView, dp); }

    /** Toolbar colours of a theme; light toolbars get dark title and icons. */
    public static void setupToolbar(AppCompatActivity activity, int toolbarId, int theme, boolean light) {
        Toolbar toolbar = activity.findViewById(toolbarId);
        if (toolbar == null) return;
        toolbar.setBackgroundColor(getCategoryColor(theme));
        // Only light=true with a theme other than 1 uses the theme's text colour, e.g. 0xFF202020
        // on theme 13's white toolbar; every other call keeps white title, subtitle and overflow
        // icon.
        int textColor = light && theme != 1 ? getThemeColor(theme) : 0xFFFFFFFF;
        toolbar.setTitleTextColor(textColor);
        toolbar.setSubtitleTextColor(textColor);
        if (toolbar.getOverflowIcon() != null) toolbar.getOverflowIcon().setTint(textColor);
        // The status bar takes the primary darkened by 20% black, so it always sits a shade below
        // the toolbar.
        activity.getWindow().setStatusBarColor(getColorPrimary(theme, false));
    }

    /**
     * These ignore context and layout direction: the previous arrow is always the left-pointing
     * triangle and the next arrow the right-pointing one.
     */
    public static String getArrowDirection(Context context) { return "\u25C0"; }
    public static String getPreviousArrowText(Context context) { return "\u25C0"; }
    public static String getDirectionArrow(Context context) { return "\u25B6"; }
    public static String getNextArrowText(Context context) { return "\u25B6"; }

    public static Spanned boldHtml(String text) {
        // The text is HTML-escaped before wrapping, so characters such as '<' and '&' show as
        // typed instead of being read as markup; null gives empty bold text.
        return Html.fromHtml("<b>" + TextUtils.htmlEncode(text == null ? "" : text) + "</b>", Html.FROM_HTML_MODE_LEGACY);
    }

    // ---------------------------------------------------------------- keyboard and text input

    public static void hideKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The window token comes from the view, so a null view does nothing.
        if (imm != null && view != null) imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void showKeyboardDelayed(final Context context, final View view) {
        // The work is posted 200 ms later on the main looper, so this can be called from any
        // thread and while a dialog is still being shown. Focus is requested first so the keyboard
        // has a target.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            view.requestFocus();
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }, 200L);
    }

    /**
     * Text input of a dialog: the hint, and the line mode. A multi-line field takes line breaks;
     * a single-line field hands its text to the callback and closes the dialog on the keyboard's
     * done key.
     */
    public static void addSearchWatcher(Context context, AutoCompleteTextView input, final AlertDialogFragment dialog, final ResultCallback3 callback, String hint, String text, boolean multiLine) {
        input.setHint(hint);
        // The hint colour follows the stored theme, read each call; for multi-line input nothing
        // further is set.
        input.setHintTextColor(getLightColor(readThemeIndex(PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()))));
        if (multiLine) return;
        input.setSingleLine(true);
        input.setImeOptions(EditorInfo.IME_ACTION_DONE);
        input.setOnEditorActionListener((v, actionId, event) -> {
            // Any other editor action returns false so the default handling runs. On done the
            // callback, when present, gets the raw untrimmed text before the dialog is dismissed,
            // and true consumes the action.
            if (actionId != EditorInfo.IME_ACTION_DONE) return false;
            if (callback != null) callback.accept(v.getText().toString());
            dialog.requestDismiss();
            return true;
        });
    }

    public static void setupAutoComplete(Context context, AutoCompleteTextView input, AlertDialogFragment dialog, ResultCallback3 callback, String hint, String text, boolean multiLine) {
        addSearchWatcher(context, input, dialog, callback, hint, text, multiLine);
    }

    // ---------------------------------------------------------------- dialogs

    /** A dialog fragment coloured for the stored theme. */
    public static AlertDialogFragment createThemedDialog(Context context) {
        // The theme is read on every call, so a dialog built after a theme change takes the new
        // colours and one built earlier keeps the old ones. All three buttons share the accent
        // colour; the title button colour is a fixed translucent black for every theme.
        int theme = readThemeIndex(PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()));
        AlertDialogFragment d = new AlertDialogFragment();
        d.dialogContext = context;
        d.defaultBackgroundColor = getBaseColor(theme);
        d.defaultContentColor = getBaseColor(theme);
        d.defaultTextColor = getThemeColor(theme);
        d.defaultDialogColor = getThemeColor(theme);
        d.defaultDividerColor = getThemeColor2(theme);
        d.titleBackgroundColor = getCategoryColor(theme);
        d.titleTextColor = getWhiteColor(theme);
        d.titleButtonColor = 0x30000000;
        d.messageTextColor = getThemeColor(theme);
        d.dividerColor = getThemeColor2(theme);
        d.buttonBarColor = getBaseColor(theme);
        d.positiveTextColor = getAccentColor2(theme);
        d.negativeTextColor = getAccentColor2(theme);
        d.neutralTextColor = getAccentColor2(theme);
        return d;
    }

    // The screens call the themed factory under these names.
    public static AlertDialogFragment buildThemedSettings(Context context) { return createThemedDialog(context); }
    public static AlertDialogFragment createThemedPicker(Context context) { return createThemedDialog(context); }
    public static AlertDialogFragment createThemeConfig(Context context) { return createThemedDialog(context); }
    public static AlertDialogFragment buildDialog(Context context) { return createThemedDialog(context); }
    public static AlertDialogFragment createDialog(Context context) { return createThemedDialog(context); }
    public static AlertDialogFragment createCustomDialog(Context context) { return createThemedDialog(context); }
    public static AlertDialogFragment createEditor(Context context) { return createThemedDialog(context); }
    public static AlertDialogFragment createItemPicker(Context context) { return createThemedDialog(context); }
    public static AlertDialogFragment newAlertDialog(Context context) { return createThemedDialog(context); }
    public static AlertDialogFragment newConfirmDialog(Context context) { return createThemedDialog(context); }
    public static AlertDialogFragment newCustomDialog(Context context) { return createThemedDialog(context); }
    public static AlertDialogFragment newDialog(Context context) { return createThemedDialog(context); }
    public static AlertDialogFragment newInputDialog(Context context) { return createThemedDialog(context); }
    public static AlertDialogFragment newListDialog(Context context) { return createThemedDialog(context); }
    public static AlertDialogFragment newMessageDialog(Context context) { return createThemedDialog(context); }

    /** Menu list builder coloured for the stored theme. */
    public static ExpandableListBuilder buildThemeConfig(Context context) {
        int t = readThemeIndex(PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()));
        // Header colour, header text, two text colours, the highlight (through getSecondaryColor)
        // and the row colour are passed positionally, so they must stay in the order
        // ExpandableListBuilder's constructor takes them.
        return new ExpandableListBuilder(context, getCategoryColor(t), getWhiteColor(t), getThemeColor(t), getThemeColor(t), getSecondaryColor(t), getButtonColor(t));
    }

    public static ExpandableListBuilder createMenuBuilder(Context context) { return buildThemeConfig(context); }
    public static ExpandableListBuilder createListMenu(Context context) { return buildThemeConfig(context); }
    public static ExpandableListBuilder newMenuBuilder(Context context) { return buildThemeConfig(context); }

    /** Date/time picker: mode 0 date and time, 1 date, 2 time; the week starts as set in the preferences. */
    public static CalendarSettings createPicker(Context context, int mode) {
        // getFirstDayOfWeek2 yields a Calendar day constant, 1 for Sunday to 7 for Saturday, which
        // is passed on as is; pickerMode is set after construction.
        CalendarSettings picker = new CalendarSettings(context, getFirstDayOfWeek2(PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext())));
        picker.pickerMode = mode;
        return picker;
    }

    public static CalendarSettings createDatePicker(Context context, int mode) { return createPicker(context, mode); }
    public static CalendarSettings createDatePicker(Context context) { return createPicker(context, 1); }
    public static CalendarSettings createDateRange(Context context) { return createPicker(context, 1); }
    public static CalendarSettings newDateDialog(Context context) { return createPicker(context, 1); }
    public static CalendarSettings newTimeDialog(Context context, int mode) { return createPicker(context, mode); }

    /**
     * Number pad dialog (Tracker): digits, 00/000, point, cursor keys, erase, clear and "=",
     * starting at amount (empty for the "no amount" marker -0.52124489). "=" hands the value to
     * callback and closes the pad; the calculator key (when calcAction, a DoneCallback, is set)
     * closes it and runs calcAction. next is the field focused after a value.
     */
    public static void showNumberPad(Context context, ViewGroup container, int theme, int fontSize, String title, double amount,
                                     AmountListener callback, Object calcAction, TextView label, EditText next,
                                     boolean allowNegative, Object unusedA, Object unusedB) {
        AlertDialogFragment dialog = createThemedPicker(context);
        // Tracker is configured field by field here rather than through a constructor; reset() is
        // called only after the editor, callbacks and separators are in place.
        Tracker pad = new Tracker();
        pad.context = context;
        pad.container = container;
        pad.colorScheme = theme;
        pad.layoutType = fontSize;
        pad.keypadView = (android.widget.LinearLayout) LayoutInflater.from(context).inflate(R.layout.layout_numpad, container, false);
        pad.editor = pad.keypadView.findViewById(R.id.lay_pad_edit);
        pad.editor.setShowSoftInputOnFocus(false);
        pad.editor.setTextColor(getThemeColor(theme));
        pad.panel = dialog;
        pad.inputView = next;
        pad.limit = -1.0;
        // calcAction is used only when it is a DoneCallback; anything else, null included, leaves
        // memoryPanel null, and the calc key is then not created.
        pad.memoryPanel = calcAction instanceof DoneCallback ? (DoneCallback) calcAction : null;
        // KeypadTarget bundles what receives the result: the AmountListener, the label to update
        // and the dialog to close.
        KeypadTarget target = new KeypadTarget();
        target.matcher = callback;
        target.editField = label;
        target.dialog = dialog;
        pad.resultHolder = target;
        // The separators follow the default locale, not the context's configuration; the point key
        // is labelled with this decimal separator, so it shows ',' where the locale uses a comma.
        java.text.DecimalFormatSymbols symbols = new java.text.DecimalFormatSymbols(Locale.getDefault());
        pad.decimalSeparator = symbols.getDecimalSeparator();
        pad.groupingSeparator = symbols.getGroupingSeparator();
        // The number of decimals allowed comes from the currency of BudgetStore's instance, not
        // from a parameter.
        pad.maxDecimals = CurrencyFormat.getDecimalDigits(BudgetStore.getInstance().currency.getCurrencyCode());
        pad.formatter = new ButtonClickListener3(pad, 1);
        pad.settings = new LongClickListener(pad, 2);
        pad.displayIndexMap = new ArrayList();
        pad.reset();
        // The comparison with the marker is exact, so only that value keeps the expression reset()
        // left. Otherwise BigDecimal.valueOf takes the double's shortest decimal form and
        // stripTrailingZeros with toPlainString drops trailing zeros without exponent notation:
        // 1500.0 becomes "1500" and 12.50 becomes "12.5".
        if (amount != -0.52124489) pad.expression = java.math.BigDecimal.valueOf(amount).stripTrailingZeros().toPlainString();
        // Both the raw and the display cursor start after the last character, so typing appends to
        // the starting amount.
        pad.rawCursor = pad.expression.length();
        pad.displayCursor = pad.expression.length();
        pad.editor.setOnClickListener(new ButtonClickListener3(pad, 0));
        String[][] digits = {{"7", "8", "9"}, {"4", "5", "6"}, {"1", "2", "3"}, {"0", "00", "000"}};
        // The digits fill columns 0..2 of rows 0..3; the point key takes column 3 of row 3, and
        // row 4 holds the cursor keys, calc and "=".
        for (int row = 0; row < 4; row++) {
            for (int col = 0; col < 3; col++) pad.setupButton(digits[row][col], col, row, digits[row][col], 0, pad.formatter);
        }
        pad.setupImageButton("erase", 0, R.drawable.ic_key_backspace, pad.formatter);
        // The erase key's long press is attached by id to the LongClickListener built above; its
        // tap goes through formatter like every other key.
        pad.keypadView.findViewById(R.id.lay_pad_img_a_d).setOnLongClickListener(pad.settings);
        pad.setupImageButton("clear", 1, R.drawable.ic_key_clear, pad.formatter);
        // Without allowNegative the minus key is not set up at all.
        if (allowNegative) pad.setupImageButton("minus", 2, R.drawable.ic_key_minus, pad.formatter);
        pad.setupButton("colon", 3, 3, String.valueOf(pad.decimalSeparator), 1, pad.formatter);
        pad.setupButton("cursor_left", 0, 4, "\u25C0", 1, pad.formatter);
        pad.setupButton("cursor_right", 1, 4, "\u25B6", 1, pad.formatter);
        if (pad.memoryPanel != null) pad.setupButton("calc", 2, 4, context.getString(R.string.cal_tit), 1, pad.formatter);
        pad.setupButton("exe", 3, 4, "=", 2, pad.formatter);
        pad.refreshDisplay();
        dialog.setTitle(title);
        dialog.setCustomView(pad.keypadView);
        // context must be a FragmentActivity; any other context, such as the application context,
        // fails the cast with ClassCastException.
        dialog.showWithManager(((FragmentActivity) context).getSupportFragmentManager());
    }

    public static void showNumberInput(Context context, ViewGroup container, int theme, int fontSize, String title, double amount,
                                       AmountListener callback, Object calcAction, TextView label, EditText next, boolean allowNegative,
                                       Object unusedA, Object unusedB) {
        showNumberPad(context, container, theme, fontSize, title, amount, callback, calcAction, label, next, allowNegative, unusedA, unusedB);
    }

    public static void showAmountDialog(Context context, ViewGroup container, Object holder, int theme, String title, double amount,
                                        AmountListener callback, Object calcAction, Object keypad, EditText nextField, boolean allowNegative,
                                        Object unusedA, Object unusedB) {
        // Forwards with font size choice 0 and no label; holder and keypad are not passed on.
        showNumberPad(context, container, theme, 0, title, amount, callback, calcAction, null, nextField, allowNegative, unusedA, unusedB);
    }

    /**
     * One-time tip: the message of the spb_tip entry "key|kind|message" is shown once, and done
     * runs after it (at once when the tip was already seen).
     */
    public static void showTipDialog(Context context, ViewGroup container, int theme, String key, final DoneCallback done) {
        // The seen flag SPB_TIP_ plus the key is written only when OK is tapped, so a tip closed
        // another way shows again next time and done is not run for it.
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        final String prefKey = "SPB_TIP_" + key;
        String[] entry = null;
        for (String tip : context.getResources().getStringArray(R.array.spb_tip)) {
            // A limit of 3 keeps any further '|' inside the message part.
            String[] parts = splitToArray(tip, '|', 3, false);
            if (parts[0].trim().equals(key)) {
                entry = parts;
                break;
            }
        }
        // An unknown key behaves like a tip already seen: done runs at once and nothing is shown.
        if (entry == null || prefs.getBoolean(prefKey, false)) {
            if (done != null) done.onDone();
            return;
        }
        AlertDialogFragment dialog = createThemedDialog(context);
        dialog.setMessage(entry[2].trim());
        dialog.setPositiveButtonRes(android.R.string.ok, d -> {
            prefs.edit().putBoolean(prefKey, true).apply();
            d.requestDismiss();
            if (done != null) done.onDone();
            return kotlin.Unit.INSTANCE;
        });
        dialog.showWithManager(((FragmentActivity) context).getSupportFragmentManager());
    }

    public static void showInputDialog(Context context, SharedPreferences prefs, ViewGroup container, String key, DoneCallback done) {
        // Forwards with theme 0; the prefs argument is not passed on.
        showTipDialog(context, container, 0, key, done);
    }

    public static void showInputPanel(Context context, ViewGroup container, int theme, String key, DoneCallback done) {
        showTipDialog(context, container, theme, key, done);
    }

    public static void shareText(Context context, String subject, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        // The subject is both the share subject and the chooser's title.
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        context.startActivity(Intent.createChooser(intent, subject));
    }

    // ---------------------------------------------------------------- strings and numbers

    public static boolean isBlank(CharSequence text) {
        // Whitespace-only text counts as blank, and so does null.
        return text == null || StringsKt.isBlank(text);
    }

    public static boolean isNullOrBlank(String text) {
        return isBlank(text);
    }

    public static int parseIntOrDefault(int defaultValue, String text) {
        // Catching Exception also covers null text, whose trim throws, so null gives the default.
        // Spaces around the number are trimmed: " 12 " gives 12, while "12.0" and "" give the
        // default.
        try {
            return Integer.parseInt(text.trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static int parseIntOr(int defaultValue, String text) {
        return parseIntOrDefault(defaultValue, text);
    }

    public static long parseLongOr(long defaultValue, String text) {
        // Same rules as parseIntOrDefault with long range; a value beyond that range gives the
        // default.
        try {
            return Long.parseLong(text.trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static long parseLongOrDefault(long defaultValue, String text) {
        return parseLongOr(defaultValue, text);
    }

    public static double parseDoubleOrDefault(String text, double defaultValue) {
        // Unlike the int and long parsers, the default comes second here. Double.parseDouble also
        // accepts forms such as "1e3" and "NaN", which come back as parsed values.
        try {
            return Double.parseDouble(text.trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * Splits at separator into at most limit parts (the last keeps the rest) and pads the array
     * with "" to exactly limit entries; ignoreCase matters only for a letter separator.
     */
    public static String[] splitToArray(String text, char separator, int limit, boolean ignoreCase) {
        // The limit caps the parts and the array size alike; Arrays.fill makes missing trailing
        // entries "" instead of null. Example: ("a|b", '|', 3) gives ["a", "b", ""], and "a|b|c|d"
        // with limit 3 gives ["a", "b", "c|d"]. A limit of 0 gives an empty array.
        String[] out = new String[limit];
        java.util.Arrays.fill(out, "");
        if (text == null) return out;
        java.util.List<String> parts = StringsKt.split(text, new char[]{separator}, ignoreCase, limit);
        for (int i = 0; i < parts.size() && i < limit; i++) out[i] = parts.get(i);
        return out;
    }

    public static String[] splitString(String text, char separator, int limit, boolean ignoreCase) { return splitToArray(text, separator, limit, ignoreCase); }
    public static String[] split(String text, char separator, int limit, boolean ignoreCase) { return splitToArray(text, separator, limit, ignoreCase); }
    public static String[] splitLimited(String text, char separator, int limit, boolean ignoreCase) { return splitToArray(text, separator, limit, ignoreCase); }

    /** Every part of text split at separator, empty ones included ("" gives one empty part). */
    public static ArrayList<String> splitString(char separator, String text, boolean ignoreCase) {
        if (text == null) return new ArrayList<>();
        // Limit 0 is Kotlin's "no limit", so "a||b" gives ["a", "", "b"]; null gives an empty
        // list.
        return new ArrayList<>(StringsKt.split(text, new char[]{separator}, ignoreCase, 0));
    }

    public static ArrayList<String> splitToList(char separator, String text, boolean ignoreCase) {
        return splitString(separator, text, ignoreCase);
    }

    public static int trimmedLength(CharSequence text) {
        return StringsKt.trim(text).length();
    }

    public static String asText(Object value) {
        return value == null ? "" : value.toString();
    }

    public static String concatFour(String a, String b, String c, String d) {
        return a + b + c + d;
    }

    public static String concatLongString(String prefix, long value, String suffix) {
        return prefix + value + suffix;
    }

    public static String concatTwo(String a, String b) {
        return a + b;
    }

    public static String substringBeforeEnd(String text, int endOffset, int startIndex) {
        // endOffset counts characters dropped from the end: ("abcdef", 2, 1) gives "bcd". A
        // startIndex past length minus endOffset throws StringIndexOutOfBoundsException.
        return text.substring(startIndex, text.length() - endOffset);
    }

    /**
     * Text between the first start marker and the next end marker after it; a null start reads
     * from the beginning, a null end to the end; "" when a marker is missing.
     */
    public static String substringBetween(String text, String start, String end) {
        int s = 0;
        if (start != null) {
            s = text.indexOf(start);
            if (s < 0) return "";
            s += start.length();
        }
        // The end marker is searched from just after the start marker, so one sitting earlier
        // doesn't count: ("x]a[b]", "[", "]") gives "b". text itself must not be null.
        int e = end == null ? text.length() : text.indexOf(end, s);
        return e < 0 ? "" : text.substring(s, e);
    }

    /** Replaces every run of whitespace with one space. */
    public static String normalizeSpaces(String text) {
        // Tabs and line breaks count as whitespace too, so "a\n\tb" gives "a b"; null gives "".
        return text == null ? "" : text.replaceAll("\\s+", " ");
    }

    public static String joinWithSpaces(String text) {
        return normalizeSpaces(text).trim();
    }

    /** Memo as one display line: line breaks become spaces. */
    public static String cleanSummary(String text) {
        return normalizeSpaces(text).trim();
    }

    /** Stored category lists use '|' as separator, so it is taken out of typed names. */
    public static String sanitizeText(String text) {
        // Only '|' and "\n" are replaced; a "\r" or a tab stays. Example: "Food|Drink\n" becomes
        // "Food Drink".
        return text == null ? "" : text.replace("|", " ").replace("\n", " ").trim();
    }

    public static String joinLines(ArrayList<String> parts) {
        return TextUtils.join("\n", parts);
    }

    public static String joinLocalized(Context context, ArrayList<String> parts) {
        return TextUtils.join(", ", parts);
    }

    /** Replaces each segment a with b. */
    public static String replaceSegments(String text, String a, String b) {
        return text.replace(a, b);
    }

    /** Drops words that are web addresses. */
    public static String removeUrlWords(String text) {
        if (text == null) return "";
        StringBuilder sb = new StringBuilder();
        for (String w : text.split(" ")) {
            String lower = w.toLowerCase(Locale.US);
            if (lower.startsWith("http") || lower.startsWith("www.") || lower.contains(".com") || lower.contains(".kr")) continue;
            if (sb.length() > 0) sb.append(' ');
            sb.append(w);
        }
        return sb.toString();
    }

    /** The message from the first amount (digits with ',' and a '원' ending) on, so the tokens start at the amount. */
    public static String extractPrice(String text) {
        // The pattern needs a digit first, then digits or commas, then the suffix character; when
        // nothing matches, the whole text comes back unchanged. The pattern is compiled on every
        // call.
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[0-9][0-9,]*\uC6D0").matcher(text);
        return m.find() ? text.substring(m.start()) : text;
    }

    public static boolean isCashPayment(String memo) {
        // Plain case-sensitive substring tests, so "atm" in lower case doesn't count; null is
        // false.
        return memo != null && (memo.contains("\uD604\uAE08") || memo.contains("ATM"));
    }

    public static boolean isCreditCard(String memo) {
        return memo != null && memo.contains("\uCE74\uB4DC");
    }

    public static boolean isDigitChar(char c) {
        return c >= '0' && c <= '9';
    }

    public static char decimalSeparator() {
        return new DecimalFormatSymbols(Locale.getDefault()).getDecimalSeparator();
    }

    public static String padNumber(Locale locale, int value, int width) {
        // width builds the format string: width 5 gives "%05d", turning 42 into "00042". Longer
        // numbers are not cut, and -5 at width 3 gives "-05". The locale chooses the digit
        // characters, so the stored forms (dates, sort keys) pass Locale.US to keep ASCII digits.
        return String.format(locale, "%0" + width + "d", value);
    }

    public static String formatZeroPaddedWithLocale(Locale locale, int value, int width) {
        return padNumber(locale, value, width);
    }

    public static String formatZeroPadded(int value, int width) {
        return padNumber(Locale.US, value, width);
    }

    public static String formatPair(int first, int second, String separator) {
        // Both numbers are padded to two US digits: (9, 5, ":") gives "09:05".
        return padNumber(Locale.US, first, 2) + separator + padNumber(Locale.US, second, 2);
    }

    public static int randomInt() {
        // The bound is exclusive, so the result lies from 0 to Integer.MAX_VALUE - 1 and is never
        // negative.
        return RANDOM.nextInt(Integer.MAX_VALUE);
    }

    /** Case-insensitive: every (all) or any word of the query is in one of the texts. */
    public static boolean matchesAnyKeyword(String query, boolean all, String... texts) {
        // A blank query matches anything. Otherwise the texts are lower-cased and joined with
        // spaces, and each query word is a substring test: with all=true, "coffee shop" matches
        // "Coffee Shop Seoul"; with all=false, "coffee mall" matches it through "coffee" alone.
        if (isBlank(query)) return true;
        StringBuilder joined = new StringBuilder();
        for (String t : texts) if (t != null) joined.append(t.toLowerCase(Locale.getDefault())).append(' ');
        String hay = joined.toString();
        boolean any = false;
        for (String word : splitString(' ', query.toLowerCase(Locale.getDefault()), false)) {
            if (word.trim().length() == 0) continue;
            boolean hit = hay.contains(word.trim());
            if (all && !hit) return false;
            any |= hit;
        }
        return any;
    }

    /** keywords lists "place:memo" pairs ('|' between pairs); true when one pair's parts are in the given place and memo. */
    public static boolean containsKeyword(String keywords, String place, String memo) {
        // An empty side of a pair matches anything: ":refund" needs only the memo to contain
        // "refund", "mart" or "mart:" only the place, and ":" matches every call. The tests are
        // case-sensitive substrings, and the first matching pair returns true.
        for (String pair : splitString('|', keywords, false)) {
            if (isBlank(pair)) continue;
            String[] parts = splitToArray(pair, ':', 2, false);
            boolean placeOk = parts[0].trim().length() == 0 || (place != null && place.contains(parts[0].trim()));
            boolean memoOk = parts[1].trim().length() == 0 || (memo != null && memo.contains(parts[1].trim()));
            if (placeOk && memoOk) return true;
        }
        return false;
    }

    public static boolean containsKeyword(ArrayList<String> keywords, String... texts) {
        for (String k : keywords) {
            // Blank keywords, null ones included, are skipped; the others are trimmed and matched
            // as case-sensitive substrings of any non-null text.
            if (isBlank(k)) continue;
            for (String t : texts) if (t != null && t.contains(k.trim())) return true;
        }
        return false;
    }

    /** Built-in rate of a currency code from currencyRates; 1.0 when absent. */
    public static double findRatio(String code) {
        // Every currencyRates row is built with the rate 1, so this returns 1.0 for each listed
        // code, and also for an unknown one. The code is compared trimmed but case-sensitively,
        // and a null code throws.
        for (String row : currencyRates) {
            String[] parts = splitToArray(row, '=', 3, false);
            if (parts[0].trim().equals(code.trim())) return parseDoubleOrDefault(parts[1], 1.0);
        }
        return 1.0;
    }

    /** Strips diacritics: "é" becomes "e". */
    public static String removeAccents(String text) {
        // NFD splits letters from their combining marks, the regex drops the marks and NFC
        // recomposes the rest. Letters that have no decomposition, such as "ø", stay as they are.
        String decomposed = java.text.Normalizer.normalize(text, java.text.Normalizer.Form.NFD);
        return java.text.Normalizer.normalize(decomposed.replaceAll("\\p{InCombiningDiacriticalMarks}+", ""), java.text.Normalizer.Form.NFC);
    }

    /** Card code from a card name: the issuer's code, D for a check card, C otherwise; BC when no issuer is named. */
    public static String getCardCode(String body, boolean check) {
        // The issuers are tried in table order and the first one named in body wins. The Latin
        // entries "KB" and "NH" are case-sensitive. Example: a body containing "KB" with
        // check=true gives "KR/C/KBD", and no match with check=false gives "KR/C/BCC".
        String[][] issuers = {{"\uD558\uB098", "HN"}, {"\uB86F\uB370", "LD"}, {"KB", "KB"}, {"\uAD6D\uBBFC", "KB"},
                {"\uC2E0\uD55C", "SH"}, {"\uC0BC\uC131", "SS"}, {"\uD604\uB300", "HD"}, {"\uC6B0\uB9AC", "WR"},
                {"NH", "NH"}, {"\uB18D\uD611", "NH"}, {"\uC528\uD2F0", "CT"}, {"\uAD11\uC8FC", "GJ"}, {"\uC804\uBD81", "JB"}};
        String issuer = "BC";
        for (String[] i : issuers) {
            if (body.contains(i[0])) {
                issuer = i[1];
                break;
            }
        }
        return "KR/C/" + issuer + (check ? "D" : "C");
    }

    public static String getCardCode(String name) {
        // check is true when the name contains the fixed check-card word.
        return getCardCode(name, name.contains("\uCCB4\uD06C"));
    }

    public static String bcCardCategory(String body, boolean check) {
        return getCardCode(body, check);
    }

    // ---------------------------------------------------------------- preferences

    public static String getStringPref(SharedPreferences prefs, String key, String defaultValue) {
        // The catch turns a value stored under key with a non-string type (ClassCastException), or
        // a null prefs, into the default instead of failing.
        try {
            String v = prefs.getString(key, defaultValue);
            return v == null ? defaultValue : v;
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static String getPrefString(SharedPreferences prefs, String key, String defaultValue) { return getStringPref(prefs, key, defaultValue); }
    public static String readPrefString(SharedPreferences prefs, String key, String defaultValue) { return getStringPref(prefs, key, defaultValue); }

    /** Writes the pairs: kind 1 a string, 2 a boolean, 3 removes the key. */
    public static void updatePreferences(Context context, MapBuilder... pairs) {
        // Each MapBuilder is read as key, value and kind: comparator is the key, entries the
        // string value, entriesUsed the boolean and size the kind; any kind other than 1 or 2
        // removes the key. All pairs go through one editor and one apply, so they are written
        // together, asynchronously.
        if (context == null) return;
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).edit();
        for (MapBuilder p : pairs) {
            String key = String.valueOf(p.comparator);
            if (p.size == 1) editor.putString(key, String.valueOf(p.entries));
            else if (p.size == 2) editor.putBoolean(key, p.entriesUsed);
            else editor.remove(key);
        }
        editor.apply();
    }

    public static boolean isAutoPricDialogEnabled(SharedPreferences prefs) {
        try {
            return prefs.getBoolean("SPB_UIUX_AUTOPRICDLG", false);
        } catch (Exception e) {
            return false;
        }
    }

    /** Drive auto-backup cycle in days (0 off); stored=false reads the value being edited. */
    public static int getAutoBackupCycle(SharedPreferences prefs, boolean stored) {
        // stored=false reads the PRTMP_ copy of the key; both fall back to 0 when missing or
        // unreadable.
        return parseIntOrDefault(0, getStringPref(prefs, stored ? "gd_autobackup_cycle" : "PRTMP_gd_autobackup_cycle", "0"));
    }

    private static int span(SharedPreferences prefs, String key, int defaultValue) {
        // The default doubles as the fallback string, so a missing key and an unreadable one both
        // give it: NSC_AV_WK absent gives 4.
        return parseIntOrDefault(defaultValue, getStringPref(prefs, key, String.valueOf(defaultValue)));
    }

    /** Periods in the moving average: stats (NSC_AV_*) or chart (NCR_AV_*). */
    public static int getAvailableWeeks(SharedPreferences prefs, boolean stats) { return span(prefs, stats ? "NSC_AV_WK" : "NCR_AV_WK", 4); }
    public static int getAvailableMonths(SharedPreferences prefs, boolean stats) { return span(prefs, stats ? "NSC_AV_MO" : "NCR_AV_MO", 3); }
    public static int getAvailableYears(SharedPreferences prefs, boolean stats) { return span(prefs, stats ? "NSC_AV_YR" : "NCR_AV_YR", 3); }

    /** Calendar.SUNDAY..SATURDAY: the stored startdayofweek, else the locale's. */
    public static int getFirstDayOfWeek(SharedPreferences prefs) {
        // An empty or non-numeric stored value falls back to the locale's first day through
        // Calendar.getInstance(); a stored number outside 1..7, such as 0 or 8, reads as Sunday,
        // not as the locale's day.
        int day = parseIntOrDefault(Calendar.getInstance().getFirstDayOfWeek(), getStringPref(prefs, "startdayofweek", ""));
        return day < Calendar.SUNDAY || day > Calendar.SATURDAY ? Calendar.SUNDAY : day;
    }

    public static int getFirstDayOfWeek2(SharedPreferences prefs) { return getFirstDayOfWeek(prefs); }

    // ---------------------------------------------------------------- dates

    public static Locale getLocale(Context context) {
        // The first locale of the configuration's list decides the language and country of every
        // date format below.
        return context.getResources().getConfiguration().getLocales().get(0);
    }

    /** Weekday names in the given pattern, indexed by Calendar.DAY_OF_WEEK (index 0 empty). */
    public static String[] getWeekdayNames(String pattern, Locale locale) {
        // Index 0 stays empty so the result can be indexed with Calendar.SUNDAY..SATURDAY
        // directly. Setting DAY_OF_WEEK moves the current calendar within its week, and only the
        // weekday is formatted, so which week it lands in doesn't matter.
        String[] names = new String[8];
        names[0] = "";
        java.text.SimpleDateFormat f = new java.text.SimpleDateFormat(pattern, locale);
        Calendar c = Calendar.getInstance();
        for (int d = Calendar.SUNDAY; d <= Calendar.SATURDAY; d++) {
            c.set(Calendar.DAY_OF_WEEK, d);
            names[d] = f.format(c.getTime());
        }
        return names;
    }

    public static int getDayOfWeek(int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        // month is 1..12 and turned into Calendar's 0-based month. Calendar is lenient, so an
        // out-of-range day or month rolls into the next month or year instead of failing.
        c.set(year, month - 1, day);
        return c.get(Calendar.DAY_OF_WEEK);
    }

    private static Calendar date(int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        // clear() zeroes every field first, so the result is midnight at the start of that day;
        // the date formats and the date check below rely on it.
        c.clear();
        c.set(year, month - 1, day);
        return c;
    }

    /** Stored form "yyyy-MM-dd". */
    public static String formatDate(int year, int month, int day) {
        // Year padded to four digits, month and day to two, all US digits, so these strings sort
        // as text in date order.
        return padNumber(Locale.US, year, 4) + "-" + padNumber(Locale.US, month, 2) + "-" + padNumber(Locale.US, day, 2);
    }

    public static String formatDbDate(int year, int month, int day) { return formatDate(year, month, day); }
    public static String dateString(int year, int month, int day) { return formatDate(year, month, day); }

    /** Date as the user's locale shows it (medium form). */
    public static String formatDate(Context context, int year, int month, int day) {
        // Medium style in the context's first locale.
        return java.text.DateFormat.getDateInstance(java.text.DateFormat.MEDIUM, getLocale(context)).format(date(year, month, day).getTime());
    }

    public static String formatDate(Locale locale, int year, int month, int day) {
        return java.text.DateFormat.getDateInstance(java.text.DateFormat.MEDIUM, locale).format(date(year, month, day).getTime());
    }

    public static String formatDateString(Context context, int year, int month, int day) { return formatDate(context, year, month, day); }
    public static String formatDateString2(Context context, int year, int month, int day) { return formatDate(context, year, month, day); }

    /** Month and day only, in the locale's order. */
    public static String formatShortDateString(Context context, int year, int month, int day) {
        // getBestDateTimePattern turns the skeleton "MMMd" into the locale's own order and
        // separators for month and day.
        String pattern = DateFormat.getBestDateTimePattern(getLocale(context), "MMMd");
        return new java.text.SimpleDateFormat(pattern, getLocale(context)).format(date(year, month, day).getTime());
    }

    /** Month title; withYear adds the year, shortMonth uses the abbreviated month name. */
    public static String formatMonthYear(Context context, int year, int month, boolean withYear, boolean shortMonth) {
        // The skeleton is "yMMM", "yMMMM", "MMM" or "MMMM"; day 1 is used, so every month formats
        // the same way.
        String skeleton = (withYear ? "y" : "") + (shortMonth ? "MMM" : "MMMM");
        String pattern = DateFormat.getBestDateTimePattern(getLocale(context), skeleton);
        return new java.text.SimpleDateFormat(pattern, getLocale(context)).format(date(year, month, 1).getTime());
    }

    public static String getMonthTitle(Context context, int year, int month, boolean withYear, boolean shortMonth) {
        return formatMonthYear(context, year, month, withYear, shortMonth);
    }

    public static String formatTime(Locale locale, int hour, int minute) {
        // Only hour (0..23) and minute are set on the current calendar; SHORT style shows no
        // seconds.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        return java.text.DateFormat.getTimeInstance(java.text.DateFormat.SHORT, locale).format(c.getTime());
    }

    /** "1 days" reads "1 day". */
    public static String pluralizeDays(String text) {
        // The word boundaries keep "11 days" and "21 days" unchanged, since there is no boundary
        // between two digits.
        return text.replaceAll("\\b1 days\\b", "1 day");
    }

    /** True when more than minutes have passed since the time stamp. */
    public static boolean isIntervalElapsed(long since, long minutes) {
        // The comparison is strict, so exactly minutes elapsed is still false; a since in the
        // future gives a negative difference and false.
        return System.currentTimeMillis() - since > minutes * 60_000L;
    }

    /**
     * Date window of the install check: text starts with a yyyyMMdd date; before=true asks whether
     * today is before it, false whether today is after it. Blank or unreadable text fails.
     */
    public static boolean isWithinDateRange(String text, boolean before) {
        // Only the first eight characters after trimming count, so anything following them is
        // ignored. The limit is midnight at the start of that day: with before=false that whole
        // day already counts as after, and with before=true it is false all day. Calendar leniency
        // rolls a month such as 13 into the next year.
        if (text == null || text.trim().length() < 8) return false;
        String digits = text.trim().substring(0, 8);
        for (int i = 0; i < 8; i++) if (!isDigitChar(digits.charAt(i))) return false;
        Calendar limit = date(Integer.parseInt(digits.substring(0, 4)), Integer.parseInt(digits.substring(4, 6)), Integer.parseInt(digits.substring(6, 8)));
        Calendar now = Calendar.getInstance();
        return before ? now.before(limit) : now.after(limit);
    }

    /** The package name the install check compares with, from the hidden table. */
    public static String getTrimmedText(KeyTables keyTables) {
        return StringsKt.trim(new AesCipher().decryptOrFallback(null, keyTables.decodeString(codeTableS, 3))).toString();
    }

    /** Fixed-date public holidays of Korea; "" on other days and in other countries. */
    public static String getHolidayName(int year, int month, int day, String countryCode) {
        if (!"kr".equalsIgnoreCase(countryCode)) return "";
        // month*100+day packs the date into one number, so each case label reads as month then
        // two-digit day. year is not used, so only holidays on a fixed month and day appear.
        switch (month * 100 + day) {
            case 101: return "\uC2E0\uC815";
            case 301: return "\uC0BC\uC77C\uC808";
            case 505: return "\uC5B4\uB9B0\uC774\uB0A0";
            case 606: return "\uD604\uCDA9\uC77C";
            case 815: return "\uAD11\uBCF5\uC808";
            case 1003: return "\uAC1C\uCC9C\uC808";
            case 1009: return "\uD55C\uAE00\uB0A0";
            case 1225: return "\uC131\uD0C4\uC808";
            default: return "";
        }
    }

    public static boolean isSpecialDate(int year, int month, int day, String countryCode) {
        return getHolidayName(year, month, day, countryCode).length() != 0;
    }

    /** Country of the SIM, else of the network, else of the locale; lower case. */
    public static String getSimCountryCode(Context context) {
        // Each source is tried only when the one before is blank; any failure from the telephony
        // service is caught and falls through to the locale, whose country may itself be "",
        // giving "".
        String cc = "";
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                cc = tm.getSimCountryIso();
                if (isBlank(cc)) cc = tm.getNetworkCountryIso();
            }
        } catch (Exception ignored) {
        }
        if (isBlank(cc)) cc = getLocale(context).getCountry();
        return cc == null ? "" : cc.toLowerCase(Locale.US);
    }

    /** The same country in upper case, as the currency and card tables list it ("KR"). */
    public static String detectCountry(Context context) {
        return getSimCountryCode(context).toUpperCase(Locale.US);
    }

    // ---------------------------------------------------------------- cursor and database helpers

    public static String getStringColumn(Cursor cursor, String column) {
        String v = cursor.getString(cursor.getColumnIndex(column));
        // A SQL NULL comes back as "", so the parsers below see an empty string instead of null.
        return v == null ? "" : v;
    }

    public static long getLongColumn(Cursor cursor, String column, long defaultValue) {
        // The cell is read as text and parsed, so an empty or non-numeric cell gives defaultValue;
        // "3.0" gives it too, because Long.parseLong rejects the point.
        return parseLongOr(defaultValue, getStringColumn(cursor, column));
    }

    public static long getLongColumn(Cursor cursor, String column) {
        return getLongColumn(cursor, column, 0L);
    }

    public static double getDoubleColumn(Cursor cursor, String column, double defaultValue) {
        return parseDoubleOrDefault(getStringColumn(cursor, column), defaultValue);
    }

    public static String[] splitColumnString(Cursor cursor, String column, char separator, int limit, boolean ignoreCase) {
        return splitToArray(getStringColumn(cursor, column), separator, limit, ignoreCase);
    }

    private static android.database.sqlite.SQLiteDatabase sql(LedgerDatabase db) {
        // The SQLiteDatabase is taken from LedgerDatabase's field third; every helper below needs
        // openDatabase to have run so it isn't null.
        return (android.database.sqlite.SQLiteDatabase) db.third;
    }

    private static void putIf(ContentValues values, String column, String value) {
        if (value != null) values.put(column, value);
    }

    private static void updateRow(LedgerDatabase db, String table, long id, ContentValues values) {
        // An empty ContentValues skips the update, which SQLiteDatabase.update would reject; the
        // row is matched by _id only.
        if (values.size() != 0) sql(db).update(table, values, "_id=?", new String[]{String.valueOf(id)});
    }

    /** Card row: null leaves a column as it is, a negative sort too. */
    public static void updateCard(LedgerDatabase db, long id, String name, String code, String pattern, String attr, int sort) {
        ContentValues v = new ContentValues();
        putIf(v, "d_name", name);
        putIf(v, "d_aicode", code);
        putIf(v, "d_aistr", pattern);
        putIf(v, "d_attr", attr);
        // The sort is stored as five zero-padded digits so text order equals numeric order: 7
        // becomes "00007" and sorts before "00012". A negative sort leaves the column as it was.
        if (sort >= 0) v.put("d_sort", padNumber(Locale.US, sort, 5));
        updateRow(db, "cardlist", id, v);
    }

    public static void updateCategory(LedgerDatabase db, Long id, String name, String code, String pattern, String attr, Integer sort) {
        // The boxed id and sort are unboxed, so null for either throws NullPointerException.
        updateCard(db, id, name, code, pattern, attr, sort);
    }

    public static void deleteCard(LedgerDatabase db, long id) {
        sql(db).delete("cardlist", "_id=?", new String[]{String.valueOf(id)});
    }

    public static void updateGroup(LedgerDatabase db, long id, String name, String content, String attr, int sort) {
        ContentValues v = new ContentValues();
        putIf(v, "g_name", name);
        putIf(v, "g_content", content);
        putIf(v, "g_attr", attr);
        if (sort >= 0) v.put("g_sort", padNumber(Locale.US, sort, 5));
        updateRow(db, "grouplist", id, v);
    }

    /** New group last in its kind's order. */
    public static long insertGroup(LedgerDatabase db, int kind, String name, String content, String attr) {
        // The row count of the same kind plus one becomes the new sort value: three groups of a
        // kind give "00004". Empty content and attr are stored as "".
        Cursor c = sql(db).rawQuery("SELECT COUNT(*) FROM grouplist WHERE g_kind=?", new String[]{CardRegistry.getTypeName(kind)});
        int count = c.moveToFirst() ? c.getInt(0) : 0;
        c.close();
        ContentValues v = new ContentValues();
        v.put("g_kind", CardRegistry.getTypeName(kind));
        v.put("g_name", name);
        v.put("g_content", content == null ? "" : content);
        v.put("g_attr", attr == null ? "" : attr);
        v.put("g_sort", padNumber(Locale.US, count + 1, 5));
        return sql(db).insert("grouplist", null, v);
    }

    /**
     * Index 0 is the kind, 1 the title, and 2..16 the fifteen data columns fo_drza..fo_drzo.
     * updateFavOption uses the first nine entries, through fo_drzg; insertFavOption fills every
     * data column.
     */
    private static final String[] FAV_COLUMNS = {"fo_kind", "fo_title", "fo_drza", "fo_drzb", "fo_drzc", "fo_drzd", "fo_drze",
            "fo_drzf", "fo_drzg", "fo_drzh", "fo_drzi", "fo_drzj", "fo_drzk", "fo_drzl", "fo_drzm", "fo_drzn", "fo_drzo"};

    /** Favourite/tag row: kind, title and the data columns in order; null leaves a column, a negative sort too. */
    public static void updateFavOption(LedgerDatabase db, long id, String kind, String title, String a, String b, String c,
                                       String d, String e, String f, String g, int sort) {
        String[] values = {kind, title, a, b, c, d, e, f, g};
        ContentValues v = new ContentValues();
        // Arguments map in order onto FAV_COLUMNS[0..8], so a..g reach fo_drza..fo_drzg only;
        // later data columns are not changed here.
        for (int i = 0; i < values.length; i++) putIf(v, FAV_COLUMNS[i], values[i]);
        if (sort >= 0) v.put("fo_sort", padNumber(Locale.US, sort, 5));
        updateRow(db, "favoptionlist", id, v);
    }

    public static void updateItem(LedgerDatabase db, long id, String kind, String title, String a, String b, String c,
                                  String d, String e, String f, String g, int sort) {
        updateFavOption(db, id, kind, title, a, b, c, d, e, f, g, sort);
    }

    public static void maybeUpdateCategory(LedgerDatabase db, long id, String kind, String title, String a, String b, String c,
                                           String d, String e, String f, String g, int sort) {
        updateFavOption(db, id, kind, title, a, b, c, d, e, f, g, sort);
    }

    /** New favourite/tag row last in its kind's order; returns its id. */
    public static long insertFavOption(LedgerDatabase db, String kind, String title, String... data) {
        Cursor cur = sql(db).rawQuery("SELECT COUNT(*) FROM favoptionlist WHERE fo_kind=?", new String[]{kind});
        int count = cur.moveToFirst() ? cur.getInt(0) : 0;
        cur.close();
        ContentValues v = new ContentValues();
        v.put("fo_kind", kind);
        v.put("fo_title", title);
        // data[i-2] fills FAV_COLUMNS[i], and missing or null entries are stored as "", so every
        // data column is non-null. Example: data ("5", null) sets fo_drza to "5" and fo_drzb
        // through fo_drzo to "". The sort is the count of that kind plus one.
        for (int i = 2; i < FAV_COLUMNS.length; i++) v.put(FAV_COLUMNS[i], i - 2 < data.length && data[i - 2] != null ? data[i - 2] : "");
        v.put("fo_attr", "");
        v.put("fo_sort", padNumber(Locale.US, count + 1, 5));
        return sql(db).insert("favoptionlist", null, v);
    }

    /**
     * Category suggestions for a place: first the keyword rules (acexp/acinc, while
     * AutoCateByKeyword is on) whose words are all in the place and whose price range holds the
     * amount, as TimedRecord(rule memo, category id, subcategory id); then the categories of
     * earlier entries with the same place, most used first; at most limit of them in all, each a
     * TimedRecord(category name, category id, subcategory id).
     */
    public static ArrayList suggestCategories(Context context, LedgerDatabase db, String place, double amount, boolean expense, int limit, java.util.HashMap contacts) {
        ArrayList<TimedRecord> out = new ArrayList<>();
        // A blank place returns the empty list before any database is opened.
        if (isBlank(place)) return out;
        // A null db means a connection is opened here with openDatabase(0) and closed in the
        // finally below; a db passed in is left open for the caller.
        boolean own = db == null;
        if (own) {
            db = new LedgerDatabase(context);
            db.openDatabase(0);
        }
        // The s_ prefix selects the spending tables and e_ the earning tables, so the same query
        // serves both.
        String p = expense ? "s_" : "e_";
        // Earlier entries of the same place are grouped by category and subcategory, counted and
        // ordered by that count, so the most frequent pair comes first; the place and the row
        // limit are bound as parameters.
        String sql = "SELECT t." + p + "cate, t." + p + "subcate, COUNT(*) AS n, c." + (expense ? "c_name" : "ec_name")
                + " FROM " + (expense ? "spendinglist" : "earninglist") + " t JOIN " + (expense ? "catelist" : "ecatelist")
                + " c ON c._id = t." + p + "cate WHERE t." + p + "where=? GROUP BY t." + p + "cate, t." + p
                + "subcate ORDER BY n DESC LIMIT ?";
        try {
            // The keyword rules are consulted only while AutoCateByKeyword is on; a missing
            // setting counts as on.
            if (PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).getBoolean("AutoCateByKeyword", true)) {
                Cursor r = db.queryFavoptions(expense ? "acexp" : "acinc");
                // Math.max(1, limit) lets a limit of 0 or less still return one suggestion.
                for (int i = 0; r != null && i < r.getCount() && out.size() < Math.max(1, limit); i++, r.moveToNext()) {
                    // A missing or unreadable bound parses to the no-amount marker, which switches
                    // that side of the price range off: fo_drza "1000" with an empty fo_drzb
                    // accepts any amount from 1000 up.
                    double min = parseDoubleOrDefault(getStringColumn(r, "fo_drza"), -0.52124489);
                    double max = parseDoubleOrDefault(getStringColumn(r, "fo_drzb"), -0.52124489);
                    // Every word of the rule's title must occur in the place (all=true,
                    // case-insensitive substrings).
                    if (matchesAnyKeyword(getStringColumn(r, "fo_title"), true, place) && (min == -0.52124489 || amount >= min)
                            && (max == -0.52124489 || amount <= max)) {
                        out.add(new TimedRecord(getStringColumn(r, "fo_drze"), parseLongOr(0L, getStringColumn(r, "fo_drzc")),
                                parseLongOr(0L, getStringColumn(r, "fo_drzd"))));
                    }
                }
                if (r != null) r.close();
            }
            // Only the free slots are asked for: limit 5 with two keyword hits requests 3 rows.
            // The place is trimmed here and then compared exactly by SQL '='.
            Cursor c = sql(db).rawQuery(sql, new String[]{place.trim(), String.valueOf(Math.max(1, limit) - out.size())});
            while (out.size() < Math.max(1, limit) && c.moveToNext()) {
                // Columns 0..3 are category id, subcategory id, count and name; an unparseable id
                // becomes -1 here, while the keyword rules use 0.
                out.add(new TimedRecord(c.getString(3), parseLongOr(-1L, c.getString(0)), parseLongOr(-1L, c.getString(1))));
            }
            c.close();
        } finally {
            // finally closes a connection opened here even when a query throws.
            if (own) db.closeHelper();
        }
        return out;
    }

    public static ArrayList buildList(Context context, LedgerDatabase db, String place, double amount, boolean expense, int limit, java.util.HashMap contacts) {
        return suggestCategories(context, db, place, amount, expense, limit, contacts);
    }

    public static void copyFile(String from, String to) throws java.io.IOException {
        // try-with-resources closes both streams even when reading or writing fails, and the
        // IOException still reaches the caller; the target file is created or truncated.
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        }
    }

    // ---------------------------------------------------------------- navigation

    /**
     * Opens a screen by code: 1 main content, 106 push input, 107 currency, 108 keywords, 110 help,
     * 111 SMS import, 113 cards, 114 push import, 250 balance, 300 calculator, 350 patterns,
     * 900 licences, 930 app info. Sub-screens go on the back stack.
     */
    public static void openScreen(FragmentActivity activity, int code) {
        if (activity == null) return;
        // Help is an activity of its own, not a fragment, so it never goes on the back stack; an
        // unknown code does nothing.
        if (code == 110) {
            activity.startActivity(new Intent(activity, ActivityHelp.class));
            return;
        }
        Fragment fragment;
        String tag;
        switch (code) {
            case 1: fragment = new ContentFragment(); tag = "ContentFragment"; break;
            case 106: fragment = new PushOnFragment(); tag = "PrefPushOnFragment"; break;
            case 107: fragment = new CurrencySettingsFragment(); tag = "PrefCurrencyFragment"; break;
            case 108: fragment = new AutoCateKeywordFragment(); tag = "PrefAutoCateKeywordFragment"; break;
            case 111: fragment = new BeforeSmsFragment(); tag = "BeforeSMSFragment"; break;
            case 113: fragment = new CardEditFragment(); tag = "CardEditFragment"; break;
            case 114: fragment = new BeforePushFragment(); tag = "BeforePushFragment"; break;
            case 250: fragment = new BalanceFragment(); tag = "BalanceFragment"; break;
            case 300: fragment = new CalculatorFragment(); tag = "CalculatorFragment"; break;
            case 350: fragment = new PatternFragment(); tag = "PatternFragment"; break;
            case 900: fragment = new ContextHolder(); tag = "OSLFragment"; break;
            case 930: fragment = new AppInfoFragment(); tag = "AppInfoFragment"; break;
            default: return;
        }
        FragmentManager fm = activity.getSupportFragmentManager();
        Fragment shown = fm.findFragmentByTag(tag);
        // When a fragment with the same tag is already added, nothing happens and the new instance
        // is dropped, so a double tap doesn't stack two copies.
        if (shown != null && shown.isAdded()) return;
        FragmentTransaction tx = fm.beginTransaction();
        tx.replace(R.id.ContentLayout, fragment, tag);
        // Only the main content (code 1) replaces without a back-stack entry, so back never pops
        // to an empty container; every other screen can be popped.
        if (code != 1) tx.addToBackStack(null);
        // The commit goes through even after the state was saved; such a transaction is not kept
        // if the activity is later restored.
        tx.commitAllowingStateLoss();
    }

    public static void openScreenActivity(FragmentActivity activity, int code) {
        openScreen(activity, code);
    }

    /** Settings screen, opened at the group key ("" for the top). */
    public static void openPrefScreen(FragmentActivity activity, String key) {
        FragmentManager fm = activity.getSupportFragmentManager();
        Fragment shown = fm.findFragmentByTag("PrefFragment");
        if (shown != null && shown.isAdded()) return;
        SettingsFragment fragment = new SettingsFragment();
        Bundle args = new Bundle();
        // PrefKey is the argument AbstractPrefFragment.onCreateView reads as its current screen
        // key.
        args.putString("PrefKey", key);
        fragment.setArguments(args);
        FragmentTransaction tx = fm.beginTransaction();
        tx.replace(R.id.ContentLayout, fragment, "PrefFragment");
        tx.addToBackStack(null);
        tx.commitAllowingStateLoss();
    }

    /** Leaves every sub-screen; all=true (after a restart) also removes the fragments the system restored. */
    public static void restoreFragments(FragmentActivity activity, boolean all) {
        FragmentManager fm = activity.getSupportFragmentManager();
        try {
            // A null name with INCLUSIVE pops every entry. After the state was saved this throws
            // IllegalStateException, and the method then returns without removing anything.
            fm.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        } catch (IllegalStateException ignored) {
            return;
        }
        if (!all) return;
        // Every fragment still in the manager, the main content included, is removed in one
        // synchronous commit.
        FragmentTransaction tx = fm.beginTransaction();
        for (Fragment f : fm.getFragments()) tx.remove(f);
        tx.commitNowAllowingStateLoss();
    }

    /** Fetches the offerings first: MiscActionHandler 5 opens ActivitySubscription, or says it is not available. */
    public static void openSubscription(Context context) {
        // A failure while fetching calls next with false at once; the success path goes through
        // UiActionLambda 9, which also holds next.
        MiscActionHandler next = new MiscActionHandler(context, 5);
        com.revenuecat.purchases.ListenerConversionsKt.getOfferingsWith(PremiumManager.getPurchases(context),
                e -> { next.invoke(false); return kotlin.Unit.INSTANCE; }, new app.dialog.UiActionLambda(9, PremiumManager.INSTANCE, next));
    }

    /** The ads notice: what the ads pay for, and the way to remove them. */
    public static void showAdNotice(final Context context) {
        AlertDialogFragment dialog = createThemedDialog(context);
        dialog.setTitleRes(R.string.ads_notice_title);
        dialog.setMessageRes(R.string.ads_notice_message);
        // The remove button dismisses the notice before starting the subscription flow; cancel
        // only closes it.
        dialog.setPositiveButtonRes(R.string.ads_notice_remove, d -> {
            d.requestDismiss();
            openSubscription(context);
            return kotlin.Unit.INSTANCE;
        });
        dialog.setNegativeButtonRes(android.R.string.cancel, null);
        dialog.showInContext(context);
    }

    /** Asks once for a store review, after the app has been used for a while. */
    public static void showReviewPrompt(final Context context) {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        // The asked flag is written before the dialog shows, so it appears at most once even if
        // dismissed without an answer. App_Execute_First is epoch milliseconds, and 0 or missing
        // means no prompt.
        if (prefs.getBoolean("SPB_REVIEW_ASKED", false)) return;
        long first = parseLongOr(0L, getStringPref(prefs, "App_Execute_First", "0"));
        // 7*24*60 = 10080 minutes, one week after the first start.
        if (first == 0L || !isIntervalElapsed(first, 7L * 24 * 60)) return;
        prefs.edit().putBoolean("SPB_REVIEW_ASKED", true).apply();
        AlertDialogFragment dialog = createThemedDialog(context);
        dialog.setTitleRes(R.string.app_name);
        dialog.setMessageRes(R.string.review_prompt_message);
        dialog.setPositiveButtonRes(android.R.string.ok, d -> {
            d.requestDismiss();
            try {
                // The store link is tried in a catch, so a device with no app to open it just
                // closes the dialog.
                context.startActivity(new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("market://details?id=" + context.getPackageName())));
            } catch (Exception ignored) {
            }
            return kotlin.Unit.INSTANCE;
        });
        dialog.setNegativeButtonRes(android.R.string.cancel, null);
        dialog.showInContext(context);
    }

    public static boolean hasSmsPermissions(Context context) {
        // All four permissions must be granted; one missing gives false.
        return context.checkSelfPermission(Manifest.permission.RECEIVE_SMS) == PackageManager.PERMISSION_GRANTED
                && context.checkSelfPermission(Manifest.permission.RECEIVE_MMS) == PackageManager.PERMISSION_GRANTED
                && context.checkSelfPermission(Manifest.permission.RECEIVE_WAP_PUSH) == PackageManager.PERMISSION_GRANTED
                && context.checkSelfPermission(Manifest.permission.READ_SMS) == PackageManager.PERMISSION_GRANTED;
    }

    /** Explains the SMS permission, then asks for it (request code 0, answered in ActivitySPBook.onRequestPermissionsResult). */
    public static void showSmsPermissionDialog(final Context context, boolean fromMenu) {
        // Menu callers check the grant themselves; at start the app asks only while neither granted nor once denied.
        if (!fromMenu && (hasSmsPermissions(context) || PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext())
                .getBoolean("pref_permission_sms_denied", false))) return;
        // The OK action casts context to Activity to request the permissions, so context must be
        // an activity.
        AlertDialogFragment dialog = createThemedDialog(context);
        dialog.setTitleRes(R.string.sms_permission_title);
        dialog.setMessageRes(R.string.sms_permission_message);
        dialog.setPositiveButtonRes(android.R.string.ok, d -> {
            d.requestDismiss();
            ((Activity) context).requestPermissions(new String[]{Manifest.permission.RECEIVE_SMS, Manifest.permission.RECEIVE_MMS,
                    Manifest.permission.RECEIVE_WAP_PUSH, Manifest.permission.READ_SMS}, 0);
            return kotlin.Unit.INSTANCE;
        });
        dialog.setNegativeButtonRes(android.R.string.cancel, null);
        dialog.showInContext(context);
    }

    // ---------------------------------------------------------------- ads and consent

    /** Network names of the mediation line ("admob, meta"), lower case. */
    public static ArrayList<String> parseAdNetworks(String line) {
        ArrayList<String> out = new ArrayList<>();
        // Commas and '|' both separate, and empty parts are dropped: "AdMob | Meta,," gives
        // ["admob", "meta"]. A null line throws.
        for (String part : line.split("[,|]")) {
            String name = part.trim().toLowerCase(Locale.US);
            if (name.length() != 0) out.add(name);
        }
        return out;
    }

    /** Whether the remote setting fbconfig_and_ad_full_action ('|' list) names this place (help, search ...). */
    public static boolean containsFullActionAd(Context context, String place) {
        String line = getStringPref(PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()), "fbconfig_and_ad_full_action", "");
        // ignoreCase affects only the separator; the parts are compared with place exactly and
        // untrimmed, so in "help | search" the part is " search" and "search" does not match.
        return splitString('|', line.trim(), true).contains(place);
    }

    /** Shows the loaded native ad full screen; finishCaller also closes the calling activity. */
    public static void showInterstitial(Context context, boolean finishCaller) {
        // The ad time is stamped before the activity starts; finishing the caller needs an
        // Activity context and is skipped otherwise.
        AdConfig2.lastAdTime = System.currentTimeMillis();
        context.startActivity(new Intent(context, AdUtilFullscreenActivity.class));
        if (finishCaller && context instanceof Activity) ((Activity) context).finish();
    }

    /** Leaves the app, with the full-screen ad first when one is loaded. */
    public static void exitWithAd(Context context) {
        // With no ad to show and a non-activity context, nothing happens.
        if (AdConfig2.canShowAd()) {
            showInterstitial(context, true);
        } else if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    public static void logAdImpression(Context context, ResponseInfo info, String format, AdValue value) {
        Bundle b = new Bundle();
        b.putString("ad_format", format);
        b.putString("ad_source", info != null && info.getMediationAdapterClassName() != null ? info.getMediationAdapterClassName() : "");
        if (value != null) {
            // AdValue reports micros, so 1250000 micros is logged as value 1.25; without an
            // AdValue only format and source are logged.
            b.putDouble("value", value.getValueMicros() / 1_000_000.0);
            b.putString("currency", value.getCurrencyCode());
        }
        FirebaseAnalytics.getInstance(context).logEvent("ad_impression", b);
    }

    /** The in-house banner row under a list: hidden for premium users or when asked, else it opens the ads notice. */
    public static void setupAdLayout(final Context context, View list, int layoutId, int textId, boolean hide) {
        View layout = ((Activity) context).findViewById(layoutId);
        if (layout == null) return;
        // Visibility is decided from hide and PremiumManager.INSTANCE.isPremium at call time;
        // calling this again refreshes it.
        boolean show = !hide && !PremiumManager.INSTANCE.isPremium;
        layout.setVisibility(show ? View.VISIBLE : View.GONE);
        TextView text = ((Activity) context).findViewById(textId);
        if (text != null) text.setText(R.string.ads_notice_title);
        layout.setOnClickListener(v -> showAdNotice(context));
    }

    /** Consent form again from the settings (the activity asks for fresh consent information). */
    public static void requestConsentInfo(Context context) {
        // Any other context does nothing; the true asks the activity for fresh consent
        // information.
        if (context instanceof ActivitySPBook) ((ActivitySPBook) context).requestConsentInfo(true);
    }
}
