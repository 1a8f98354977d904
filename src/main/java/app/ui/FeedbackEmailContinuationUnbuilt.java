/*
 * Ends a background task that ran behind a progress view: it dismisses the view, then either
 * shares the document at uri by email or shows the task's text as a short toast. All four kinds
 * run the same steps and differ only in the subject string resource. The static
 * DriveBackupHelper.exporter.enabled, read when the task completes, picks the path. The toast path
 * checks and updates the static ToastHelper.lastToastTime, so toasts come more than three seconds
 * apart.
 */
package app.ui;
// Never constructed anywhere (DriveBackupHelper and core.UnitValue exist nowhere): kept out of the build, moved verbatim from app/ui/FeedbackEmailContinuation.java, less the class's public modifier (the file is named otherwise).

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.braleria.spbook.R;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

import kotlin.text.StringsKt;

import core.UnitValue;

/**
 * kind selects only the subject: 0 exc_jrt, 1 exc_eyb, 2 exc_eyc, anything else exc_gsk.
 */
final class FeedbackEmailContinuation implements Continuation {
    public final int kind;
    /**
     * Dismissed first in every branch, so the progress view closes whether the email chooser or
     * the toast follows.
     */
    public final ProgressView helper;
    public final Context context;
    /**
     * Used only on the email path, as EXTRA_STREAM; the toast path ignores it.
     */
    public final Uri uri;

    /**
     * Argument order differs from field order: the progress view comes first and kind last.
     */
    public FeedbackEmailContinuation(ProgressView dialog, Context context, Uri uri, int i) {
        this.kind = i;
        this.helper = dialog;
        this.context = context;
        this.uri = uri;
    }

