/*
 * Static helpers for the ledger screens. They start a dialog load on a background thread, read a
 * decrypted text value, decide whether to show an update prompt, append tag lists to a text field,
 * load tags with optional sort renumbering, and build the tag add/edit dialog. loadTags yields the
 * IdTitlePair list that showTagEditDialog searches by id, and the index found there is passed on
 * to its button handlers. Unless an exception propagates, showUpdateDialog either calls onAccepted
 * at once or shows a dialog whose cancel button wraps onAccepted.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

import app.db.LedgerDatabase;


import com.braleria.spbook.ActivitySPBook;
import com.braleria.spbook.R;

import java.util.ArrayList;

import kotlin.text.CharsKt;
import kotlin.text.StringsKt;

public final class DataSyncHelper {
    /**
     * Starts MemoTagDialogLoadTask (variant 2) on a new thread and returns at once without waiting for
     * it.
     */
    public static final void runInBackground(Context context, ViewGroup container, MemoTagListener adLoader, boolean showUpdate) {
        Thread thread = new Thread(new MemoTagDialogLoadTask(context, showUpdate, container, adLoader, 2));
        thread.start();
    }

    public static final String loadTrimmedText() {
        String text = "";
        KeyTables tables = new KeyTables();
        // Any exception from decoding or decryption is swallowed, and the method then returns the
        // empty string it started with.
        try {
            AesCipher cipher = new AesCipher();
            CharSequence source = cipher.decryptOrFallback(null, tables.decodeString(AppUtils.codeTableQ, 11));
            CharSequence trimmed = StringsKt.trim(source);
            text = trimmed.toString();
        } catch (Exception e) {}
        return text;
    }

    /**
     * Without force, the prompt appears only when the stored latest version number exceeds this
     * app's version code and intervalMinutes have passed since the last showing. For example, with
     * an interval of 60, a last showing 3,000,000 ms ago is too recent, because 3,600,000 ms are
     * needed. A null context or a premium user goes straight to onAccepted.
     */
    public static void showUpdateDialog(Context context, long intervalMinutes, boolean force, RestartAction onAccepted) {
        try {
            if (context == null) {
                onAccepted.invoke();
                return;
            }
            if (PremiumManager.INSTANCE.isPremium) {
                onAccepted.invoke();
                return;
            }
            long now = System.currentTimeMillis();
            SharedPreferences prefs = androidx.preference.PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
            String lastShown = AppUtils.getStringPref(prefs, "UpdateDialog_LastShowTime", "");
            // When the last-shown time is 0, lastShownTime + intervalMs stays far below the
            // current epoch millis for ordinary intervals, so the interval check passes.
            long lastShownTime = AppUtils.parseLongOr(0L, lastShown);
            // Converts minutes to milliseconds, so 30 minutes gives 1,800,000 ms.
            long intervalMs = intervalMinutes * 60000L;
            boolean intervalPassed = lastShownTime + intervalMs <= now;
            // force skips both the version comparison and the interval check, and the dialog is
            // shown regardless.
            if (!force) {
                SharedPreferences rp = androidx.preference.PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
                String raw = "";
                if (rp != null) {
                    try {
                        String val = rp.getString("fbconfig_and_version_latest", "");
                        raw = val != null ? val : "";
                    } catch (Exception e) {}
                }

                CharSequence rawSeq = raw;
                CharSequence trimmed = StringsKt.trim(rawSeq);
                String clean = trimmed.toString();

                // An empty or non-numeric stored value leaves latestVer at 0, so the prompt is
                // skipped whenever currentVer is 0 or more.
                long latestVer = 0L;
                try {
                    latestVer = Long.parseLong(clean);
                } catch (Exception e) {}

                PackageInfo pi = null;
                PackageManager pm = context.getPackageManager();
                // Both SDK branches make the same getPackageInfo call with flags 0.
                int sdk = Build.VERSION.SDK_INT;
                if (sdk >= 33) {
                    if (pm != null) {
                        String pkgName = context.getPackageName();
                        pi = pm.getPackageInfo(pkgName, 0);
                    }
                } else {
                    if (pm != null) {
                        String pkgName = context.getPackageName();
                        pi = pm.getPackageInfo(pkgName, 0);
                    }
                }
                // Without package info, the current version counts as 1.
                long currentVer = pi != null ? androidx.core.content.pm.PackageInfoCompat.getLongVersionCode(pi) : 1L;

                // Only prompt when a newer version is known and the interval has passed
                if (latestVer <= currentVer) {
                    onAccepted.invoke();
                    return;
                }

                // Reached only when a newer version is known; a recent showing still hands control
                // back through onAccepted.
                if (!intervalPassed) {
                    onAccepted.invoke();
                    return;
                }
            }
            // An empty lan_udm string drops the version block. Otherwise the string, wrapped in
            // newlines, replaces %s in the message.
            String versionText = context.getString(R.string.lan_udm);
            CharSequence versionCs = versionText;
            boolean hasVer = versionCs.length() != 0;
            String versionPart = hasVer ? "\n" + versionText + "\n" : "";
            String q1Base = context.getString(R.string.ADS_NEV_MSG);
            String q1 = q1Base.replace("%s", versionPart);
            // One space on each side of a | is removed before every | becomes a line break. For
            // example, "a | b" becomes "a| b", then "a|b", then "a" and "b" on separate lines.
            String q2 = q1.replace(" |", "|");
            String q3 = q2.replace("| ", "|");
            q1 = q3.replace("|", "\n");
            AlertDialogFragment dialog2 = AppUtils.buildThemedSettings(context);
            dialog2.setCancelableOptions(false, false);
            dialog2.setTitleRes(R.string.ADS_NEV_TIT);
            dialog2.setMessage(q1);
            // The OK handler is built without onAccepted; only the cancel handler,
            // CompletionCallback mode 1, is given it.
            MiscActionHandler listener = new MiscActionHandler(context, 7);
            dialog2.setPositiveButtonRes(android.R.string.ok, listener);
            dialog2.setNegativeButtonRes(android.R.string.cancel, new CompletionCallback(onAccepted, 1));
            dialog2.showInContext(context);
            // The show time is saved after the dialog is shown, as base-10 epoch millis, which is
            // the form read back into lastShownTime on the next call.
            prefs.edit().putString("UpdateDialog_LastShowTime", Long.toString(now, CharsKt.checkRadix(10))).apply();
        } catch (Throwable thrown) {
            // Any failure propagates unchanged, including the checked NameNotFoundException from
            // getPackageInfo, and in that case onAccepted is not called here.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions (such as from getPackageInfo) without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Puts "#title" for each tag on a new line after the existing text, separated by spaces, then
     * moves the cursor to the end. For example, "Lunch" with titles A and B gives "Lunch", a
     * newline, then "#A #B". An empty list returns before the text is touched.
     */
    public static void appendTagsSpaced(AppCompatAutoCompleteTextView textView, ArrayList list) {
        String origin = textView.getText().toString();
        if (list.size() < 1) {
            return;
        }
        int size = list.size();
        String tags = "";
        for (int i = 0; i < size; i++) {
            IdTitlePair pair = (IdTitlePair) list.get(i);
            String title = pair.title;
            tags = app.util.AppUtils.concatFour(tags, "#", title, " ");
        }
        String joined = origin + "\n" + StringsKt.trim(tags).toString();
        // The outer trim removes the leading newline when the field was empty, leaving just "#A
        // #B".
        String result = StringsKt.trim(joined).toString();
        textView.setText(result);
        textView.setSelection(textView.length());
    }

    /**
     * Works like appendTagsSpaced but puts each tag on its own line. For example, "Lunch" with A
     * and B gives "Lunch", "#A" and "#B" on three lines, because the trailing newline after the
     * last tag is trimmed.
     */
    public static void appendTagsNewline(AppCompatAutoCompleteTextView textView, ArrayList list) {
        String origin = textView.getText().toString();
        if (list.size() < 1) {
            return;
        }
        int size = list.size();
        String tags = "";
        for (int i = 0; i < size; i++) {
            IdTitlePair pair = (IdTitlePair) list.get(i);
            String title = pair.title;
            tags = app.util.AppUtils.concatFour(tags, "#", title, "\n");
        }
        String joined = origin + "\n" + StringsKt.trim(tags).toString();
        String result = StringsKt.trim(joined).toString();
        textView.setText(result);
        textView.setSelection(textView.length());
    }

    /**
     * Reads the "tag" favoptions rows, in cursor order, into IdTitlePair objects. When sort is
     * true, each row whose fo_sort differs from its 1-based position is rewritten in one
     * transaction. For example, stored sorts 1, 3, 4 make rows two and three get 2 and 3. A null
     * cursor yields an empty list.
     */
    public static ArrayList loadTags(Context context, boolean sort) {
        LedgerDatabase db = LedgerDatabase.open(context, sort ? 1 : 0);
        ArrayList tags = new ArrayList();
        ArrayList ids = new ArrayList();
        ArrayList sortVals = new ArrayList();
        tags.clear();
        ids.clear();
        sortVals.clear();
        Cursor cursor = db.queryFavoptions("tag");
        if (cursor == null) {
            db.closeHelper();
            return tags;
        }
        int count = cursor.getCount();
        int index = 0;
        while (index < count) {
            int idCol = cursor.getColumnIndex("_id");
            String idStr = "";
            // A missing column leaves an empty string, which fails to parse, so the id or sort
            // value falls back to 0.
            if (idCol >= 0) {
                String idVal = cursor.getString(idCol);
                idStr = idVal;
            }
            long idNum = 0L;
            try {
                idNum = Long.parseLong(idStr);
            } catch (Exception e) {}
            int sortCol = cursor.getColumnIndex("fo_sort");
            String sortStr = "";
            if (sortCol >= 0) {
                String sortVal = cursor.getString(sortCol);
                sortStr = sortVal;
            }
            int sortNum = 0;
            try {
                sortNum = Integer.parseInt(sortStr);
            } catch (Exception e) {}

            String title = "";
            int nameCol = cursor.getColumnIndex("fo_title");
            if (nameCol >= 0) {
                String nameVal = cursor.getString(nameCol);
                title = nameVal;
            }
            // Rows whose stored sort order differs from their position get renumbered
            int nextSort = index + 1;
            boolean mismatch = sortNum != nextSort;
            if (mismatch) {
                // ids and sortVals are appended together, so index si pairs an id with its new
                // sort value.
                ids.add(idNum);
                sortVals.add(nextSort);
            }
            IdTitlePair tag = new IdTitlePair(idNum, title);
            tags.add(tag);
            // index advances through nextSort, the same 1-based position compared above.
            index = nextSort;
            cursor.moveToNext();
        }
        cursor.close();
        // Mismatches are always collected, but they are written back only in sort mode.
        if (sort) {
            int size = ids.size();
            if (size > 0) {
                int sz = sortVals.size();
                if (sz > 0) {
                    db.beginTransaction();
                    // If an update throws, setTransactionSuccessful is skipped and the exception
                    // is swallowed; endTransaction still runs.
                    try {
                        int updateCount = ids.size();
                        for (int si = 0; si < updateCount; si++) {
                            long idLong = ((Number) ids.get(si)).longValue();
                            int sortInt = ((Number) sortVals.get(si)).intValue();
                            // The new sort value goes in the last argument, and every other field
                            // argument is null.
                            AppUtils.maybeUpdateCategory(db, idLong, null, null, null, null, null, null, null, null,
                                    null, sortInt);
                        }
                        db.setTransactionSuccessful();
                    } catch (Exception e) {
                    } finally {
                        db.endTransaction();
                    }
                }
            }
        }
        // The helper is closed on both the null-cursor path and the normal path.
        db.closeHelper();
        return tags;
    }

    /**
     * Builds the tag dialog. When rowId matches a tag's id, it edits that tag: the title is
     * lan_tag_edit, the text is prefilled and a delete button is added. Otherwise it adds a new
     * tag, and rowId 0 always means add. The context must be an ActivitySPBook because of the cast
     * on the last line.
     */
    public static void showTagEditDialog(Context context, ViewGroup parent, MemoTagListener parentCallback, ArrayList tags, long rowId) {
        if (context == null) {
            return;
        }
        SharedPreferences prefs = androidx.preference.PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        // The theme stays 1 when the preference is missing or is not a number.
        int theme = 1;
        try {
            String themeVal = "1";
            if (prefs != null) {
                try {
                    String val = prefs.getString("spb_theme", "1");
                    themeVal = (val != null) ? val : "1";
                } catch (Exception e) {}
            }
            theme = Integer.parseInt(themeVal);
        } catch (Exception e) {}

        int rowIndex = -1;
        // The first tag whose id equals rowId sets rowIndex; with no match it stays -1.
        if (rowId != 0L) {
            int size = tags.size();
            for (int i = 0; i < size; i++) {
                IdTitlePair pair = (IdTitlePair) tags.get(i);
                long tagId = pair.id;
                if (tagId == rowId) {
                    rowIndex = i;
                    break;
                }
            }
        }
        Object inflater = context.getSystemService("layout_inflater");
        LinearLayout layout = (LinearLayout) ((LayoutInflater) inflater).inflate(R.layout.dialog_gettext, (ViewGroup) parent, false);
        int pad = context.getResources().getDimensionPixelSize(R.dimen.pad_maj);
        AlertDialogFragment builder = AppUtils.createThemedPicker(context);
        int editId = R.id.gettext_edit;
        EditText edit = layout.findViewById(editId);
        // Input is limited to 20 characters on a single line.
        InputFilter.LengthFilter lengthFilter = new InputFilter.LengthFilter(20);
        InputFilter.LengthFilter[] filters = new InputFilter.LengthFilter[]{lengthFilter};
        if (edit != null) {
            edit.setFilters((InputFilter[]) filters);
        }
        if (edit != null) {
            edit.setSingleLine(true);
        }
        AppUtils.setStrokedBackground(context, edit, theme, pad, 0, pad, 0, true);
        int themeColor = AppUtils.getThemeColor(theme);
        edit.setTextColor(themeColor);
        // When editing, the field shows the current title with the cursor after it.
        if (rowIndex != -1) {
            int listSize = tags.size();
            if (rowIndex < listSize) {
                IdTitlePair pair = (IdTitlePair) tags.get(rowIndex);
                String titleText = pair.title;
                edit.setText(titleText);
                int textLen = edit.length();
                edit.setSelection(textLen);
            }
        }
        // bas_add is kept as the title unless a valid rowIndex selects the edit title.
        int tRes = R.string.bas_add;
        if (rowIndex != -1) {
            int size = tags.size();
            if (rowIndex < size) {
                tRes = R.string.lan_tag_edit;
            }
        }
        builder.setTitleRes(tRes);
        builder.setCustomView(layout);
        QueryInputHandler okHandler = new QueryInputHandler(edit, context, builder, rowIndex, tags, (ViewGroup) parent, parentCallback);
        builder.setPositiveButtonRes(android.R.string.ok, okHandler);

        BackupDialogAction cancelHandler = new BackupDialogAction(builder, context, (ViewGroup) parent, parentCallback, 3);
        builder.setNegativeButtonRes(android.R.string.cancel, cancelHandler);
        if (rowIndex != -1) {
            int size = tags.size();
            if (rowIndex < size) {
                // Delete is offered only when an existing tag is being edited.
                DialogAction deleteHandler = new DialogAction(context, rowIndex, tags, (ViewGroup) parent, parentCallback, 2);
                builder.setNeutralButtonRes(R.string.bas_delete, deleteHandler);
            }
        }
        // The ActionDispatchLambda mode 5 handler is stored as the dialog's cancel callback,
        // separate from the cancel button's BackupDialogAction mode 3.
        ActionDispatchLambda cancelCb = new ActionDispatchLambda(5, context, (ViewGroup) parent, parentCallback);
        builder.onCancelCallback = cancelCb;

        CancelCallback showListener = new CancelCallback(context, edit, 1);
        builder.onResumeCallback = showListener;

        builder.showWithManager(((ActivitySPBook) context).getSupportFragmentManager());
    }
}
