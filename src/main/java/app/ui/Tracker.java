/*
 * Keeps a calculator entry as a raw string of ASCII digits, points and minus signs, with a caret
 * index into it, and mirrors that string into a formatted editor. pressKey turns button tags into
 * key codes. processKey edits the expression through insertDigit, deleteRange and inline splicing,
 * and ends every key with refreshDisplay. refreshDisplay normalizes zeros and points, rewrites the
 * text with grouping and a typographic minus, and rebuilds displayIndexMap. mapIndex, setCursor,
 * moveCursor, insertText and deleteRange all convert positions through that map, so it must be
 * rebuilt after each change before display positions are converted again.
 */
package app.ui;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.db.RunnableDispatcher;

import com.braleria.spbook.CSV_EditText_Cal;
import com.braleria.spbook.R;

import java.text.NumberFormat;
import java.util.ArrayList;

/**
 * Drives the calculator keypad: turns key presses into edits of a raw numeric
 * expression and shows that expression, formatted, in the editor.
 */
public final class Tracker {
    /**
     * Key code for the decimal point; pressKey sends it for "colon" and for whichever of
     * "colon_period" or "colon_comma" matches decimalSeparator, and processKey replays it after a
     * selection is deleted.
     */
    private static final int DECIMAL_SEPARATOR_KEY = 10;

    public Context context;
    public ViewGroup container;
    public LinearLayout keypadView;
    public CSV_EditText_Cal editor;
    public DoneCallback memoryPanel;
    public DoneCallback historyPanel;
    public KeypadTarget resultHolder;
    public AlertDialogFragment panel;
    public TextView inputView;
    /**
     * Upper bound checked on evaluate; -1.0 disables the check, otherwise a larger result only
     * shows a toast.
     */
    public double limit;
    public ButtonClickListener3 formatter;
    public int colorScheme;
    public int layoutType;
    /**
     * Separators as they appear in the editor; insertText maps them back to raw form, and
     * refreshDisplay counts decimalSeparator as a character that consumes a raw index.
     */
    public char decimalSeparator;
    public char groupingSeparator;
    /**
     * Most digits allowed after the point; insertDigit refuses a key that would exceed it and the
     * decimal key cuts off the excess.
     */
    public int maxDecimals;

    public LongClickListener settings;
    /** Raw expression index for every character shown in the editor, plus one past the end. */
    public ArrayList displayIndexMap;
    /**
     * Raw entry text without grouping separators; digit, point and sign keys stop adding once it
     * holds 12 characters.
     */
    public String expression;
    public String hint;
    /**
     * Caret position in the editor's formatted text, derived from rawCursor through
     * displayIndexMap.
     */
    public int displayCursor;
    public int rawCursor;
    /**
     * Set by evaluate; the next digit, point, erase, sign, "00" or "000" key first calls reset, so
     * typing after a result starts a new entry.
     */
    public boolean justEvaluated;

