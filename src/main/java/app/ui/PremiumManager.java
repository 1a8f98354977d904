package app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.braleria.spbook.R;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.revenuecat.purchases.CustomerInfo;
import com.revenuecat.purchases.EntitlementInfo;
import com.revenuecat.purchases.EntitlementInfos;
import com.revenuecat.purchases.Offering;
import com.revenuecat.purchases.Purchases;
import com.revenuecat.purchases.PurchasesConfiguration;

import java.nio.charset.StandardCharsets;

import kotlin.jvm.functions.Function1;

/**
 * RevenueCat-based premium (ad-free) status manager.
 */
public final class PremiumManager {
    public static final PremiumManager INSTANCE = new PremiumManager();

    public boolean isPremium;       // Active state
    public boolean hasEntitlement;  // IsActive
    public boolean willRenew;
    public boolean lifetime;
    public Offering offering;       // RevenueCat Offerings
    public CustomerInfo customerInfo;  // RevenueCat user info

    // Last premium state written to the preferences
    public boolean savedPremium;

    // Stores the premium flag Base64-encoded in the preferences, or removes it
    public static void saveSubscriptionFlag(Context ctx, boolean enabledAds) {
        AesCipher enc = new AesCipher();
        String key = enc.decryptOrFallback(null, "JxmgKt1VErh8lqWL+/lo7g==");
        SharedPreferences prefs = androidx.preference.PreferenceManager.getDefaultSharedPreferences(ctx.getApplicationContext());
        // true writes the entry, false removes it; both use the same key.
        if(enabledAds) {
            String raw = "1";
            // Base64.DEFAULT appends a line break, so the stored text is the encoded "1" followed
            // by a newline.
            String encoded = Base64.encodeToString(raw.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);
            prefs.edit().putString(key, encoded).apply();
        } else if(!enabledAds){
            prefs.edit().remove(key).apply();
        }
    }

    /**
     * Hides the ad banner when premium; otherwise shows it 50dp high with the given background colour.
     *
     * @param bgColor the banner's background colour
     */
    public final void updateAdLayout(Context ctx, int bgColor) {
        // Does nothing unless ctx is an Activity. Reads savedPremium, so the banner follows the
        // state last stored by applyCustomerInfo.
        Activity activity = null;
        if(ctx instanceof Activity) {
            activity = (Activity) ctx;
        }
        if(activity == null) return;
        View adLayout = activity.findViewById(R.id.ADLayout);
        if(savedPremium) {
            // Entitlement active state then hide banner
            if(adLayout!=null) {
                adLayout.setVisibility(View.GONE);
            }
        } else {
            // No active entitlement state then show banner
            if(adLayout!=null) {
                adLayout.setVisibility(View.VISIBLE);
            }
            // Banner height of 50dp
            if(adLayout!=null) {
                ViewGroup.LayoutParams lp = adLayout.getLayoutParams();
                if(lp!=null) {
                    // applyDimension returns a float that the cast truncates: at density 2.625,
                    // 50dp is 131.25 and becomes 131px.
                    lp.height = (int) TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP, 50,
                            activity.getResources().getDisplayMetrics());
                    adLayout.setLayoutParams(lp);
                }
            }
            if(adLayout!=null) {
                adLayout.setBackgroundColor(bgColor);
            }
        }
    }

    // Lazy-initialize the Purchases SDK.
    public static Purchases getPurchases(Context ctx) {
        Purchases.Companion companion = Purchases.Companion;
        // Configured once per process; later calls return the shared instance and ignore their
        // context.
        if(!companion.isConfigured()) {
            AesCipher enc = new AesCipher();
            String apiKey = enc.decryptOrFallback(null, "/jE/6/9/dsrgXum5W5pSQNl8hAmFCBr1+njxQBApld+iO6rJ4sTo1JmR2Jp6dZoX");
            PurchasesConfiguration config = new PurchasesConfiguration.Builder(ctx, apiKey).build();
            companion.configure(config);
        }

        return companion.getSharedInstance();
    }

    /**
     * Updates the flags from info, then always invokes callback with TRUE whatever the outcome. A
     * null info, a missing entitlement or an inactive one all give the free tier.
     */
    public static final void applyCustomerInfo(Context ad, CustomerInfo info, Function1 callback) {
        PremiumManager self = INSTANCE;
        self.customerInfo = info;

        // Check the active state of the entitlement.
        AesCipher enc = new AesCipher();
        String entitlementId = enc.decryptOrFallback(null, "A9YoO9yGqcUKirbCCWPVbA==");

        EntitlementInfo ent = null;
        EntitlementInfos ents = info!=null ? info.getEntitlements() : null;

        if(ents!=null) {
            ent = ents.get(entitlementId);
        }

        if(ent==null || !ent.isActive()) {
            // Active entitlement not found then free tier
            self.isPremium = false;
            self.hasEntitlement = false;
            self.willRenew = false;
            self.lifetime = false;
        } else {
            // Active entitlement present
            self.isPremium = true;
            self.hasEntitlement = true;
            self.willRenew = ent.getWillRenew();
            // No expiration date marks a lifetime purchase.
            boolean lifetime = ent.getExpirationDate()==null;
            self.lifetime = lifetime;
            boolean subscription = !lifetime;

            Context ctx = ad;
            if(ctx!=null) {
                FirebaseAnalytics logger = FirebaseAnalytics.getInstance(ctx);
                String event;
                // A lifetime purchase logs "user_premium_active" and an expiring one logs
                // "user_premium_subscription". Nothing is logged without a context.
                String param = "user_premium_active";
                if(subscription) {
                    event = "user_premium_subscription";
                    param = event;
                }
                logger.logEvent(param, null);
            }
        }

        // savedPremium starts false, so preferences are touched only when the state flips, and a
        // first premium result always writes the flag.
        if(self.isPremium) {
            // Write the flag only when the state has changed
            if(!self.savedPremium) {
                self.savedPremium = true;
                saveSubscriptionFlag(ad, true);
            }
        } else {
            // Remove the flag only when the state has changed
            if(self.savedPremium) {
                self.savedPremium = false;
                saveSubscriptionFlag(ad, false);
            }
        }

        if(callback!=null) {
            callback.invoke(Boolean.TRUE);
        }
    }
}