    @Override
    public final Object then(Task task) {
        switch (this.kind) {
            case 0:
                UnitValue unitValue = UnitValue.INSTANCE;
                this.helper.dismiss();
                // A static flag read on each completion, so its value at that moment, not at
                // construction, decides between email and toast.
                if (DriveBackupHelper.exporter.enabled) {
                    // ACTION_SEND with type message/rfc822 offers the message to apps that handle
                    // email, and createChooser makes Android show a picker titled with exc_exn
                    // rather than reuse a default app.
                    Intent intent = new Intent("android.intent.action.SEND");
                    intent.setType("message/rfc822");
                    intent.putExtra("android.intent.extra.EMAIL", new String[]{""});
                    intent.putExtra("android.intent.extra.TEXT", this.context.getString(R.string.exc_eya));
                    intent.putExtra("android.intent.extra.SUBJECT", this.context.getString(R.string.exc_jrt));
                    intent.putExtra("android.intent.extra.STREAM", this.uri);
                    this.context.startActivity(Intent.createChooser(intent, this.context.getString(R.string.exc_exn)));
                } else {
                    // A null result becomes empty, and trim drops the leading blank lines. With
                    // result "Saved" the message is "Saved", two newlines, then the exc_eyd text;
                    // with null it is the exc_eyd text alone.
                    String result = (String) task.getResult();
                    String message = StringsKt.trim((CharSequence) ((result == null ? "" : result) + "\n\n" + this.context.getString(R.string.exc_eyd))).toString();
                    if (message == null) {
                        message = "";
                    }
                    // The message is empty only if both parts trim to nothing; then nothing is
                    // shown and the timestamp stays as it was.
                    if (message.length() != 0) {
                        long now = System.currentTimeMillis();
                        // Shows the toast only when more than 3000 ms have passed since
                        // ToastHelper.lastToastTime: with 10000 stored, a now of 13000 skips,
                        // while 13001 shows and stores 13001.
                        if (ToastHelper.lastToastTime + 3000L < now) {
                            // Duration 0 is Toast.LENGTH_SHORT.
                            Toast.makeText(this.context, message, 0).show();
                            ToastHelper.lastToastTime = now;
                        }
                    }
                }
                // The value returned from Continuation.then becomes the result of the chained
                // task; every branch returns the same UnitValue.INSTANCE.
                return unitValue;
            // Same steps as case 0, and only the subject differs, so any change to one branch has
            // to be repeated in the other three.
            case 1:
                UnitValue unitValue2 = UnitValue.INSTANCE;
                this.helper.dismiss();
                if (DriveBackupHelper.exporter.enabled) {
                    Intent intent2 = new Intent("android.intent.action.SEND");
                    intent2.setType("message/rfc822");
                    intent2.putExtra("android.intent.extra.EMAIL", new String[]{""});
                    intent2.putExtra("android.intent.extra.TEXT", this.context.getString(R.string.exc_eya));
                    intent2.putExtra("android.intent.extra.SUBJECT", this.context.getString(R.string.exc_eyb));
                    intent2.putExtra("android.intent.extra.STREAM", this.uri);
                    this.context.startActivity(Intent.createChooser(intent2, this.context.getString(R.string.exc_exn)));
                } else {
                    String result2 = (String) task.getResult();
                    String message2 = StringsKt.trim((CharSequence) ((result2 == null ? "" : result2) + "\n\n" + this.context.getString(R.string.exc_eyd))).toString();
                    if (message2 == null) {
                        message2 = "";
                    }
                    if (message2.length() != 0) {
                        long now2 = System.currentTimeMillis();
                        if (ToastHelper.lastToastTime + 3000L < now2) {
                            Toast.makeText(this.context, message2, 0).show();
                            ToastHelper.lastToastTime = now2;
                        }
                    }
                }
                return unitValue2;
            // Case 2, again identical but for the subject resource.
            case 2:
                UnitValue unitValue3 = UnitValue.INSTANCE;
                this.helper.dismiss();
                if (DriveBackupHelper.exporter.enabled) {
                    Intent intent3 = new Intent("android.intent.action.SEND");
                    intent3.setType("message/rfc822");
                    intent3.putExtra("android.intent.extra.EMAIL", new String[]{""});
                    intent3.putExtra("android.intent.extra.TEXT", this.context.getString(R.string.exc_eya));
                    intent3.putExtra("android.intent.extra.SUBJECT", this.context.getString(R.string.exc_eyc));
                    intent3.putExtra("android.intent.extra.STREAM", this.uri);
                    this.context.startActivity(Intent.createChooser(intent3, this.context.getString(R.string.exc_exn)));
                } else {
                    String result3 = (String) task.getResult();
                    String message3 = StringsKt.trim((CharSequence) ((result3 == null ? "" : result3) + "\n\n" + this.context.getString(R.string.exc_eyd))).toString();
                    if (message3 == null) {
                        message3 = "";
                    }
                    if (message3.length() != 0) {
                        long now3 = System.currentTimeMillis();
                        if (ToastHelper.lastToastTime + 3000L < now3) {
                            Toast.makeText(this.context, message3, 0).show();
                            ToastHelper.lastToastTime = now3;
                        }
                    }
                }
                return unitValue3;
            // Taken for kind 3 and for any other value outside 0..2, including negatives.
            default:
                UnitValue unitValue4 = UnitValue.INSTANCE;
                this.helper.dismiss();
                if (DriveBackupHelper.exporter.enabled) {
                    Intent intent4 = new Intent("android.intent.action.SEND");
                    intent4.setType("message/rfc822");
                    intent4.putExtra("android.intent.extra.EMAIL", new String[]{""});
                    intent4.putExtra("android.intent.extra.TEXT", this.context.getString(R.string.exc_eya));
                    intent4.putExtra("android.intent.extra.SUBJECT", this.context.getString(R.string.exc_gsk));
                    intent4.putExtra("android.intent.extra.STREAM", this.uri);
                    this.context.startActivity(Intent.createChooser(intent4, this.context.getString(R.string.exc_exn)));
                } else {
                    String result4 = (String) task.getResult();
                    String message4 = StringsKt.trim((CharSequence) ((result4 == null ? "" : result4) + "\n\n" + this.context.getString(R.string.exc_eyd))).toString();
                    if (message4 == null) {
                        message4 = "";
                    }
                    if (message4.length() != 0) {
                        long now4 = System.currentTimeMillis();
                        if (ToastHelper.lastToastTime + 3000L < now4) {
                            Toast.makeText(this.context, message4, 0).show();
                            ToastHelper.lastToastTime = now4;
                        }
                    }
                }
                return unitValue4;
        }
    }
}
