package app.data;

import android.content.Context;
import android.text.InputType;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import com.braleria.spbook.R;

import java.text.DateFormatSymbols;
import java.util.ArrayList;

import app.ui.AlertDialogFragment;
import app.ui.AppUtils;
import app.db.LedgerDatabase;
import app.ui.BudgetStore;
import app.ui.CancelListener;
import app.ui.DoneCallback;
import app.ui.EventContext;
import app.ui.ListListener;
import app.ui.RangeListener;
import app.ui.StatsRecord2;
import app.ui.LongRange;
import app.ui.ResultCallback3;
import kotlin.Unit;

/**
 * Filter helpers shared by the stats, chart, budget and search screens. Category and card filters
 * are stored as "first,second" pairs separated by spaces, for example "12,-1 15,3 ": -1 as the
 * second id stands for the whole category (or a card). A weekday filter is a text of 'T'/'F'
 * flags, 7 long for Sunday..Saturday or 8 long with card instalments (weekday 0) first; a blank
 * text filters nothing.
 */
public final class AmountFormatter {
    private AmountFormatter() {
    }

    public static ArrayList<LongRange> parseIds(String text) {
        ArrayList<LongRange> list = new ArrayList<>();
        if (text == null) return list;
        for (String pair : text.trim().split("\\s+")) {
            String[] ids = pair.split(",");
            if (ids.length != 2) continue;
            try {
                list.add(new LongRange(Long.parseLong(ids[0].trim()), Long.parseLong(ids[1].trim())));
            } catch (NumberFormatException ignored) {
            }
        }
        return list;
    }

    /** Each pair is followed by a space; callers trim where they store the text. */
    public static String joinIds(ArrayList list) {
        StringBuilder sb = new StringBuilder();
        if (list != null) {
            for (Object o : list) {
                LongRange r = (LongRange) o;
                sb.append(r.rangeStart).append(',').append(r.rangeEnd).append(' ');
            }
        }
        return sb.toString();
    }

    /** The exact pair (first, second) is in the list. */
    public static boolean containsRef(ArrayList list, long first, long second) {
        if (list == null) return false;
        for (Object o : list) {
            LongRange r = (LongRange) o;
            if (r.rangeStart == first && r.rangeEnd == second) return true;
        }
        return false;
    }

    /** An empty list matches all; otherwise the whole category (cate,-1) or the pair (cate,sub). */
    public static boolean matchesCategory(ArrayList list, long cate, long sub) {
        return list == null || list.size() == 0 || containsRef(list, cate, -1L) || (sub != -1L && containsRef(list, cate, sub));
    }

    /** The second ids of the pairs whose first id is cate. */
    public static ArrayList<Long> findChildren(ArrayList list, long cate) {
        ArrayList<Long> children = new ArrayList<>();
        if (list != null) {
            for (Object o : list) {
                LongRange r = (LongRange) o;
                if (r.rangeStart == cate) children.add(r.rangeEnd);
            }
        }
        return children;
    }

    public static boolean matchesDayFilter(int dayOfWeek, String filter) {
        if (filter == null || filter.trim().length() == 0) return true;
        filter = filter.trim();
        int index = filter.length() >= 8 ? dayOfWeek : dayOfWeek - 1;
        // A 7-flag filter has no instalment flag, so instalments always pass it.
        return index < 0 || (index < filter.length() && filter.charAt(index) == 'T');
    }

    /** Time ranges are minutes of the day; an empty list matches every time. */
    public static boolean matchesTime(ArrayList times, int hour, int minute) {
        if (times == null || times.size() == 0) return true;
        long value = hour * 60L + minute;
        for (Object o : times) {
            LongRange r = (LongRange) o;
            if (r.rangeStart <= value && value <= r.rangeEnd) return true;
        }
        return false;
    }

    /**
     * Names of the categories in list, joined with ", ". With max above 0 only the first max names
     * are shown and the rest counted as " +n". An empty list gives empty.
     */
    public static String formatCategories(Context context, int max, boolean counted, String empty, ArrayList list, boolean expense) {
        BudgetStore store = BudgetStore.getInstance();
        com.google.android.gms.internal.measurement.CategoryTree names = expense ? store.primaryClient : store.secondaryClient;
        ArrayList<String> texts = new ArrayList<>();
        if (list != null) {
            for (Object o : list) {
                LongRange r = (LongRange) o;
                long id = r.rangeEnd == -1L ? r.rangeStart : r.rangeEnd;
                texts.add(id == 0 || names == null ? context.getString(R.string.lan_nocate) : names.nameOf(id));
            }
        }
        return join(texts, max, counted, empty);
    }

