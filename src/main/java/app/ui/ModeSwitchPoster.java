package app.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

/**
 * Builds an {@link EntryList} backed by the primary or secondary client of
 * {@link BudgetStore}, depending on {@code enabled}, and posts it to the main thread.
 */
public final class ModeSwitchPoster implements Runnable {

    public final int primaryMode;
    public final int secondaryMode;
    public final Context context;
    public final ViewGroup container;
    public final boolean enabled;

    public ModeSwitchPoster(int primaryMode, int secondaryMode, Context context, ViewGroup container, boolean enabled) {
        this.primaryMode = primaryMode;
        this.secondaryMode = secondaryMode;
        this.context = context;
        this.container = container;
        this.enabled = enabled;
    }

    /**
     * Creating the Handler on the main looper lets this run on any thread.
     */
    @Override
    public final void run() {
        Handler handler = new Handler(Looper.getMainLooper());

        // enabled picks mode 0 with primaryClient; otherwise mode 1 with secondaryClient. Both
        // choices are tied to the same flag.
        EntryList list = new EntryList(context, enabled ? 0 : 1);
        list.helper = enabled ? BudgetStore.getInstance().primaryClient: BudgetStore.getInstance().secondaryClient;

        handler.post(new Poster(2, ModeSwitchPoster.this, list));
    }
}
