/*
 * Static helpers that a host activity uses for backup, restore, export and Google Drive work.
 * signIn builds a Drive client for an already signed-in account and keeps it in driveHolder, which
 * uploadBackup needs before it does anything. The launch methods make sure fileTaskHelper exists
 * before opening the system document pickers, and every file flow in onActivityResult returns
 * early while it is null. Each file copy runs on a new cached thread pool and completes a Task,
 * whose continuation runs on the main thread to close the progress view and report the outcome.
 */
package app.ui;

import android.accounts.Account;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Build;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import app.data.FileTaskHelper;
import app.dialog.UiActionLambda;

import com.braleria.spbook.ActivitySPBook;
import com.braleria.spbook.R;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.services.drive.Drive;

import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.gson.GsonFactory;

import java.io.File;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlin.text.StringsKt;

/**
 * Holds only static members, so the three fields below are shared by every caller and every
 * activity instance.
 */
public final class ActivityNavigator {

    /**
     * Set only by signIn when the signed-in account has the Drive scope; uploadBackup does nothing
     * while it is null.
     */
    public static DriveHolder driveHolder = null;
    /**
     * Created lazily by the launch methods; the onActivityResult file flows return before showing
     * progress if it is still null.
     */
    public static FileTaskHelper fileTaskHelper = null;
    /**
     * Overwritten by every signIn call before the account check, so the last caller's callback is
     * the one kept.
     */
    public static StringConsumer stringConsumer = null;

    /**
     * Returns true only when the status is SUCCESS; otherwise it shows the library's error dialog
     * with request code 0 when one is offered and returns false. The context is cast to Activity,
     * so it must be one.
     */
    public static boolean isPlayServicesAvailable(Context context) {
        int resultCode = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
        if (resultCode != ConnectionResult.SUCCESS) {
            Dialog errDialog = GoogleApiAvailability.getInstance().getErrorDialog((Activity) context, resultCode, 0);
            if (errDialog != null) {
                errDialog.show();
            }
            return false;
        }
        return true;
    }

