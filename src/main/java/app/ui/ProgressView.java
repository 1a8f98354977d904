/*
 * Builds and shows a progress dialog in one of two layouts: style 0 is a horizontal row with a
 * spinner beside the message, style 1 a vertical stack of message, horizontal bar and a row with
 * percent text at the start and count text at the end. Callers set fields or call setMessage
 * first, then call show once with a FragmentManager; setProgress later updates the bar and texts,
 * throttled. The AlertDialogFragment is created lazily by getDialog and shared by show and
 * dismiss. Style 0 also starts a Timer that runs ProgressTimeoutTask after 20 seconds; dismiss
 * cancels it.
 */
package app.ui;

import android.content.Context;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.braleria.spbook.R;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.FragmentManager;

import java.util.Locale;
import java.util.Timer;

import kotlin.math.MathKt;

public final class ProgressView {
    public final Context context;
    public AlertDialogFragment dialog;
    public final LinearLayoutCompat container;
    public final ProgressBar spinner;
    public final ProgressBar progressBar;
    public final AppCompatTextView messageView;
    public final AppCompatTextView percentView;
    public final AppCompatTextView countView;
    /**
     * 0 or 1 picks a layout in show; any other value makes show return after setting shown, so
     * nothing is displayed and later show calls do nothing.
     */
    public int style;
    public CharSequence title;
    public CharSequence message;
    public boolean cancelable;
    /**
     * One-way flag set by show before any layout work, so show builds views at most once; together
     * with dismissed it keeps a dismissed dialog from being shown.
     */
    public boolean shown;
    public boolean dismissed;
    /**
     * When true, setProgress scales values to 0..100 against max, and show sets the bar's maximum
     * to 100 instead of max.
     */
    public boolean percentMode;
    public int progress;
    public int max;
    /**
     * Last normalized value drawn; null until the first redraw and reset by show, so the next
     * setProgress passes the change test.
     */
    public Integer lastProgress;
    /**
     * Wall-clock millis of the last redraw, compared against the 33 ms throttle in setProgress.
     */
    public long lastUpdateTime;
    /**
     * Created only for style 0 in show; dismiss cancels and clears it.
     */
    public Timer timer;
    /**
     * Colours are packed ARGB ints applied in show; the two text colours can differ, and
     * secondaryTextColor is fixed at construction.
     */
    public int backgroundColor;
    public int primaryTextColor;
    public final int secondaryTextColor;

    public ProgressView(Context context) {
        this.title = "";
        this.message = "";
        this.cancelable = true;
        this.percentMode = false;
        this.style = 0;
        this.progress = 0;
        this.max = 100;
        this.lastProgress = null;
        this.lastUpdateTime = 0;
        this.backgroundColor = -1;
        this.primaryTextColor = -14671840;
        this.secondaryTextColor = -10461088;
        this.context = context;
        this.container = new LinearLayoutCompat(context);
        this.spinner = new ProgressBar(context);
        // Built with the horizontal bar style so it shows determinate progress; the spinner keeps
        // the default ProgressBar style.
        this.progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        this.messageView = new AppCompatTextView(context, null);
        this.percentView = new AppCompatTextView(context, null);
        this.countView = new AppCompatTextView(context, null);
    }

    public ProgressView(Context context, int style) {
        this(context);
        this.style = style;
    }

