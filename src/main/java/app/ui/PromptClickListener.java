package app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * OK of the SMS parser-test prompts: kind 0 turns automatic ATM entries back on ("noautoatm"
 * false), kind 1 automatic card-payment entries ("noautocardpayment" false). The push screen's
 * ResetPrefsFunction 1/2 does the same.
 */
public final class PromptClickListener implements Function1<AlertDialogFragment, Unit> {
    public final AlertDialogFragment dialog;
    public final BeforeSmsFragment fragment;
    public final int kind;

    public PromptClickListener(AlertDialogFragment dialog, BeforeSmsFragment fragment, int kind) {
        this.dialog = dialog;
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public Unit invoke(AlertDialogFragment arg) {
        dialog.requestDismiss();
        if (fragment.getPrefs() != null) {
            fragment.getPrefs().edit().putBoolean(kind == 0 ? "noautoatm" : "noautocardpayment", false).apply();
        }
        return Unit.INSTANCE;
    }
}
