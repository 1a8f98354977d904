/*
 * Runs the banner slot inside the activity's ADLayout container. It rotates through the ad types
 * in adTypes, falls back to a blank placeholder or a locally built house banner, and retries when
 * a network is available. refreshAds is the throttled entry point: it resolves the container and
 * calls requestAds, which either loads at once through loadNextAd or defers to the shared
 * AdsInitializer. loadNextAd advances adIndex, and once ads are enabled and the index has passed
 * the end of the list, it builds the house banner and arranges a later retry. switchAdType is
 * where views that do not match the new type are torn down, and a premium entitlement collapses
 * the slot through setAdHeight.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.amazon.admob_adapter.APSAdMobCustomEvent;
import com.amazon.device.ads.DTBAdUtil;
import com.braleria.spbook.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import androidx.preference.PreferenceManager;

import java.util.ArrayList;

import kotlin.text.StringsKt;
import app.report.NetworkStateCallback;

public final class AdBannerManager {
    /**
     * Used both as a plain Context and, only when it is an Activity, to find ADLayout and
     * ADDivider; a non-Activity context leaves the container unresolved, so no banner view is
     * attached.
     */
    public final Context context;
    /**
     * Resolved lazily by refreshAds from R.id.ADLayout; the placeholder, house and AdMob views are
     * all added to and removed from this container.
     */
    public FrameLayout adContainer;

    /**
     * After switchAdType runs, only the view matching currentAdType is kept; each of the other two
     * is hidden, removed from the container and nulled.
     */
    public View placeholderView;
    public LinearLayoutCompat houseAdView;
    public AdView admobView;

    /**
     * Cleared whenever switchAdType destroys the AdMob view.
     */
    public boolean admobShown;

    /**
     * Rotation state: refreshAds reads adTypes.get(adIndex % size), loadNextAd increments adIndex,
     * and switchAdType resets it to 0; an empty list is treated as a single "admob" entry.
     */
    public ArrayList<String> adTypes = new ArrayList<>();
    public int adIndex;
    /**
     * Holds one of "none", "house" or "admob" as set by switchAdType and loadNextAd; refreshAds
     * only proceeds for "none" or "house".
     */
    public String currentAdType = "none";

    /**
     * Wall-clock millis of the last refresh; refreshAds ignores calls within 10 seconds of it, and
     * loadNextAd zeroes it to skip that wait.
     */
    public long lastRequestTime;

    /**
     * When false, loadNextAd never reaches the house-banner branch, and refreshAds returns
     * immediately.
     */
    public boolean adsEnabled;
    public boolean initialized;
    /**
     * Registered by loadNextAd when no validated connection exists; stopNetworkMonitor unregisters
     * it and also resets networkAvailable to null.
     */
    public NetworkStateCallback networkCallback;
    public Boolean networkAvailable;

    /**
     * Set once the 15-second retry has been posted; while it is true, loadNextAd posts no further
     * delayed retry.
     */
    public boolean callbackScheduled;

    public AdBannerManager(Context context) {
        this.context = context;
    }

    /**
     * Builds an AdMob request that carries an APS banner bundle sized 320 by 50. The bundle's
     * first argument comes from KeyTables.decodeString passed through AesCipher.decryptOrFallback.
     */
    public static AdRequest buildAdRequest(AdBannerManager manager) {
        AdRequest.Builder adRequest = new AdRequest.Builder();
        adRequest.addNetworkExtrasBundle(APSAdMobCustomEvent.class, DTBAdUtil.createAdMobBannerRequestBundle(new AesCipher().decryptOrFallback(null, new KeyTables().decodeString(AppUtils.P_KEY_2, 6)), 320, 50));
        return adRequest.build();
    }

    /**
     * Returns the trimmed value of the preference "fbconfig_and_ad_mediator_line". It returns
     * fallback when that value is missing, null, blank or throws on read, and it returns an empty
     * string rather than fallback when context is null.
     */
    public static String getMediatorLine(Context context, String fallback) {
        if (context == null) return "";
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        String raw = "";
        try {
            if (prefs != null) raw = prefs.getString("fbconfig_and_ad_mediator_line", "");
            if (raw == null) raw = "";
        } catch (Exception ignored) {
        }
        // Trimming makes whitespace-only values count as empty; for example, "  " trims to "", so
        // fallback is returned.
        String trimmed = StringsKt.trim((CharSequence) raw).toString();
        return trimmed.length() == 0 ? fallback : trimmed;
    }

    /**
     * Tears down every slot view that does not belong to the new type, then records the type. For
     * example, switchAdType("house") removes the placeholder and destroys the AdMob view but
     * leaves houseAdView. Views matching the given type are skipped, so repeating the current type
     * changes only adIndex.
     */
    public void switchAdType(String type) {
        if (!kotlin.jvm.internal.Intrinsics.areEqual(type, "none")) {
            View view = placeholderView;
            if (view != null) {
                view.setVisibility(View.INVISIBLE);
                ViewGroup containerView = adContainer;
                if (containerView != null) {
                    containerView.removeView(placeholderView);
                }
                placeholderView = null;
            }
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(type, "house")) {
            View view = houseAdView;
            if (view != null) {
                view.setVisibility(View.INVISIBLE);
                ViewGroup containerView = adContainer;
                if (containerView != null) {
                    containerView.removeView(houseAdView);
                }
                houseAdView = null;
            }
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(type, "admob")) {
            View view = admobView;
            if (view != null) {
                view.setVisibility(View.INVISIBLE);
                ViewGroup containerView = adContainer;
                if (containerView != null) {
                    containerView.removeView(admobView);
                }
                // The AdMob view is destroyed after it leaves the container and before the
                // reference is dropped, because once the field is nulled it can no longer be
                // released.
                AdView adView = admobView;
                if (adView != null) {
                    adView.destroy();
                }
                admobView = null;
                admobShown = false;
            }
        }
        currentAdType = type;
        // Resetting the cursor means the next chain of loadNextAd calls walks the whole adTypes
        // list again.
        adIndex = 0;
    }

    /**
     * If the value decoded from AD_INIT_KEY is blank, this loads immediately via loadNextAd.
     * Otherwise it creates the shared AdsInitializer in AppUtils.defaultDialog once, with an empty
     * callback list, and passes an AdLoadAction for this manager to its whenReady.
     */
    public void requestAds() {
        if (StringsKt.isBlank(new AesCipher().decryptOrFallback(null, new KeyTables().decodeString(AppUtils.AD_INIT_KEY, 1)))) {
            loadNextAd();
        } else {
            if (AppUtils.defaultDialog == null) {
                AdsInitializer adsInitializer = new AdsInitializer();
                ArrayList<AdCallback> arrayList = new ArrayList<>();
                adsInitializer.callbacks = arrayList;
                arrayList.clear();
                AppUtils.defaultDialog = adsInitializer;
            }
            AdsInitializer adsInitializer2 = AppUtils.defaultDialog;
            AdLoadAction adLoadAction = new AdLoadAction(this, 2);
            adsInitializer2.whenReady(context, adLoadAction);
        }
    }

    /**
     * Returns early if ads are disabled, if fewer than 10 seconds have passed, or if any type
     * other than none or house is current. For example, with lastRequestTime 1000000 and now
     * 1005000, 1010000 > 1005000, so nothing happens.
     */
    public void refreshAds() {
        if (!adsEnabled || lastRequestTime + 10000 > System.currentTimeMillis()) return;
        if (!(kotlin.jvm.internal.Intrinsics.areEqual(currentAdType, "none") || kotlin.jvm.internal.Intrinsics.areEqual(currentAdType, "house"))) return;

        // The timestamp is stamped before the request, so calls inside the window are dropped even
        // while that request is pending.
        lastRequestTime = System.currentTimeMillis();
        if (adContainer == null) {
            Context context_temp = context;
            Activity activity_host = context_temp instanceof Activity ? (Activity) context_temp : null;
            if (activity_host != null) {
                adContainer = activity_host.findViewById(R.id.ADLayout);
            }
        }
        // Worked case: with adTypes [admob, x] and adIndex 3, 3 % 2 = 1 picks x; the modulo keeps
        // the index in range after loadNextAd has pushed it past the end.
        String pickedType = adTypes.isEmpty() ? "admob" : adTypes.get(adIndex % adTypes.size());
        if (kotlin.jvm.internal.Intrinsics.areEqual(pickedType, "admob")) {
            requestAds();
        } else {
            requestAds();
        }
    }

    /**
     * Fills the slot with an empty full-size view at 50dp unless the user is entitled or no
     * container has been resolved; switchAdType("none") then drops the house and AdMob views while
     * keeping this one.
     */
    public void showBlankAd() {
        if (PremiumManager.INSTANCE.hasEntitlement) return;
        if (adContainer == null) return;
        View view = new View(context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1, 17);
        view.setLayoutParams(params);
        // The previous placeholder is removed first, so the container never holds two of them.
        if (placeholderView != null) adContainer.removeView(placeholderView);
        placeholderView = view;
        ViewGroup containerView = adContainer;
        if (containerView != null) {
            containerView.addView(view);
        }
        setAdHeight(50f);
        switchAdType("none");
    }

    /**
     * Advances the rotation. An empty list is seeded with "admob" at index 0; otherwise the index
     * moves on. While the index is inside the list, or ads are disabled, it asks refreshAds for
     * the next type. For example, with adTypes [admob] and adIndex 0, the index becomes 1, and 1
     * >= 1 with ads enabled leads to the house banner.
     */
    public void loadNextAd() {
        if (adTypes.isEmpty()) {
            adTypes.add("admob");
            adIndex = 0;
        } else {
            adIndex++;
        }

        if (PremiumManager.INSTANCE.hasEntitlement) {
            setAdHeight(0f);
            return;
        }

        // Zeroing the timestamp bypasses the 10-second throttle, so refreshAds runs right away.
        lastRequestTime = 0;

        if (!adsEnabled || adIndex < adTypes.size()) {
            // Any type other than house becomes none so refreshAds' type check lets the request
            // through; house is kept so the check below does not rebuild an existing house banner.
            if (!kotlin.jvm.internal.Intrinsics.areEqual(currentAdType, "house")) {
                currentAdType = "none";
            }
            refreshAds();
        } else {
            // Every ad source has been tried: show the in-house banner instead
            Context context = this.context;
            boolean adFreeNow = PremiumManager.INSTANCE.hasEntitlement;
            // The house banner is built only when none is current and a container exists; inside
            // this branch adFreeNow is false, so the widths below are 50dp and 13dp (3 px per dp
            // when context is null).
            if (!adFreeNow && !kotlin.jvm.internal.Intrinsics.areEqual(currentAdType, "house") && adContainer != null) {
                float buttonWidthDp = !adFreeNow ? 50f : 150f;
                int buttonWidth = (int) (context == null ? buttonWidthDp * 3f : app.util.AppUtils.dpToPx(context, 1, buttonWidthDp));

                float adTextWidthDp = !adFreeNow ? 13f : 39f;
                int adTextWidth = (int) (context == null ? adTextWidthDp * 3f : app.util.AppUtils.dpToPx(context, 1, adTextWidthDp));

                // The theme comes from "spb_theme", stored as a string; a missing, unreadable or
                // non-numeric value falls back to theme 1.
                int rawTheme = 0;
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
                String val = "1";
                try {
                    if (prefs != null) {
                        String s = prefs.getString("spb_theme", "1");
                        if (s != null) val = s;
                    }
                } catch (Exception ignore) {}
                try {
                    rawTheme = Integer.parseInt(val);
                } catch (Exception e) {
                    rawTheme = 1;
                }
                int accentColor = AppUtils.getAccentColor2(rawTheme);
                int verticalPadding = context.getResources().getDimensionPixelSize(R.dimen.pad_min) / 2;
                int horizontalPadding = context.getResources().getDimensionPixelSize(R.dimen.pad_min);

                // The hierarchy is wrapper (padding) → buttonLayout (stroked background, click
                // target) → innerLayout (wrap width), holding in order a 50dp column with the
                // icon, the text and a 13dp spacer.
                LinearLayoutCompat wrapperLayout = new LinearLayoutCompat(context);
                FrameLayout.LayoutParams wrapperParams = new FrameLayout.LayoutParams(-1, -1, 17);
                wrapperLayout.setLayoutParams(wrapperParams);
                wrapperLayout.setGravity(17);
                wrapperLayout.setPaddingRelative(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);

                LinearLayoutCompat buttonLayout = new LinearLayoutCompat(context);
                buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
                LinearLayoutCompat.LayoutParams buttonParams = new LinearLayoutCompat.LayoutParams(-1, -1);
                buttonLayout.setLayoutParams(buttonParams);
                buttonLayout.setGravity(17);

                AppUtils.setStrokedBackground(context, buttonLayout, rawTheme, 0, 0, 0, 0, true);
                wrapperLayout.addView(buttonLayout);

                LinearLayoutCompat innerLayout = new LinearLayoutCompat(context);
                innerLayout.setOrientation(LinearLayout.HORIZONTAL);
                LinearLayoutCompat.LayoutParams innerParams = new LinearLayoutCompat.LayoutParams(-2, -1);
                innerLayout.setLayoutParams(innerParams);
                innerLayout.setGravity(17);
                buttonLayout.addView(innerLayout);

                LinearLayoutCompat textLayout = new LinearLayoutCompat(context);
                int textLayoutWidth = buttonWidth;
                textLayout.setOrientation(LinearLayout.VERTICAL);
                LinearLayoutCompat.LayoutParams textLayoutParams = new LinearLayoutCompat.LayoutParams(textLayoutWidth, -1);
                textLayout.setLayoutParams(textLayoutParams);
                textLayout.setPaddingRelative(0, 0, 0, 0);
                textLayout.setGravity(17);
                innerLayout.addView(textLayout);

                AppCompatTextView textView = new AppCompatTextView(context, null);
                LinearLayoutCompat.LayoutParams textViewParams = new LinearLayoutCompat.LayoutParams(-2, -2);
                textView.setLayoutParams(textViewParams);
                textView.setGravity(17);
                textView.setMaxLines(1);
                textView.setPaddingRelative(0, 0, 0, 0);
                textView.setTextColor(accentColor);
                textView.setTextSize(0, context.getResources().getDimension(R.dimen.font_large));
                textView.setText(R.string.ads_rma);
                innerLayout.addView(textView);

                View spacer = new View(context);
                LinearLayoutCompat.LayoutParams spacerParams = new LinearLayoutCompat.LayoutParams(adTextWidth, -1);
                spacer.setLayoutParams(spacerParams);
                innerLayout.addView(spacer);

                AppCompatImageView imageView = new AppCompatImageView(context);
                ViewGroup.LayoutParams imageParams = new ViewGroup.LayoutParams(-1, -1);
                imageView.setLayoutParams(imageParams);
                imageView.setPaddingRelative(0, 0, 0, 0);
                imageView.setScaleType(ImageView.ScaleType.CENTER);
                // MULTIPLY tints the icon with the same accent color as the text.
                imageView.setColorFilter(accentColor, PorterDuff.Mode.MULTIPLY);
                imageView.setImageResource(R.drawable.spb_fast_forward);
                imageView.setBaselineAlignBottom(true);
                textLayout.addView(imageView);

                buttonLayout.setOnClickListener(new LongClickAction(context, 2));

                // houseAdView is set before switchAdType("house"), so that call keeps this view
                // and removes the others.
                houseAdView = wrapperLayout;
                ViewGroup containerView = adContainer;
                if (containerView != null) {
                    containerView.addView(wrapperLayout);
                }

                setAdHeight(50f);
                switchAdType("house");
            }

            // Retry later when a validated connection exists, otherwise wait for one
            if (context != null) {
                // Capabilities 12 and 16 are INTERNET and VALIDATED. When both are present, a
                // single retry is posted on the main looper after 15000 ms and the method returns
                // without registering a network callback.
                ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                Network active = cm.getActiveNetwork();
                if (active != null) {
                    NetworkCapabilities caps = cm.getNetworkCapabilities(active);
                    if (caps != null && caps.hasCapability(12) && caps.hasCapability(16)) {
                        if (!callbackScheduled) {
                            callbackScheduled = true;
                            DelayedTask callback = new DelayedTask(this, 1);
                            new Handler(Looper.getMainLooper()).postDelayed(new SwitchRunnable(1, callback), 15000L);
                        }
                        return;
                    }
                }
            }
            try {
                // Any earlier callback is unregistered first, so this manager holds at most one
                // registration. Errors from lookup or registration are swallowed, which leaves the
                // slot as it is.
                stopNetworkMonitor();
                networkCallback = new NetworkStateCallback(this, 1);
                ConnectivityManager cm2 = (ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkRequest request = new NetworkRequest.Builder()
                        .addCapability(12)
                        .addCapability(16)
                        .build();
                cm2.registerNetworkCallback(request, networkCallback);
            } catch (Exception ignore) {}
        }
    }

    /**
     * The argument is a height in dp, with 0 meaning collapse. 0 hides the container and divider
     * even for entitled users; any other value is ignored when entitled, and otherwise shows both
     * views and sets the height through AppUtils.dpToPx. The container is looked up afresh from
     * ADLayout rather than taken from adContainer.
     */
    public void setAdHeight(float visibility) {
        Context context = this.context;
        Activity activity_one = context instanceof Activity ? (Activity) context : null;
        FrameLayout container = activity_one != null ? activity_one.findViewById(R.id.ADLayout) : null;
        if (container == null) return;

        Activity activity_two = context instanceof Activity ? (Activity) context : null;
        View divider = activity_two != null ? activity_two.findViewById(R.id.ADDivider) : null;

        if (visibility == 0f) {
            container.setVisibility(View.GONE);
            if (divider != null) divider.setVisibility(View.GONE);
            return;
        }

        PremiumManager premium = PremiumManager.INSTANCE;
        if (premium.hasEntitlement) return;

        container.setVisibility(View.VISIBLE);
        if (divider != null) divider.setVisibility(View.VISIBLE);

        ViewGroup.LayoutParams params = container.getLayoutParams();
        int height = (int) (context == null ? visibility * 3f : app.util.AppUtils.dpToPx(context, 1, visibility));
        params.height = height;
        container.setLayoutParams(params);

        Activity activity_three = context instanceof Activity ? (Activity) context : null;
        // The ad background is applied after the height is set, and only when the context is an
        // Activity.
        if (activity_three != null) AppUtils.applyAdBackground(activity_three);
    }

    /**
     * Unregisters the monitor and clears both network fields; it does nothing when no callback is
     * held, and exceptions are swallowed, so repeated calls are harmless.
     */
    public void stopNetworkMonitor() {
        try {
            NetworkStateCallback callback = networkCallback;
            if (callback != null) {
                Object systemService = context.getSystemService(Context.CONNECTIVITY_SERVICE);
                ConnectivityManager connectivityManager = (ConnectivityManager) systemService;
                connectivityManager.unregisterNetworkCallback(callback);
                networkCallback = null;
                networkAvailable = null;
            }
        } catch (Exception ex) {
        }
    }

}