    public static String formatCards(Context context, int max, boolean counted, String empty, ArrayList list) {
        ArrayList<String> texts = new ArrayList<>();
        if (list != null) {
            for (Object o : list) {
                long id = ((LongRange) o).rangeStart;
                texts.add(id == 0 || BudgetStore.getInstance().expenseCategories == null
                        ? context.getString(R.string.lan_cash) : BudgetStore.getInstance().expenseCategories.getNameById(id));
            }
        }
        return join(texts, max, counted, empty);
    }

    /** The flagged weekdays of a day filter; withInstalment adds the card instalment flag. */
    public static String formatDays(Context context, int max, boolean withInstalment, String empty, String filter) {
        ArrayList<String> texts = new ArrayList<>();
        if (filter != null && filter.trim().length() != 0) {
            String[] names = new DateFormatSymbols().getShortWeekdays();
            for (int day = withInstalment ? 0 : 1; day <= 7; day++) {
                if (matchesDayFilter(day, filter)) texts.add(day == 0 ? context.getString(R.string.g2_instalment) : names[day]);
            }
            if (texts.size() == (withInstalment ? 8 : 7)) texts.clear();
        }
        return join(texts, 0, false, empty);
    }

    /**
     * Multi-choice picker of the expense (kind 1) or income (kind 2) categories, each followed by
     * its subcategories when withSub is set. OK hands the picked pairs to listener.
     */
    public static void showCategoryPicker(Context context, int theme, String title, int kind, boolean unused, boolean withSub,
                                          ArrayList selected, ListListener listener) {
        BudgetStore store = BudgetStore.getInstance();
        store.initSyncClient(context);
        store.initSyncClientB(context);
        com.google.android.gms.internal.measurement.CategoryTree tree = kind == 2 ? store.secondaryClient : store.primaryClient;
        ArrayList<LongRange> refs = new ArrayList<>();
        ArrayList<String> names = new ArrayList<>();
        for (int i = 0; i < tree.childCount(0L); i++) {
            long id = tree.childIdAt(i, 0L);
            refs.add(new LongRange(id, -1L));
            names.add(tree.nameOf(id));
            for (int j = 0; withSub && j < tree.childCount(id); j++) {
                long sub = tree.childIdAt(j, id);
                refs.add(new LongRange(id, sub));
                names.add("  " + tree.nameOf(sub));
            }
        }
        showPicker(context, title, refs, names, selected, listener);
    }

    /** Multi-choice picker of cash and the shown cards; OK hands the picked (card,-1) pairs to listener. */
    public static void showCardPicker(Context context, int theme, String title, boolean a, boolean b, boolean c, boolean d,
                                      ArrayList selected, ListListener listener) {
        BudgetStore.getInstance().loadExpenseCategories(context);
        ArrayList<LongRange> refs = new ArrayList<>();
        ArrayList<String> names = new ArrayList<>();
        for (Object o : BudgetStore.getInstance().expenseCategories.getAccounts(false)) {
            refs.add(new LongRange(((EventContext) o).uptimeMs, -1L));
            names.add(((EventContext) o).transportName);
        }
        showPicker(context, title, refs, names, selected, listener);
    }

    /** Weekday filter picker; withInstalment adds card instalments first. OK hands the 'T'/'F' text to callback. */
    public static void showDayPicker(Context context, String title, boolean withInstalment, String filter, ResultCallback3 callback) {
        String[] weekdays = new DateFormatSymbols().getWeekdays();
        int first = withInstalment ? 0 : 1;
        String[] names = new String[8 - first];
        boolean[] checked = new boolean[names.length];
        boolean none = filter == null || filter.trim().length() == 0;
        for (int day = first; day <= 7; day++) {
            names[day - first] = day == 0 ? context.getString(R.string.g2_instalment) : weekdays[day];
            checked[day - first] = none || matchesDayFilter(day, filter);
        }
        AlertDialogFragment dialog = AppUtils.createThemedDialog(context);
        dialog.setTitle(title);
        dialog.setMultiChoiceItems(names, checked, (dlg, which, isChecked) -> {
            checked[which] = isChecked;
            return Unit.INSTANCE;
        });
        dialog.setPositiveButtonRes(android.R.string.ok, dlg -> {
            StringBuilder sb = new StringBuilder();
            for (boolean flag : checked) sb.append(flag ? 'T' : 'F');
            dlg.requestDismiss();
            callback.accept(sb.toString());
            return Unit.INSTANCE;
        });
        dialog.setNegativeButtonRes(android.R.string.cancel, dlg -> {
            dlg.requestDismiss();
            return Unit.INSTANCE;
        });
        dialog.showWithManager(((FragmentActivity) context).getSupportFragmentManager());
    }

