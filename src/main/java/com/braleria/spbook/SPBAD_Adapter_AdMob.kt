/*
 * Serves native ads through the Google mobile ads mediation Adapter API, as a banner or an
 * interstitial. loadBannerAd and loadInterstitialAd split the server "parameter" value on '&' into
 * a unit id and a code. They fail at once on a blank id or a dying activity; otherwise they hand a
 * load task to AdManager to run once it is initialized. RequestNativeBanner and
 * RequestNativeInterstitial build an AdLoader with AdChoices placement mirrored for right-to-left
 * layouts and append this adapter to AdManager's shared lists. The pause, resume and destroy
 * handlers use flags to ignore repeated calls and start or stop a single delayed refresh timer for
 * banners.
 */
package com.braleria.spbook

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.FrameLayout

import androidx.activity.BannerFlipTask
import android.widget.ViewFlipper
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.preference.PreferenceManager

import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.VersionInfo
import com.google.android.gms.ads.VideoOptions
import com.google.android.gms.ads.mediation.Adapter
import com.google.android.gms.ads.mediation.InitializationCompleteCallback
import com.google.android.gms.ads.mediation.MediationAdLoadCallback
import com.google.android.gms.ads.mediation.MediationBannerAd
import com.google.android.gms.ads.mediation.MediationBannerAdCallback
import com.google.android.gms.ads.mediation.MediationBannerAdConfiguration
import com.google.android.gms.ads.mediation.MediationConfiguration
import com.google.android.gms.ads.mediation.MediationInterstitialAd
import com.google.android.gms.ads.mediation.MediationInterstitialAdCallback
import com.google.android.gms.ads.mediation.MediationInterstitialAdConfiguration
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.android.gms.ads.nativead.NativeAdView

import core.AdManager
import core.BannerLoadTask
import core.BannerNativeAdListener
import core.InterstitialLoadTask
import core.InterstitialNativeAdListener
import core.NativeAdListener
import core.RefreshTimerTask
import core.RunnableWrapper
import core.Utils
import core.ConsentClickListener


import java.util.HashMap
import java.util.Timer


@SuppressLint("NewApi")
class SPBAD_Adapter_AdMob: Adapter() {

    // Theme colors, set from the saved theme.
    var themeBackgroundColor = 0
    /**
     * Like the background colour, these stay 0 until SetNativeBannerColor fills them from the
     * saved theme.
     */
    var themeTextColor = 0
    var themeButtonColor = 0
    var themeStrokeColor = 0
    var themeLinkColor = 0
    var themeAccentColor = 0
    var themeTintColor = 0

    // Ad lifecycle/state bookkeeping.
    var destroyed = false
    /**
     * Pause and resume always set these two flags opposite each other. Both start false, so the
     * first call to either handler runs, and a repeated pause or resume is ignored.
     */
    var paused = false
    var resumed = false
    /**
     * Non-null only while a refresh is scheduled; cancelRefresh always clears it.
     */
    var refreshTimer: Timer? = null
    /**
     * Only banners touch this flag: true after a resume, false after a pause or destroy.
     */
    var active = false
    var adLoaded = false

    // Native ad instances and AdMob callbacks.
    var interstitialNativeAd: NativeAd? = null
    var bannerNativeAd: NativeAd? = null
    var interstitialCallback: MediationInterstitialAdCallback? = null
    var bannerCallback: MediationBannerAdCallback? = null

    // Presentation views.
    var flipContainer: ViewFlipper? = null
    var bannerNativeAdView: NativeAdView? = null
    var interstitialContainer: FrameLayout? = null
    var bannerContainer: FrameLayout? = null
    var bodyText: AppCompatTextView? = null
    var flipText: AppCompatTextView? = null
    var headlineText: AppCompatTextView? = null
    var callToActionText: AppCompatTextView? = null
    var advertiserText: AppCompatTextView? = null
    var flipSlot1: LinearLayoutCompat.LayoutParams? = null
    var flipSlot2: LinearLayoutCompat.LayoutParams? = null
    var flipSlot3: LinearLayoutCompat.LayoutParams? = null
    var flipSlot4: LinearLayoutCompat.LayoutParams? = null
    var flipSlot5: LinearLayoutCompat.LayoutParams? = null
    var flipSlot6: LinearLayoutCompat.LayoutParams? = null
    var flipSlot7: LinearLayoutCompat.LayoutParams? = null
    var flipSlot8: LinearLayoutCompat.LayoutParams? = null
    var overlayView: View? = null
    var adBadgeView: TextView? = null
    var flipIndex = 0
    /**
     * True when the requested banner width is 600 or more, set in loadBannerAd before validation.
     */
    var largeBanner = false

