package app.ui;
// Never constructed anywhere in the build: kept out of the build, moved verbatim from app/ui/WeekMaskAction.java, less the class's public modifier (the file is named otherwise).


import kotlin.jvm.functions.Function1;
import app.data.CoroutineUtils;

/**
 * Dialog button callback that turns the day flags into a 'T'/'F' week mask, hands it to the
 * target, then dismisses the dialog.
 */
final class WeekMaskAction implements Function1 {
    public final boolean withPrefix;
    public final boolean[] days;
    public final int startDay;
    public final CoroutineUtils target;
    public final AlertDialogFragment dialog;

    public WeekMaskAction(boolean withPrefix, boolean[] days, int startDay, WeekMaskHolder target, AlertDialogFragment dialog) {
        this.withPrefix = withPrefix;
        this.days = days;
        this.startDay = startDay;
        this.target = target;
        this.dialog = dialog;
    }

    @Override
    public final Object invoke(Object obj) {
        AlertDialogFragment alertDialogFragment = (AlertDialogFragment) obj;
        // With the prefix, days[0] is written first as its own flag, and the seven day flags start
        // at days[1].
        String mask = String.valueOf(this.withPrefix ? (char) (this.days[0] ? 'T' : 'F') : "");
        int offset = this.withPrefix ? 1 : 0;
        // Rotate the seven day flags so that the week begins at startDay
        for (int i = 0; i < 7; i++) {
            StringBuilder builder = new StringBuilder(mask);
            // Example: with startDay 3 and i 0, (0 - 2 + 7) % 7 = 5, so days[offset + 5] comes
            // first. A startDay above 8 makes the index negative.
            builder.append(this.days[offset + (((i - (this.startDay - 1)) + 7) % 7)] ? "T" : "F");
            mask = builder.toString();
        }
        // All-set and none-set masks are stored as empty
        if (mask.length() != ((!this.withPrefix) != false ? 7 : 8) || mask.equals(!this.withPrefix ? "FFFFFFF" : "FFFFFFFF") || mask.equals(!this.withPrefix ? "TTTTTTT" : "TTTTTTTT")) {
            mask = "";
        }
        this.target.setWeekMask(mask);
        this.dialog.requestDismiss();
        return null;
    }
}
