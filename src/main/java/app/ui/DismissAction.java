/*
 * Dialog button callback for a CalcKeypad: invoking it dismisses the dialog and then calls
 * fetchRates on the keypad. Both mode branches run the same steps, so mode does not change the
 * outcome, and the argument is cast to AlertDialogFragment but never read.
 */
package app.ui;

import kotlin.jvm.functions.Function1;

public final class DismissAction implements Function1 {
    public final int mode;
    public final CalcKeypad owner;
    public final AlertDialogFragment dialog;
    
    public DismissAction(CalcKeypad owner, AlertDialogFragment dialog, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.dialog = dialog;
    }

	@Override
	public final Object invoke(Object arg) {
    	int mode = this.mode;
    	AlertDialogFragment dialog = this.dialog;
    	CalcKeypad owner = this.owner;
    	AlertDialogFragment argDialog = (AlertDialogFragment) arg;
        owner.getClass();
        switch (mode) {
            case 0: {
                dialog.requestDismiss();
                owner.fetchRates();
                return null;
            }
            default: {
                dialog.requestDismiss();
                owner.fetchRates();
                return null;
            }
        }
	}
}