    // Flips only while the flip text has content, otherwise stops the timer.
    fun FireFlipTimer() {
        // Null or whitespace-only flip text stops the refresh timer instead of flipping.
        val text = flipText?.text
        if(text != null && text.toString().trim().isNotEmpty()) {
            val task = BannerFlipTask(this, 10)
            // The flip task always runs on the main thread: inline when already there, otherwise
            // posted to the main looper inside a RunnableWrapper.
            if(Looper.myLooper() == Looper.getMainLooper()) {
                task.run()
            } else {
                Handler(Looper.getMainLooper()).post(RunnableWrapper(1, task))
            }
        } else {
            cancelRefresh()
        }
    }

    private fun OnDestroyThisBanner() {
        val adapters = AdManager.bannerAdapters
        for(index in (0 until adapters.size).reversed()) {
            if(adapters[index] == this) {
                AdManager.destroyAdapter(adapters[index])
                adapters.removeAt(index)
            }
        }
    }

    private fun OnDestroyThisInterstitial() {
        val adapters = AdManager.interstitialAdapters
        for(index in (0 until adapters.size).reversed()) {
            if(adapters[index] == this) {
                AdManager.destroyAdapter(adapters[index])
                adapters.removeAt(index)
            }
        }
    }

    /**
     * AdChoices goes in a bottom corner, mirrored for RTL. If reading the layout direction throws,
     * the layout is treated as left-to-right. One ad is requested with network extras from
     * ConsentClickListener. Each call appends this adapter to bannerAdapters after issuing the
     * request.
     */
    fun RequestNativeBanner(context: Context, adUnitId: String, mediationAdLoadCallback: MediationAdLoadCallback<MediationBannerAd, MediationBannerAdCallback>, adSize: AdSize) {
        val builder = AdLoader.Builder(context, adUnitId).forNativeAd(BannerNativeAdListener(context, this, adSize, mediationAdLoadCallback))
            .withAdListener(NativeAdListener(this, mediationAdLoadCallback, 0))
        var isRtl = false
        try {
            if(context.resources?.configuration?.layoutDirection == View.LAYOUT_DIRECTION_RTL) isRtl = true
        } catch(e: Exception) {
        }
        val placement = if(isRtl) NativeAdOptions.ADCHOICES_BOTTOM_RIGHT else NativeAdOptions.ADCHOICES_BOTTOM_LEFT
        val adLoader = builder.withNativeAdOptions(NativeAdOptions.Builder().setAdChoicesPlacement(placement).build()).build()
        adLoader.loadAds(AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter::class.java, ConsentClickListener.getAdNetworkExtras(context)).build(), 1)
        AdManager.bannerAdapters.add(this)
    }

    /**
     * Same flow as the banner request, except that AdChoices sits in a top corner and video starts
     * muted.
     */
    fun RequestNativeInterstitial(context: Context, adUnitId: String, mediationAdLoadCallback: MediationAdLoadCallback<MediationInterstitialAd, MediationInterstitialAdCallback>) {
        val builder = AdLoader.Builder(context, adUnitId).forNativeAd(InterstitialNativeAdListener(0, context, this, mediationAdLoadCallback))
            .withAdListener(NativeAdListener(this, mediationAdLoadCallback, 1))
        var isRtl = false
        try {
            if(context.resources?.configuration?.layoutDirection == View.LAYOUT_DIRECTION_RTL) isRtl = true
        } catch(e: Exception) {
        }
        val placement = if(isRtl) NativeAdOptions.ADCHOICES_TOP_LEFT else NativeAdOptions.ADCHOICES_TOP_RIGHT
        val adLoader = builder.withNativeAdOptions(NativeAdOptions.Builder().setAdChoicesPlacement(placement)
            .setVideoOptions(VideoOptions.Builder().setStartMuted(true).build()).build()).build()
        adLoader.loadAds(AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter::class.java, ConsentClickListener.getAdNetworkExtras(context)).build(), 1)
        AdManager.interstitialAdapters.add(this)
    }

    /**
     * Falls back to theme 1 when preferences are missing, the read throws or the stored text is
     * not an integer; "7" gives theme 7 and "abc" gives 1. All seven theme colours are then taken
     * from Utils.
     */
    fun SetNativeBannerColor(context: Context) {
        val preferences = PreferenceManager.getDefaultSharedPreferences(context.applicationContext)
        var theme = 1
        try {
            var value = "1"
            if(preferences != null) {
                try {
                    val saved = preferences.getString("spb_theme", "1")
                    if(saved != null) value = saved
                } catch(e: Exception) {
                }
            }
            theme = value.toInt()
        } catch(e: Exception) {
        }
        themeBackgroundColor = Utils.getBackgroundColor(theme)
        themeTextColor = Utils.getTextColor(theme)
        themeButtonColor = Utils.getButtonColor(theme)
        themeStrokeColor = Utils.getStrokeColor(theme)
        themeLinkColor = Utils.getLinkColor(theme)
        themeAccentColor = Utils.getAccentColor(theme)
        themeTintColor = Utils.getTintColor(theme)
    }

    private fun ThrowInternalErrorAndCallNextBannerAd(mediationAdLoadCallback: MediationAdLoadCallback<MediationBannerAd, MediationBannerAdCallback>) {
        mediationAdLoadCallback.onFailure(AdError(0, "Custom(AdMob): Internal Error", "undefined"))
    }

    private fun ThrowInternalErrorAndCallNextInterstitialAd(mediationAdLoadCallback: MediationAdLoadCallback<MediationInterstitialAd, MediationInterstitialAdCallback>) {
        mediationAdLoadCallback.onFailure(AdError(0, "Custom(AdMob): Internal Error", "undefined"))
    }

    /**
     * Public so that load listeners can report a no-fill failure with code 3 through the mediation
     * callback.
     */
    fun ThrowNoFillErrorAndCallNextBannerAd(mediationAdLoadCallback: MediationAdLoadCallback<MediationBannerAd, MediationBannerAdCallback>) {
        mediationAdLoadCallback.onFailure(AdError(3, "Custom(AdMob): No Fill", "undefined"))
    }

    fun ThrowNoFillErrorAndCallNextInterstitialAd(mediationAdLoadCallback: MediationAdLoadCallback<MediationInterstitialAd, MediationInterstitialAdCallback>) {
        mediationAdLoadCallback.onFailure(AdError(3, "Custom(AdMob): No Fill", "undefined"))
    }

    /**
     * Runs once per instance. The banner teardown runs only if a banner container was set. The
     * interstitial teardown removes this instance's entries from the shared static maps, keyed by
     * its toString() value.
     */
    fun TreatOnDestroy() {
        if(!destroyed) {
            destroyed = true
            if(bannerContainer != null) {
                active = false
                cancelRefresh()
                bannerNativeAdView?.destroy()
                bannerNativeAd?.destroy()
                bannerNativeAdView = null
                bannerNativeAd = null
                bannerContainer = null
            }
            if(interstitialNativeAd != null) {
                val key = toString()
                interstitialNativeAd?.destroy()
                interstitialNativeAd = null
                nativeAdMap.remove(key)
                nativeLoaderMap.remove(key)
            }
        }
    }

    /**
     * Stops the banner refresh timer so a paused screen never refreshes.
     */
    fun TreatOnPause() {
        if(!paused) {
            paused = true
            resumed = false

            if(bannerContainer != null) {
                active = false
                cancelRefresh()
            }

        }
    }

    /**
     * Restarts the banner refresh for banners only; interstitials just update the flags.
     */
    fun TreatOnResume() {
        if(!resumed) {
            resumed = true
            paused = false

            if(bannerContainer != null) {
                active = true
                scheduleRefresh()
            }
        }
    }

    /**
     * Cancels first, so at most one timer exists. The task fires once, 4000 ms later, rather than
     * repeating.
     */
    fun scheduleRefresh() {
        cancelRefresh()
        if(refreshTimer == null) {
            refreshTimer = Timer()
            refreshTimer!!.schedule(RefreshTimerTask(this, 1), 4000L)
        }
    }

    /**
     * Idempotent: calling it without an active timer just leaves refreshTimer null.
     */
    fun cancelRefresh() {
        refreshTimer?.let { t ->
            t.cancel()
        }
        refreshTimer = null
    }

    /**
     * The SDK and adapter versions report the same fixed triple.
     */
    override fun getSDKVersionInfo(): VersionInfo {
        return VersionInfo(22, 0, 0)
    }

    override fun getVersionInfo(): VersionInfo {
        return VersionInfo(22, 0, 0)
    }

    /**
     * Reports success immediately and ignores the configurations; readiness is instead awaited at
     * load time through AdManager.whenInitialized.
     */
    override fun initialize(context: Context, initializationCompleteCallback: InitializationCompleteCallback, list: List<MediationConfiguration>) {
        initializationCompleteCallback.onInitializationSucceeded()
    }

    override fun loadBannerAd(mediationBannerAdConfiguration: MediationBannerAdConfiguration, mediationAdLoadCallback: MediationAdLoadCallback<MediationBannerAd, MediationBannerAdCallback>) {
        // The server parameter holds two values separated by '&'.
        val mparams = Utils.split(mediationBannerAdConfiguration.serverParameters.getString("parameter"), '&', 2, false)
        // The first piece, trimmed, is the unit id and the second is the code passed to the load
        // task.
        val bAUID = mparams[0].trim()
        val bACode = mparams[1].trim()
        mediationBannerAdConfiguration.context.apply {
            largeBanner = mediationBannerAdConfiguration.adSize.width >= 600
            // Any blank unit id fails. A non-Activity context skips the lifecycle check, while an
            // Activity that is finishing or destroyed fails.
            if(Utils.isBlankText(bAUID) ||
                (this is Activity && (this.isDestroyed || this.isFinishing))) {
                mediationAdLoadCallback.onFailure(AdError(0, "Custom(AdMob): Internal Error", "undefined"))
            } else {
                AdManager.getInstance().whenInitialized(this, BannerLoadTask(bACode, this@SPBAD_Adapter_AdMob, this, bAUID, mediationAdLoadCallback, mediationBannerAdConfiguration.adSize))
            }
        }
    }

    override fun loadInterstitialAd(mediationInterstitialAdConfiguration: MediationInterstitialAdConfiguration, mediationAdLoadCallback: MediationAdLoadCallback<MediationInterstitialAd, MediationInterstitialAdCallback>) {
        // The server parameter holds two values separated by '&'.
        val mparams = Utils.split(mediationInterstitialAdConfiguration.serverParameters.getString("parameter"), '&', 2, false)
        // Mirrors loadBannerAd with the same validation, but does not set largeBanner and passes
        // no ad size.
        mediationInterstitialAdConfiguration.context.apply {
            val iAUID = mparams[0].trim()
            val iACode = mparams[1].trim()
            if(Utils.isBlankText(iAUID) ||
                (this is Activity && (this.isDestroyed || this.isFinishing))) {
                mediationAdLoadCallback.onFailure(AdError(0, "Custom(AdMob): Internal Error", "undefined"))
            } else {
                AdManager.getInstance().whenInitialized(this, InterstitialLoadTask(iACode, this@SPBAD_Adapter_AdMob, this, iAUID, mediationAdLoadCallback))
            }
        }
    }

    companion object {
        /**
         * Shared by every adapter instance and keyed by an instance's toString() value; the only
         * operation in this class is the removal in TreatOnDestroy.
         */
        private var nativeAdMap = HashMap<String, Any>()
        private var nativeLoaderMap = HashMap<String, Any>()
    }

}
