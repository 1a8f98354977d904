/*
 * Runs one of several resume-time steps on an ActivitySPBook, picked by the type code. The steps
 * coordinate through flags on the activity (remoteConfigFetching, remoteConfigEnabled,
 * backupPending, consentShown) and through static AppUtils fields, so the order of invocations
 * matters. Type 2 is gated on consent: it sets up the ad SDK once per non-premium run, prepares
 * the banner controller, and can post a StartupRunnable. Type 0 ends a remote-config fetch and may
 * start a queued one. Types 1 and 3 flip a single flag, and any other code shows a DialogFactory
 * dialog.
 */
package app.ui

import android.os.Handler
import android.os.Looper
import app.dialog.DialogFactory
import com.amazon.device.ads.AdRegistration
import com.amazon.device.ads.DTBAdNetwork
import com.amazon.device.ads.DTBAdNetworkInfo
import com.amazon.device.ads.MRAIDPolicy
import com.braleria.spbook.ActivitySPBook

/**
 * Being a () -> Unit, it can be handed on as a no-argument callback; the type fixed at
 * construction decides every run.
 */
class ActivityResumeTask(val activity: ActivitySPBook, val type: Int) : () -> Unit {

    override fun invoke() {
        when (type) {
            1 -> {
                val activity = this.activity
                activity.remoteConfigFetching = false
            }
            2 -> {
                // consentShown is set as soon as the block is entered, so the block runs at most
                // once per activity; until AppUtils.consentReady is true nothing happens and a
                // later call can try again.
                if (!activity.consentShown && AppUtils.consentReady) {
                    activity.consentShown = true
                    // AppUtils.initialized is set before any setup step, so SDK registration
                    // happens once even if registration itself fails.
                    if (!PremiumManager.INSTANCE.isPremium && !AppUtils.initialized) {
                        AppUtils.initialized = true
                        // This is cleared so a fresh AdsInitializer is built just below.
                        AppUtils.defaultDialog = null
                        val keyCodes = AppUtils.adKeyCodes
                        // The app key comes from decoding entry 6 of the key table held in
                        // AppUtils.adKeyCodes and passing the result through
                        // AesCipher.decryptOrFallback.
                        AdRegistration.getInstance(AesCipher().decryptOrFallback(null, KeyTables().decodeString(keyCodes, 6)), activity)
                        // Network info, MRAID versions 1.0 to 3.0 with a custom policy, and
                        // geolocation off are all set before the initializer's whenReady call
                        // below.
                        AdRegistration.setAdNetworkInfo(DTBAdNetworkInfo(DTBAdNetwork.ADMOB))
                        AdRegistration.setMRAIDSupportedVersions(arrayOf("1.0", "2.0", "3.0"))
                        AdRegistration.setMRAIDPolicy(MRAIDPolicy.CUSTOM)
                        AdRegistration.useGeoLocation(false)
                        if (AppUtils.defaultDialog == null) {
                            val dialog = AdsInitializer()
                            dialog.callbacks = ArrayList<Any?>()
                            dialog.callbacks?.clear()
                            AppUtils.defaultDialog = dialog
                        }
                        AppUtils.defaultDialog?.whenReady(activity, AppVolumeLinkifier.MUTE_VOLUME)
                    }
                    // The banner controller is prepared even for premium users, but its
                    // initialized flag makes this happen once per controller.
                    val controller = activity.getAdController()
                    if (!controller.initialized) {
                        // With an entitlement the banner is collapsed to zero height; initialized
                        // stays false, so this repeats on each call.
                        if (PremiumManager.INSTANCE.hasEntitlement) {
                            controller.setAdHeight(0.0f)
                        } else {
                            controller.initialized = true
                            controller.showBlankAd()
                            controller.currentAdType = "none"
                            val mediator = AdBannerManager.getMediatorLine(controller.context, "")
                            // When the mediator line for the empty key is blank, DelayedTask type
                            // 2 is posted to the main looper one second later; otherwise the
                            // "admob" line is parsed into adTypes and ads refresh at once.
                            if (mediator.isBlank()) {
                                val task = DelayedTask(controller, 2)
                                Handler(Looper.getMainLooper()).postDelayed(task, 1000L)
                            } else {
                                controller.adTypes = AppUtils.parseAdNetworks(AdBannerManager.getMediatorLine(controller.context, "admob"))
                                controller.refreshAds()
                            }
                        }
                    }
                    // A null preferences object, a missing key or a read exception all give "",
                    // which can't contain the "exit" token.
                    val prefs = androidx.preference.PreferenceManager.getDefaultSharedPreferences(activity.applicationContext)
                    val storedValue = if (prefs != null) {
                        try {
                            prefs.getString("fbconfig_and_ad_full_action", "") ?: ""
                        } catch (_: Exception) {
                            ""
                        }
                    } else {
                        ""
                    }
                    val remoteValue = storedValue.trim()
                    // The value is split on '|'; for example "show|exit" yields a token "exit", so
                    // StartupRunnable type 2 runs 200 ms later.
                    if (AppUtils.splitString('|', remoteValue, true).contains("exit")) {
                        val task2 = StartupRunnable(activity, 2)
                        Handler(Looper.getMainLooper()).postDelayed(task2, 200L)
                    }
                }
            }
            0 -> {
                val activity = this.activity
                // The launch-tracking keys are wiped only while remote config is enabled;
                // StartupAction type 0 rewrites App_Execute_First when it is missing.
                if (activity.remoteConfigEnabled) {
                    androidx.preference.PreferenceManager.getDefaultSharedPreferences(activity.applicationContext).edit()
                        .remove("App_Execute_First")
                        .remove("App_Execute_Last")
                        .remove("App_Version_Last")
                        .apply()
                }
                // The fetching flag is cleared before fetchRemoteConfig runs, and backupPending is
                // reset first, so one queued request causes exactly one new fetch from here.
                activity.remoteConfigFetching = false
                if (activity.backupPending) {
                    activity.backupPending = false
                    activity.fetchRemoteConfig()
                }
            }
            3 -> {
                activity.remoteConfigEnabled = true
            }
            else -> {
                // Any type other than 0 to 3 reaches this branch.
                DialogFactory.show(activity, true)
            }
        }
    }
}