    /**
     * Can be called more than once: the dialog is dismissed only on the first call, and only if
     * getDialog had created it; dismissed still blocks a later show either way.
     */
    public final void dismiss() {
        if (!dismissed) {
            dismissed = true;
            if (dialog != null) {
                dialog.requestDismiss();
            }
        }

        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Created on first use with AppUtils.createThemedDialog and kept, so show and dismiss act on
     * the same dialog.
     */
    public final AlertDialogFragment getDialog() {
        if (dialog == null) {
            dialog = AppUtils.createThemedDialog(context);
        }
        return dialog;
    }

    public final void setProgress(int progress) {
        int normalized = progress;
        if (this.percentMode) {
            // Integer arithmetic, e.g. progress 37 with max 200 gives 3700 / 200 = 18; Math.max
            // keeps a max of 0 or below from dividing by zero.
            normalized = progress * 100 / Math.max(1, this.max);
        }

        long now = System.currentTimeMillis();
        // The raw value is stored even when the redraw below is skipped, so show can draw it later
        // and the equals-max test compares raw values.
        this.progress = progress;

        // Redraw at most every 33 ms unless the value reached the maximum
        if (!this.dismissed && ((this.lastProgress == null || this.lastProgress != normalized) && this.lastUpdateTime + 33 < now || this.progress == this.max)) {
            // Reached when not dismissed and either the value differs from the last drawn one with
            // more than 33 ms elapsed, or progress equals max; e.g. after a draw at t=1000 a new
            // value at t=1020 is dropped unless it is max, and at t=1040 it is drawn.
            ProgressBar progressBar = this.progressBar;
            progressBar.setProgress(normalized);
            this.lastProgress = normalized;
            this.lastUpdateTime = now;

            AppCompatTextView percentView = this.percentView;
            Locale locale = Locale.US;
            // Percent is computed from the bar's own progress and max, e.g. 37 of 200 is 18.5 and
            // roundToInt gives 19.
            int percent = MathKt.roundToInt(progressBar.getProgress() * 100f / progressBar.getMax());
            percentView.setText("[per]%".replace("[per]", AppUtils.formatZeroPaddedWithLocale(locale, percent, 1)));

            AppCompatTextView countView = this.countView;
            // The count also reads the bar, so in percentMode it shows the scaled values, e.g.
            // "18/100" rather than "37/200".
            countView.setText("[a]/[b]".replace("[a]", AppUtils.formatZeroPaddedWithLocale(locale, progressBar.getProgress(), 1)).replace("[b]", AppUtils.formatZeroPaddedWithLocale(locale, progressBar.getMax(), 1)));
        }
    }

    /**
     * Clears title, so the dialog has no title unless title is set again; show reads title,
     * message and cancelable once, so call this before it.
     */
    public final void setMessage(String message, boolean cancelable) {
        this.title = "";
        this.message = message;
        this.cancelable = cancelable;
    }

    public final void show(FragmentManager manager) {
        // shown is set before the style check, so a second call does nothing, even if the first
        // returned early for an unknown style.
        if (this.shown || this.dismissed) return;
        this.shown = true;

        // getDimension returns pixels as a float; the casts truncate toward zero.
        int basePadding = (int) this.context.getResources().getDimension(R.dimen.cvd_padm);
        int smallPadding = (int) this.context.getResources().getDimension(R.dimen.cvd_padi);
        int progressSize = (int) AppUtils.toPixels(this.context, 50f);

        Context context = this.context;
        LinearLayoutCompat container = this.container;
        ProgressBar spinner = this.spinner;
        ProgressBar progressBar = this.progressBar;
        AppCompatTextView messageView = this.messageView;
        AppCompatTextView percentView = this.percentView;
        AppCompatTextView countView = this.countView;

        if (this.style == 0) {
            int minHeight = progressSize + basePadding * 2;

            LinearLayoutCompat.LayoutParams containerParams = new LinearLayoutCompat.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            );
            container.setPaddingRelative(
                    smallPadding,
                    smallPadding,
                    smallPadding,
                    smallPadding
            );
            container.setOrientation(LinearLayout.HORIZONTAL);
            container.setLayoutParams(containerParams);
            container.setGravity(8388627);
            container.setBackgroundColor(this.backgroundColor);
            // Minimum height covers the container padding plus the spinner and its margins, e.g.
            // smallPadding 8, basePadding 16 and progressSize 100 px give 8*2 + 100 + 16*2 = 148
            // px.
            container.setMinimumHeight((smallPadding * 2) + minHeight);

            LinearLayoutCompat.LayoutParams spinnerParams = new LinearLayoutCompat.LayoutParams(progressSize, progressSize);
            spinnerParams.setMarginStart(basePadding);
            spinnerParams.topMargin = basePadding;
            spinnerParams.setMarginEnd(basePadding);
            spinnerParams.bottomMargin = basePadding;
            spinner.setLayoutParams(spinnerParams);
            container.addView(spinner);

            // Width 0 with weight 1 lets the message take all the space left after the spinner and
            // its margins.
            LinearLayoutCompat.LayoutParams messageParams = new LinearLayoutCompat.LayoutParams(
                    0,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    1f
            );
            messageParams.setMarginStart(basePadding);
            messageParams.topMargin = basePadding;
            messageParams.setMarginEnd(basePadding);
            messageParams.bottomMargin = basePadding;
            messageView.setLayoutParams(messageParams);
            container.addView(messageView);

            messageView.setTextColor(this.primaryTextColor);
            messageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.cvd_fnta));
            messageView.setTextAlignment(View.TEXT_ALIGNMENT_GRAVITY);
            messageView.setTextDirection(View.TEXT_DIRECTION_LOCALE);
            // setFallbackLineSpacing exists only from API 28, hence the guard.
            if (Build.VERSION.SDK_INT >= 28) {
                messageView.setFallbackLineSpacing(false);
            }
            messageView.setLineSpacing(context.getResources().getDimension(R.dimen.cvd_padl), 1f);
        } else if (this.style == 1) {
            View progressSpacer = new View(context);
            LinearLayoutCompat contentRow = new LinearLayoutCompat(context);
            View contentSpacer = new View(context);

            LinearLayoutCompat.LayoutParams containerParams = new LinearLayoutCompat.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            );
            container.setPaddingRelative(
                    basePadding + smallPadding,
                    basePadding + smallPadding,
                    basePadding + smallPadding,
                    basePadding + smallPadding
            );
            container.setOrientation(LinearLayout.VERTICAL);
            container.setLayoutParams(containerParams);
            container.setGravity(8388627);
            container.setBackgroundColor(this.backgroundColor);
            // e.g. smallPadding 8 and basePadding 16 give 8*5 + 16 + (16+8)*2 = 104 px.
            container.setMinimumHeight(((smallPadding * 5) + basePadding) + ((basePadding + smallPadding) * 2));

            LinearLayoutCompat.LayoutParams messageParams = new LinearLayoutCompat.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            messageParams.setMarginStart(0);
            messageParams.topMargin = smallPadding;
            messageParams.setMarginEnd(0);
            messageParams.bottomMargin = smallPadding;
            messageView.setLayoutParams(messageParams);
            container.addView(messageView);


            // Fixed gap of basePadding + smallPadding between the message and the bar.
            progressSpacer.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    basePadding + smallPadding
            ));
            progressSpacer.setPaddingRelative(0, 0, 0, 0);
            container.addView(progressSpacer);

            LinearLayoutCompat.LayoutParams progressParams = new LinearLayoutCompat.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    (int) AppUtils.toPixels(context, 8f)
            );
            progressParams.setMarginStart(0);
            progressParams.topMargin = 0;
            progressParams.setMarginEnd(0);
            progressParams.bottomMargin = 0;
            progressParams.gravity = Gravity.CENTER;
            progressBar.setLayoutParams(progressParams);
            container.addView(progressBar);

            LinearLayoutCompat.LayoutParams contentParams = new LinearLayoutCompat.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    (int) AppUtils.toPixels(context, 24f)
            );
            contentParams.setMarginStart(0);
            contentParams.topMargin = smallPadding;
            contentParams.setMarginEnd(0);
            contentParams.bottomMargin = smallPadding;
            contentRow.setPaddingRelative(
                    0,
                    0,
                    0,
                    0
            );
            contentRow.setOrientation(LinearLayout.HORIZONTAL);
            contentRow.setLayoutParams(contentParams);
            contentRow.setGravity(Gravity.CENTER);
            container.addView(contentRow);

            LinearLayoutCompat.LayoutParams percentParams = new LinearLayoutCompat.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            );
            percentParams.setMarginStart(0);
            percentParams.topMargin = 0;
            percentParams.setMarginEnd(0);
            percentParams.bottomMargin = 0;
            percentView.setLayoutParams(percentParams);
            contentRow.addView(percentView);

            // Zero-width weighted spacer takes the leftover width, pushing countView to the end
            // edge while percentView stays at the start.
            contentSpacer.setLayoutParams(new LinearLayoutCompat.LayoutParams(
                    0,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    1f
            ));
            contentSpacer.setPaddingRelative(0, 0, 0, 0);
            contentRow.addView(contentSpacer);

            LinearLayoutCompat.LayoutParams countParams = new LinearLayoutCompat.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            );
            countParams.setMarginStart(0);
            countParams.topMargin = 0;
            countParams.setMarginEnd(0);
            countParams.bottomMargin = 0;
            countView.setLayoutParams(countParams);
            contentRow.addView(countView);


            messageView.setTextColor(this.primaryTextColor);
            messageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.cvd_fntc));
            messageView.setTextAlignment(View.TEXT_ALIGNMENT_GRAVITY);
            messageView.setTextDirection(View.TEXT_DIRECTION_LOCALE);
            if (Build.VERSION.SDK_INT >= 28) {
                messageView.setFallbackLineSpacing(false);
            }
            messageView.setLineSpacing(context.getResources().getDimension(R.dimen.cvd_padl), 1f);

            // The bar's max is set before the first draw so the values scale against it, and the
            // throttle state is cleared next so this redraw is not suppressed.
            progressBar.setMax(this.percentMode ? 100 : this.max);
            this.lastProgress = null;
            this.lastUpdateTime = 0;
            setProgress(this.progress);
            int timerColor = this.secondaryTextColor;
            percentView.setTextColor(timerColor);
            percentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.cvd_fnta));
            percentView.setTextAlignment(View.TEXT_ALIGNMENT_GRAVITY);
            percentView.setTextDirection(View.TEXT_DIRECTION_LOCALE);

            countView.setTextColor(timerColor);
            countView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.cvd_fnta));
            countView.setTextAlignment(View.TEXT_ALIGNMENT_GRAVITY);
            countView.setTextDirection(View.TEXT_DIRECTION_LOCALE);
        } else {
            return;
        }


        // The timer belongs to style 0 only; any previous timer is cancelled before a new one is
        // scheduled.
        if (this.style == 0) {
            if (this.timer != null) {
                this.timer.cancel();
                this.timer = null;
            }
            this.timer = new Timer();
            // ProgressTimeoutTask runs on the Timer's own thread, not the main thread, 20000 ms
            // after show.
            this.timer.schedule(new ProgressTimeoutTask(this), 20000);
        }

        // A blank title is not applied; setMessage clears title, so after it no title is set here.
        if (!AppUtils.isBlank(this.title)) {
            getDialog().setTitle(this.title);
        }
        if (!AppUtils.isBlank(this.message)) {
            messageView.setText(this.message);
        } else {
            // An empty message hides the text view with GONE, so it takes no space in the layout.
            messageView.setVisibility(View.GONE);
        }

        // Both cancel options come from the single cancelable flag.
        getDialog().setCancelableOptions(this.cancelable, this.cancelable);
        getDialog().setCustomView(container);

        getDialog().showWithManager(manager);
    }
}
