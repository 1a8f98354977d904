/*
 * Loads stored shortcut rows from LedgerDatabase into a list of RecurringEntry objects and exposes
 * them by position or id, with a ListRowAdapter3 built over that list. The constructor reads the
 * theme index from preferences and then picks one of two loaders by its mode argument. Each loader
 * keeps only the rows whose mode lies in its range. Loading runs synchronously on the caller's
 * thread. The static helpers open the shortcut input and confirmation dialogs or start work on a
 * new Thread for each call.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braleria.spbook.ActivitySPBook;
import com.braleria.spbook.R;

import app.db.LedgerDatabase;

import java.util.ArrayList;

public final class EntryList {
    public com.google.android.gms.internal.measurement.CategoryTree helper;
    public final ArrayList entries;
    public final ListRowAdapter3 adapter;
    public final Context context;
    /**
     * Final, so a later change to the theme preference does not reach an existing instance.
     */
    public final int theme;

    /**
     * The argument is a list position, not a row id: the placeholder row gives 0.0, and a position
     * outside the list throws IndexOutOfBoundsException.
     */
    public final double getPrice(int i) {
        return ((RecurringEntry) entries.get(i)).price;
    }

    /**
     * Each call starts a new, unpooled thread running ModeSwitchPoster with all the arguments, and
     * returns before that thread runs.
     */
    public static void startWorker(int i, int i2, Context context, ViewGroup viewGroup, boolean z) {
        new Thread(new ModeSwitchPoster(i, i2, context, viewGroup, z)).start();
    }

    /**
     * z picks the labels and the sort base. All views are styled here on the calling thread, then
     * EntryViewBinder runs on a new thread.
     */
    public static void showShortcutInputDialog(Context context, ViewGroup viewGroup, boolean z, long j, StatsRecord2 statsRecord2, int i, int i2) {
        int i3;
        StatsRecord2 statsRecord22 = new StatsRecord2();
        // The fresh record's sortOrder is 0 or 10 depending on z, the same numbers that begin the
        // mode ranges of loadBaseEntries and loadExtendedEntries. The caller's statsRecord2 is
        // passed on separately and is not changed here.
        statsRecord22.sortOrder = z ? 0 : 10;
        // This one padding value goes to every setStrokedBackground call, so all fields get the
        // same spacing.
        int dimensionPixelSize = context.getResources().getDimensionPixelSize(R.dimen.pad_maj);
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService("layout_inflater");
        LinearLayout linearLayout = (LinearLayout) layoutInflater.inflate(R.layout.dialog_shortcutinput, viewGroup, false);
        TextView textView = (TextView) linearLayout.findViewById(R.id.dialog_shortcutinput_datehow);
        AppUtils.setStrokedBackground(context, textView, i, dimensionPixelSize, 0, dimensionPixelSize, 0, true);
        TextView dateView = (TextView) app.util.AppUtils.setColorAndFindView(i, textView, linearLayout, R.id.dialog_shortcutinput_date);
        AppUtils.setStrokedBackground(context, dateView, i, dimensionPixelSize, 0, dimensionPixelSize, 0, true);
        TextView priceView = (TextView) app.util.AppUtils.setColorAndFindView(i, dateView, linearLayout, R.id.dialog_shortcutinput_price);
        AppUtils.setStrokedBackground(context, priceView, i, dimensionPixelSize, 0, dimensionPixelSize, 0, true);
        EditText editText3 = (EditText) app.util.AppUtils.setColorAndFindView(i, priceView, linearLayout, R.id.dialog_shortcutinput_where);
        AppUtils.setStrokedBackground(context, editText3, i, dimensionPixelSize, 0, dimensionPixelSize, 0, true);
        editText3.setTextColor(AppUtils.getThemeColor(i));
        // The place field is capped at 35 characters and the memo at 900, and both are kept to a
        // single line.
        editText3.setFilters(new InputFilter[]{new InputFilter.LengthFilter(35)});
        editText3.setSingleLine(true);
        EditText editText4 = (EditText) linearLayout.findViewById(R.id.dialog_shortcutinput_memo);
        AppUtils.setStrokedBackground(context, editText4, i, dimensionPixelSize, 0, dimensionPixelSize, 0, true);
        editText4.setTextColor(AppUtils.getThemeColor(i));
        editText4.setFilters(new InputFilter[]{new InputFilter.LengthFilter(900)});
        editText4.setSingleLine(true);
        TextView textView2 = (TextView) linearLayout.findViewById(R.id.dialog_shortcutinput_cate);
        AppUtils.setStrokedBackground(context, textView2, i, dimensionPixelSize, 0, dimensionPixelSize, 0, true);
        TextView textView3 = (TextView) app.util.AppUtils.setColorAndFindView(i, textView2, linearLayout, R.id.dialog_shortcutinput_subcate);
        AppUtils.setStrokedBackground(context, textView3, i, dimensionPixelSize, 0, dimensionPixelSize, 0, true);
        TextView textView4 = (TextView) app.util.AppUtils.setColorAndFindView(i, textView3, linearLayout, R.id.dialog_shortcutinput_card);
        AppUtils.setStrokedBackground(context, textView4, i, dimensionPixelSize, 0, dimensionPixelSize, 0, true);
        TextView textView5 = (TextView) app.util.AppUtils.setColorAndFindView(i, (TextView) app.util.AppUtils.setColorAndFindView(i, textView4, linearLayout, R.id.dialog_shortcutinput_date_t), linearLayout, R.id.dialog_shortcutinput_price_t);
        textView5.setTextColor(AppUtils.getThemeColor(i));
        // z switches the price and place row labels between two string pairs; every other label is
        // only colored.
        if (z) {
            i3 = R.string.sef_dlh;
        } else {
            i3 = R.string.sef_eab;
        }
        textView5.setText(i3);
        TextView textView6 = (TextView) linearLayout.findViewById(R.id.dialog_shortcutinput_where_t);
        textView6.setTextColor(AppUtils.getThemeColor(i));
        textView6.setText(z ? R.string.sef_dli : R.string.sef_eac);
        ((TextView) app.util.AppUtils.setColorAndFindView(i, (TextView) app.util.AppUtils.setColorAndFindView(i, (TextView) linearLayout.findViewById(R.id.dialog_shortcutinput_memo_t), linearLayout, R.id.dialog_shortcutinput_cate_t), linearLayout, R.id.dialog_shortcutinput_card_t)).setTextColor(AppUtils.getThemeColor(i));
        // EntryViewBinder receives every view it fills. This method returns before it runs.
        EntryViewBinder editorState = new EntryViewBinder(context, z, j, statsRecord22, statsRecord2, textView, dateView, priceView, editText3, editText4, viewGroup, i, i2, textView2, textView3, textView4, linearLayout);
        new Thread(editorState).start();
    }

    /**
     * Asks for confirmation, using the record's category as the title. Only OK runs
     * TagDialogCallback, which receives every argument; Cancel has no listener. context must be an
     * ActivitySPBook for the fragment manager.
     */
    public static void showConfirmDialog(Context context, ViewGroup viewGroup, boolean z, int i, int i2, StatsRecord2 statsRecord2) {
        AlertDialogFragment alertDialogFragmentBuildThemedSettings = AppUtils.buildThemedSettings(context);
        alertDialogFragmentBuildThemedSettings.setTitle(statsRecord2.category);
        alertDialogFragmentBuildThemedSettings.setMessageRes(R.string.sef_siq);
        alertDialogFragmentBuildThemedSettings.setPositiveButtonRes(android.R.string.ok, new TagDialogCallback(alertDialogFragmentBuildThemedSettings, context, viewGroup, z, statsRecord2, i, i2));
        alertDialogFragmentBuildThemedSettings.setNegativeButtonRes(android.R.string.cancel, null);
        alertDialogFragmentBuildThemedSettings.showWithManager(((ActivitySPBook) context).getSupportFragmentManager());
    }

    /**
     * Like startWorker, this runs DeferredTask on a new thread and returns at once, handing the
     * DoneCallback to the task.
     */
    public static void startWorkerWithCallback(Context context, boolean z, long j, StatsRecord2 statsRecord2, DoneCallback coroutineUtils) {
        new Thread(new DeferredTask(context, z, j, coroutineUtils, statsRecord2)).start();
    }

    public EntryList(Context context, int i) {
        this.entries = new ArrayList();
        this.entries.clear();
        this.context = context;
        SharedPreferences preferences = androidx.preference.PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        // Theme index from preferences; 1 when missing or not a number
        int i2 = 1;
        try {
            i2 = Integer.parseInt(preferences.getString("spb_theme", "1"));
        } catch (Exception unused) {
        }
        this.theme = i2;
        // Modes 0 and 2 load the base range (0 to 3), and modes 1 and 3 load the extended range
        // (10 to 13); modes 2 and 3 also drop mode 0 or 10 rows and the placeholder. Any other
        // value loads nothing and leaves entries empty, with no placeholder.
        if (i == 0) {
            loadBaseEntries(false);
        } else if (i == 1) {
            loadExtendedEntries(false);
        } else if (i == 2) {
            loadBaseEntries(true);
        } else if (i == 3) {
            loadExtendedEntries(true);
        }
        // The adapter is built only after loading, so it is given the already filled list.
        this.adapter = new ListRowAdapter3(this, context, this.entries);
    }

    // Loads shortcuts with modes 10 to 13; mode 10 is skipped when z is set
    public final void loadExtendedEntries(boolean z) {
        // Both loaders append to entries without clearing it, so calling one again after
        // construction adds its rows a second time. The database is opened here and closed in the
        // finally block.
        Context applicationContext = this.context.getApplicationContext();
        LedgerDatabase ledgerDatabase = new LedgerDatabase(applicationContext);
        ledgerDatabase.openDatabase(0);
        Cursor cursor = ledgerDatabase.queryShortcuts();
        try {
        // Rows are read before the first moveToNext, so the cursor from queryShortcuts must
        // already be on its first row; the counter i bounds the loop by getCount.
        int i = 0;
        while (i < cursor.getCount()) {
            // 10 is the default given to parseIntOrDefault, so a missing or unparseable h_aumode
            // counts as mode 10 and, with z set, is dropped like a real mode-10 row. h_audate
            // defaults to 0, and the numeric columns default to 0.0 or 0.
            int iParseIntOrDefault = AppUtils.parseIntOrDefault(10, cursor.getString(cursor.getColumnIndex("h_aumode")));
            if (iParseIntOrDefault == 10 || iParseIntOrDefault == 11 || iParseIntOrDefault == 12 || iParseIntOrDefault == 13) {
                if (iParseIntOrDefault == 10) {
                    if (!z) {
                        this.entries.add(new RecurringEntry(app.util.AppUtils.getDoubleColumn(cursor, "h_price", 0.0d), iParseIntOrDefault, AppUtils.parseIntOrDefault(0, cursor.getString(cursor.getColumnIndex("h_audate"))), app.util.AppUtils.getLongColumn(cursor, "_id", 0L), app.util.AppUtils.getLongColumn(cursor, "h_cate", 0L), app.util.AppUtils.getLongColumn(cursor, "h_subcate", 0L), app.util.AppUtils.getLongColumn(cursor, "h_card", 0L), cursor.getString(cursor.getColumnIndex("h_where")), cursor.getString(cursor.getColumnIndex("h_memo"))));
                    }
                } else {
                    this.entries.add(new RecurringEntry(app.util.AppUtils.getDoubleColumn(cursor, "h_price", 0.0d), iParseIntOrDefault, AppUtils.parseIntOrDefault(0, cursor.getString(cursor.getColumnIndex("h_audate"))), app.util.AppUtils.getLongColumn(cursor, "_id", 0L), app.util.AppUtils.getLongColumn(cursor, "h_cate", 0L), app.util.AppUtils.getLongColumn(cursor, "h_subcate", 0L), app.util.AppUtils.getLongColumn(cursor, "h_card", 0L), cursor.getString(cursor.getColumnIndex("h_where")), cursor.getString(cursor.getColumnIndex("h_memo"))));
                }
            }
            i++;
            cursor.moveToNext();
        }
        } finally {
            // Runs even when reading a row throws, so the cursor and the database helper are
            // released in every case.
            cursor.close();
            ledgerDatabase.closeHelper();
        }
        // Placeholder row (mode 20) when nothing was found
        if (this.entries.size() == 0 && !z) {
            // The placeholder has id 0 and null place and memo, so getWhere returns null for it
            // and findById(0) finds it.
            this.entries.add(new RecurringEntry(0.0d, 20, 0, 0L, 0L, 0L, 0L, null, null));
        }
    }

    // Loads shortcuts with modes 0 to 3; mode 0 is skipped when z is set
    public final void loadBaseEntries(boolean z) {
        Context applicationContext = this.context.getApplicationContext();
        LedgerDatabase ledgerDatabase = new LedgerDatabase(applicationContext);
        ledgerDatabase.openDatabase(0);
        Cursor cursor = ledgerDatabase.queryShortcuts();
        try {
        int i = 0;
        while (i < cursor.getCount()) {
            // Same steps as loadExtendedEntries for the range 0 to 3; here a missing or
            // unparseable h_aumode counts as mode 0, so with z set it is dropped.
            int iParseIntOrDefault = AppUtils.parseIntOrDefault(0, cursor.getString(cursor.getColumnIndex("h_aumode")));
            if (iParseIntOrDefault == 0 || iParseIntOrDefault == 1 || iParseIntOrDefault == 2 || iParseIntOrDefault == 3) {
                if (iParseIntOrDefault == 0) {
                    if (!z) {
                        this.entries.add(new RecurringEntry(app.util.AppUtils.getDoubleColumn(cursor, "h_price", 0.0d), iParseIntOrDefault, AppUtils.parseIntOrDefault(0, cursor.getString(cursor.getColumnIndex("h_audate"))), app.util.AppUtils.getLongColumn(cursor, "_id", 0L), app.util.AppUtils.getLongColumn(cursor, "h_cate", 0L), app.util.AppUtils.getLongColumn(cursor, "h_subcate", 0L), app.util.AppUtils.getLongColumn(cursor, "h_card", 0L), cursor.getString(cursor.getColumnIndex("h_where")), cursor.getString(cursor.getColumnIndex("h_memo"))));
                    }
                } else {
                    this.entries.add(new RecurringEntry(app.util.AppUtils.getDoubleColumn(cursor, "h_price", 0.0d), iParseIntOrDefault, AppUtils.parseIntOrDefault(0, cursor.getString(cursor.getColumnIndex("h_audate"))), app.util.AppUtils.getLongColumn(cursor, "_id", 0L), app.util.AppUtils.getLongColumn(cursor, "h_cate", 0L), app.util.AppUtils.getLongColumn(cursor, "h_subcate", 0L), app.util.AppUtils.getLongColumn(cursor, "h_card", 0L), cursor.getString(cursor.getColumnIndex("h_where")), cursor.getString(cursor.getColumnIndex("h_memo"))));
                }
            }
            i++;
            cursor.moveToNext();
        }
        } finally {
            cursor.close();
            ledgerDatabase.closeHelper();
        }
        // Placeholder row (mode 20) when nothing was found
        if (this.entries.size() == 0 && !z) {
            this.entries.add(new RecurringEntry(0.0d, 20, 0, 0L, 0L, 0L, 0L, null, null));
        }
    }

    /**
     * A linear search that returns the first entry with that id, or null when none matches;
     * duplicate ids are not checked while loading.
     */
    public final RecurringEntry findById(long j) {
        for (int i = 0; i < this.entries.size(); i++) {
            if (((RecurringEntry) this.entries.get(i)).id == j) {
                return (RecurringEntry) this.entries.get(i);
            }
        }
        return null;
    }

    /**
     * Works by position like getPrice; the result may be null, as it is for the placeholder row.
     */
    public final String getWhere(int i) {
        return ((RecurringEntry) this.entries.get(i)).where;
    }
}