    /**
     * The delete button of the entry edit dialog: after a confirmation the spending (with its
     * instalment rows) or the earning is deleted, both dialogs close and done runs.
     */
    public static void runItemAction(Context context, AlertDialogFragment editor, DoneCallback done, long id, boolean expense) {
        AlertDialogFragment dialog = AppUtils.buildThemedSettings(context);
        dialog.setMessageRes(R.string.lan_redel);
        dialog.setPositiveButtonRes(android.R.string.ok, dlg -> {
            LedgerDatabase db = new LedgerDatabase(context);
            db.openDatabase(1);
            if (expense) {
                db.deleteSpending(id);
                db.deleteSpendingByCardMonth(id);
            } else {
                db.deleteEarning(id);
            }
            db.closeHelper();
            BudgetStore.getInstance().initialized = true;
            BudgetStore.getInstance().markAllStale();
            dlg.requestDismiss();
            editor.requestDismiss();
            if (done != null) done.onDone();
            return Unit.INSTANCE;
        });
        dialog.setNegativeButtonRes(android.R.string.cancel, dlg -> {
            dlg.requestDismiss();
            return Unit.INSTANCE;
        });
        dialog.showWithManager(((FragmentActivity) context).getSupportFragmentManager());
    }

    /**
     * Min~max amount dialog of the keyword rules (-0.52124489 = side not set); OK goes through
     * CancelListener 15, which hands the ordered pair to listener.
     */
    public static void showRangeDialog(Context context, ViewGroup container, String title, double min, double max,
                                       boolean allowNegative, RangeListener listener) {
        StatsRecord2 range = new StatsRecord2();
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        EditText low = new EditText(context);
        EditText high = new EditText(context);
        for (EditText e : new EditText[]{low, high}) {
            e.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL
                    | (allowNegative ? InputType.TYPE_NUMBER_FLAG_SIGNED : 0));
            layout.addView(e);
        }
        if (min != -0.52124489) low.setText(String.valueOf(min));
        if (max != -0.52124489) high.setText(String.valueOf(max));
        AlertDialogFragment dialog = AppUtils.createThemedDialog(context);
        dialog.setTitle(title);
        dialog.setCustomView(layout);
        dialog.setPositiveButtonRes(android.R.string.ok, dlg -> {
            range.amount = AppUtils.parseDoubleOrDefault(low.getText().toString(), -0.52124489);
            range.amountMax = AppUtils.parseDoubleOrDefault(high.getText().toString(), -0.52124489);
            new CancelListener(15, listener, range, dialog).invoke(dlg);
            return Unit.INSTANCE;
        });
        dialog.setNegativeButtonRes(android.R.string.cancel, null);
        dialog.showWithManager(((FragmentActivity) context).getSupportFragmentManager());
    }

    private static void showPicker(Context context, String title, ArrayList<LongRange> refs, ArrayList<String> names,
                                   ArrayList selected, ListListener listener) {
        boolean[] checked = new boolean[refs.size()];
        for (int i = 0; i < checked.length; i++) {
            checked[i] = containsRef(selected, refs.get(i).rangeStart, refs.get(i).rangeEnd);
        }
        AlertDialogFragment dialog = AppUtils.createThemedDialog(context);
        dialog.setTitle(title);
        dialog.setMultiChoiceItems(names.toArray(new String[0]), checked, (dlg, which, isChecked) -> {
            checked[which] = isChecked;
            return Unit.INSTANCE;
        });
        dialog.setPositiveButtonRes(android.R.string.ok, dlg -> {
            ArrayList<LongRange> picked = new ArrayList<>();
            for (int i = 0; i < checked.length; i++) {
                if (checked[i]) picked.add(refs.get(i));
            }
            dlg.requestDismiss();
            listener.onList(picked);
            return Unit.INSTANCE;
        });
        dialog.setNegativeButtonRes(android.R.string.cancel, dlg -> {
            dlg.requestDismiss();
            return Unit.INSTANCE;
        });
        dialog.showWithManager(((FragmentActivity) context).getSupportFragmentManager());
    }

    private static String join(ArrayList<String> texts, int max, boolean counted, String empty) {
        if (texts.size() == 0) return empty;
        int shown = max > 0 ? Math.min(max, texts.size()) : texts.size();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < shown; i++) {
            if (i > 0) sb.append(", ");
            sb.append(texts.get(i));
        }
        if (counted && shown < texts.size()) sb.append(" +").append(texts.size() - shown);
        return sb.toString();
    }
}