    /** Maps a keypad button tag to its key code and processes it. */
    public static void pressKey(Tracker keypad, String tag) {
        // Unknown tags reach default and do nothing; down and up share code 30, which only
        // refreshes the display.
        char decimal = keypad.decimalSeparator;
        switch (tag) {
            case "cursor_down":
            case "cursor_up":
                keypad.processKey(30);
                break;
            case "cursor_left":
                keypad.processKey(32);
                break;
            case "cursor_right":
                keypad.processKey(33);
                break;
            // Acts only when the separator is '.', while "colon_comma" acts only when it is ',',
            // so at most one of the two buttons inserts a point.
            case "colon_period":
                if (decimal == '.') {
                    keypad.processKey(DECIMAL_SEPARATOR_KEY);
                }
                break;
            case "0":
                keypad.processKey(0);
                break;
            case "1":
                keypad.processKey(1);
                break;
            case "2":
                keypad.processKey(2);
                break;
            case "3":
                keypad.processKey(3);
                break;
            case "4":
                keypad.processKey(4);
                break;
            case "5":
                keypad.processKey(5);
                break;
            case "6":
                keypad.processKey(6);
                break;
            case "7":
                keypad.processKey(7);
                break;
            case "8":
                keypad.processKey(8);
                break;
            case "9":
                keypad.processKey(9);
                break;
            case "00":
                keypad.processKey(16);
                break;
            case "000":
                keypad.processKey(17);
                break;
            case "exe":
                keypad.processKey(20);
                break;
            case "calc":
                keypad.processKey(21);
                break;
            case "clear":
            case "erase_long":
                keypad.processKey(19);
                break;
            case "colon":
                keypad.processKey(DECIMAL_SEPARATOR_KEY);
                break;
            case "erase":
                keypad.processKey(11);
                break;
            case "minus":
                keypad.processKey(13);
                break;
            case "mores":
            case "lefttext":
                keypad.processKey(22);
                break;
            case "colon_comma":
                if (decimal == ',') {
                    keypad.processKey(DECIMAL_SEPARATOR_KEY);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Applies one key code to expression and rawCursor, then always calls refreshDisplay. Editing
     * keys that find a selection delete it and store their own code in extraCode, which is
     * replayed after the redraw, so typing over a selection replaces it; -1 means no replay.
     */
    public final void processKey(final int keyCode) {
        int extraCode = -1;
        if (keyCode >= 0 && keyCode <= 9) {
            if (justEvaluated) { reset(); }
            extraCode = insertDigit(rawCursor, keyCode);
        } else if (keyCode == DECIMAL_SEPARATOR_KEY) {
            if (justEvaluated) { reset(); }
            int cursor = rawCursor;
            {
                int selStart = editor.selectionStart;
                int selEnd = editor.selectionEnd;
                if (selStart != selEnd) {
                    deleteRange(selStart, selEnd);
                    extraCode = DECIMAL_SEPARATOR_KEY;
                } else {
                    int cursorPos = Math.min(expression.length(), cursor);
                    // The point is added only while the text has fewer than 12 characters, and
                    // never directly in front of a minus sign.
                    if (expression.length() < 12) {
                        String new_str = "";
                        int f = 0;
                        while (f < cursorPos) {
                            new_str = new StringBuilder(new_str).append(expression.charAt(f)).toString();
                            f++;
                        }
                        String new_str_tail = "";
                        f = cursorPos;
                        while (f < expression.length()) {
                            new_str_tail = new StringBuilder(new_str_tail).append(expression.charAt(f)).toString();
                            f++;
                        }
                        final char front_last = (new_str.length() >= 1)
                            ? new_str.charAt(new_str.length() - 1) : '\0';
                        if (new_str_tail.length() < 1 || new_str_tail.charAt(0) != '-') {
                            // After a digit only "." is inserted; at the start or after a sign
                            // "0." is inserted, e.g. "-" with the cursor at 1 becomes "-0." and
                            // the cursor moves 2.
                            String str = new_str + ('0' <= front_last && front_last < ':' ? "." : "0.") + new_str_tail;
                            // A second point anywhere makes the key a no-op and leaves expression
                            // unchanged.
                            boolean singleDot = true;
                            boolean seenDot = false;
                            for (int i = 0; i < str.length(); i++) {
                                if (str.charAt(i) == '.') {
                                    if (seenDot) { singleDot = false; break; }
                                    seenDot = true;
                                }
                            }
                            if (singleDot) {
                                // Counts digits after the point and cuts the string at the first
                                // one past maxDecimals: with maxDecimals 2, "1234" with the cursor
                                // at 1 gives "1.234", which becomes "1.23", and the cursor still
                                // moves 1.
                                int dec = 0; int hasDot = 0;
                                for (int i = 0; i < str.length(); i++) {
                                    char c = str.charAt(i);
                                    if (c == '.') { dec = 0; hasDot = 1; }
                                    else if (hasDot != 0 && '0' <= c && c < ':') { dec++; }
                                    if (dec > maxDecimals) { str = str.substring(0, i); break; }
                                }
                                expression = str;
                                rawCursor += '0' <= front_last && front_last < ':' ? 1 : 2;
                            }
                        }
                    }
                }
            }
        } else if (keyCode == 11) {  // erase one character
            if (justEvaluated) { reset(); }
            int cursor = rawCursor;
            {
                int selStart = editor.selectionStart;
                int selEnd = editor.selectionEnd;
                // For erase, deleting the selection is the whole effect; no replay follows.
                if (selStart != selEnd) {
                    deleteRange(selStart, selEnd);
                } else {
                    int cursorPos = Math.min(expression.length(), cursor);
                    if (expression.length() > 0) {
                        String new_str = "";
                        int f = 0;
                        while (f < cursorPos) {
                            new_str = new StringBuilder(new_str).append(expression.charAt(f)).toString();
                            f++;
                        }
                        String new_str_tail = "";
                        f = cursorPos;
                        while (f < expression.length()) {
                            new_str_tail = new StringBuilder(new_str_tail).append(expression.charAt(f)).toString();
                            f++;
                        }
                        // Nothing is erased when only blanks or nothing lie before the cursor, so
                        // erase at position 0 does nothing; otherwise the prefix is shortened with
                        // AppUtils.substringBeforeEnd and the cursor steps back one.
                        if (new_str != null && app.util.AppUtils.trimmedLength(new_str) != 0) {
                            expression = app.util.AppUtils.substringBeforeEnd(new_str, 1, 0) + new_str_tail;
                            rawCursor--;
                        }
                    }
                }
            }
        } else if (keyCode == 13) {  // toggle sign
            if (justEvaluated) { reset(); }
            {
                int selStart = editor.selectionStart;
                int selEnd = editor.selectionEnd;
                if (selStart != selEnd) {
                    deleteRange(selStart, selEnd);
                    extraCode = 13;
                } else {
                    justEvaluated = false;
                    // A leading minus is always removed; one is prepended only to text shorter
                    // than 12 characters. "12" with the cursor at 2 becomes "-12" with the cursor
                    // at 3, and removal moves the cursor left, clamped at 0.
                    if (expression.startsWith("-") || (expression.length() < 12 && expression.length() >= 0)) {
                        if (expression.startsWith("-")) {
                            expression = expression.substring(1, expression.length());
                            rawCursor = Math.max(0, rawCursor - 1);
                        } else {
                            expression = "-" + expression;
                            rawCursor = rawCursor + 1;
                        }
                    }
                }
            }
        } else if (keyCode == 16) {  // "00"
            if (justEvaluated) { reset(); }
            // If the first call returned 16 because a selection was deleted, the second zero is
            // skipped and the whole key is replayed. Otherwise the second call reads the advanced
            // rawCursor, so the zeros land in sequence; on an empty entry "00" is built and
            // refreshDisplay then collapses it to "0".
            extraCode = insertDigit(rawCursor, 16);
            if (extraCode == -1) { insertDigit(rawCursor, 0); }
        } else if (keyCode == 17) {  // "000"
            if (justEvaluated) { reset(); }
            // Each later call runs only while the earlier ones returned -1. A selection makes the
            // first call return 16, which becomes 17 so the end of processKey replays the whole key.
            extraCode = insertDigit(rawCursor, 16) == -1 ? -1 : 17;
            if (extraCode == -1 && (extraCode = insertDigit(rawCursor, 16)) == -1) {
                insertDigit(rawCursor, 0);
            }
        } else if (keyCode == 19) {  // clear
            reset();
        } else if (keyCode == 20) {  // evaluate
            if (expression.length() >= 0) {
                String exp = expression;
                // -0.52124489 marks an expression that could not be parsed
                double result = -0.52124489;
                // An empty entry, "-" or "." fails to parse and keeps the marker value; "5."
                // parses as 5.0.
                try { result = Double.parseDouble(exp); } catch (Exception e) { }
                // Set whether or not the value is accepted below.
                justEvaluated = true;
                double max = limit;
                // Over the limit, only a toast with the limit in the current currency appears;
                // resultHolder and inputView are left untouched.
                if (max != -1.0 && result > max) {
                    new ToastHelper(context,
                        context.getString(R.string.cal_map)
                            .replace("%s", BudgetStore.getInstance().currency.formatValue(max)))
                        .showToast();
                } else {
                    KeypadTarget holder = resultHolder;
                    if (holder != null) {
                        // Rounds to the currency's decimal digits: with 2 digits sc is 100, so
                        // 3.14159 gives round(314.159) / 100 = 3.14. The failure marker is passed
                        // unrounded so it reaches the listener unchanged.
                        double sc = Math.pow(10.0, CurrencyFormat.getDecimalDigits(BudgetStore.getInstance().currency.getCurrencyCode()));
                        double dr = Math.round(sc * result) / sc;
                        AmountListener matcher = holder.matcher;
                        if (matcher != null) {
                            matcher.onValueEntered(result == -0.52124489 ? result : dr);
                        }
                        TextView editField = holder.editField;
                        // The holder's field gets its caret at the end before its dialog is
                        // dismissed.
                        if (editField instanceof EditText) {
                            ((EditText) editField).setSelection(editField.length());
                        }
                        holder.dialog.requestDismiss();
                    }
                    TextView input = inputView;
                    if (input != null) {
                        input.requestFocus();
                        // For a parsed result, an empty EditText gets its caret at the end and a
                        // RunnableDispatcher task, run through SwitchRunnable on the main thread
                        // 150 ms later.
                        if (result != -0.52124489) {
                            String fieldText = input.getText().toString();
                            if ((fieldText == null || app.util.AppUtils.trimmedLength(fieldText) == 0) && input instanceof EditText) {
                                EditText et = (EditText) input;
                                et.setSelection(input.length());
                                RunnableDispatcher fieldTask = new RunnableDispatcher(8, context, et);
                                new Handler(Looper.getMainLooper())
                                    .postDelayed(new SwitchRunnable(1, fieldTask), 150L);
                            }
                        }
                    }
                }
            }
        } else if (keyCode == 21) {  // calculator
            // Closes the panel dialog when one is set, then notifies memoryPanel; code 22 does the
            // same with historyPanel.
            if (panel != null) { panel.requestDismiss(); }
            if (memoryPanel != null) { memoryPanel.onDone(); }
        } else if (keyCode == 22) {  // more
            if (panel != null) {
                panel.requestDismiss();
            }
            if (historyPanel != null) {
                historyPanel.onDone();
            }
        } else if (keyCode == 30) {  // cursor up / down
            // Clearing the flag lets the next digit extend the shown result instead of starting
            // over.
            justEvaluated = false;
            refreshDisplay();
        } else if (keyCode == 32) {  // cursor left
            moveCursor(false);
        } else if (keyCode == 33) {  // cursor right
            moveCursor(true);
        }
        // Runs after every key, clear and panel keys included; the replay comes after it, so the
        // repeated key works on the rebuilt map and caret.
        refreshDisplay();
        if (extraCode != -1) {
            processKey(extraCode);
        }
    }

    /**
     * Normalizes expression, rebuilds displayIndexMap and the editor text, and places the editor
     * caret for rawCursor.
     */
    public final void refreshDisplay() {
        {
            // drop leading zeros in front of other digits
            int i = 0;
            // True at the start and after any character that is neither digit nor point. There a
            // zero before a digit is removed and the same index rechecked, so "-007" becomes "-7";
            // a zero before a point or at the end stays, keeping "0.5" and "0". The cursor moves
            // left when it stood after a removed zero.
            boolean isNegativeContext = true;
            while (i < expression.length()) {
                char ec = expression.charAt(i);
                if (('0' <= ec && ec < ':') || expression.charAt(i) == '.') {
                    if (isNegativeContext && expression.charAt(i) == '0') {
                        int next = i + 1;
                        if (next < expression.length()) {
                            char nc = expression.charAt(next);
                            if ('0' <= nc && nc < ':') {
                                expression = expression.substring(0, i) + expression.substring(next);
                                if (next <= rawCursor) {
                                    rawCursor--;
                                }
                                continue;
                            }
                        }
                        i = next;
                        continue;
                    }
                    i++;
                    isNegativeContext = false;
                } else {
                    i++;
                    isNegativeContext = true;
                }
            }
        }
        // keep only the first decimal point
        int i = 0;
        // Every point after the first is removed, e.g. "1.2.3" becomes "1.23", and the cursor
        // shifts left when it stood past the removed point.
        int dpa = 0;
        while (i < expression.length()) {
            if (expression.charAt(i) == '.') {
                if (dpa != 0) {
                    expression = expression.substring(0, i) + expression.substring(i + 1);
                    if (i + 1 <= rawCursor) {
                        rawCursor--;
                    }
                } else {
                    dpa = 1;
                    i++;
                }
            } else {
                i++;
            }
        }
        // The editor's selectionSilenced flag stays set while the text is replaced and the caret
        // recomputed, and is cleared just before setSelection.
        editor.selectionSilenced = true;
        String exp = expression;
        {
            if (this.displayIndexMap == null) {
                this.displayIndexMap = new ArrayList();
            }
            ArrayList map = this.displayIndexMap;
            map.clear();
            int rawIdx = 0;
            String display = "";
            while (rawIdx < exp.length()) {
                char c = exp.charAt(rawIdx);
                // Each maximal run of digits and points is formatted as one number.
                if ('0' <= c && c < ':' || exp.charAt(rawIdx) == '.') {
                    String group = "";
                    int groupStart = rawIdx;
                    int i2 = groupStart;
                    while (true) {
                        if (AppUtils.isDigitChar(exp.charAt(i2)) || exp.charAt(i2) == '.') {
                            group = new StringBuilder(group).append(exp.charAt(i2)).toString();
                            i2++;
                            if (i2 >= exp.length()) { break; }
                        } else { break; }
                    }
                    String formatted;
                    // A run starting with a point is shown exactly as typed.
                    if (group.startsWith(".")) {
                        formatted = group;
                    } else {
                        // The integer part gets the default locale's grouping; the fraction is
                        // copied digit for digit after AppUtils.decimalSeparator(), so trailing
                        // points and zeros such as "12.50" survive.
                        NumberFormat fmt = NumberFormat.getInstance();
                        fmt.setMaximumFractionDigits(3);
                        if (AppUtils.isBlank(group)) {
                            formatted = "";
                        } else {
                            try {
                                String[] split = AppUtils.splitToArray(group, '.', 2, false);
                                boolean isNeg = split[0].startsWith("-");
                                long intVal = Long.parseLong(split[0]);
                                formatted = (split[1].equals("")) ? (group.endsWith(".") ? ("" + fmt.format(intVal) + AppUtils.decimalSeparator()) : "" + fmt.format(intVal))
                                    : ("" + ((isNeg && intVal == 0 ? "-" : "") + fmt.format(intVal)) + AppUtils.decimalSeparator() + split[1]);
                            } catch (Exception e) {
                                // If splitting or parsing throws, the run is shown unformatted.
                                formatted = "bignumber";
                            }
                        }
                    }
                    if (formatted.equals("bignumber")) {
                        formatted = group;
                    }
                    display = display + formatted;
                    // Each display character records the raw index it stands before; only digits
                    // and the decimal separator advance it, so grouping separators share the next
                    // digit's index. In an English locale "1234" shows as "1,234" with entries
                    // 0,1,1,2,3.
                    int j = 0;
                    for (; j < formatted.length(); j++) {
                        map.add(rawIdx);
                        if ((('0' <= (formatted.charAt(j)) && (formatted.charAt(j)) < ':'))
                        || formatted.charAt(j) == decimalSeparator) { rawIdx++; }
                    }
                    // Resynchronizes to the end of the run, however many raw characters the
                    // formatted text consumed.
                    rawIdx = groupStart + group.length();
                } else {
                    // A minus is shown as U+2212; other characters are copied, each taking one map
                    // entry.
                    if (exp.charAt(rawIdx) == '-') { display = display + "\u2212"; }
                    else { display = new StringBuilder(display).append(exp.charAt(rawIdx)).toString(); }
                    map.add(rawIdx);
                    rawIdx++;
                }
            }
            // Closing entry for a caret after the last character, so the map holds one more entry
            // than the displayed text.
            map.add(rawIdx);
            editor.setText(display);
        }
        {
            int newCur = rawCursor;
            int caretPos = editor.currentText().length();
            if (this.displayIndexMap == null) {
                this.displayIndexMap = new ArrayList();
            }
            ArrayList map = this.displayIndexMap;
            // Searches from the end for the last display index mapped to rawCursor, which puts the
            // caret after a grouping separator: for "1,234" with rawCursor 1, indices 1 and 2 both
            // match and the caret goes to 2, before '2'. With no match it stays at the end.
            int ei = map.size() - 1;
            while (ei >= 0) {
                if (((Integer) map.get(ei)).intValue() == newCur) {
                    caretPos = ei;
                    break;
                }
                ei--;
            }
            displayCursor = caretPos;
        }
        editor.selectionSilenced = false;
        // The clamp keeps the caret within the text the editor actually holds.
        editor.setSelection(Math.max(0, Math.min(displayCursor, editor.length())));
    }

    /**
     * Clears the entry and both carets; displayIndexMap and the editor keep their old content
     * until refreshDisplay runs.
     */
    public final void reset() {
        expression = "";
        displayCursor = 0;
        rawCursor     = 0;
        justEvaluated = false;
    }

    /**
     * Converts an editor caret position through the current map, falling back to editor.length()
     * past its end. With reformat true it also moves the editor selection, clears justEvaluated
     * and redraws, which places the caret again from rawCursor.
     */
    public final void setCursor(final int selection, final boolean reformat) {
        displayCursor = selection;
        rawCursor = mapIndex(displayCursor, editor.length());
        if (reformat) {
            editor.selectionSilenced = false;
            editor.setSelection(Math.min(displayCursor, editor.length()));
            justEvaluated = false;
            refreshDisplay();
        }
    }

    public final void insertText(final int start, final int end, final String text) {
        String str = text.trim();
        int dispLen = editor.length();
        int rawStart = mapIndex(start, dispLen);
        int rawEnd = mapIndex(end, dispLen);
        String symbol = "";
        // Grouping separators go before the decimal separator becomes '.', so with '.' grouping
        // and ',' decimal "1.234,5" becomes "1234,5" and then "1234.5"; in the other order the new
        // point would be stripped. The typographic minus and the currency symbol are undone too.
        str = str.replace(Character.toString(groupingSeparator), "")
                 .replace(Character.toString(decimalSeparator), ".")
                 .replace("\u2212", "-")
                 .replace(CurrencyFormat.getSymbol(BudgetStore.getInstance().currency.getCurrencyCode()), "");
        // keep the leading run of digits, points and minus signs
        boolean fin = false;
        // Keeps only the leading run: with "$" as the symbol, "$1,234.5 USD" yields "1234.5". Text
        // that starts with any other character inserts nothing but still deletes the range.
        for (int i = 0; !fin && i < str.length(); i++) {
            char c = str.charAt(i);
            boolean isDigit = ('0' <= c && c < ':');
            if (isDigit || str.charAt(i) == '.' || str.charAt(i) == '-') {
                symbol = new StringBuilder(symbol).append(str.charAt(i)).toString();
            } else {
                fin = true;
            }
        }
        expression = expression.substring(0, rawStart) + symbol + expression.substring(rawEnd, expression.length());
        // The cursor ends just after the inserted text.
        rawCursor = rawStart + symbol.length();
    }

    /**
     * Removes the raw characters behind the display range and puts the cursor at its start;
     * nothing changes if the mapped ends fall outside expression. Over "1,234", range 1 to 3 maps
     * to raw 1 to 2 and removes only '2', since the comma owns no raw character.
     */
    public final void deleteRange(final int start, final int end) {
        int dispLen = editor.length();
        int rawStart = mapIndex(start, dispLen);
        int rawEnd = mapIndex(end, dispLen);
        if (rawStart >= 0 && rawEnd <= expression.length()) {
            expression = expression.substring(0, rawStart) + expression.substring(rawEnd, expression.length());
            rawCursor = rawStart;
        }
    }

    /**
     * Steps the raw caret by one, clamped to 0..expression.length(). It then finds the display
     * position the same way refreshDisplay does and passes it to setCursor with reformat, which
     * maps it back to the same raw index and redraws.
     */
    public final void moveCursor(final boolean forward) {
        rawCursor = forward ? Math.min(expression.length(), rawCursor + 1)
                            : Math.max(0, rawCursor - 1);
        int newCur = rawCursor;
        {
            int caretPos = editor.currentText().length();
            if (this.displayIndexMap == null) {
                this.displayIndexMap = new ArrayList();
            }
            ArrayList map = this.displayIndexMap;
            int ei = map.size() - 1;
            while (ei >= 0) {
                if (((Integer) map.get(ei)).intValue() == newCur) {
                    caretPos = ei;
                    break;
                }
                ei--;
            }
            setCursor(caretPos, true);
        }
    }

    /* ------------------------------------------------------------------ */
    /*  Keyboard button factories                                          */
    /* ------------------------------------------------------------------ */

    public final void setupButton(final String key, final int col, final int row,
                             final String label, final int roundingMoney,
                             final View.OnClickListener listener) {
        // Cells are laid out four per row, so row 2, col 1 reads index 9. Variant 0 is plain, 1
        // bold in the theme's text color, 2 a filled button with white bold title-size text; any
        // other value keeps the existing style.
        int resId = AppUtils.layPadButtonIds[row * 4 + col];
        Button button = (Button) keypadView.findViewById(resId);
        int variant = roundingMoney;
        int colorMoney = colorScheme;
        if (variant == 0) {
            AppUtils.setStrokedBackground(context, button, colorMoney, 0, 0, 0, 0, true);
            button.setTypeface(Typeface.SANS_SERIF, 0);
            button.setTextColor(AppUtils.getThemeColor(colorMoney));
        } else if (variant == 1) {
            AppUtils.setStrokedBackground(context, button, colorMoney, 0, 0, 0, 0, true);
            button.setTypeface(Typeface.SANS_SERIF, 1);
            button.setTextColor(AppUtils.getTextColorForTheme(colorMoney));
        } else if (variant == 2) {
            button.setBackground(AppUtils.createButtonDrawable(context, colorMoney));
            button.setPaddingRelative(0, 0, 0, 0);
            button.setTypeface(Typeface.SANS_SERIF, 1);
            button.setTextColor(0xFFFFFFFF);
            button.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    (float) context.getResources().getDimensionPixelSize(R.dimen.font_title));
        }
        button.setText(label);
        button.setTag(key);
        button.setOnClickListener(listener);
        button.setSingleLine(true);
        button.setEllipsize(null);
        button.setHorizontallyScrolling(false);
        button.setVisibility(View.VISIBLE);
    }

    public final void setupImageButton(final String key, final int row,
                                  final int drawableResId,
                                  final View.OnClickListener listener) {
        // Image buttons always sit in the fourth column of their row and are tinted by multiplying
        // with the theme's text color.
        int resId = AppUtils.layPadImageIds[row * 4 + 3];
        ImageButton button = (ImageButton) keypadView.findViewById(resId);
        int colorMoney = colorScheme;
        AppUtils.setStrokedBackground(context, button, colorScheme, 0, 0, 0, 0, true);
        button.setColorFilter(AppUtils.getTextColorForTheme(colorMoney), PorterDuff.Mode.MULTIPLY);
        button.setImageResource(drawableResId);
        button.setTag(key);
        button.setOnClickListener(listener);
        button.setVisibility(View.VISIBLE);
    }

    /**
     * Converts a display position to a raw index; a position at or past the map's size, as before
     * the first refreshDisplay, returns fallback clamped to at least 0.
     */
    public final int mapIndex(final int dispIndex, final int fallback) {
        int result;
        if (this.displayIndexMap == null) {
            this.displayIndexMap = new ArrayList();
        }
        ArrayList map = this.displayIndexMap;
        if (map.size() <= dispIndex) {
            result = Math.max(0, fallback);
        } else {
            result = ((Integer) map.get(dispIndex)).intValue();
        }
        return result;
    }

    /**
     * Inserts one digit at cursor and returns a key code to replay, or -1. A selection is deleted
     * and the unchanged code, 16 included, is returned so the key runs again; every other path
     * returns -1 and commits only when all checks pass.
     */
    public final int insertDigit(final int cursor, int digit) {
        int selStart = editor.selectionStart;
        int selEnd = editor.selectionEnd;
        if (selStart != selEnd) {
            deleteRange(selStart, selEnd);
            return digit;
        }
        if (digit == 16) {
            digit = 0;
        }
        int cursorPos = Math.min(expression.length(), cursor);
        if (expression.length() >= 12) {
            return -1;
        }
        String result = "";
        String prefix = "";
        int f = 0;
        while (true) {
            if (f < cursorPos) {
                prefix = new StringBuilder(prefix).append(expression.charAt(f)).toString();
                f++;
            } else { break; }
        }
        String suffix = "";
        int g = cursorPos;
        while (true) {
            if (g < expression.length()) {
                suffix = new StringBuilder(suffix).append(expression.charAt(g)).toString();
                g++;
            } else { break; }
        }
        char lastPrefixChar = (prefix.length() >= 1)
            ? prefix.charAt(prefix.length() - 1) : '\0';
        char firstSuffixChar = (suffix.length() >= 1) ? suffix.charAt(0) : '\0';
        // Digits are never placed in front of a minus sign.
        if (firstSuffixChar == '-') { return -1; }
        int added;
        if (digit == 0) {
            boolean prefixIsNumeric = '0' <= lastPrefixChar && lastPrefixChar < ':';
            boolean suffixIsNumeric = '0' <= firstSuffixChar && firstSuffixChar < ':';
            // no zero in front of a digit unless it follows a digit or point
            if ((!prefixIsNumeric && lastPrefixChar != '.' || !suffixIsNumeric) && suffixIsNumeric) {
                result = prefix.concat(suffix);
                added = 0;
            } else {
                result = prefix + digit + suffix;
                added = 1;
            }
        } else if (digit < 1 || digit > 9) {
            added = 0;
        } else {
            result = prefix + digit + suffix;
            added = 1;
        }
        // Rejects any run of more than 12 consecutive digits.
        int digitCount = 0;
        for (int i = 0; i < result.length(); i++) {
            char c = result.charAt(i);
            boolean isDigit = '0' <= c && c < ':';
            if (isDigit) { digitCount++; } else { digitCount = 0; }
            if (digitCount > 12) { return -1; }
        }
        // Counts digits after the last point, reset by any other character; with maxDecimals 2, a
        // digit added to "1.23" gives "1.234" and is refused.
        int decimalDigits = -1;
        for (int i = 0; i < result.length(); i++) {
            if (result.charAt(i) == '.') {
                decimalDigits = 0;
            } else if (decimalDigits >= 0) {
                char c = result.charAt(i);
                boolean isDigit = '0' <= c && c < ':';
                if (isDigit) { decimalDigits++; } else { decimalDigits = -1; }
            } else { decimalDigits = -1; }
            if (decimalDigits > maxDecimals) { return -1; }
        }
        expression = result;
        // added is 0 when a zero was dropped, so the cursor stays put.
        rawCursor += added;
        return -1;
    }

}
