/*
 * Runs an on-screen calculator keypad that keeps the calculation as an internal expression string
 * with a caret index, edits it per key, and redraws it into the input view with a result preview.
 * Key tags go through handleKey to pressKeyCode, which calls one edit helper and then
 * updateDisplay; the redraw rebuilds cursorPositions, which maps displayed characters back to
 * expression indices for selection-based edits. In the expression '~' is a sign, '-' a
 * subtraction, '<CODE>' a currency tag and '[...]' a finished result. Equals collapses the
 * expression into such a block, and a second press passes its value to the AmountListener.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.PickerResultDispatcher;


import com.braleria.spbook.CSVAutoFitTextView;
import com.braleria.spbook.CSV_EditText_Cal;
import com.braleria.spbook.R;
import androidx.preference.PreferenceManager;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.Collator;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import kotlin.text.Regex;
import kotlin.text.StringsKt;

public final class CalcKeypad {
    /**
     * Matched with contains() against each currency code. When it is non-blank, refreshCurrencies
     * lists only the codes it contains unless a filter is typed, and with a filter it lists those
     * codes first.
     */
    public String lastCurrency;
    public AlertDialogFragment expressionHost;
    public ListView currencyList;
    /**
     * Rows handed to the list adapter. refreshCurrencies only clears and refills this list and
     * pendingItems, so both must already exist before the first refresh.
     */
    public ArrayList<SearchKeyword> visibleItems;
    /**
     * Filter matches whose code is not in lastCurrency; they are appended after visibleItems so
     * the remembered currencies stay on top.
     */
    public ArrayList<SearchKeyword> pendingItems;
    /**
     * Every currency except baseCurrency, sorted by name; built once and reused on later
     * refreshes.
     */
    public ArrayList<SearchKeyword> allItems;
    public ListRowAdapter itemAdapter;
    /**
     * Caret index in the displayed text, as opposed to cursorPos, which indexes expression.
     */
    public int cursorIndex;
    /**
     * The expression with each minus classed by normalizeMinus; rebuilt by updateDisplay and by
     * the equals key.
     */
    public String evaluatedText;
    /**
     * True while the expression is a single result block after equals and the key shows a check
     * mark. In that state the digit, point, double-zero and erase keys start from an empty
     * expression, and a second equals press delivers the value.
     */
    public boolean showingResult;
    /**
     * Entry i is the expression index behind displayed character i, plus one final entry for the
     * end. Example: if its numbers are shown unchanged, "12+3" is drawn as 1, 2, zero-width space,
     * +, 3, giving 0,1,2,2,3,4.
     */
    public ArrayList<Integer> cursorPositions;
    /**
     * Passed unchanged, with rateTableAlt, to every ExpressionEvaluator built here.
     */
    public ArrayList rateTable;
    public ArrayList rateTableAlt;
    public EditText searchEdit;
    /**
     * Matched case-insensitively as a substring of each item's search text.
     */
    public String currencyFilter;
    /**
     * Currency left out of allItems and so of the list.
     */
    public String baseCurrency;
    /**
     * Shared by every key; the tag set on each key is one of the strings handleKey switches on.
     */
    public final SelectionClick keyClickHandler = new SelectionClick(this, 1);
    /**
     * Shared long-click handler of the backspace, bracket and minus keys.
     */
    public final LongClickListener keyLongClickHandler = new LongClickListener(this, 0);
    public final Context context;
    public final ViewGroup parentView;
    public final SharedPreferences prefs;
    public final int themeKind;
    public final int keyColorKind;
    /**
     * Pattern "#.#####" with US symbols, so formatted results keep at most five fraction digits,
     * use '.' and have no grouping.
     */
    public final DecimalFormat numberFormat;
    /**
     * Both separators come from the default locale; they are used to read pasted or initial text
     * and to lay out displayed numbers.
     */
    public final char decimalSeparator;
    public final char groupingSeparator;
    public final LinearLayout rootView;
    public final EditText targetEdit;
    /**
     * Upper bound checked on the second equals press; -1 means no bound.
     */
    public final double limitValue;
    public final CSVAutoFitTextView resultView;
    public final CSV_EditText_Cal inputView;
    /**
     * Internal syntax: ASCII operators, '.' as decimal point, '~' for a sign, '<CODE>' tags and
     * '[...]' result blocks.
     */
    public String expression;
    /**
     * Caret index into expression, clamped to 0..length by updateDisplay.
     */
    public int cursorPos;
    public final AmountListener resultCallback;
    /**
     * While true, fetchRates skips its staleness check; the constructor starts it at false.
     */
    public boolean ratesLoading;

    /**
     * Themes the layout, reveals one key per grid cell, seeds the expression from initialValue,
     * draws it and then starts a background rate update. resultCallback is assigned after the
     * first updateDisplay, and its only reader shown is the equals key.
     */
    public CalcKeypad(Context context, ViewGroup parent, int themeKind, int keyColorKind, double initialValue, AmountListener resultCallback, EditText targetEdit, double limitValue) {
        this.context = context;
        this.parentView = parent;
        this.prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        this.themeKind = themeKind;
        this.keyColorKind = keyColorKind;

        int[] imageIds = CalculatorFragment.calPadImageIds;
        StringBuilder pattern = new StringBuilder("#.");
        // max(1, 5) is 5 and min(10, 5) is 5, so the loop appends five '#' and the pattern becomes
        // "#.#####".
        int decimals = Math.min(10, Math.max(1, 5));
        for (int i = 0; i < decimals; i++) {
            pattern.append("#");
        }
        this.numberFormat = new DecimalFormat(pattern.toString().trim(), new DecimalFormatSymbols(Locale.US));
        this.decimalSeparator = new DecimalFormatSymbols(Locale.getDefault()).getDecimalSeparator();
        this.groupingSeparator = new DecimalFormatSymbols(Locale.getDefault()).getGroupingSeparator();

        // Runs before rootView is inflated. setEqualsLabel tolerates the null root, so this call
        // only resets the state fields.
        resetExpression();
        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = (LinearLayout) inflater.inflate(R.layout.layout_calculator, this.parentView, false);

        this.targetEdit = targetEdit;
        this.limitValue = limitValue;
        LinearLayout background = rootView.findViewById(R.id.lay_cal_all);
        int backgroundColor;
        if (this.themeKind == 2) {
            backgroundColor = 0xFF0A353D;
        } else {
            switch (this.themeKind) {
                case 2:
                    backgroundColor = 0xFF1B1B1B;
                    break;
                case 3:
                    backgroundColor = 0xFFFFFFFF;
                    break;
                default:
                    backgroundColor = 0xFFECECEC;
                    break;
            }
        }
        background.setBackgroundColor(backgroundColor);

        int[] buttonIds = CalculatorFragment.calPadButtonIds;
        // Every text and image key of the 20 cells starts hidden; setupImageKey and setupTextKey
        // below make one view visible in each cell.
        for (int i = 0; i < 20; i++) {
            rootView.findViewById(buttonIds[i]).setVisibility(View.GONE);
        }
        int[] imageKeyIds = CalculatorFragment.calPadImageIds;
        for (int i = 0; i < 20; i++) {
            rootView.findViewById(imageKeyIds[i]).setVisibility(View.GONE);
        }

        LinearLayout body = rootView.findViewById(R.id.lay_cal_body);
        AppUtils.setStrokedBackground(this.context, body, this.themeKind, 0, 0, 0, 0, true);

        resultView = rootView.findViewById(R.id.lay_cal_body_result);
        resultView.setTextColor(AppUtils.getAccentColor2(this.themeKind));
        inputView = rootView.findViewById(R.id.lay_cal_body_val);
        inputView.setTextColor(AppUtils.getThemeColor(this.themeKind));

        inputView.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        inputView.setSingleLine(false);

        inputView.requestFocus();
        inputView.setFocusable(true);

        float sizeMax = (float) this.context.getResources().getDimensionPixelSize(R.dimen.font_edt_maj);
        float sizeMid = (float) this.context.getResources().getDimensionPixelSize(R.dimen.font_edt_mid);
        float sizeMin = (float) this.context.getResources().getDimensionPixelSize(R.dimen.font_edt_min);
        inputView.maxTextSize = sizeMax;
        inputView.midTextSize = sizeMid;
        inputView.minTextSize = sizeMin;

        // Keeps the system keyboard from opening when the input gains focus; edits come through
        // the keypad and the listeners registered below.
        inputView.setShowSoftInputOnFocus(false);
        inputView.setTextIsSelectable(false);
        inputView.setOnClickListener(new SelectionClick(this, 0));
        inputView.setOnSelectListener(new EditTextWatcher(this));
        inputView.setOnRefocusListener(new EditTextWatcher(this));
        inputView.setOnCutListener(new EditTextWatcher(this));
        inputView.setOnPasteListener(new EditTextWatcher(this));
        inputView.setOnSizeChangeListener(new EditTextWatcher(this));
        inputView.setOnHardwareKeyListener(new EditTextWatcher(this));
        // These are the same glyphs updateDisplay writes for '-', '~' and '*'.
        inputView.minusSign = "\u2212";
        inputView.multiplySign = "\u00D7";

        ImageButton moreButton = rootView.findViewById(R.id.lay_cal_body_more);
        moreButton.setColorFilter(AppUtils.getTextColorForTheme(this.themeKind), PorterDuff.Mode.MULTIPLY);
        moreButton.setImageResource(R.drawable.ic_key_more);
        // The tags "mores" and "erase" match the handleKey cases for key codes 25 and 11.
        moreButton.setTag("mores");
        moreButton.setOnClickListener(keyClickHandler);
        moreButton.setBackgroundColor(0);

        ImageButton backButton = rootView.findViewById(R.id.lay_cal_body_back);
        backButton.setColorFilter(AppUtils.getTextColorForTheme(this.themeKind), PorterDuff.Mode.MULTIPLY);
        backButton.setImageResource(R.drawable.ic_key_backspace);
        backButton.setTag("erase");
        backButton.setOnClickListener(keyClickHandler);
        // A long press on backspace uses the shared long-click handler, as the bracket and minus
        // keys below do.
        backButton.setOnLongClickListener(keyLongClickHandler);
        backButton.setBackgroundColor(0);

        // Arguments are column then row; each call fills cell row*4+column of the id tables.
        setupImageKey("clear", 0, 0, R.drawable.ic_key_clear, keyClickHandler);
        setupImageKey("bracket", 1, 0, R.drawable.ic_key_bracket, keyClickHandler);
        LongClickListener bracketLongClick = keyLongClickHandler;
        View bracketKey = rootView.findViewWithTag("bracket");
        if (bracketKey != null && bracketLongClick != null) {
            bracketKey.setOnLongClickListener(bracketLongClick);
        }
        setupImageKey("per", 2, 0, R.drawable.ic_key_percent, keyClickHandler);
        setupImageKey("divide", 3, 0, R.drawable.ic_key_divide, keyClickHandler);
        setupTextKey("7", 0, 1, "7", 0, keyClickHandler);
        setupTextKey("8", 1, 1, "8", 0, keyClickHandler);
        setupTextKey("9", 2, 1, "9", 0, keyClickHandler);
        setupImageKey("multiple", 3, 1, R.drawable.ic_key_multiply, keyClickHandler);
        setupTextKey("4", 0, 2, "4", 0, keyClickHandler);
        setupTextKey("5", 1, 2, "5", 0, keyClickHandler);
        setupTextKey("6", 2, 2, "6", 0, keyClickHandler);
        setupImageKey("minus", 3, 2, R.drawable.ic_key_minus, keyClickHandler);
        LongClickListener minusLongClick = keyLongClickHandler;
        View minusKey = rootView.findViewWithTag("minus");
        if (minusKey != null && minusLongClick != null) {
            minusKey.setOnLongClickListener(minusLongClick);
        }
        setupTextKey("1", 0, 3, "1", 0, keyClickHandler);
        setupTextKey("2", 1, 3, "2", 0, keyClickHandler);
        setupTextKey("3", 2, 3, "3", 0, keyClickHandler);
        setupImageKey("plus", 3, 3, R.drawable.ic_key_plus, keyClickHandler);
        setupTextKey("0", 0, 4, "0", 0, keyClickHandler);
        setupTextKey("00", 1, 4, "00", 0, keyClickHandler);
        // The decimal key shows CalculatorFragment.decimalSeparator() but is tagged "colon", which
        // handleKey maps to code 10.
        setupTextKey("colon", 2, 4, CalculatorFragment.decimalSeparator(), 0, keyClickHandler);
        // Style 2 gives the equals key the filled button background with white bold text.
        setupTextKey("exe", 3, 4, "=", 2, keyClickHandler);

        // -0.52124489 marks "no value"
        if (initialValue != -0.52124489) {
            // Format "#.###" in the default locale rounds to three fraction digits and writes the
            // locale decimal separator, which insertText converts back to '.'.
            DecimalFormat decimalFormat = new DecimalFormat("#.###", new DecimalFormatSymbols(Locale.getDefault()));
            // A negative value is entered as "(~" plus its magnitude, and the closing bracket is
            // added just below. Example: -12.5 becomes "(~12.5" and then "(~12.5)", with cursorPos
            // moved past the ')'.
            insertText(0, 0, initialValue >= 0.0d ? decimalFormat.format(initialValue) : "(~" + decimalFormat.format(-initialValue));
            if (expression.startsWith("(")) {
                expression = expression.concat(")");
                cursorPos++;
            }
        }

        // Draws the seeded expression, which also builds cursorPositions for the first edits.
        updateDisplay();
        this.resultCallback = resultCallback;
        ratesLoading = false;
        // Runs the rate task on a background thread; the constructor does not wait for it.
        startRateUpdate();
    }

    /**
     * Builds allItems from resources on the first call, then refilters it into visibleItems for
     * currencyList.
     */
    public static void refreshCurrencies(CalcKeypad keypad, boolean needAdapter) {
        ArrayList<SearchKeyword> items = keypad.allItems;
        Context context = keypad.context;
        // Later calls skip the rebuild and only refilter.
        if (items == null || items.size() == 0) {
            String[] curList = context.getResources().getStringArray(R.array.spb_curlist);
            Resources res = context.getResources();
            String[] curListRef;
            if (res != null) {
                curListRef = res.getStringArray(R.array.spb_curlist_ref);
            } else {
                curListRef = null;
            }
            Collator collator = Collator.getInstance();
            (keypad.allItems = new ArrayList<>()).clear();
            for (int i = 0; i < curList.length; i++) {
                // Each resource entry holds a code, a name and a symbol separated by ':'.
                String[] parts = AppUtils.splitToArray(curList[i], ':', 3, false);
                String code = parts[0].trim();
                String name = parts[1].trim();
                String symbol = parts[2].trim();
                int insertAt = keypad.allItems.size();
                if (!code.equals(keypad.baseCurrency)) {
                    String[] refParts;
                    boolean hasRef;
                    // Reference entries are paired by index, so they are used only when both
                    // arrays have the same length.
                    if (curList.length == curListRef.length) {
                        refParts = AppUtils.splitToArray(curListRef[i], ':', 3, false);
                        hasRef = true;
                    } else {
                        refParts = new String[3];
                        hasRef = false;
                    }
                    // Insertion sort: the item goes before the first existing name that the
                    // Collator orders after it, or at the end if there is none.
                    for (int j = 0; j < keypad.allItems.size(); j++) {
                        if (collator.compare(name, keypad.allItems.get(j).name) < 0) {
                            insertAt = j;
                            break;
                        }
                    }
                    String rateNote = "";
                    // The search text starts with the name without spaces, then the code and the
                    // symbol; a symbol of "X" is left out. Example: name "Peso Uno", code "PU" and
                    // symbol "X" give "PesoUno PU ".
                    String text = name.replace(" ", "").concat(" ").concat(code).concat(" ");
                    String symbolText;
                    if (symbol.equals("X")) {
                        symbolText = "";
                    } else {
                        symbolText = symbol;
                    }
                    // NFD splits accented letters into a base letter plus combining marks, the
                    // regex deletes the marks, and NFC recomposes the rest, so "é" is searchable
                    // as "e". The reference name and symbol are appended after that.
                    String decomposed = Normalizer.normalize(text.concat(symbolText), Normalizer.Form.NFD);
                    String content = Normalizer.normalize(new Regex("\\p{InCombiningDiacriticalMarks}+").replace(decomposed, ""),
                            Normalizer.Form.NFC).trim().concat(" ")
                            .concat(hasRef
                            ? refParts[1].replace(" ", "").concat(" ").concat(refParts[2].equals("X") ? "" : refParts[2]).trim() : "")
                            .concat(" ");
                    // Appends the third '='-separated field of the first entry, among the first
                    // 137 of currencyRates, whose first field equals the code.
                    for (int j = 0; j < 137; j++) {
                        String[] rateParts = AppUtils.splitToArray(AppUtils.currencyRates[j], '=', 3, false);
                        if (kotlin.jvm.internal.Intrinsics.areEqual(StringsKt.trim(rateParts[0]).toString(), StringsKt.trim(code).toString())) {
                            rateNote = StringsKt.trim(rateParts[2]).toString();
                            break;
                        }
                    }
                    String searchText = content.concat(rateNote).trim();
                    String selected = keypad.lastCurrency;
                    // The last constructor argument is true when no lastCurrency is remembered or
                    // when it contains this code.
                    keypad.allItems.add(insertAt,
                            new SearchKeyword(name, code, symbol, searchText, code.equals(keypad.baseCurrency),
                            selected == null || app.util.AppUtils.trimmedLength(selected) == 0 || keypad.lastCurrency.contains(code)));
                }
            }
        }
        // Refiltering resets every matching item's selected flag to whether it is the base
        // currency.
        keypad.visibleItems.clear();
        keypad.pendingItems.clear();
        for (int i = 0; i < keypad.allItems.size(); i++) {
            if (kotlin.text.StringsKt.contains(keypad.allItems.get(i).searchText, keypad.currencyFilter, true)) {
                SearchKeyword item = keypad.allItems.get(i);
                item.selected = item.code.equals(keypad.baseCurrency);
                String selected = keypad.lastCurrency;
                ArrayList<SearchKeyword> target;
                // With a non-blank lastCurrency, a code outside it is dropped when no filter is
                // typed and is otherwise held in pendingItems.
                if (selected != null && app.util.AppUtils.trimmedLength(selected) != 0 && !keypad.lastCurrency.contains(keypad.allItems.get(i).code)) {
                    String filter = keypad.currencyFilter;
                    if (filter == null || app.util.AppUtils.trimmedLength(filter) == 0) {
                        continue;
                    }
                    target = keypad.pendingItems;
                } else {
                    target = keypad.visibleItems;
                }
                target.add(item);
            }
        }
        // Pending matches follow the remembered ones.
        for (int i = 0; i < keypad.pendingItems.size(); i++) {
            keypad.visibleItems.add(keypad.pendingItems.get(i));
        }
        // True replaces the adapter with a new one over visibleItems. False only notifies
        // itemAdapter, which must already exist, so the first call has to pass true.
        if (needAdapter) {
            ListRowAdapter adapter = keypad.itemAdapter = new ListRowAdapter(keypad, context, keypad.visibleItems);
            keypad.currencyList.setAdapter(adapter);
        } else {
            keypad.itemAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Translates a key tag into a key code for pressKeyCode; unknown tags do nothing.
     */
    public static void handleKey(CalcKeypad keypad, String key) {
        switch (key) {
            case "cursor_down": keypad.pressKeyCode(31); break;
            case "cursor_left": keypad.pressKeyCode(32); break;
            case "cursor_right": keypad.pressKeyCode(33); break;
            case "divide": keypad.pressKeyCode(15); break;
            // These two tags enter a decimal point only when the locale separator is the matching
            // character.
            case "colon_period":
                if (keypad.decimalSeparator == '.') {
                    keypad.pressKeyCode(10);
                }
                break;
            case "0": keypad.pressKeyCode(0); break;
            case "1": keypad.pressKeyCode(1); break;
            case "2": keypad.pressKeyCode(2); break;
            case "3": keypad.pressKeyCode(3); break;
            case "4": keypad.pressKeyCode(4); break;
            case "5": keypad.pressKeyCode(5); break;
            case "6": keypad.pressKeyCode(6); break;
            case "7": keypad.pressKeyCode(7); break;
            case "8": keypad.pressKeyCode(8); break;
            case "9": keypad.pressKeyCode(9); break;
            case "00": keypad.pressKeyCode(16); break;
            case "exe": keypad.pressKeyCode(20); break;
            case "per": keypad.pressKeyCode(17); break;
            case "plus": keypad.pressKeyCode(12); break;
            case "clear": keypad.pressKeyCode(19); break;
            case "colon": keypad.pressKeyCode(10); break;
            case "erase": keypad.pressKeyCode(11); break;
            case "minus": keypad.pressKeyCode(13); break;
            case "mores": keypad.pressKeyCode(25); break;
            case "bracket": keypad.pressKeyCode(18); break;
            case "multiple": keypad.pressKeyCode(14); break;
            case "cursor_up": keypad.pressKeyCode(30); break;
            case "bracket_right": keypad.pressKeyCode(35); break;
            case "erase_long": keypad.pressKeyCode(24); break;
            case "bracket_left": keypad.pressKeyCode(34); break;
            case "bracket_long": keypad.pressKeyCode(22); break;
            case "minus_long": keypad.pressKeyCode(23); break;
            case "colon_comma":
                if (keypad.decimalSeparator == ',') {
                    keypad.pressKeyCode(10);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Wraps text in an HTML font tag whose color is 0x3F51B5 for themes 0 and 1 and the theme text
     * color otherwise, masked to six hex digits. With withSpace, the HTML entity for a zero-width
     * space comes first, which is why updateDisplay records two caret positions for such
     * operators.
     */
    public static String colorText(String text, int theme, boolean withSpace) {
        return new StringBuilder(withSpace ? "&#8203;" : "").append("<font color='#")
                .append(String.format("%06X",
                Integer.valueOf((theme != 0 && theme != 1 ? AppUtils.getTextColorForTheme(theme) : 0xFF3F51B5) & 0xffffff)))
                .append("'>").append(text).append("</font>").toString();
    }

    /**
     * Rewrites an expression for ExpressionEvaluator. With trimBrackets true, every character is
     * copied and one ')' is appended per unclosed '('. With false, a '$' goes between an operand
     * and a following '(', '{' or '<', and between a ')' or '}' and a following digit or '['; a
     * sign '~' before an operand becomes "(~1)$". Example: "2(3)4" becomes "2$(3)$4", and "~5"
     * becomes "(~1)$5".
     */
    public static String toEvalSyntax(String source, boolean trimBrackets) {
        StringBuilder sb = new StringBuilder();
        int depth = 0;
        for (int i = 0; i < source.length(); i++) {
            char c = source.charAt(i);
            // Only the round-bracket depth is tracked here; the character itself is copied at the
            // bottom of the loop.
            if (trimBrackets) {
                if (c == '(') {
                    depth++;
                } else if (c == ')') {
                    depth--;
                }
            } else if (c != '(' && c != '{' && c != '<') {
                if (c != ')' && c != '}') {
                    // A '~' that is the last character falls through and is copied as is.
                    if (c == '~') {
                        int nextIndex = i + 1;
                        if (nextIndex < source.length()) {
                            char nextChar = source.charAt(nextIndex);
                            sb.append('0' <= nextChar && nextChar < ':' || nextChar == '(' || nextChar == '['
                                    || nextChar == '<' || nextChar == '{' || nextChar == '.' ? "(~1)$"
                                    : String.valueOf(c));
                            continue;
                        }
                    }
                } else {
                    // A ')' or '}' at the end of the source falls through and is copied plainly.
                    String piece;
                    if (c == ')') {
                        depth--;
                        piece = ")$";
                    } else {
                        piece = "}$";
                    }
                    int nextIndex = i + 1;
                    if (nextIndex < source.length()) {
                        char nextChar = source.charAt(nextIndex);
                        if (('0' > nextChar || nextChar >= ':') && nextChar != '[') {
                            piece = String.valueOf(c);
                        }
                        sb.append(piece);
                        continue;
                    }
                }
            } else {
                String piece;
                if (c == '(') {
                    depth++;
                    piece = "$(";
                } else {
                    piece = c == '{' ? "${" : "$<";
                }
                // At index 0 there is no operand before the bracket, so it falls through and is
                // copied plainly.
                if (i >= 1) {
                    char prev = source.charAt(i - 1);
                    if (('0' > prev || prev >= ':') && prev != '.' && prev != ')' && prev != ']' && prev != '}') {
                        piece = String.valueOf(c);
                    }
                    sb.append(piece);
                    continue;
                }
            }
            sb.append(c);
        }
        // Closes the brackets the user left open, in both modes. Example: "(~3+(2" ends with depth
        // 2 and gains "))".
        if (depth > 0) {
            for (int i = 0; i < depth; i++) {
                sb.append(")");
            }
        }
        return sb.toString();
    }

    /**
     * Rewrites each '~' or '-' after the first character according to the character before it; the
     * first character is copied unchanged. Example: "(-3-2" becomes "(~3-2", and "2^-3" keeps its
     * '-'.
     */
    public static String normalizeMinus(String source) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < source.length(); i++) {
            char c = source.charAt(i);
            if (i >= 1 && (c == '~' || c == '-')) {
                char prev = source.charAt(i - 1);
                boolean isDigit = '0' <= prev && prev < ':';
                // a minus after an operand is a subtraction, otherwise a sign
                if (!isDigit && prev != '.' && prev != '%' && prev != ')' && prev != ']' && prev != '}' && prev != '^') {
                    sb.append('~');
                } else {
                    sb.append('-');
                }
                continue;
            }
            sb.append(c);
        }
        return sb.toString();
    }

    /**
     * Used when the bracket key acts on a selection. A collapsed selection wraps the whole
     * expression and moves the caret to the end. Otherwise the selected range, mapped through
     * cursorPositions, is wrapped, with '*' added on any side that touches an operand. Empty
     * expressions and those of 900 characters or more are left alone.
     */
    public final void wrapSelectionInParens() {
        int length = expression.length();
        int[] imageIds = CalculatorFragment.calPadImageIds;
        if (length < 900 && expression.length() > 0) {
            int added = 0;
            setEqualsLabel(false);
            CSV_EditText_Cal input = this.inputView;
            int textLength = input.length();
            int selStart = input.selectionStart;
            int selEnd = input.selectionEnd;
            int start = mapCursorIndex(selStart, textLength);
            int end = mapCursorIndex(selEnd, textLength);
            if (selStart == selEnd) {
                cursorPos = (expression = "(".concat(expression).concat(")")).length();
            } else if (start >= 0 && end <= expression.length() && start < end) {
                String before = expression.substring(0, start);
                String middle = expression.substring(start, end);
                String after = expression.substring(end);
                char prev = before.length() >= 1 ? kotlin.text.StringsKt.last(before) : '\0';
                char following = after.length() >= 1 ? after.charAt(0) : '\0';
                // A blank selection, or one that is exactly a '<...>' tag, is not wrapped, and the
                // caret does not move.
                if (middle != null && app.util.AppUtils.trimmedLength(middle) != 0 && (!middle.startsWith("<") || !middle.endsWith(">"))) {
                    int leading;
                    if (!('0' <= prev && prev < ':') && prev != ')' && prev != ']' && prev != '}' && prev != '.'
                            && prev != '%') {
                        leading = 0;
                    } else {
                        leading = 1;
                    }
                    if ('0' <= following && following < ':' || following == '(' || following == '[' || following == '<'
                            || following == '{' || following == '.') {
                        added = 1;
                    }
                    // Example: in "23+45" with "3+4" selected, '2' and '5' are operands, so the
                    // result is "2*(3+4)*5" and cursorPos moves by 4 (two brackets and two '*').
                    expression = before.concat(leading != 0 ? "*(" : "(").concat(middle).concat(added != 0 ? ")*" : ")") + after;
                    leading += 2;
                    added += leading;
                }
                cursorPos += added;
            }
        }
    }

    /**
     * Inserts a single '(' or ')' at position. A selection is wrapped instead, and an empty
     * expression just gets the bracket.
     */
    public final void insertBracket(int position, boolean open) {
        CSV_EditText_Cal input = this.inputView;
        if (input.selectionStart != input.selectionEnd) {
            wrapSelectionInParens();
            return;
        }
        int min = Math.min(expression.length(), position);
        int length = expression.length();
        int[] imageIds = CalculatorFragment.calPadImageIds;
        if (length >= 900) {
            return;
        }
        if (expression.length() == 0) {
            expression = open ? "(" : ")";
            cursorPos++;
            return;
        }
        char prev = '\0';
        setEqualsLabel(false);
        String before = expression.substring(0, min);
        String after = expression.substring(min);
        if (before.length() >= 1) {
            prev = kotlin.text.StringsKt.last(before);
        }
        // An opening bracket after an operand (anything but an operator, '~', '(' or a tag's '>')
        // gets a '*' first. Example: "5" becomes "5*(" and the caret moves by 2.
        if (open) {
            if (prev != '\0' && prev != '^' && prev != '+' && prev != '-' && prev != '*' && prev != '/' && prev != '~'
                    && prev != '(' && prev != '>') {
                before = before.concat("*(");
                cursorPos += 2;
            } else {
                before = before.concat("(");
                cursorPos++;
            }
        } else {
            before = before.concat(")");
            cursorPos++;
        }
        expression = before.concat(after);
    }

    /**
     * Behind key 23, this toggles a sign on the term holding position. It finds the term start by
     * walking back to an operator outside all brackets, then either removes an existing "(~" there
     * together with its closing ')' or inserts "(~". Nothing happens while text is selected or
     * when the expression has 900 characters or more.
     */
    public final void deleteTerm(int position) {
        CSV_EditText_Cal input = this.inputView;
        if (input.selectionStart != input.selectionEnd) {
            return;
        }
        int split = Math.min(expression.length(), position);
        int index = split - 1;
        int length = expression.length();
        int[] imageIds = CalculatorFragment.calPadImageIds;
        if (length >= 900) {
            return;
        }
        // An empty expression starts a negative operand.
        if (expression.length() == 0) {
            expression = "(~";
            cursorPos += 2;
            return;
        }
        // Classes minuses first, so a sign '~' is not mistaken for a subtraction that ends the
        // term.
        expression = normalizeMinus(expression);
        setEqualsLabel(false);
        int parenDepth = 0;
        int angleDepth = 0;
        int braceDepth = 0;
        int squareDepth = 0;
        // walk back to the start of the term the cursor is in
        while (index >= 0) {
            char c = expression.charAt(index);
            // Operators count as term boundaries only at depth zero for every bracket kind.
            if (parenDepth == 0 && angleDepth == 0 && braceDepth == 0 && squareDepth == 0
                    && (c == '+' || c == '-' || c == '*' || c == '/' || c == '^')) {
                split = index + 1;
                break;
            }
            index--;
            // Brackets inside '[...]' do not change the other depths.
            if (c == ')') {
                if (squareDepth == 0) {
                    parenDepth++;
                }
            } else if (c == '(') {
                if (squareDepth == 0) {
                    parenDepth--;
                }
            } else if (c == '>') {
                if (squareDepth == 0) {
                    angleDepth++;
                }
            } else if (c == '<') {
                if (squareDepth == 0) {
                    angleDepth--;
                }
            } else if (c == '}') {
                if (squareDepth == 0) {
                    braceDepth++;
                }
            } else if (c == '{') {
                if (squareDepth == 0) {
                    braceDepth--;
                }
            } else if (c == ']') {
                squareDepth++;
            } else if (c == '[') {
                squareDepth--;
            }
            // Passing an unmatched opener means the term starts just after it. index has already
            // been decremented, so index + 2 is the opener's position plus one.
            if (parenDepth < 0 || angleDepth < 0 || braceDepth < 0 || squareDepth < 0) {
                split = index + 2;
                break;
            }
            if (index < 0) {
                split = 0;
                break;
            }
        }
        String before = expression.substring(0, split);
        String after = expression.substring(split);
        // For a term at the very start, a leading '~' is replaced by "(~". Example: "~5" becomes
        // "(~5".
        if (before == null || app.util.AppUtils.trimmedLength(before) == 0) {
            if (after != null && app.util.AppUtils.trimmedLength(after) != 0) {
                if (after.startsWith("~")) {
                    after = after.substring(1);
                    cursorPos--;
                }
                expression = "(~".concat(after);
                cursorPos += 2;
            }
            return;
        }
        // Moves a sign that follows an opener into before, so "(" and "~5)" are seen as "(~" and
        // "5)".
        if (before.length() >= 1 && after.length() >= 1 && kotlin.text.StringsKt.last(before) == '(' && after.charAt(0) == '~') {
            before = before.concat("~");
            after = after.substring(1);
        }
        boolean atSplit = position == split;
        String head;
        // Removing the sign: "(~" is cut from before and the caret moves back by 2, or by 1 when
        // position was the split point.
        if (before.endsWith("(~")) {
            head = app.util.AppUtils.substringBeforeEnd(before, 2, 0);
            cursorPos -= atSplit ? 1 : 2;
            StringBuilder sb = new StringBuilder();
            boolean done = false;
            int square = 0;
            int paren = 0;
            int angle = 0;
            int brace = 0;
            // drop the closing bracket that belonged to the removed "(~"
            for (int k = 0; k < after.length(); k++) {
                char c = after.charAt(k);
                if (done) {
                    sb.append(c);
                } else if (c == '(') {
                    sb.append(c);
                    if (square == 0) {
                        paren++;
                    }
                } else {
                    // A ')' at depth zero is the one that closed the removed sign. It is not
                    // copied, and everything after it is copied unchanged. Example: "(~5)+1" with
                    // the caret after the 5 becomes "5+1" with the caret still after the 5.
                    if (c == ')') {
                        if (paren != 0 || angle != 0 || brace != 0 || square != 0) {
                            sb.append(c);
                            if (square == 0) {
                                paren--;
                            }
                            continue;
                        }
                    } else {
                        if (c == '<') {
                            sb.append(c);
                            if (square == 0) {
                                angle++;
                            }
                            continue;
                        }
                        if (c == '>') {
                            sb.append(c);
                            if (square == 0) {
                                angle--;
                            }
                            continue;
                        }
                        if (c == '{') {
                            sb.append(c);
                            if (square == 0) {
                                brace++;
                            }
                            continue;
                        }
                        if (c == '}') {
                            sb.append(c);
                            if (square == 0) {
                                brace--;
                            }
                            continue;
                        }
                        if (c == '[') {
                            sb.append(c);
                            square++;
                            continue;
                        }
                        if (c == ']') {
                            sb.append(c);
                            square--;
                            continue;
                        }
                        // A top-level operator reached before such a ')' is kept and ends the
                        // search, so no bracket is dropped.
                        if (paren != 0 || angle != 0 || brace != 0 || square != 0
                                || c != '+' && c != '-' && c != '*' && c != '/' && c != '^') {
                            sb.append(c);
                            continue;
                        }
                        sb.append(c);
                    }
                    done = true;
                }
            }
            // The rebuilt tail is used only when it is not blank; otherwise after keeps its
            // original text.
            if (StringsKt.trim(sb.toString()).toString().length() != 0) {
                after = sb.toString();
            }
        } else {
            // Adding a sign: "(~" goes in at the term start and absorbs a bare '~' there. No
            // closing bracket is added; toEvalSyntax closes it when evaluating. Example: "3+5"
            // with the caret at the end becomes "3+(~5".
            head = before.concat("(~");
            cursorPos += 2;
            if (after.startsWith("~")) {
                after = after.substring(1);
                cursorPos--;
            }
        }
        expression = head.concat(after);
    }

    /**
     * Inserts one digit at position and returns -1. With a selection it only deletes the selection
     * and returns the digit, so pressKeyCode replays the key after a redraw. Code 16 inserts a
     * single 0 here, and pressKeyCode calls again for the second zero.
     */
    public final int insertDigit(int position, int digit) {
        CSV_EditText_Cal input = this.inputView;
        int selStart = input.selectionStart;
        int selEnd = input.selectionEnd;
        if (selStart != selEnd) {
            deleteRange(selStart, selEnd);
            return digit;
        }
        if (digit == 16) {
            digit = 0;
        }
        int min = Math.min(this.expression.length(), position);
        int length = this.expression.length();
        int[] imageIds = CalculatorFragment.calPadImageIds;
        if (length >= 900) {
            return -1;
        }
        String before = this.expression.substring(0, min);
        String after = this.expression.substring(min);
        char prev = before.length() >= 1 ? kotlin.text.StringsKt.last(before) : '\0';
        char following = after.length() >= 1 ? after.charAt(0) : '\0';
        // No digit may go between a currency tag and its bracket.
        if (prev == '>' && following == '(') {
            return -1;
        }
        int added;
        // Implied multiplication: a '*' goes before the digit after a closing bracket or '%', and
        // between the digit and a following opener. Only the first of these moves the caret.
        if (prev != ')' && prev != ']' && prev != '}' && prev != '%') {
            added = 0;
        } else {
            before = before.concat("*");
            added = 1;
        }
        if (following == '(' || following == '[' || following == '{' || following == '<') {
            after = "*".concat(after);
        }
        String result;
        // Leading-zero rule, applied only at the end of the expression after a non-digit or a 0:
        // the trailing number is collected backwards. Example: "5+0" plus 7 becomes "5+7", while
        // "5+0" plus 0 stays unchanged.
        if (after.length() == 0 && (!('0' <= prev && prev < ':') || prev == '0') && prev != '.' && prev != '\0') {
            int k = before.length() - 1;
            StringBuilder number = new StringBuilder();
            boolean hasDot = false;
            boolean allZeros = true;
            for (; k >= 0 && k < before.length(); k--) {
                char c = before.charAt(k);
                if (!('0' <= c && c < ':') && c != '.') {
                    break;
                }
                if (c == '.') {
                    hasDot = true;
                } else if ('0' <= c && c < ':' && c != '0') {
                    allZeros = false;
                }
                number.insert(0, c);
            }
            // the number so far is only zeros: keep a single leading zero
            if (StringsKt.trim(number.toString()).toString().length() != 0 && !hasDot && allZeros) {
                if (digit == 0) {
                    result = before.concat(after);
                } else if (digit >= 1 && digit <= 9) {
                    // The zero is swapped for the digit, so the length and the caret stay the
                    // same.
                    result = app.util.AppUtils.substringBeforeEnd(before, 1, 0).concat(String.valueOf(digit)).concat(after);
                } else {
                    result = "";
                }
            } else {
                result = before.concat(String.valueOf(digit)).concat(after);
                added++;
            }
        } else {
            result = before.concat(String.valueOf(digit)).concat(after);
            added++;
        }
        // Rejects the edit when any run of digits is longer than 12; a '.' or an operator ends a
        // run.
        int intDigits = 0;
        for (int i = 0; i < result.length(); i++) {
            char c = result.charAt(i);
            if ('0' <= c && c < ':') {
                intDigits++;
            } else {
                intDigits = 0;
            }
            int[] imageIds2 = CalculatorFragment.calPadImageIds;
            if (intDigits > 12) {
                return -1;
            }
        }
        // Rejects it when more than 5 digits follow a '.'. Example: "1.23456" plus 7 is refused.
        int fracDigits = -1;
        for (int i = 0; i < result.length(); i++) {
            if (result.charAt(i) == '.') {
                fracDigits = 0;
            } else if (fracDigits >= 0) {
                char c = result.charAt(i);
                if ('0' <= c && c < ':') {
                    fracDigits++;
                } else {
                    fracDigits = -1;
                }
            } else {
                fracDigits = -1;
            }
            int[] imageIds3 = CalculatorFragment.calPadImageIds;
            if (fracDigits > 5) {
                return -1;
            }
        }
        // cursorPos grows by the digit plus any '*' placed before it.
        this.expression = result;
        this.cursorPos += added;
        return -1;
    }

    /**
     * Applies a binary operator key at position and returns -1, or deletes a selection and returns
     * code so the key is replayed. Nothing is inserted at the start of the expression, and the
     * operator is not appended right after '(' or a tag's '>'.
     */
    public final int insertOperator(int position, int code, String operator) {
        CSV_EditText_Cal input = this.inputView;
        int selStart = input.selectionStart;
        int selEnd = input.selectionEnd;
        if (selStart != selEnd) {
            deleteRange(selStart, selEnd);
            return code;
        }
        int min = Math.min(expression.length(), position);
        int length = expression.length();
        int[] imageIds = CalculatorFragment.calPadImageIds;
        if (length < 900 && expression.length() > 0) {
            setEqualsLabel(false);
            String before = expression.substring(0, min);
            String after = expression.substring(min);
            if (before != null && app.util.AppUtils.trimmedLength(before) != 0) {
                char prev = kotlin.text.StringsKt.last(before);
                char following;
                if (after.length() >= 1) {
                    following = after.charAt(0);
                } else {
                    following = '\0';
                }
                if (prev == '>' && following == '(') {
                    return -1;
                }
                // A minus before the caret is reclassed by the character before it, so a
                // subtraction counts as an operator to replace and a sign as something to remove.
                if (before.length() >= 2 && (prev == '-' || prev == '~')) {
                    char prev2 = before.charAt(before.length() - 2);
                    if ('0' <= prev2 && prev2 < ':' || prev2 == '.' || prev2 == '%' || prev2 == ')' || prev2 == ']'
                            || prev2 == '}' || prev2 == '^') {
                        prev = '-';
                    } else {
                        prev = '~';
                    }
                }
                // A minus after the caret is reclassed the same way, so a following subtraction
                // can be overwritten.
                if (following != '\0' && (following == '-' || following == '~')) {
                    if ('0' <= prev && prev < ':' || prev == '.' || prev == '%' || prev == ')' || prev == ']'
                            || prev == '}' || prev == '^') {
                        following = '-';
                    } else {
                        following = '~';
                    }
                }
                // An operator before the caret is replaced in place without moving the caret. A
                // sign there is removed instead of adding anything. An operator right after the
                // caret is overwritten. Otherwise the operator is appended. Example: "5+" then '*'
                // gives "5*", and "3*~" then '+' gives "3*".
                if (prev != '^' && prev != '+' && prev != '-' && prev != '*' && prev != '/') {
                    if (prev == '~') {
                        before = app.util.AppUtils.substringBeforeEnd(before, 1, 0);
                        cursorPos--;
                    } else if (following == '^' || following == '+' || following == '-' || following == '*' || following == '/') {
                        after = operator.concat(after.substring(1));
                    } else if (prev != '(' && prev != '>') {
                        before = before.concat(operator);
                        cursorPos++;
                    }
                } else {
                    before = before.substring(0, before.length() - 1).concat(operator);
                }
                this.expression = before.concat(after);
            }
        }
        return -1;
    }

    /**
     * Formats with numberFormat. A value that prints as "0" but is not zero at 12 decimal places
     * is returned as "0.00000", so tiny results are not shown as zero. Example: 0.000001 gives
     * "0.00000".
     */
    public final String formatNumber(BigDecimal value) {
        String formatted = numberFormat.format(value);
        if (formatted.equals("0")) {
            int[] imageIds = CalculatorFragment.calPadImageIds;
            if (value.setScale(12, RoundingMode.HALF_UP).doubleValue() != 0.0) {
                formatted = "0.";
                int i = 0;
                while (true) {
                    int[] imageIds2 = CalculatorFragment.calPadImageIds;
                    if (i >= 5) {
                        return formatted;
                    }
                    formatted = formatted.concat("0");
                    i++;
                }
            }
        }
        return formatted;
    }

    /**
     * Maps a caret index in the displayed text to an expression index through cursorPositions. An
     * index past the list, including every index while the list is empty, returns defaultValue,
     * raised to 0 if it is negative.
     */
    public final int mapCursorIndex(int index, int defaultValue) {
        if (cursorPositions == null) {
            cursorPositions = new ArrayList<>();
        }
        ArrayList<Integer> positions = cursorPositions;
        if (positions.size() <= index) {
            return Math.max(0, defaultValue);
        }
        return positions.get(index).intValue();
    }

    /**
     * Empties the expression, the evaluated text and both carets, and returns the equals key to
     * '='.
     */
    public final void resetExpression() {
        expression = "";
        evaluatedText = "";
        cursorIndex = 0;
        cursorPos = 0;
        setEqualsLabel(false);
    }

    /**
     * Key codes: 0-9 digits, 10 decimal point, 11 erase, 12 plus, 13 minus, 14 multiply, 15 divide,
     * 16 double zero, 17 percent, 18 bracket, 19 clear, 20 equals, 22 wrap in brackets, 23 toggle sign,
     * 24 erase to start, 25 more, 30-33 cursor moves, 34 open bracket, 35 close bracket.
     */
    public final void pressKeyCode(int code) {
        // First focuses the input and runs its click listener when it is not focused.
        CSV_EditText_Cal input = inputView;
        if (!input.isFocused()) {
            input.requestFocus();
            input.callOnClick();
        }
        // A helper that only deleted a selection returns its key code here; after updateDisplay
        // rebuilds the position map, the key is pressed again at the new caret.
        int next = -1;
        if (code >= 0 && code <= 9) {
            // A digit typed after a shown result starts a new calculation instead of editing the
            // result block.
            if (showingResult) {
                resetExpression();
            }
            next = insertDigit(cursorPos, code);
        } else if (code == 10) {
            if (showingResult) {
                resetExpression();
            }
            int position = cursorPos;
            int selStart = input.selectionStart;
            int selEnd = input.selectionEnd;
            // With a selection, the point key deletes it and replays itself.
            if (selStart != selEnd) {
                deleteRange(selStart, selEnd);
                next = 10;
            } else {
                int min = Math.min(expression.length(), position);
                ArrayList<Integer> removals = new ArrayList<>();
                ArrayList<Integer> dots = new ArrayList<>();
                int length = expression.length();
                int[] imageIds = CalculatorFragment.calPadImageIds;
                if (length < 900) {
                    String before = expression.substring(0, min);
                    String after = expression.substring(min);
                    char prev = before.length() >= 1 ? kotlin.text.StringsKt.last(before) : '\0';
                    char following = after.length() >= 1 ? after.charAt(0) : '\0';
                    boolean prevIsDigit = '0' <= prev && prev < ':';
                    // The point is refused after '.', before '.', or when no digit precedes it and
                    // an opener follows. "0." is written when no digit precedes, '*' goes in after
                    // a closing bracket or '%', and '*' separates a point that follows a digit
                    // from a following opener. Example: "5+" gives "5+0.".
                    if (prev != '.' && (prevIsDigit
                            || following != '(' && following != '[' && following != '<' && following != '{')
                            && following != '.') {
                        applyPoint:
                        {
                            String text = before.concat(prev == ')' || prev == ']' || prev == '}' || prev == '%' ? "*" : "")
                                    .concat(prevIsDigit ? "." : "0.")
                                    .concat(prevIsDigit
                                    && (following == '(' || following == '[' || following == '<' || following == '{')
                                    ? "*".concat(after) : after);
                            // Index of the new point in text: right after before, or one further
                            // when a '0' is put in front.
                            int newDot;
                            if (prevIsDigit) {
                                newDot = before.length();
                            } else {
                                newDot = before.length() + 1;
                            }
                            removals.clear();
                            dots.clear();
                            int intDigits = 0;
                            int fracDigits = 0;
                            boolean tooLong = false;
                            // Scans each number of text, noting its points and counting its digits
                            // before and after the first point.
                            for (int k = 0; k < text.length(); k++) {
                                char c = text.charAt(k);
                                if (c == '.') {
                                    dots.add(k);
                                    if (k != text.length() - 1) {
                                        continue;
                                    }
                                } else if ('0' <= c && c < ':') {
                                    if (dots.size() >= 1) {
                                        fracDigits++;
                                        int[] imageIds2 = CalculatorFragment.calPadImageIds;
                                        if (fracDigits > 5) {
                                            tooLong = true;
                                        }
                                    } else {
                                        intDigits++;
                                        int[] imageIds3 = CalculatorFragment.calPadImageIds;
                                        if (intDigits > 12) {
                                            tooLong = true;
                                        }
                                    }
                                }
                                // A number ends at any character other than a digit, or at the end
                                // of text; this check runs there.
                                if ('0' > c || c >= ':' || k == text.length() - 1) {
                                    // the number holding the new point: drop its older points
                                    if (dots.contains(newDot)) {
                                        // If the new point makes its number exceed 12 integer or 5
                                        // fraction digits, the whole key press is abandoned and
                                        // expression stays unchanged.
                                        if (tooLong) {
                                            break applyPoint;
                                        }
                                        // Otherwise only the new point is kept. Every older point
                                        // in that number is marked for removal, together with a
                                        // '0' right before it when that zero starts the number.
                                        // Example: "1.5" with the caret at the end gives "1.5."
                                        // and then "15."; "0.5" gives "5.".
                                        if (dots.size() >= 2) {
                                            for (int m = 0; m < dots.size(); m++) {
                                                int dot = dots.get(m);
                                                if (dot != newDot) {
                                                    if (dot > 0 && text.charAt(dot - 1) == '0') {
                                                        if (dot - 1 > 0) {
                                                            char beforeZero = text.charAt(dot - 2);
                                                            if (('0' > beforeZero || beforeZero >= ':') && beforeZero != '.') {
                                                                removals.add(dot - 1);
                                                            }
                                                        } else {
                                                            removals.add(dot - 1);
                                                        }
                                                    }
                                                    removals.add(dot);
                                                }
                                            }
                                        }
                                    }
                                    dots.clear();
                                    intDigits = 0;
                                    fracDigits = 0;
                                    tooLong = false;
                                }
                            }
                            // Removal indices ascend, so removing from the last one keeps earlier
                            // indices valid; each removal before the old caret pulls the caret
                            // back by one.
                            int removedBefore = 0;
                            for (int m = removals.size() - 1; m >= 0; m--) {
                                int removeAt = removals.get(m);
                                text = text.substring(0, removeAt) + text.substring(removeAt + 1);
                                if (removeAt < cursorPos) {
                                    removedBefore++;
                                }
                            }
                            expression = text;
                            // The caret advances past "." or "0." and any '*' before it, less the
                            // removed characters.
                            cursorPos = (prevIsDigit ? 1 : 2)
                                    + (prev != ')' && prev != ']' && prev != '}' && prev != '%' ? 0 : 1) - removedBefore + cursorPos;
                        }
                    }
                }
            }
        } else if (code == 11) {
            // Erase after a result starts over with an empty expression.
            if (showingResult) {
                resetExpression();
            }
            int position = cursorPos;
            int selStart = input.selectionStart;
            int selEnd = input.selectionEnd;
            if (selStart != selEnd) {
                deleteRange(selStart, selEnd);
            } else {
                int min = Math.min(expression.length(), position);
                if (expression.length() > 0) {
                    String before = expression.substring(0, min);
                    String after = expression.substring(min);
                    boolean hasSquare = expression.contains("[") || expression.contains("]");
                    if (before != null && app.util.AppUtils.trimmedLength(before) != 0) {
                        char prev = kotlin.text.StringsKt.last(before);
                        // Erasing right after a block's closing character removes the whole block
                        // back to its opener in one press, moving the caret back once per
                        // character. Example: "5+[7]" becomes "5+".
                        if (prev == ']') {
                            while (before.length() > 0) {
                                char removed = kotlin.text.StringsKt.last(before);
                                before = app.util.AppUtils.substringBeforeEnd(before, 1, 0);
                                cursorPos--;
                                if (removed == '[') {
                                    break;
                                }
                            }
                            expression = before.concat(after);
                        } else if (prev == '>') {
                            while (before.length() > 0) {
                                char removed = kotlin.text.StringsKt.last(before);
                                before = app.util.AppUtils.substringBeforeEnd(before, 1, 0);
                                cursorPos--;
                                if (removed == '<') {
                                    break;
                                }
                            }
                            expression = before.concat(after);
                        } else if (prev == '}') {
                            while (before.length() > 0) {
                                char removed = kotlin.text.StringsKt.last(before);
                                before = app.util.AppUtils.substringBeforeEnd(before, 1, 0);
                                cursorPos--;
                                if (removed == '{') {
                                    break;
                                }
                            }
                            expression = before.concat(after);
                        } else if (hasSquare) {
                            String trimmed = app.util.AppUtils.substringBeforeEnd(before, 1, 0);
                            String joined = trimmed.concat(after);
                            boolean valid = true;
                            // a result block must not touch a number after the erase
                            for (int k = 0; k < joined.length(); k++) {
                                if (joined.charAt(k) == '[' && k >= 1) {
                                    char c = joined.charAt(k - 1);
                                    if ('0' <= c && c < ':' || c == '.' || c == ']') {
                                        valid = false;
                                        break;
                                    }
                                }
                                if (joined.charAt(k) == ']') {
                                    int nextIndex = k + 1;
                                    if (nextIndex < joined.length()) {
                                        char c = joined.charAt(nextIndex);
                                        if ('0' <= c && c < ':' || c == '.' || c == '[') {
                                            valid = false;
                                            break;
                                        }
                                    }
                                }
                            }
                            if (valid) {
                                expression = trimmed.concat(after);
                                cursorPos--;
                            }
                        } else {
                            // Plain erase of the character before the caret.
                            expression = before.substring(0, before.length() - 1).concat(after);
                            cursorPos--;
                        }
                    }
                }
            }
        } else if (code == 12) {
            next = insertOperator(cursorPos, 12, "+");
        } else if (code == 13) {
            // Minus key; with a selection it deletes the selection and replays itself.
            int position = cursorPos;
            int selStart = input.selectionStart;
            int selEnd = input.selectionEnd;
            if (selStart != selEnd) {
                deleteRange(selStart, selEnd);
                next = 13;
            } else {
                int min = Math.min(expression.length(), position);
                int length = expression.length();
                int[] imageIds = CalculatorFragment.calPadImageIds;
                if (length < 900) {
                    // An empty expression starts with a negative operand "(~". A caret at the
                    // start puts a bare '~' in front of the rest.
                    if (expression.length() == 0) {
                        expression = "(~";
                        cursorPos += 2;
                    } else {
                        setEqualsLabel(false);
                        String before = expression.substring(0, min);
                        String after = expression.substring(min);
                        if (AppUtils.isNullOrBlank(before)) {
                            if (!AppUtils.isNullOrBlank(after)) {
                                expression = "~".concat(after);
                                cursorPos++;
                            }
                        } else {
                            char prev = kotlin.text.StringsKt.last(before);
                            char following;
                            if (after.length() >= 1) {
                                following = after.charAt(0);
                            } else {
                                following = '\0';
                            }
                            if (prev != '>' || following != '(') {
                                // Minuses on both sides of the caret are reclassed as at the
                                // operator key.
                                if (before.length() >= 2 && (prev == '-' || prev == '~')) {
                                    char prev2 = before.charAt(before.length() - 2);
                                    if (!AppUtils.isDigitChar(prev2) && prev2 != '.' && prev2 != '%' && prev2 != ')' && prev2 != ']'
                                            && prev2 != '}' && prev2 != '^') {
                                        prev = '~';
                                    } else {
                                        prev = '-';
                                    }
                                }
                                if (following != '\0' && (following == '-' || following == '~')) {
                                    if (!AppUtils.isDigitChar(prev) && prev != '.' && prev != '%' && prev != ')' && prev != ']'
                                            && prev != '}' && prev != '^') {
                                        following = '~';
                                    } else {
                                        following = '-';
                                    }
                                }
                                // After '+' or '-', that operator becomes '-'. After '^', '*' or
                                // '/', a following opener turns that operator into '-'; otherwise
                                // "(~" starts a negative operand. Elsewhere a '~' follows a bare
                                // '(', a following operator is overwritten with '-', and after an
                                // operand '-' is appended. Example: "3*" gives "3*(~", and "3+"
                                // gives "3-".
                                if (prev != '+' && prev != '-') {
                                    if (prev != '^' && prev != '*' && prev != '/') {
                                        if (prev == '(' && following != '~') {
                                            before = before.concat("~");
                                            cursorPos++;
                                        } else if (following == '^' || following == '+' || following == '-'
                                                || following == '*' || following == '/') {
                                            after = "-".concat(after.substring(1));
                                        } else if (AppUtils.isDigitChar(prev) || prev == ')' || prev == ']' || prev == '}'
                                                || prev == '.' || prev == '%') {
                                            before = before.concat("-");
                                            cursorPos++;
                                        }
                                    } else if (following == '(' || following == '[' || following == '<'
                                            || following == '{') {
                                        before = before.substring(0, before.length() - 1).concat("-");
                                    } else {
                                        before = before.concat("(~");
                                        cursorPos += 2;
                                    }
                                } else {
                                    before = before.substring(0, before.length() - 1).concat("-");
                                }
                                expression = before.concat(after);
                            }
                        }
                    }
                }
            }
        } else if (code == 14) {
            next = insertOperator(cursorPos, 14, "*");
        } else if (code == 15) {
            next = insertOperator(cursorPos, 15, "/");
        } else if (code == 16) {
            if (showingResult) {
                resetExpression();
            }
            // Double zero: the first call adds one 0, and when it returned -1 a second 0 goes in
            // at the updated caret, both under insertDigit's leading-zero rule. With a selection,
            // the first call returns 16 and the key is replayed instead.
            next = insertDigit(cursorPos, 16);
            if (next == -1) {
                insertDigit(cursorPos, 0);
            }
        } else if (code == 17) {
            int position = cursorPos;
            int selStart = input.selectionStart;
            int selEnd = input.selectionEnd;
            if (selStart != selEnd) {
                deleteRange(selStart, selEnd);
                next = 17;
            } else {
                int min = Math.min(expression.length(), position);
                int length = expression.length();
                int[] imageIds = CalculatorFragment.calPadImageIds;
                if (length < 900) {
                    setEqualsLabel(false);
                    String before = expression.substring(0, min);
                    String after = expression.substring(min);
                    char prev = before.length() >= 1 ? kotlin.text.StringsKt.last(before) : '\0';
                    char following = after.length() >= 1 ? after.charAt(0) : '\0';
                    // '%' follows a digit that ends its number, or a closing bracket; anywhere
                    // else the key changes nothing. Example: "50" gives "50%", but with the caret
                    // between 5 and 0 nothing is added.
                    if ('0' <= prev && prev < ':' && ('0' > following || following >= ':') || prev == ')'
                            || prev == ']' || prev == '}') {
                        before = before.concat("%");
                        cursorPos++;
                    }
                    expression = before.concat(after);
                }
            }
        } else if (code == 18) {
            int position = cursorPos;
            if (input.selectionStart != input.selectionEnd) {
                wrapSelectionInParens();
            } else {
                int min = Math.min(expression.length(), position);
                int length = expression.length();
                int[] imageIds = CalculatorFragment.calPadImageIds;
                if (length < 900) {
                    if (expression.length() == 0) {
                        expression = "(";
                        cursorPos++;
                    } else {
                        setEqualsLabel(false);
                        String before = expression.substring(0, min);
                        String after = expression.substring(min);
                        char prev = before.length() >= 1 ? kotlin.text.StringsKt.last(before) : '\0';
                        // After an operand, the key closes a bracket while before has more '('
                        // than ')', and opens "*(" when they balance. After an operator, '~', '('
                        // or a tag's '>', or at the start, it opens "(". Only round brackets are
                        // counted. Example: "(2+3" gives "(2+3)", and "5" gives "5*(".
                        if (prev != '\0' && prev != '^' && prev != '+' && prev != '-' && prev != '*'
                                && prev != '/' && prev != '~' && prev != '(' && prev != '>') {
                            int depth = 0;
                            for (int k = 0; k < before.length(); k++) {
                                if (before.charAt(k) == '(') {
                                    depth++;
                                } else if (before.charAt(k) == ')') {
                                    depth--;
                                }
                            }
                            if (depth == 0) {
                                if ('0' <= prev && prev < ':' || prev == '.' || prev == '%' || prev == ')'
                                        || prev == ']' || prev == '}') {
                                    before = before.concat("*(");
                                    cursorPos += 2;
                                }
                            } else {
                                before = before.concat(")");
                                cursorPos++;
                            }
                        } else {
                            before = before.concat("(");
                            cursorPos++;
                        }
                        expression = before.concat(after);
                    }
                }
            }
        } else if (code == 19) {
            resetExpression();
        } else if (code == 20) {
            // Evaluates the classed expression with both rate tables.
            evaluatedText = normalizeMinus(expression);
            ExpressionEvaluator evaluator = new ExpressionEvaluator(toEvalSyntax(evaluatedText, false), rateTable, rateTableAlt);
            boolean showing = showingResult;
            AmountListener callback = resultCallback;
            Context ctx = context;
            // Second press, with the result block shown: the value is delivered unless it exceeds
            // limitValue.
            if (showing) {
                double limit = limitValue;
                // The limit is compared as an exact BigDecimal. Above it, the cal_map string is
                // toasted instead, with "%s" replaced by the limit as formatted by BudgetStore's
                // currency.
                if (limit != -1.0 && evaluator.result.compareTo(new BigDecimal(limit)) > 0) {
                    String message = "";
                    String text = ctx.getString(R.string.cal_map).replace("%s", BudgetStore.getInstance().currency.formatValue(limit));
                    if (text != null) {
                        message = text;
                    }
                    if (message.length() != 0) {
                        long now = System.currentTimeMillis();
                        // These toasts share ToastHelper.lastToastTime, so at most one of them
                        // appears per 3000 ms.
                        if (ToastHelper.lastToastTime + 3000L < now) {
                            Toast.makeText(ctx, message, Toast.LENGTH_SHORT).show();
                            ToastHelper.lastToastTime = now;
                        }
                    }
                } else {
                    // Delivers the value and moves focus to the target field. An empty target gets
                    // its caret at the end and a task posted to the main looper 150 ms later.
                    if (callback != null) {
                        callback.onValueEntered(evaluator.result.doubleValue());
                    }
                    EditText target = targetEdit;
                    if (target != null) {
                        target.requestFocus();
                        String text = target.getText().toString();
                        if (text == null || app.util.AppUtils.trimmedLength(text) == 0) {
                            target.setSelection(target.length());
                            new Handler(Looper.getMainLooper()).postDelayed(new StartupTask(this, 0), 150L);
                        }
                    }
                }
            } else if (evaluatedText.length() == 0) {
                callback.onValueEntered(-0.52124489);
            } else {
                int error = evaluator.errorCode;
                if (error == 0) {
                    // A result that CalculatorFragment.formatNumber reports as "bignumber" is
                    // refused with the cal_bnb toast, and the expression is kept.
                    if (CalculatorFragment.formatNumber(formatNumber(evaluator.result)).equals("bignumber")) {
                        String message = "";
                        if (ctx != null) {
                            String text = ctx.getString(R.string.cal_bnb);
                            if (text != null) {
                                message = text;
                            }
                        }
                        if (ctx != null && message.length() != 0) {
                            long now = System.currentTimeMillis();
                            if (ToastHelper.lastToastTime + 3000L < now) {
                                Toast.makeText(ctx, message, Toast.LENGTH_SHORT).show();
                                ToastHelper.lastToastTime = now;
                            }
                        }
                    } else {
                        // Otherwise the expression becomes one result block: brackets are
                        // balanced, nested blocks turn into round brackets, and the key shows the
                        // check mark. Example: "2*(3+4" becomes "[2*(3+4)]", which updateDisplay
                        // draws as its value.
                        String flat = toEvalSyntax(evaluatedText, true);
                        expression = flat != null && app.util.AppUtils.trimmedLength(flat) != 0
                                ? "[".concat(flat.replace("[", "(").replace("]", ")")).concat("]")
                                : "";
                        setEqualsLabel(true);
                        cursorPos = expression.length();
                    }
                } else if (error == 2) {
                    String message = "";
                    if (ctx != null) {
                        String text = ctx.getString(R.string.cal_cdz);
                        if (text != null) {
                            message = text;
                        }
                    }
                    if (ctx != null && message.length() != 0) {
                        long now = System.currentTimeMillis();
                        if (ToastHelper.lastToastTime + 3000L < now) {
                            Toast.makeText(ctx, message, Toast.LENGTH_SHORT).show();
                            ToastHelper.lastToastTime = now;
                        }
                    }
                } else if (error == 3) {
                    String message = "";
                    if (ctx != null) {
                        String text = ctx.getString(R.string.cal_fii);
                        if (text != null) {
                            message = text;
                        }
                    }
                    if (ctx != null && message.length() != 0) {
                        long now = System.currentTimeMillis();
                        if (ToastHelper.lastToastTime + 3000L < now) {
                            Toast.makeText(ctx, message, Toast.LENGTH_SHORT).show();
                            ToastHelper.lastToastTime = now;
                        }
                    }
                }
            }
        } else if (code == 22) {
            wrapSelectionInParens();
        } else if (code == 23) {
            deleteTerm(cursorPos);
        } else if (code == 24) {
            // Long erase: without a selection, everything before the caret is deleted; with one,
            // only the selection.
            int selStart = input.selectionStart;
            int selEnd = input.selectionEnd;
            if (selStart == selEnd) {
                deleteRange(0, selEnd);
            } else {
                deleteRange(selStart, selEnd);
            }
        } else if (code == 25) {
            fetchRates();
        } else if (code == 30) {
            // Codes 30 and 32 move left and 31 and 33 move right; 30 and 31 jump whole numbers.
            moveCursorBy(0);
        } else if (code == 31) {
            moveCursorBy(1);
        } else if (code == 32) {
            moveCursorBy(2);
        } else if (code == 33) {
            moveCursorBy(3);
        } else if (code == 34) {
            insertBracket(cursorPos, true);
        } else if (code == 35) {
            insertBracket(cursorPos, false);
        }
        // The redraw runs even when the edit was refused, so the display and the position map
        // match expression.
        updateDisplay();
        // Replays a key whose helper only removed a selection.
        if (next != -1) {
            pressKeyCode(next);
        }
    }

    /**
     * Ignored while text is selected. Unless a load is marked in progress, a rate fetch starts
     * when the "LastCurRateTime" preference is more than 86,400,000 ms (24 hours) old. The rate
     * task then runs on a new thread that this method joins, so the calling thread waits for it.
     */
    public final void fetchRates() {
        CSV_EditText_Cal input = inputView;
        if (input.selectionStart != input.selectionEnd) {
            return;
        }
        if (!ratesLoading) {
            long timeInMillis = Calendar.getInstance().getTimeInMillis();
            String saved = prefs.getString("LastCurRateTime", "");
            // A missing or unparsable time leaves 0, which always counts as stale.
            long lastTime = 0L;
            try {
                lastTime = Long.parseLong(saved);
            } catch (Exception e) {
            }
            if (timeInMillis - lastTime > 86400000L) {
                PickerResultDispatcher callback = new PickerResultDispatcher(this, 0);
                RateFetcher.fetch(context, callback, false);
            }
        }
        Thread thread = new Thread(new StartupTask(this, 1));
        thread.start();
        try {
            thread.join();
        } catch (InterruptedException e) {
        }
    }

    /**
     * Starts a StartupTask in mode 2 on a new thread and, unlike fetchRates, returns without
     * waiting.
     */
    public final void startRateUpdate() {
        new Thread(new StartupTask(this, 2)).start();
    }

    /**
     * Moves cursorPos left for directions 0 and 2 and right for 1 and 3. Directions 0 and 1 skip a
     * whole number, and '[...]', '<...>' and '{...}' blocks are crossed in one step. The new
     * position is then turned into a display index and applied through setCursorTo.
     */
    public final void moveCursorBy(int direction) {
        if (direction != 0 && direction != 2) {
            if (direction == 1 || direction == 3) {
                if (cursorPos < expression.length()) {
                    char c = expression.charAt(cursorPos);
                    // Moving right onto a block opener walks to its closer, and the step below
                    // passes it; an unclosed block stops at the end of the expression.
                    if (c == '[') {
                        do {
                            if (cursorPos + 1 >= expression.length()) {
                                break;
                            }
                        } while (expression.charAt(++cursorPos) != ']');
                    } else if (c == '<') {
                        do {
                            if (cursorPos + 1 >= expression.length()) {
                                break;
                            }
                        } while (expression.charAt(++cursorPos) != '>');
                    } else if (c == '{') {
                        do {
                            if (cursorPos + 1 >= expression.length()) {
                                break;
                            }
                        } while (expression.charAt(++cursorPos) != '}');
                    } else if (direction == 1) {
                        // skip over the rest of the number
                        while (cursorPos + 1 < expression.length()) {
                            char following = expression.charAt(cursorPos + 1);
                            char current = expression.charAt(cursorPos);
                            if (('0' > following || following >= ':') && following != '.'
                                    || ('0' > current || current >= ':') && current != '.') {
                                break;
                            }
                            cursorPos++;
                        }
                    }
                }
                // Example: in "12.5+3" with the caret at 0 and direction 1, the caret advances to
                // the '5' at index 3 and then to 4, just after the number.
                cursorPos = Math.min(expression.length(), cursorPos + 1);
            }
        } else if (expression.length() > 0) {
            // Moving left steps back one character, then walks back to the opener if that
            // character was a block's closer.
            cursorPos = Math.max(0, cursorPos - 1);
            char c = expression.charAt(cursorPos);
            if (c == ']') {
                do {
                    if (cursorPos <= 0) {
                        break;
                    }
                    cursorPos--;
                } while (expression.charAt(cursorPos) != '[');
            } else if (c == '>') {
                do {
                    if (cursorPos <= 0) {
                        break;
                    }
                    cursorPos--;
                } while (expression.charAt(cursorPos) != '<');
            } else if (c == '}') {
                do {
                    if (cursorPos <= 0) {
                        break;
                    }
                    cursorPos--;
                } while (expression.charAt(cursorPos) != '{');
            } else if (direction == 0) {
                // skip back to the start of the number
                while (cursorPos > 0) {
                    char previous = expression.charAt(cursorPos - 1);
                    char current = expression.charAt(cursorPos);
                    if (('0' > previous || previous >= ':') && previous != '.'
                            || ('0' > current || current >= ':') && current != '.') {
                        break;
                    }
                    cursorPos--;
                }
            }
        }
        // Picks the last display index that maps to the new position, or the end of the displayed
        // text. setCursorTo maps it back, so cursorPos lands on a position the display can show.
        int position = cursorPos;
        int index = inputView.currentText().length();
        if (cursorPositions == null) {
            cursorPositions = new ArrayList<>();
        }
        ArrayList<Integer> positions = cursorPositions;
        for (int i = positions.size() - 1; i >= 0; i--) {
            if (positions.get(i).intValue() == position) {
                index = i;
                break;
            }
        }
        setCursorTo(index, true);
    }

    public final void setupImageKey(String tag, int column, int row, int imageRes, View.OnClickListener onClickListener) {
        // Rows 0-4 and columns 0-3 index the 20-entry id tables row by row.
        int id = CalculatorFragment.calPadImageIds[row * 4 + column];
        ImageButton imageButton = rootView.findViewById(id);
        int theme = themeKind;
        AppUtils.setStrokedBackground(context, imageButton, themeKind, 0, 0, 0, 0, true);
        imageButton.setColorFilter(AppUtils.getTextColorForTheme(theme), PorterDuff.Mode.MULTIPLY);
        imageButton.setImageResource(imageRes);
        imageButton.setTag(tag);
        imageButton.setOnClickListener(onClickListener);
        imageButton.setVisibility(View.VISIBLE);
    }

    public final void setupTextKey(String tag, int column, int row, String label, int style, View.OnClickListener onClickListener) {
        int id = CalculatorFragment.calPadButtonIds[row * 4 + column];
        Button button = rootView.findViewById(id);
        int theme = themeKind;
        // Style 0 is a normal digit key, 1 is bold in the theme text color, and 2 is the filled
        // equals style with white text; any other value only sets the text, tag and listener.
        switch (style) {
            case 0:
                AppUtils.setStrokedBackground(context, button, theme, 0, 0, 0, 0, true);
                button.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
                button.setTextColor(AppUtils.getThemeColor(theme));
                break;
            case 1:
                AppUtils.setStrokedBackground(context, button, theme, 0, 0, 0, 0, true);
                button.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
                button.setTextColor(AppUtils.getTextColorForTheme(theme));
                break;
            case 2:
                button.setBackground(AppUtils.createButtonDrawable(context, theme));
                button.setPaddingRelative(0, 0, 0, 0);
                button.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
                button.setTextColor(0xFFFFFFFF);
                break;
            default:
                break;
        }
        button.setText(label);
        button.setTag(tag);
        button.setOnClickListener(onClickListener);
        button.setSingleLine(true);
        button.setEllipsize(null);
        button.setHorizontallyScrolling(false);
        button.setVisibility(View.VISIBLE);
    }

    public final void setEqualsLabel(boolean checked) {
        // Looked up by the equals key's "exe" tag. rootView is still null during the constructor's
        // first resetExpression, so the lookup is guarded.
        Button keyEquals = rootView != null ? rootView.findViewWithTag("exe") : null;
        // A shown result turns the key into a plain check mark, and editing restores a bold '='.
        if (checked) {
            showingResult = true;
            if (keyEquals != null) {
                keyEquals.setText("\u2713");
                keyEquals.setTypeface(Typeface.SANS_SERIF, 0);
            }
        } else {
            showingResult = false;
            if (keyEquals != null) {
                keyEquals.setText("=");
                keyEquals.setTypeface(Typeface.SANS_SERIF, 1);
            }
        }
    }

    /**
     * Sets the display caret and derives cursorPos from it through cursorPositions, falling back
     * to the text length. With select true, the input selection is moved, the check mark is
     * cleared and the display redrawn, which recomputes cursorIndex from cursorPos.
     */
    public final void setCursorTo(int index, boolean select) {
        cursorIndex = index;
        CSV_EditText_Cal input = inputView;
        cursorPos = mapCursorIndex(index, input.length());
        if (select) {
            input.selectionSilenced = false;
            input.setSelection(Math.min(cursorIndex, input.length()));
            setEqualsLabel(false);
            updateDisplay();
        }
    }

    /**
     * Deletes the expression range behind a display selection; a range that does not map inside
     * the expression leaves everything unchanged. The caret moves to the range start and the check
     * mark is cleared.
     */
    public final void deleteRange(int selectionStart, int selectionEnd) {
        int length = inputView.length();
        int start = mapCursorIndex(selectionStart, length);
        int end = mapCursorIndex(selectionEnd, length);
        if (start < 0 || end > this.expression.length()) {
            return;
        }
        this.expression = this.expression.substring(0, start).concat(this.expression.substring(end));
        this.cursorPos = start;
        setEqualsLabel(false);
    }

    /**
     * Splices pasted or initial text into the expression over a display range. The text is
     * converted to the internal syntax, characters that syntax lacks are dropped, and the caret
     * ends after the inserted text.
     */
    public final void insertText(int selectionStart, int selectionEnd, String rawText) {
        ArrayList codes = CurrencyFormat.getCurrencyCodes();
        // A leading minus of either kind becomes a sign: "-7" is read as "(~7".
        String text = rawText.startsWith("-") || rawText.startsWith("\u2212") ? "(~".concat(rawText.substring(1)) : rawText;
        StringBuilder builder = new StringBuilder();
        int length = inputView.length();
        int start = mapCursorIndex(selectionStart, length);
        int end = mapCursorIndex(selectionEnd, length);
        // Grouping separators are removed first, then the locale decimal separator becomes '.';
        // with '.' grouping and ',' decimals, "1.234,5" becomes "1234.5". Multiply and divide
        // signs map to '*' and '/', "(-" maps to a sign, and every bracket kind becomes a round
        // bracket, so the only tags are those the currency codes below produce.
        String normalized = text.replace(Character.toString(this.groupingSeparator), "")
                .replace(Character.toString(this.decimalSeparator), ".")
                .replace("X", "*").replace("x", "*").replace("+", "+")
                .replace("\u2212", "-").replace("\u00D7", "*").replace("\u00F7", "/")
                .replace("(-", "(~").replace("\uFF05", "%").replace("{", "(")
                .replace("}", ")").replace("<", "(").replace(">", ")")
                .replace("[", "(").replace("]", ")");

        // currency codes become <CODE> tags
        for (int i = 0; i < codes.size(); i++) {
            // Each code from CurrencyFormat.getCurrencyCodes() is wrapped in '<' and '>' by
            // filling the "[cdf]" placeholder. Example: a code "ABC" turns "10ABC" into "10<ABC>".
            normalized = normalized.replace((CharSequence) codes.get(i), "<[cdf]>".replace("[cdf]", (CharSequence) codes.get(i)));
        }

        // Keeps digits, '.', operators, '%' and round brackets, copies a complete tag whole, and
        // drops everything else, such as letters and spaces.
        int index = 0;
        while (index < normalized.length()) {
            char current = normalized.charAt(index);
            boolean handled = ('0' <= current && current < ':')
                    || current == '.'
                    || current == '+'
                    || current == '-'
                    || current == '~'
                    || current == '*'
                    || current == '/'
                    || current == '^'
                    || current == '%'
                    || current == '('
                    || current == ')';

            if (handled) {
                builder.append(current);
            } else if (current == '<') {
                StringBuilder sb = new StringBuilder();
                while (index < normalized.length() && normalized.charAt(index) != '>') {
                    sb.append(normalized.charAt(index));
                    index++;
                }
                if (index >= normalized.length()) {
                    // an unclosed tag ends the input
                    break;
                }
                sb.append(">");
                builder.append(sb);
            } else if (current == '{') {
                StringBuilder sb = new StringBuilder();
                while (index < normalized.length() && normalized.charAt(index) != '}') {
                    sb.append(normalized.charAt(index));
                    index++;
                }
                if (index >= normalized.length()) {
                    break;
                }
                sb.append("}");
                builder.append(sb);
            }
            index++;
        }

        // start and end come from cursorPositions, and the expression between them is replaced.
        this.expression = expression.substring(0, start).concat(builder.toString())
                .concat(expression.substring(end));
        this.cursorPos = builder.length() + start;
    }

    /**
     * Redraws from expression in two passes. The first rewrites expression, dropping leading
     * operators, second points in a number, and tags not followed by '(', and moves cursorPos to
     * match. The second builds the displayed HTML, the position map and the caret, then evaluates
     * the expression for the preview.
     */
    public final void updateDisplay() {
        String source = this.expression;
        StringBuilder builder = new StringBuilder();
        StringBuilder tag = new StringBuilder();
        boolean atStart = true;
        boolean dotSeen = false;
        boolean inTag = false;
        boolean afterTag = false;
        boolean tagGroupOpen = false;
        int groupDepth = 0;
        for (int k = 0; k < source.length(); k++) {
            char c = source.charAt(k);
            // operators at the very start are dropped
            if (!atStart || c != '+' && c != '-' && c != '*' && c != '/' && c != '^' && c != '%') {
                // A tag followed by '(' is kept together with its bracket.
                if (afterTag) {
                    if (c == '(') {
                        builder.append(tag.toString());
                        builder.append("(");
                    } else {
                        builder.append(c);
                        this.cursorPos -= tag.length();
                        tagGroupOpen = true;
                        groupDepth = 0;
                    }
                    atStart = false;
                    afterTag = false;
                } else {
                    if (inTag) {
                        if (c == '>') {
                            tag.append(">");
                            atStart = false;
                            inTag = false;
                            afterTag = true;
                            continue;
                        }
                        tag.append(c);
                    } else {
                        if (('0' > c || c >= ':') && c != '.') {
                            if (c == '<') {
                                tag = new StringBuilder("<");
                                atStart = false;
                                dotSeen = false;
                                inTag = true;
                                continue;
                            }
                            if (c == '(') {
                                if (tagGroupOpen) {
                                    groupDepth++;
                                }
                            } else if (c == ')' && tagGroupOpen) {
                                if (groupDepth <= 0) {
                                    atStart = false;
                                    dotSeen = false;
                                    tagGroupOpen = false;
                                    continue;
                                }
                                groupDepth--;
                            }
                            builder.append(c);
                            atStart = false;
                            dotSeen = false;
                            continue;
                        }
                        if (c == '.') {
                            if (!dotSeen) {
                                builder.append(c);
                                atStart = false;
                                dotSeen = true;
                                continue;
                            }
                            // a second point in one number is dropped
                            if (k + 1 <= this.cursorPos) {
                                this.cursorPos--;
                            }
                        } else {
                            builder.append(c);
                        }
                    }
                    atStart = false;
                }
            }
        }
        // Commits the cleaned expression and its classed form, which is what the preview evaluates
        // below.
        String normalized = this.evaluatedText = normalizeMinus(this.expression = builder.toString());
        TextView.BufferType type = TextView.BufferType.SPANNABLE;
        TextView result = this.resultView;
        result.setText("", type);
        int position = this.cursorPos;
        // Clamped because dropped characters may leave the caret beyond the new end.
        if (position < 0) {
            this.cursorPos = 0;
        } else if (position > this.expression.length()) {
            this.cursorPos = this.expression.length();
        }
        String evaluated = this.evaluatedText;
        boolean blank = evaluated == null || app.util.AppUtils.trimmedLength(evaluated) == 0;
        CSV_EditText_Cal input = this.inputView;
        if (!blank) {
            String text = this.expression;
            StringBuilder display = new StringBuilder();
            if (this.cursorPositions == null) {
                this.cursorPositions = new ArrayList<>();
            }
            ArrayList<Integer> positions = this.cursorPositions;
            positions.clear();
            int theme = this.themeKind;
            int k = 0;
            while (k < text.length()) {
                char c = text.charAt(k);
                // A run of digits and points is formatted by CalculatorFragment.formatNumber,
                // unless that returns "bignumber", in which case the raw digits are shown.
                if ('0' <= c && c < ':' || c == '.') {
                    StringBuilder number = new StringBuilder();
                    int end;
                    for (end = k; end < text.length(); end++) {
                        char d = text.charAt(end);
                        if (('0' > d || d >= ':') && d != '.') {
                            break;
                        }
                        number.append(d);
                    }
                    String raw = number.toString();
                    boolean startsWithDot = raw.startsWith(".");
                    char decimal = this.decimalSeparator;
                    String formatted;
                    // A number that starts with a point only has the point swapped for the locale
                    // separator.
                    if (startsWithDot) {
                        formatted = raw.replace(".", Character.toString(decimal));
                    } else if (raw.startsWith("0") && raw.length() >= 2) {
                        String withOne = CalculatorFragment.formatNumber("1".concat(raw.substring(1)));
                        if (withOne.length() >= 2) {
                            formatted = "0".concat(withOne.substring(1));
                        } else {
                            formatted = raw;
                        }
                    } else {
                        formatted = CalculatorFragment.formatNumber(raw);
                    }
                    int[] imageIds = CalculatorFragment.calPadImageIds;
                    if (!formatted.equals("bignumber")) {
                        raw = formatted;
                    }
                    display.append(raw);
                    // Each shown character maps to the current expression index, which advances
                    // only on digits and the locale decimal separator, so any other character the
                    // formatter adds maps to the same index as the digit after it.
                    for (int m = 0; m < raw.length(); m++) {
                        positions.add(k);
                        char d = raw.charAt(m);
                        if ('0' <= d && d < ':' || d == decimal) {
                            k++;
                        }
                    }
                    k = end;
                } else {
                    int end;
                    if (c != '[') {
                        if (c != '<') {
                            // Operators are colored and preceded by a zero-width space, hence two
                            // map entries each; '%' has no space and gets one entry.
                            if (c == '*') {
                                display.append(colorText("\u00D7", theme, true));
                                positions.add(k);
                                positions.add(k);
                            } else if (c == '/') {
                                display.append(colorText("\u00F7", theme, true));
                                positions.add(k);
                                positions.add(k);
                            } else if (c == '+') {
                                display.append(colorText("+", theme, true));
                                positions.add(k);
                                positions.add(k);
                            } else if (c == '-') {
                                display.append(colorText("\u2212", theme, true));
                                positions.add(k);
                                positions.add(k);
                            } else if (c == '^') {
                                display.append(colorText("^", theme, true));
                                positions.add(k);
                                positions.add(k);
                            } else if (c == '%') {
                                display.append(colorText("%", theme, false));
                                positions.add(k);
                            } else if (c == '~') {
                                display.append("\u2212");
                                positions.add(k);
                            } else {
                                display.append(c);
                                positions.add(k);
                            }
                            k++;
                            continue;
                        }
                        StringBuilder tagText = new StringBuilder();
                        end = k + 1;
                        boolean closed;
                        while (true) {
                            if (end >= text.length()) {
                                closed = false;
                                break;
                            }
                            if (text.charAt(end) == '>') {
                                end++;
                                closed = true;
                                break;
                            }
                            tagText.append(text.charAt(end));
                            end++;
                        }
                        String code = tagText.toString();
                        // A closed tag shows its code without the angle brackets. Its first
                        // character maps to the tag start and the rest to just after it, so the
                        // caret cannot stop inside. An unclosed tag shows nothing and ends the
                        // loop.
                        if (closed) {
                            display.append(code);
                            for (int m = 0; m < code.length(); m++) {
                                positions.add(m == 0 ? k : end);
                            }
                        }
                    } else {
                        StringBuilder inner = new StringBuilder();
                        end = k + 1;
                        boolean closed;
                        while (true) {
                            if (end >= text.length()) {
                                closed = false;
                                break;
                            }
                            if (text.charAt(end) == ']') {
                                end++;
                                closed = true;
                                break;
                            }
                            inner.append(text.charAt(end));
                            end++;
                        }
                        String innerText = inner.toString();
                        // A closed block is evaluated on its own and shown as its value, with a
                        // negative value bracketed except while the result is shown; its map
                        // entries follow the tag rule. An unclosed block is hidden like an
                        // unclosed tag.
                        if (closed) {
                            // a [..] block is shown as its computed value
                            ExpressionEvaluator evaluator = new ExpressionEvaluator(toEvalSyntax(innerText, false), rateTable, rateTableAlt);
                            String value;
                            if (evaluator.result.compareTo(BigDecimal.ZERO) < 0 && !this.showingResult) {
                                value = "(".concat(CalculatorFragment.formatNumber(formatNumber(evaluator.result))).concat(")");
                            } else {
                                value = CalculatorFragment.formatNumber(formatNumber(evaluator.result));
                            }
                            display.append(value.replace("-", "\u2212"));
                            for (int m = 0; m < value.length(); m++) {
                                positions.add(m == 0 ? k : end);
                            }
                        }
                    }
                    k = end;
                }
            }
            // Final entry, so a caret after the last character maps to the expression end.
            positions.add(k);
            String shown = display.toString();
            // selectionSilenced stays true while the text is replaced and is cleared before the
            // caret is set.
            input.selectionSilenced = true;
            boolean showing = this.showingResult;
            StringBuilder html = new StringBuilder();
            // A shown result is drawn wholly in one color, chosen by the same rule as colorText.
            if (showing) {
                html.append("<font color='#");
                html.append(String.format("%06X",
                        Integer.valueOf((theme != 0 && theme != 1 ? AppUtils.getTextColorForTheme(theme) : 0xFF3F51B5) & 0xffffff)));
                html.append("'>");
                html.append(shown);
                html.append("</font>");
            } else {
                html.append(shown);
            }
            // Newlines become <br/> because Html.fromHtml treats plain newlines as spaces.
            input.setText(Html.fromHtml(html.toString().replace("\n", "<br/>"), 0));
            int cursor = this.cursorPos;
            int index = input.currentText().length();
            if (this.cursorPositions == null) {
                this.cursorPositions = new ArrayList<>();
            }
            ArrayList<Integer> mapped = this.cursorPositions;
            // Takes the last display index that maps to cursorPos, or the text end if none does.
            for (int m = mapped.size() - 1; m >= 0; m--) {
                if (mapped.get(m).intValue() == cursor) {
                    index = m;
                    break;
                }
            }
            this.cursorIndex = index;
            input.selectionSilenced = false;
            input.setSelection(Math.max(0, Math.min(index, input.length())));
            // The preview evaluates the whole classed expression; any error leaves the result view
            // blank.
            ExpressionEvaluator evaluator = new ExpressionEvaluator(toEvalSyntax(normalized, false), rateTable, rateTableAlt);
            if (evaluator.errorCode == 0) {
                // With a result shown, the preview shows the currency-formatted value only while
                // it is below limitValue, or always when limitValue is -1 (no bound).
                if (this.showingResult) {
                    if (this.limitValue == -1.0 || evaluator.result.compareTo(new BigDecimal(this.limitValue)) < 0) {
                        CurrencyFormat format = BudgetStore.getInstance().currency;
                        BigDecimal value = evaluator.result;
                        int[] imageIds = CalculatorFragment.calPadImageIds;
                        result.setText(format.formatValue(value.setScale(12, RoundingMode.HALF_UP).doubleValue()));
                    }
                    return;
                }
                String formatted = CalculatorFragment.formatNumber(formatNumber(evaluator.result));
                // For the preview check, a trailing decimal separator, an outer "(−" and ")", and
                // a leading "−" are stripped from the shown text. If only digits and separators
                // remain, no preview is drawn. Example: "(−12" gives no preview, while "12+3"
                // previews its sum.
                if (shown.endsWith(CalculatorFragment.decimalSeparator())) {
                    shown = app.util.AppUtils.substringBeforeEnd(shown, 1, 0);
                }
                if (!this.showingResult) {
                    if (shown.length() >= 2 && shown.charAt(0) == '(' && shown.charAt(1) == '\u2212') {
                        shown = shown.substring(2);
                    }
                    if (shown.length() >= 1 && kotlin.text.StringsKt.last(shown) == ')') {
                        shown = app.util.AppUtils.substringBeforeEnd(shown, 1, 0);
                    }
                    if (shown.length() >= 1 && shown.charAt(0) == '\u2212') {
                        shown = shown.substring(1);
                    }
                    // the preview is only shown when the input is more than a plain number
                    int m = 0;
                    while (m < shown.length()) {
                        char c = shown.charAt(m);
                        if ('0' <= c && c < ':' || c == this.decimalSeparator || c == this.groupingSeparator) {
                            m++;
                            continue;
                        }
                        int[] imageIds = CalculatorFragment.calPadImageIds;
                        if (!formatted.equals("bignumber")) {
                            result.setText(formatted.replace("-", "\u2212"), TextView.BufferType.SPANNABLE);
                        }
                        return;
                    }
                    return;
                }
            }
            return;
        }
        // A blank expression clears the input and leaves a single space in the result view.
        input.selectionSilenced = true;
        input.setText("");
        result.setText(" ", type);
    }
}
