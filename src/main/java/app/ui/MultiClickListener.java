/*
 * Sends a click, chosen by kind, to one of several screens: the help search, the subscription
 * screen's buy, plan and restore buttons, a delayed task behind a progress view, back navigation,
 * and delete requests. Before it starts a RevenueCat purchase or restore, the subscription branch
 * checks for a validated internet connection. Each request's success and error callbacks share one
 * SubscriptionResultCallback that holds the progress view. Kinds outside 0 to 8 do nothing,
 * because the switch has no default.
 */
package app.ui;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.braleria.spbook.ActivityHelp;
import com.braleria.spbook.ActivitySubscription;
import com.braleria.spbook.R;
import com.revenuecat.purchases.ListenerConversionsCommonKt;
import com.revenuecat.purchases.PurchaseParams;

import app.ui.FormFillTask;


/**
 * Runs one of several click behaviours, chosen by kind. The target must be the type that branch
 * casts it to, or the click throws ClassCastException.
 */
public final class MultiClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public MultiClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override public void onClick(View v) {
        switch (kind) {
            case 0: {
                ActivityHelp self = (ActivityHelp) target;
                // A non-blank search is cleared. A null or blank one instead schedules a
                // KeyboardShowTask for the search field to run 150 ms later on the main thread.
                if (self.searchText != null && app.util.AppUtils.trimmedLength(self.searchText) != 0) {
                    self.clearSearch();
                } else {
                    KeyboardShowTask t = new KeyboardShowTask(8, self, self.searchEdit);
                    new Handler(Looper.getMainLooper()).postDelayed(new DelayedRunnable(1, t), 150);
                }
                break;
            }
            case 1: {
                ActivitySubscription self = (ActivitySubscription) target;
                androidx.fragment.app.FragmentManager controller = self.getSupportFragmentManager();
                // One listener serves several buttons, so the clicked view's id picks the action;
                // an id that matches none of them does nothing.
                int id = v.getId();
                if (id == R.id.activity_subscription_cta_btn) {
                // A purchase starts only when the active network reports both INTERNET and
                // VALIDATED. With no active network, or with either capability missing, the
                // ads_spt/ads_inn dialog shows instead.
                ConnectivityManager connMgr= (ConnectivityManager) self.getSystemService(Context.CONNECTIVITY_SERVICE);
                Network network = connMgr.getActiveNetwork();
                NetworkCapabilities nc = network != null ? connMgr.getNetworkCapabilities(network) : null;
                if (nc != null && nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) && nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                        // The wait progress is shown before the package is chosen, so it is
                        // already on screen when the purchase call runs.
                        ProgressView progress = new ProgressView(self, 0);
                        progress.setMessage(self.getString(R.string.lan_wait), false);
                        progress.show(controller);
                        com.revenuecat.purchases.Package pkg = null;
                        // MONTHLY buys monthlyPackage and YEARLY buys annualPackage; any other
                        // plan value throws NoWhenBranchMatchedException.
                        switch (self.selectedPlan) {
                            case MONTHLY:
                                pkg = self.monthlyPackage;
                                break;
                            case YEARLY:
                                pkg = self.annualPackage;
                                break;
                            default:
                                throw new kotlin.NoWhenBranchMatchedException();
                        }
                        // If the chosen package is null, the click ends here without a purchase
                        // request.
                        if (pkg == null)
                            return;
                        // The result callback gets tag 0 here and tag 1 in the restore branch, and
                        // both the error and the success callbacks wrap it.
                        SubscriptionResultCallback callback = new SubscriptionResultCallback(progress, self, 0);
                        PurchaseParams params =
                                new PurchaseParams.Builder(self, pkg).build();
                        PurchaseCallback onError = new PurchaseCallback(callback, 1);
                        ActionHandler2 onSuccess = new ActionHandler2(self, callback);

                        ListenerConversionsCommonKt.purchaseWith(PremiumManager.getPurchases(self), params, onError, onSuccess);
                } else {
                        AlertDialogFragment dlg = AppUtils.buildThemedSettings(self);
                        dlg.setTitleRes(R.string.ads_spt);
                        dlg.setMessageRes(R.string.ads_inn);
                        dlg.setPositiveButtonRes(android.R.string.ok, null);
                        dlg.showWithManager(controller);
                }
                } else if (id == R.id.activity_subscription_plan_monthly_chooser) {
                    // The plan choosers only store the plan and refresh the selection; nothing is
                    // bought until the call-to-action button is clicked.
                    self.selectedPlan = PeriodType.MONTHLY;
                    self.updatePlanSelection();
                } else if (id == R.id.activity_subscription_plan_yearly_chooser) {
                    self.selectedPlan = PeriodType.YEARLY;
                    self.updatePlanSelection();
                } else if (id == R.id.activity_subscription_restore_text) {
                // Restore uses the same connectivity rule and the same fallback dialog as buying.
                ConnectivityManager connMgr= (ConnectivityManager) self.getSystemService(Context.CONNECTIVITY_SERVICE);
                Network network = connMgr.getActiveNetwork();
                NetworkCapabilities nc = network != null ? connMgr.getNetworkCapabilities(network) : null;
                if (nc != null && nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) && nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                        ProgressView progress = new ProgressView(self, 0);
                        progress.setMessage(self.getString(R.string.lan_wait), false);
                        progress.show(controller);
                        SubscriptionResultCallback callback = new SubscriptionResultCallback(progress, self, 1);
                        PurchaseErrorCallback onError = new PurchaseErrorCallback(2, callback);
                        PurchaseRestoreCallback onSuccess =
                                new PurchaseRestoreCallback(self, callback, 1);

                        // restorePurchasesWith reports through either the error callback or the
                        // restore callback, and both wrap the shared result callback.
                        ListenerConversionsCommonKt.restorePurchasesWith(PremiumManager.getPurchases(self), onError, onSuccess);

                } else {
                        AlertDialogFragment dlg = AppUtils.buildThemedSettings(self);
                        dlg.setTitleRes(R.string.ads_spt);
                        dlg.setMessageRes(R.string.ads_inn);
                        dlg.setPositiveButtonRes(android.R.string.ok, null);
                        dlg.showWithManager(controller);
                }
                }
                break;
            }
            case 2: {
                Context context = (Context) target;
                ProgressView progress = new ProgressView(context, 0);
                progress.setMessage(context.getString(R.string.lan_wait), false);
                // target must be a FragmentActivity here, because its fragment manager shows the
                // progress view.
                progress.show(((androidx.fragment.app.FragmentActivity) context).getSupportFragmentManager());

                DeferredTask2 t = new DeferredTask2(progress, context, 0);
                // DeferredTask2 gets the progress view and the context, and runs 500 ms later on
                // the main thread.
                new Handler(Looper.getMainLooper()).postDelayed(new DelayedRunnable(1, t), 500);
                break;
            }
            case 3: {
                BeforeSmsFragment self = (BeforeSmsFragment) target;
                self.navigateBack();
                break;
            }
            case 4: {
                ContextHolder self = (ContextHolder) target;
                androidx.fragment.app.FragmentActivity activity = null;
                // Without a FragmentActivity context the click does nothing; with one, the top
                // back-stack entry is popped.
                if (self.getContext() instanceof androidx.fragment.app.FragmentActivity)
                    activity = (androidx.fragment.app.FragmentActivity) self.getContext();
                if (activity != null) {
                    androidx.fragment.app.FragmentManager fm = activity.getSupportFragmentManager();
                    if (fm != null) {
                        fm.popBackStack();
                    }
                }
                break;
            }
            case 5: {
                PatternListFragment self = (PatternListFragment) target;
                // Kinds 5, 6 and 7 each pass the same constant, -23129, to their fragment's delete
                // call.
                self.requestDelete(-23129L);
                break;
            }
            case 6: {
                ClickFragment2 self = (ClickFragment2) target;
                self.deleteItem(-23129L);
                break;
            }
            case 7: {
                ClickFragment3 self = (ClickFragment3) target;

                self.deleteItem(-23129L);
                break;
            }
            case 8: {
                SettingsFragment self = (SettingsFragment) target;
                self.goBack();
                break;
            }
        }
    }
}