    /**
     * A network counts as available only if the active network reports both the INTERNET and the
     * VALIDATED capabilities. A connection that is up but not yet validated yields false. A null
     * context also yields false and shows no toast.
     */
    public static boolean isNetworkAvailable(Context context) {
        boolean isAvailable = false;
        if (context != null) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network network = cm.getActiveNetwork();
            if (network != null) {
                NetworkCapabilities networkCapabilities = cm.getNetworkCapabilities(network);
                isAvailable = networkCapabilities != null &&
                        networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) &&
                        networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
            }
        }

        if (!isAvailable) {
            // A null resource string is treated as empty, and an empty message suppresses the
            // toast entirely.
            String msg = context != null ? context.getString(R.string.ads_inn) : "";
            if (msg == null) msg = "";
            if (context != null && msg.length() != 0) {
                // show the toast at most once every 3 seconds
                long now = System.currentTimeMillis();
                // The check is strict: after a toast at 10000 ms, a call at 13000 ms is still
                // suppressed and one at 13001 ms shows again. The timestamp lives in ToastHelper,
                // so all callers share one throttle.
                if (ToastHelper.lastToastTime + 3000L < now) {
                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                    ToastHelper.lastToastTime = now;
                }
            }
        }
        return isAvailable;
    }

    /**
     * Fills the localized file-name template by plain string replacement. Each placeholder is
     * replaced everywhere it occurs, and any placeholder the template lacks is simply skipped.
     * Locale.US keeps the digits ASCII whatever the device locale is.
     */
    public static String buildBackupFileName(Context context, boolean autoBackup) {
        String fileFormat = context.getString(R.string.locale_backupfile);
        Calendar c = Calendar.getInstance();
        // Only the last two digits of the year are used, zero-padded, so the [yyyy] placeholder
        // becomes two characters, not four.
        fileFormat = fileFormat.replace("[yyyy]", AppUtils.formatZeroPaddedWithLocale(Locale.US, c.get(Calendar.YEAR) % 100, 2));
        // Calendar.MONTH is zero-based, so January (0) becomes "01".
        fileFormat = fileFormat.replace("[mm]", AppUtils.formatZeroPaddedWithLocale(Locale.US, c.get(Calendar.MONTH) + 1, 2));
        fileFormat = fileFormat.replace("[dd]", AppUtils.formatZeroPaddedWithLocale(Locale.US, c.get(Calendar.DAY_OF_MONTH), 2));
        // The time is prefixed with an underscore and packed as HHmmss on a 24-hour clock; for
        // example, 9:05:03 in the evening gives "_210503".
        fileFormat = fileFormat.replace("[time]", "_" +
                AppUtils.formatZeroPaddedWithLocale(Locale.US, c.get(Calendar.HOUR_OF_DAY), 2) +
                AppUtils.formatZeroPaddedWithLocale(Locale.US, c.get(Calendar.MINUTE), 2) +
                AppUtils.formatZeroPaddedWithLocale(Locale.US, c.get(Calendar.SECOND), 2));
        // Only automatic backups get the "_auto" suffix. The manual pickers and the Drive dialog
        // pass false, so their names differ from uploadBackup's.
        fileFormat = fileFormat.replace("[attr]", autoBackup ? "_auto" : "");
        return fileFormat;
    }

    /**
     * Fixed path in the cache directory. Restore (request 1) and the email flow (request 3) both
     * copy into it, so each run overwrites the last copy.
     */
    public static String getTempFilePath(Context context) {
        return context.getCacheDir().toString() + File.separator + "clevmoney.tmp";
    }

    /**
     * The message is mStr, a blank line, then the localized text. The context must be a
     * FragmentActivity because the dialog is shown with its support fragment manager.
     */
    public static void showConfirmDialog(Context context, String mStr, RestoreListener listener) {
        SharedPreferences prefs = androidx.preference.PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        int theme = 1;
        try {
            // A missing or non-numeric "spb_theme" preference falls back to theme 1.
            theme = Integer.parseInt(prefs == null ? "1" : prefs.getString("spb_theme", "1"));
        } catch (Exception e) {
            theme = 1;
        }
        AlertDialogFragment dialog = AppUtils.buildThemedSettings(context);
        dialog.setTitleRes(R.string.dhb_cga);
        String strMsg = "[mid]\n\n[msg]";
        strMsg = strMsg.replace("[mid]", mStr);
        strMsg = strMsg.replace("[msg]", context.getString(R.string.dhb_cgl));
        // Trimming removes the leading blank line when mStr is empty, so the dialog does not open
        // with empty lines.
        strMsg = StringsKt.trim((CharSequence) strMsg).toString();
        dialog.setMessage(strMsg);
        dialog.setPositiveButtonRes(android.R.string.ok, new UiActionLambda(8, context, listener));
        dialog.setNegativeButtonRes(android.R.string.cancel, null);
        dialog.showWithManager(((FragmentActivity) context).getSupportFragmentManager());
    }

    /**
     * The helper is created before the context check so the result handler finds it. With
     * checkNetwork set, an offline device returns silently after isNetworkAvailable shows its
     * toast.
     */
    public static void launchOpenDocument(Context context, boolean checkNetwork) {
        if(ActivityNavigator.fileTaskHelper == null)
            ActivityNavigator.fileTaskHelper = new FileTaskHelper();

        if(context == null) return;
        if(ActivityNavigator.fileTaskHelper == null) return;
        if(checkNetwork && !isNetworkAvailable(context)) return;

        // The cast requires the context to be ActivitySPBook, whose launcher delivers the picked
        // document.
        ActivitySPBook act = (ActivitySPBook) context;
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // Only documents with the octet-stream type are offered by the picker.
        intent.setType("application/octet-stream");
        act.getActivityLauncher2().launch(intent);
    }

    /**
     * Same guards as launchOpenDocument. The suggested title is a manual backup name, so it
     * carries no "_auto" suffix.
     */
    public static void launchCreateDocument(Context context, boolean checkNetwork) {
        if(ActivityNavigator.fileTaskHelper == null)
            ActivityNavigator.fileTaskHelper = new FileTaskHelper();

        if(context == null) return;
        if(ActivityNavigator.fileTaskHelper == null) return;
        if(checkNetwork && !isNetworkAvailable(context)) return;

        ActivitySPBook act = (ActivitySPBook) context;
        Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("application/octet-stream");
        intent.putExtra(Intent.EXTRA_TITLE, buildBackupFileName(context, false));
        act.getActivityLauncher3().launch(intent);
    }

    /**
     * Succeeds without any UI only when the last signed-in account has a non-blank email and holds
     * every requested scope. In that case it builds a Drive client, stores it, and passes the
     * email to the callback. Otherwise, if showMsg is set, it explains the sign-in in a dialog
     * whose OK button starts SignInDialogCallback; if showMsg is false, it returns silently.
     */
    public static void signIn(Context context, boolean showMsg, StringConsumer callback) {
        Set<Scope> reqScopes = new HashSet<>(1);
        reqScopes.add(new Scope("https://www.googleapis.com/auth/drive.file"));
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(context);
        AlertDialogFragment dialog = AppUtils.buildThemedSettings(context);
        stringConsumer = callback;
        // The granted scopes are copied into a set so that containsAll checks that every requested
        // scope is present.
        if (account != null && account.getEmail() != null && (app.util.AppUtils.trimmedLength(account.getEmail()) != 0)
                && new HashSet<>(account.getGrantedScopes()).containsAll(reqScopes)) {
            GoogleAccountCredential credential =
                    GoogleAccountCredential.usingOAuth2(context, Collections.singleton("https://www.googleapis.com/auth/drive.file"));
            // The credential is bound to the account's email with the "com.google" account type,
            // so Drive calls run as that user.
            credential.setSelectedAccount(account.getEmail() != null ? new Account(account.getEmail(), "com.google") : null);
            Drive googleDriveService =
                    new Drive.Builder(
                            new NetHttpTransport(),
                            GsonFactory.getDefaultInstance(),
                            credential)
                            .setApplicationName(context.getString(R.string.app_name))
                            .build();
            DriveHolder driveHolder = new DriveHolder();
            driveHolder.drive = googleDriveService;
            // Replaces any previous client. Later uploadBackup calls use this one.
            ActivityNavigator.driveHolder = driveHolder;
            if(stringConsumer != null) stringConsumer.accept(account.getEmail() == null? "" : account.getEmail());
        } else {
            if(!showMsg) return;
            dialog.setTitleRes(R.string.pre_dbt);
            String msg = context.getString(R.string.dhb_gdm);
            Locale locale = app.util.AppUtils.getLocaleAt(context, 0);
            // The [okbtn] placeholder gets the OK button label in upper case, using the app's
            // first locale or the device default when none is found. That way the text matches the
            // button the user sees.
            msg = (msg).replace("[okbtn]", context.getString(android.R.string.ok).toUpperCase(locale == null ? Locale.getDefault() : locale));
            dialog.setMessage(msg);
            dialog.setPositiveButtonRes(android.R.string.ok, new SignInDialogCallback(context, dialog));
            dialog.setNegativeButtonRes(android.R.string.cancel, null);
            dialog.showWithManager(((FragmentActivity) context).getSupportFragmentManager());
        }
    }

    /**
     * requestCode picks the flow, and the parameter order is (context, requestCode, data,
     * resultCode). Every flow ignores results that are not RESULT_OK, lack data or a URI, or
     * arrive with a null context.
     */
    public static void onActivityResult(Context context, int requestCode, Intent data, int resultCode) {
        try {
            Uri resultData;
            // requestCode selects the sign-in, backup file or export flow that returned
            switch (requestCode) {
                case 0:
                    if(resultCode != Activity.RESULT_OK || data == null || context == null) return;

                    // The signed-in account (or the failure) comes from the returned intent.
                    com.google.android.gms.tasks.Task<GoogleSignInAccount> signInTask = GoogleSignIn.getSignedInAccountFromIntent(data);
                    // The handler runs only through the success listener below.
                    MiscActionHandler hdr = new MiscActionHandler(context, 4);
                    signInTask.addOnSuccessListener(account -> hdr.invoke(account));
                    break;
                case 1:
                    if (resultCode == Activity.RESULT_OK && data!=null && context!=null) {
                        resultData = data.getData();
                        if (resultData != null) {
                            // The progress view is prepared before the helper check but shown only
                            // after it, so an early return leaves nothing on screen.
                            ProgressView progressView = new ProgressView(context);
                            progressView.setMessage(context.getString(R.string.lan_wait), false);
                            if(fileTaskHelper == null) return;
                            FragmentActivity activity = (FragmentActivity) context;
                            progressView.show(activity.getSupportFragmentManager());
                            File file = new File(getTempFilePath(context));
                            ContentResolver contentResolver = activity.getContentResolver();
                            TaskCompletionSource source = new TaskCompletionSource<>();
                            // A new pool per result; the same pool is handed to the copy task
                            // along with the source it completes.
                            ExecutorService service = Executors.newCachedThreadPool();
                            service.execute(new CopyUriTask(contentResolver, resultData, file, source, service, 0));
                            // continueWith runs the handler on the main thread whether the copy
                            // succeeded or failed. The failure listener sits on the continuation's
                            // task, so it fires when the handler itself throws.
                            source.getTask().continueWith(TaskExecutors.MAIN_THREAD, new TaskResultHandler(context, progressView))
                                    .addOnFailureListener(new FailureCallback(progressView, 2));
                        }
                    }
                    break;
                case 2:
                    if (resultCode == Activity.RESULT_OK && data!=null && context!=null) {
                        resultData = data.getData();
                        if (resultData != null) {
                            ProgressView progressView = new ProgressView(context);
                            progressView.setMessage(context.getString(R.string.lan_wait), false);
                            if(fileTaskHelper == null) return;
                            FragmentActivity activity = (FragmentActivity) context;
                            progressView.show(activity.getSupportFragmentManager());
                            // The target is the app's own database file, so the picked document is
                            // copied over spending.db in copy mode 2 rather than into the temp
                            // file.
                            File file = new File(context.getDatabasePath("spending.db").getPath());
                            ContentResolver contentResolver = activity.getContentResolver();
                            TaskCompletionSource source = new TaskCompletionSource<>();
                            ExecutorService service = Executors.newCachedThreadPool();
                            service.execute(new CopyUriTask(contentResolver, resultData, file, source, service, 2));
                            source.getTask().continueWith(TaskExecutors.MAIN_THREAD, new FileTaskSuccessAction(progressView, context, 1))
                                    .addOnFailureListener(new FailureCallback(progressView, 4));
                        }
                    }
                    break;
                case 3:
                    if (resultCode == Activity.RESULT_OK && data!=null && context!=null) {
                        resultData = data.getData();
                        if (resultData != null) {
                            ProgressView progressView = new ProgressView(context);
                            progressView.setMessage(context.getString(R.string.lan_wait), false);
                            // The version name is used only for the email subject. A missing
                            // package info leaves it null, and "1.0.0" is used instead.
                            String versionName = null;
                            PackageManager packageManager = context.getPackageManager();
                            // API 33 added the PackageInfoFlags overload. Older releases use the
                            // int-flag overload with no flags.
                            if (Build.VERSION.SDK_INT >= 33) {
                                if (packageManager != null) {
                                    // getPackageInfo can throw the checked NameNotFoundException.
                                    // The catch below rethrows it unchanged.
                                    PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(),
                                            PackageManager.PackageInfoFlags.of(0));
                                    if (packageInfo != null) {
                                        versionName = packageInfo.versionName;
                                    }
                                }
                            } else if (packageManager != null) {
                                PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
                                if (packageInfo != null) {
                                    versionName = packageInfo.versionName;
                                }
                            }
                            // The subject is built from four parts: the title with [appname]
                            // filled in, " (", the version text with %s replaced, and ")".
                            String emailSubject = app.util.AppUtils.concatFour(
                                    (context.getString(R.string.dhb_emp)).replace("[appname]", context.getString(R.string.app_name)),
                                    " (", (context.getString(R.string.ADS_STR_VER)).replace("%s", versionName == null ? "1.0.0" : versionName), ")");
                            String emailBody = (context.getString(R.string.dhb_emx)).replace("%s", context.getString(R.string.dhb_tbr)) ;
                            final Intent emailIntent = new Intent(Intent.ACTION_SEND);
                            String[] recipients = new String[]{""};
                            emailIntent.setType("message/rfc822");
                            emailIntent.putExtra(Intent.EXTRA_EMAIL, recipients);
                            // The picked document is attached as the stream. The read-grant flag
                            // below lets the receiving mail app open that URI.
                            emailIntent.putExtra(Intent.EXTRA_STREAM, resultData);
                            emailIntent.putExtra(Intent.EXTRA_TEXT, emailBody);
                            emailIntent.putExtra(Intent.EXTRA_SUBJECT, emailSubject);
                            emailIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                            if(fileTaskHelper == null) return;
                            FragmentActivity activity = (FragmentActivity) context;
                            progressView.show(activity.getSupportFragmentManager());
                            File file = new File(getTempFilePath(context));
                            ContentResolver contentResolver = activity.getContentResolver();
                            TaskCompletionSource source = new TaskCompletionSource<>();
                            ExecutorService service = Executors.newCachedThreadPool();
                            // The picked document is also copied into the temp file first, and
                            // CallbackDispatcher receives the prepared email intent once that copy
                            // completes.
                            service.execute(new CopyUriTask(contentResolver, resultData, file, source, service, 0));
                            source.getTask().continueWith(TaskExecutors.MAIN_THREAD, new CallbackDispatcher(0, context, progressView, emailIntent))
                                    .addOnFailureListener(new FailureCallback(progressView, 0));
                        }
                    }
                    break;
                case 4:
                    if (resultCode == Activity.RESULT_OK && data!=null && context!=null) {
                        resultData = data.getData();
                        if (resultData != null) {
                            ProgressView progressView = new ProgressView(context);
                            progressView.setMessage(context.getString(R.string.lan_wait), false);
                            if(fileTaskHelper == null) return;
                            progressView.show(((FragmentActivity) context).getSupportFragmentManager());

                            // Export flows go the other way: a file the app has already written to
                            // the cache is copied out to the chosen URI. FileTaskHelper returns
                            // its own Task, so no pool is created here.
                            FileTaskHelper.copyFileToUri(new File(context.getCacheDir().toString() + File.separator + "expense.spe"),
                                            ((FragmentActivity) context).getContentResolver(),
                                            resultData).continueWith(TaskExecutors.MAIN_THREAD, new ExportSuccessAction(progressView, context, resultData, 2))
                                    .addOnFailureListener(new FailureCallback(progressView, 5));
                        }
                    }
                    break;
                case 5:
                    if (resultCode == Activity.RESULT_OK && data!=null && context!=null) {
                        resultData = data.getData();
                        if (resultData != null) {
                            ProgressView progressView = new ProgressView(context);
                            progressView.setMessage(context.getString(R.string.lan_wait), false);
                            if(fileTaskHelper == null) return;
                            progressView.show(((FragmentActivity) context).getSupportFragmentManager());

                            FileTaskHelper.copyFileToUri(new File(context.getCacheDir().toString() + File.separator + "income.spe"),
                                            ((FragmentActivity) context).getContentResolver(),
                                            resultData).continueWith(TaskExecutors.MAIN_THREAD, new ExportSuccessAction(progressView, context, resultData, 1))
                                    .addOnFailureListener(new FailureCallback(progressView, 3));
                        }
                    }
                    break;
                case 6:
                    if (resultCode == Activity.RESULT_OK && data!=null && context!=null) {
                        resultData = data.getData();
                        if (resultData != null) {
                            ProgressView progressView = new ProgressView(context);
                            progressView.setMessage(context.getString(R.string.lan_wait), false);
                            if(fileTaskHelper == null) return;
                            progressView.show(((FragmentActivity) context).getSupportFragmentManager());

                            // A missing cache file reaches the continuation as a failed Task, like
                            // any other copy error.
                            FileTaskHelper.copyFileToUri(new File(context.getCacheDir().toString() + File.separator + "stats.spe"),
                                    ((FragmentActivity) context).getContentResolver(),
                                    resultData).continueWith(TaskExecutors.MAIN_THREAD, new ExportSuccessAction(progressView, context, resultData, 0))
                                    .addOnFailureListener(new FailureCallback(progressView, 1));
                        }
                    }
                    break;
                case 7:
                    if (resultCode == Activity.RESULT_OK && data!=null && context!=null) {
                        resultData = data.getData();
                        if (resultData != null) {
                            ProgressView progressView = new ProgressView(context);
                            progressView.setMessage(context.getString(R.string.lan_wait), false);
                            if(fileTaskHelper == null) return;
                            progressView.show(((FragmentActivity) context).getSupportFragmentManager());

                            FileTaskHelper.copyFileToUri(new File(context.getCacheDir().toString() + File.separator + "search.spe"),
                                    ((FragmentActivity) context).getContentResolver(),
                                    resultData).continueWith(TaskExecutors.MAIN_THREAD, new ExportSuccessAction(progressView, context, resultData, 3))
                                    .addOnFailureListener(new FailureCallback(progressView, 6));
                        }
                    }
                    break;
                default:
                    break;
            }
        } catch (Throwable thrown) {
            // Because rethrow never returns, `throw` here only satisfies the compiler. The
            // original throwable, checked or not, leaves this method as is.
            throw rethrow(thrown);
        }
    }

    /**
     * Does nothing when offline (after the toast) or before signIn has stored a Drive client.
     * Otherwise it uploads the database under an "_auto" name on a background pool. AutoBackupDone
     * then runs on the main thread with the same id.
     */
    public static final void uploadBackup(Context context, String id) {
        if (isNetworkAvailable(context)) {
            DriveHolder holder = driveHolder;
            if (holder != null) {
                File dbPath = new File(context.getDatabasePath("spending.db").getPath());
                String uploadedFileName = ActivityNavigator.buildBackupFileName(context, true);
                TaskCompletionSource<String> tcs = new TaskCompletionSource<>();
                ExecutorService executor = Executors.newCachedThreadPool();
                executor.execute(new BackupTask2(holder, id, uploadedFileName, dbPath, tcs, executor));
                tcs.getTask()
                    .continueWith(TaskExecutors.MAIN_THREAD, new AutoBackupDone(context, id));
            }
        }
    }

    /**
     * Builds the manual Drive backup dialog. The user edits the prefilled file name, and the OK
     * action gets the edit field, the dialog and savePath. The context must be an Activity that is
     * also a FragmentActivity.
     */
    public static final void showDriveBackupDialog(final Context context, final String savePath, final String id, final RestoreListener listener) {
        LayoutInflater adb_inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The content view is passed only so the layout params resolve. attachToRoot is false, so
        // the dialog adds the view itself.
        LinearLayout linearLayout = (LinearLayout) adb_inflater.inflate(R.layout.dialog_setting_gdbackup,
                (ViewGroup) ((Activity)context).findViewById(android.R.id.content), false);
        SharedPreferences prefs = androidx.preference.PreferenceManager.getDefaultSharedPreferences(((Activity)context).getApplicationContext());
        int theme = 1;
        try {
            theme = Integer.parseInt(prefs == null ? "1" : prefs.getString("spb_theme", "1"));
        } catch (Exception e) {
            theme = 1;
        }

        final AlertDialogFragment dialog = AppUtils.createThemedPicker(context);
        int innerPadding = context.getResources().getDimensionPixelSize(R.dimen.pad_maj);
        // Both cancel options are turned off, so the dialog is dismissed through its buttons.
        dialog.setCancelableOptions(false, false);
        EditText editText = linearLayout.findViewById(R.id.dialog_setting_gdbackup_edit);
        // Prefilled with a manual backup name, and the cursor is placed after it so the user can
        // append to it.
        editText.setText(buildBackupFileName(context, false));
        AppUtils.setStrokedBackground(context, editText, theme, innerPadding,
                0, innerPadding, 0, true);
        editText.setHintTextColor(AppUtils.getLightColor(theme));
        editText.setTextColor(AppUtils.getThemeColor(theme));
        editText.setSelection(editText.length());
        // The 30-character limit applies only to later edits. A prefilled name longer than 30
        // characters, set above, is not cut.
        editText.setFilters(new InputFilter.LengthFilter[]{new InputFilter.LengthFilter(30)});
        editText.setSingleLine(true);

        TextView textView = linearLayout.findViewById(R.id.dialog_setting_gdbackup_text);
        textView.setText(context.getString(R.string.dhb_gds));
        textView.setTextColor(AppUtils.getThemeColor(theme));

        textView = linearLayout.findViewById(R.id.dialog_setting_gdbackup_path);
        // The path label shows the fixed Drive folder name between slashes.
        textView.setText(("/%s/").replace("%s", "ClevMoney"));
        textView.setTextColor(AppUtils.getThemeColor(theme));

        dialog.setTitleRes(R.string.dhb_gdb);
        // The help icon gets the id and listener, so the action it starts can report back through
        // the same listener.
        dialog.setTitleLeftIcon(R.drawable.ic_help, new DialogIconAction(context, id, listener, 1));
        dialog.setCustomView(linearLayout);

        dialog.setPositiveButtonRes(android.R.string.ok, new BackupDialogAction(editText, context, dialog, savePath, 1));
        // The cancel callback receives the edit field as well as the context.
        dialog.setNegativeButtonRes(android.R.string.cancel, new CancelCallback(context, editText, 0));
        dialog.showWithManager(((FragmentActivity)context).getSupportFragmentManager());
    }

    // rethrows checked exceptions such as NameNotFoundException without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so it never fails. The original throwable is thrown
        // without being wrapped.
        throw (T) thrown;
    }
}
