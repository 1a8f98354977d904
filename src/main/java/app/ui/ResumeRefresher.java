package app.ui;

import android.content.Context;

import androidx.fragment.app.Fragment;

/**
 * Marks cached data stale and, if the matching page of {@link ContentFragment} is resumed,
 * clears its cache and reloads it. Kind 0 handles the monthly page, any other kind the daily page.
 */
public final class ResumeRefresher implements DoneCallback {

    public final Context context;
    public final ContentFragment holder;
    public final int kind;

    public ResumeRefresher(Context context, ContentFragment holder, int kind) {
        this.kind = kind;
        this.context = context;
        this.holder = holder;
    }

    /**
     * The review prompt and the stale mark happen every time; the page reload happens only when
     * that page is currently resumed.
     */
    @Override
    public final void onDone() {
        Fragment monthlyPage;
        switch (kind) {
            default:
                // Any kind other than 0 marks all data stale and targets the daily page.
                AppUtils.showReviewPrompt(context);

                BudgetStore.getInstance().markAllStale();

                // The variable holds the daily page here despite its name. A null holder or a page
                // that is not resumed is only marked stale, not reloaded.
                if (holder != null && (monthlyPage = holder.getDailyPage()) != null && monthlyPage.isResumed()) {
                    holder.getDailyPage().reloadData();
                }
                break;
            case 0:
                AppUtils.showReviewPrompt(context);

                BudgetStore.getInstance().markPeriodStale();

                // Kind 0 marks only period data stale.
                if (holder != null && (monthlyPage = holder.getMonthlyPage()) != null && monthlyPage.isResumed()) {
                    holder.getMonthlyPage().reloadData();
                }

        }
    }
}
