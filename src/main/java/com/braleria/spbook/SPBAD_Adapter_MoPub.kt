/*
 * Connects Google Mobile Ads custom-event banner and interstitial requests to MoPub. It serves
 * each request either as a standard MoPub banner or interstitial, or as a native ad that is styled
 * and laid out in code. requestBannerAd and requestInterstitialAd split the server parameter,
 * initialize MoPub and pass the work to a request callback. The Request* methods start MoPub loads
 * and add the adapter to AdManager's lists, and the other adapters in those lists are destroyed
 * once this one loads. Native results pass through the Download* methods, which either fetch
 * images on a background task or style the view the ad network rendered. Native interstitials are
 * shown by a separate activity, which finds the ad, its images and its listener in the companion
 * maps under this adapter's toString() key.
 */
package com.braleria.spbook

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.media.AudioManager
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.preference.PreferenceManager

import app.common.core.AdManager
import app.common.core.AdUtils
import app.common.core.AudioMuteState
import app.common.core.BannerRequestCallback
import app.common.core.BannerViewListener
import app.common.core.FlipTimerTask
import app.common.core.IconFetchTask
import app.common.core.ImageFetchTask
import app.common.core.InterstitialRequestCallback
import app.common.core.NativeBannerImageCallback
import app.common.core.NativeBannerNetworkListener
import app.common.core.NativeInterstitialImageCallback
import app.common.core.NativeInterstitialNetworkListener
import app.common.core.PrivacyIconClickListener
import app.common.core.ThemeColors

import com.facebook.ads.AdOptionsView
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.mediation.MediationAdRequest
import com.google.android.gms.ads.mediation.customevent.CustomEventBanner
import com.google.android.gms.ads.mediation.customevent.CustomEventBannerListener
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitial
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitialListener
import com.mopub.common.MoPub
import com.mopub.common.util.Drawables
import com.mopub.mobileads.MoPubErrorCode
import com.mopub.mobileads.MoPubInterstitial
import com.mopub.mobileads.MoPubView
import com.mopub.nativeads.FacebookAdRenderer
import com.mopub.nativeads.MoPubNative
import com.mopub.nativeads.MoPubStaticNativeAdRenderer
import com.mopub.nativeads.NativeAd
import com.mopub.nativeads.NativeImageHelper
import com.mopub.nativeads.RequestParameters
import com.mopub.nativeads.StaticNativeAd
import com.mopub.nativeads.ViewBinder

import java.net.URL
import java.util.EnumSet
import java.util.HashMap
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/**
 * One adapter object holds all state for both banner and interstitial requests. The fields are
 * public and mutable because helper objects such as the network listeners and image callbacks are
 * given this instance and work on it.
 */
@SuppressLint("NewApi")
class SPBAD_Adapter_MoPub : CustomEventBanner, CustomEventInterstitial {
    /**
     * Set only when an interstitial finishes loading. showInterstitial reads it for starting the
     * activity and for muting audio, so it stays null until a load succeeds.
     */
    var context: Context? = null
    var bannerView: MoPubView? = null
    var bannerListener: CustomEventBannerListener? = null
    /**
     * Full-size wrapper that AddNativeBannerView puts around nativeBannerRoot. When it is
     * non-null, lifecycle calls treat the code-built native banner as active.
     */
    var nativeBannerContainer: FrameLayout? = null
    /**
     * Frame that holds the view rendered by the ad network's own layout. When it is non-null,
     * lifecycle calls treat that kind of native banner as active.
     */
    var nativeBannerFrame: FrameLayout? = null
    /**
     * Receives the result of every native banner path, whether loaded or failed.
     */
    var pendingBannerListener: CustomEventBannerListener? = null
    var nativeBannerLoader: MoPubNative? = null
    var nativeBannerAd: StaticNativeAd? = null
    /**
     * The ad whose view was rendered into nativeBannerFrame. TreatOnDestroy destroys it when that
     * frame is released.
     */
    private var nativeBannerRendered: NativeAd? = null
    var nativeBannerRoot: FrameLayout? = null
    var bannerRow: LinearLayout? = null
    var iconColumn: LinearLayout? = null
    var textColumn: LinearLayout? = null
    var ctaColumn: LinearLayout? = null
    var middleRow: LinearLayout? = null
    var middleBRow: LinearLayout? = null
    var bottomRowA: LinearLayout? = null
    var bottomRowB: LinearLayout? = null
    var mediaFrame: FrameLayout? = null
    var privacyIcon: ImageView? = null
    var mainImageView: ImageView? = null
    var titleView: TextView? = null
    var bodyView: TextView? = null
    var adTagView: TextView? = null
    var advertiserView: TextView? = null
    var ratingBar: RatingBar? = null
    var ctaButton: Button? = null
    /**
     * One-shot timer that startFlipTimer creates and cancelFlipTimer clears. At most one is
     * pending at a time.
     */
    var flipTimer: Timer? = null
    var pendingCount = 0
    /**
     * Set from the requested ad width in requestBannerAd. It chooses the base width of the call to
     * action button through buttonBaseWidth.
     */
    var isWideBanner = false
    /**
     * True while a native banner is attached and not paused. Pause and destroy set it back to
     * false.
     */
    var isAdVisible = false
    var hasNativeContent = false
    /**
     * When true, showInterstitial takes the native path. When false, it uses mopubInterstitial.
     * The normal interstitial load callback sets it to false, and a non-static native load sets it
     * to true.
     */
    var interstitialReady = false
    /**
     * The color fields stay 0 until SetNativeBannerColor fills them from the saved theme, so it
     * must run before any styling.
     */
    var backgroundColor = 0
    var titleColor = 0
    var accentColor = 0
    var adTagBackground = 0
    var adTagTextColor = 0
    var ctaBackground = 0
    var ctaTextColor = 0
    var mopubInterstitial: MoPubInterstitial? = null
    var interstitialListener: CustomEventInterstitialListener? = null
    var nativeInterstitialLoader: MoPubNative? = null
    var staticInterstitialAd: StaticNativeAd? = null
    var nativeInterstitialAd: NativeAd? = null
    var mainImageDrawable: Drawable? = null
    var iconDrawable: Drawable? = null
    var nativeInterstitialListener: CustomEventInterstitialListener? = null
    /**
     * resumed and paused are flipped together, so a repeated pause or resume call does nothing.
     * Both start false, which lets the first resume call through.
     */
    var resumed = false
    var paused = false
    /**
     * Latches after the first TreatOnDestroy so release runs only once.
     */
    var destroyed = false

    /**
     * Precondition: MakeNativeBannerView has already built nativeBannerRoot. The tree is wrapped
     * in a full-size container and reported as loaded. Then the other banners in AdManager's list
     * are destroyed, and the flip timer starts.
     */
    fun AddNativeBannerView(context: Context) {
        nativeBannerContainer = FrameLayout(context)
        nativeBannerContainer!!.layoutParams = FrameLayout.LayoutParams(-1, -1)
        nativeBannerContainer?.addView(nativeBannerRoot)
        pendingBannerListener?.onAdLoaded(nativeBannerContainer)
        AdManager.destroyOtherBanners(this)
        isAdVisible = true
        startFlipTimer()
    }

    /**
     * Three outcomes. A static ad gets its icon fetched and is built later by a callback. Any
     * other ad is rendered through the network layout and then styled. A null ad is reported as no
     * fill.
     */
    fun DownloadNativeBannerView(context: Context?, ad: NativeAd?, size: AdSize?) {
        val baseAd = ad?.baseNativeAd
        val urlMap = HashMap<String, URL>()
        // Static ads are laid out in code, so only the icon image is needed first.
        // NativeBannerImageCallback continues once IconLoadTask reports success or failure.
        if (baseAd is StaticNativeAd) {
            nativeBannerAd = baseAd
            try {
                urlMap.clear()
                // A null or malformed icon URL makes the URL constructor throw. That lands in the
                // catch below and is reported as an internal error instead of no fill.
                urlMap["icon_key"] = URL(nativeBannerAd?.iconImageUrl)
                IconLoadTask(NativeBannerImageCallback(this, context, size)).execute(urlMap)
            } catch (_: Exception) {
                pendingBannerListener?.onAdFailedToLoad(
                    AdError(
                        AdRequest.ERROR_CODE_INTERNAL_ERROR, "Custom(MoPub): Internal Error", "undefined"
                    )
                )
            }
        } else if (baseAd != null) {
            // Without a context the sizes fall back to three pixels per dp
            val widthPx = size?.getWidthInPixels(context)
                ?: (if (context == null) 960f else TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 320f, context.resources.displayMetrics
                )).toInt()
            val heightPx = size?.getHeightInPixels(context)
                ?: (if (context == null) 150f else TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 50f, context.resources.displayMetrics
                )).toInt()
            // Width in dp from the requested size, or 320 when no size is given. A width of at
            // least 360 dp turns on the ad tag and the advertiser padding below.
            val widthDp = size?.width ?: 320
            if (context != null) {
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6f, context.resources.displayMetrics)
            }
            // The frame carries the minimum size, so the rendered view cannot shrink below the
            // banner slot. For example, a 320x50 dp size at density 2 gives at least 640x100 px.
            nativeBannerFrame = FrameLayout(context)
            val frame = nativeBannerFrame!!
            frame.layoutParams = FrameLayout.LayoutParams(-1, -1)
            frame.minimumWidth = widthPx
            frame.minimumHeight = heightPx
            // createAdView inflates the renderer layout. renderAdView binds the ad's assets to it,
            // and the ad is kept so TreatOnDestroy can destroy it.
            val adView = ad!!.createAdView(context, frame)
            nativeBannerRendered = ad
            ad.renderAdView(adView)
            adView.minimumWidth = widthPx
            adView.minimumHeight = heightPx
            frame.addView(adView)
            var filled = false
            // Only the renderer layout registered in RequestNativeBanner contains this id. If it
            // is absent, filled stays false and the ad is reported as no fill even though it
            // rendered.
            val allLayout = frame.findViewById<LinearLayout>(R.id.ads_fan_native_banner_all)
            if (allLayout != null) {
                allLayout.setBackgroundColor(backgroundColor)
                middleRow = frame.findViewById(R.id.ads_fan_native_banner_mid_a)
                hasNativeContent = true
                middleBRow = frame.findViewById(R.id.ads_fan_native_banner_mid_b)
                // The body row starts hidden. Only the title row is visible until the flip timer
                // fires.
                middleBRow?.visibility = View.INVISIBLE
                titleView = frame.findViewById(R.id.ads_fan_native_banner_title)
                styleTitleText(titleView, titleColor)
                bodyView = frame.findViewById(R.id.ads_fan_native_banner_body)
                styleBodyText(bodyView, titleColor)
                adTagView = frame.findViewById(R.id.ads_fan_native_banner_adtag)
                if (widthDp >= 360) {
                    styleAdTag(context, adTagView, adTagBackground, adTagTextColor)
                } else {
                    adTagView?.visibility = View.GONE
                }
                advertiserView = frame.findViewById(R.id.ads_fan_native_banner_advertiser)
                styleAdvertiserText(context, advertiserView, accentColor, widthDp >= 360)
                val adChoice = frame.findViewById<RelativeLayout>(R.id.ads_fan_native_banner_adchoice)
                // The ad choices view is restyled only when the container holds exactly one child
                // and that child is the network's AdOptionsView. Any other content is left
                // unchanged.
                if (adChoice.childCount == 1) {
                    val child = adChoice.getChildAt(0)
                    if (child is AdOptionsView) {
                        child.setIconColor(accentColor)
                        child.setSingleIcon(true)
                        child.setIconSizeDp(23)
                    }
                }
                ctaButton = frame.findViewById(R.id.ads_fan_native_banner_cta)
                styleCallToActionButton(context, ctaButton, ctaBackground, ctaTextColor, titleColor)
                filled = true
            }
            // Success is reported before the other banners are destroyed and before the flip timer
            // starts. That is the same order as AddNativeBannerView.
            if (filled) {
                pendingBannerListener?.onAdLoaded(nativeBannerFrame)
                AdManager.destroyOtherBanners(this)
                isAdVisible = true
                startFlipTimer()
            } else {
                pendingBannerListener?.onAdFailedToLoad(
                    AdError(AdRequest.ERROR_CODE_NO_FILL, "Custom(MoPub): No Fill", "undefined")
                )
            }
        } else {
            pendingBannerListener?.onAdFailedToLoad(
                AdError(AdRequest.ERROR_CODE_NO_FILL, "Custom(MoPub): No Fill", "undefined")
            )
        }
    }

    /**
     * The interstitial version of DownloadNativeBannerView. A static ad needs both the main image
     * and the icon before it can be shown. Any other ad is ready at once, because the activity
     * renders it.
     */
    fun DownloadNativeInterstitialView(f1: Context?, ad: NativeAd?) {
        val baseAd = ad?.baseNativeAd
        val urlMap = HashMap<String, URL>()
        if (baseAd is StaticNativeAd) {
            staticInterstitialAd = baseAd
            try {
                urlMap.clear()
                // The main image and the icon are both required. A null URL for either one throws
                // and fails the whole load with an internal error.
                urlMap["image_key"] = URL(staticInterstitialAd?.mainImageUrl)
                urlMap["icon_key"] = URL(staticInterstitialAd?.iconImageUrl)
                // NativeInterstitialImageCallback gets the fetched drawables, or is told that the
                // fetch failed. The static branch leaves interstitialReady unchanged here.
                ImageLoadTask(NativeInterstitialImageCallback(this, f1)).execute(urlMap)
            } catch (_: Exception) {
                nativeInterstitialListener?.onAdFailedToLoad(
                    AdError(
                        AdRequest.ERROR_CODE_INTERNAL_ERROR, "Custom(MoPub): Internal Error", "undefined"
                    )
                )
            }
        } else if (baseAd != null) {
            // The context is saved so that showInterstitial can start the activity later.
            // removeOtherInterstitials runs only after the mediation listener has been told about
            // the load.
            nativeInterstitialAd = ad
            context = f1
            interstitialReady = true
            nativeInterstitialListener?.onAdLoaded()
            removeOtherInterstitials()
        } else {
            nativeInterstitialListener?.onAdFailedToLoad(
                AdError(AdRequest.ERROR_CODE_NO_FILL, "Custom(MoPub): No Fill", "undefined")
            )
        }
    }

    /**
     * Runs on the Timer thread. A blank body text stops the flipping. Otherwise FlipTimerTask is
     * posted to the main thread, because views must not be touched from here.
     */
    private fun FireFlipTimer() {
        if (AdUtils.isBlank(bodyView?.text)) {
            cancelFlipTimer()
        } else {
            AdUtils.runOnMainThread(FlipTimerTask(this))
        }
    }

    /**
     * Builds the static native banner in code. The layout is: root frame > horizontal row of [icon
     * column | text column | CTA column]. The text column holds two overlapping rows: the title
     * with the tag, rating or advertiser, and the hidden body. After that the ad is bound to the
     * row and its content is filled in.
     */
    fun MakeNativeBannerView(context: Context, ad: StaticNativeAd, drawable: Drawable?, size: AdSize?) {
        val padS = AdUtils.dpToPx(context, 6f).toInt()
        val padV = AdUtils.dpToPx(context, 1f).toInt()
        val widthPx = size?.getWidthInPixels(context) ?: AdUtils.dpToPx(context, 320f).toInt()
        val heightPx = size?.getHeightInPixels(context) ?: AdUtils.dpToPx(context, 50f).toInt()
        // The privacy icon is 20 dp, rounded to the nearest pixel. For example, at density 2.0 the
        // value is 40.5, which gives 40 px.
        val privacySize = (context.resources.displayMetrics.density * 20f + 0.5f).toInt()
        val widthDp = size?.width ?: 320
        bannerRow = LinearLayout(context)
        iconColumn = LinearLayout(context)
        textColumn = LinearLayout(context)
        ctaColumn = LinearLayout(context)
        middleRow = LinearLayout(context)
        middleBRow = LinearLayout(context)
        bottomRowA = LinearLayout(context)
        bottomRowB = LinearLayout(context)
        mediaFrame = FrameLayout(context)
        privacyIcon = ImageView(context)
        mainImageView = ImageView(context)
        titleView = TextView(context)
        bodyView = TextView(context)
        adTagView = TextView(context)
        ratingBar = RatingBar(context, null, android.R.attr.ratingBarStyleSmall)
        advertiserView = TextView(context)
        ctaButton = Button(context)

        // The root takes the full width and the exact slot height. minimumWidth keeps it at least
        // as wide as the requested banner.
        val rootParams = FrameLayout.LayoutParams(-1, heightPx)
        rootParams.marginStart = 0
        rootParams.topMargin = 0
        rootParams.marginEnd = 0
        rootParams.bottomMargin = 0
        nativeBannerRoot = FrameLayout(context)
        nativeBannerRoot!!.layoutParams = rootParams
        nativeBannerRoot?.minimumWidth = widthPx
        nativeBannerRoot?.minimumHeight = heightPx
        // The privacy icon is added before bannerRow, so the root's FrameLayout.LayoutParams apply
        // to it. bringToFront below raises it above the row.
        nativeBannerRoot?.addView(privacyIcon)

        val rowParams = LinearLayout.LayoutParams(-1, -1)
        bannerRow?.orientation = LinearLayout.HORIZONTAL
        bannerRow?.layoutParams = rowParams
        bannerRow?.gravity = Gravity.START or Gravity.BOTTOM
        bannerRow?.setBackgroundColor(backgroundColor)
        bannerRow?.minimumWidth = widthPx
        bannerRow?.minimumHeight = heightPx
        nativeBannerRoot?.addView(bannerRow)

        // The icon column is as wide as the banner is tall, so the icon area is square. For
        // example, 50 dp is 100 px at density 2.
        val iconParams = LinearLayout.LayoutParams(heightPx, -1)
        iconColumn?.orientation = LinearLayout.VERTICAL
        iconColumn?.layoutParams = iconParams
        iconColumn?.setPaddingRelative(0, 0, 0, 0)
        iconColumn?.gravity = Gravity.CENTER_VERTICAL
        bannerRow?.addView(iconColumn)

        // Weight 1 with zero width makes the text column take all the space that the icon and CTA
        // columns leave over.
        val textParams = LinearLayout.LayoutParams(0, -1, 1f)
        textColumn?.orientation = LinearLayout.VERTICAL
        textColumn?.layoutParams = textParams
        textColumn?.setPaddingRelative(padS, padV, padS, padV)
        textColumn?.gravity = Gravity.CENTER_VERTICAL
        bannerRow?.addView(textColumn)

        val ctaParams = LinearLayout.LayoutParams(-2, -1)
        ctaColumn?.orientation = LinearLayout.VERTICAL
        ctaColumn?.layoutParams = ctaParams
        ctaColumn?.setPaddingRelative(0, 0, 0, 0)
        ctaColumn?.gravity = Gravity.END or Gravity.CENTER_VERTICAL
        bannerRow?.addView(ctaColumn)

        val mediaParams = FrameLayout.LayoutParams(-1, -1)
        mediaFrame?.layoutParams = mediaParams
        mediaFrame?.setPaddingRelative(0, 0, 0, 0)
        textColumn?.addView(mediaFrame)

        // middleRow and middleBRow both fill mediaFrame and sit on top of each other. Showing one
        // and hiding the other switches between the title and the body text.
        val middleParams = LinearLayout.LayoutParams(-1, -1)
        middleRow?.orientation = LinearLayout.VERTICAL
        middleRow?.layoutParams = middleParams
        middleRow?.setPaddingRelative(0, 0, 0, 0)
        middleRow?.gravity = Gravity.CENTER
        mediaFrame?.addView(middleRow)
        hasNativeContent = true

        val middleBParams = LinearLayout.LayoutParams(-1, -1)
        middleBRow?.orientation = LinearLayout.VERTICAL
        middleBRow?.layoutParams = middleBParams
        middleBRow?.setPaddingRelative(0, 0, 0, 0)
        middleBRow?.gravity = Gravity.START or Gravity.CENTER_VERTICAL
        middleBRow?.visibility = View.INVISIBLE
        mediaFrame?.addView(middleBRow)

        // Zero height with weight 1 splits middleRow evenly between the title row and the
        // tag/rating row.
        val rowAParams = LinearLayout.LayoutParams(-1, 0, 1f)
        bottomRowA?.orientation = LinearLayout.HORIZONTAL
        bottomRowA?.layoutParams = rowAParams
        bottomRowA?.setPaddingRelative(0, padV, 0, padV)
        bottomRowA?.gravity = Gravity.START or Gravity.BOTTOM
        middleRow?.addView(bottomRowA)

        val rowBParams = LinearLayout.LayoutParams(-1, 0, 1f)
        bottomRowB?.orientation = LinearLayout.HORIZONTAL
        bottomRowB?.layoutParams = rowBParams
        bottomRowB?.setPaddingRelative(0, padV, 0, padV)
        bottomRowB?.gravity = Gravity.START or Gravity.CENTER_VERTICAL
        middleRow?.addView(bottomRowB)

        // This cast relies on privacyIcon having been added to the FrameLayout root above. Without
        // that, layoutParams would be null and the cast would throw.
        val privacyParams = privacyIcon?.layoutParams as FrameLayout.LayoutParams
        privacyParams.width = privacySize
        privacyParams.height = privacySize
        privacyParams.gravity = Gravity.START or Gravity.BOTTOM
        privacyIcon?.layoutParams = privacyParams
        privacyIcon?.setPaddingRelative(0, 0, 0, 0)
        privacyIcon?.bringToFront()
        privacyIcon?.setOnClickListener(PrivacyIconClickListener(context, ad))

        val iconViewParams = ViewGroup.LayoutParams(-1, -1)
        mainImageView?.layoutParams = iconViewParams
        mainImageView?.setPaddingRelative(0, 0, 0, 0)
        iconColumn?.addView(mainImageView)

        val titleParams = LinearLayout.LayoutParams(-2, -2)
        titleView?.setPaddingRelative(0, 0, 0, 0)
        titleView?.layoutParams = titleParams
        titleView?.gravity = Gravity.START or Gravity.CENTER_VERTICAL
        styleTitleText(titleView, titleColor)
        bottomRowA?.addView(titleView)

        val bodyParams = LinearLayout.LayoutParams(-2, -2)
        bodyView?.setPaddingRelative(0, 0, 0, 0)
        bodyView?.layoutParams = bodyParams
        bodyView?.gravity = Gravity.START or Gravity.CENTER_VERTICAL
        styleBodyText(bodyView, titleColor)
        middleBRow?.addView(bodyView)

        // Narrow banners below 360 dp leave out the ad tag completely. The rating margins below
        // are also dropped to zero.
        if (widthDp >= 360) {
            val tagParams = LinearLayout.LayoutParams(-2, -2)
            adTagView?.layoutParams = tagParams
            adTagView?.gravity = Gravity.CENTER
            styleAdTag(context, adTagView, adTagBackground, adTagTextColor)
            bottomRowB?.addView(adTagView)
        }

        val ratingParams = LinearLayout.LayoutParams(-2, -2)
        ratingParams.marginStart = if (widthDp >= 360) padS else 0
        ratingParams.marginEnd = if (widthDp < 360) 0 else padS
        ratingBar?.layoutParams = ratingParams
        val bar = ratingBar
        val starColor = accentColor
        val progressDrawable = bar?.progressDrawable
        // API 29 and later take a BlendModeColorFilter. Older versions use the PorterDuff overload
        // to tint the stars with accentColor.
        if (Build.VERSION.SDK_INT >= 29) {
            progressDrawable?.colorFilter = BlendModeColorFilter(starColor, BlendMode.SRC_ATOP)
        } else {
            progressDrawable?.setColorFilter(starColor, PorterDuff.Mode.SRC_ATOP)
        }
        // The bar is display-only, with a 0.1 step so that fractional ratings can be shown. It
        // stays hidden unless the ad has a positive rating.
        bar?.stepSize = 0.1f
        bar?.setIsIndicator(true)
        ratingBar?.visibility = View.GONE
        bottomRowB?.addView(ratingBar)

        val advertiserParams = LinearLayout.LayoutParams(-2, -2)
        advertiserView?.layoutParams = advertiserParams
        advertiserView?.gravity = Gravity.CENTER
        styleAdvertiserText(context, advertiserView, accentColor, widthDp >= 360)
        advertiserView?.visibility = View.GONE
        bottomRowB?.addView(advertiserView)

        val ctaButtonParams = LinearLayout.LayoutParams(-2, -1)
        ctaButton?.layoutParams = ctaButtonParams
        ctaButton?.gravity = Gravity.CENTER
        styleCallToActionButton(context, ctaButton, ctaBackground, ctaTextColor, titleColor)
        ctaColumn?.addView(ctaButton)

        // prepare registers the row with the ad for impression and click handling. The views are
        // filled only after this.
        ad.prepare(bannerRow!!)
        val privacyUrl = ad.privacyInformationIconImageUrl
        // Without a privacy icon URL, MoPub's bundled privacy drawable is used. Otherwise
        // NativeImageHelper loads the URL into the view.
        if (privacyUrl == null) {
            privacyIcon?.setImageDrawable(Drawables.NATIVE_PRIVACY_INFORMATION_ICON.createDrawable(context))
        } else {
            NativeImageHelper.loadImageView(privacyUrl, privacyIcon!!)
        }
        if (drawable != null) {
            mainImageView?.setImageDrawable(drawable)
        }
        // Title and body are set only when they are not blank. Blank values leave the text empty,
        // and FireFlipTimer then stops flipping.
        if (!AdUtils.isBlank(ad.title)) {
            titleView?.text = ad.title?.trim()
        }
        if (!AdUtils.isBlank(ad.text)) {
            bodyView?.text = ad.text?.trim()
        }
        var hasRating = false
        // A zero or negative rating counts as no rating. The bar stays hidden, and the advertiser
        // line can show the call to action instead.
        if (ad.starRating != null) {
            if ((ad.starRating?.toFloat() ?: 0f) > 0f) {
                ratingBar?.rating = ad.starRating?.toFloat() ?: 0f
                ratingBar?.visibility = View.VISIBLE
                hasRating = true
            }
        }
        // Without a rating the call to action text is shown in the advertiser line
        if (!hasRating && !AdUtils.isBlank(ad.callToAction)) {
            advertiserView?.visibility = View.VISIBLE
            advertiserView?.text = ad.callToAction?.trim()
        }
        if (!AdUtils.isBlank(ad.callToAction)) {
            ctaButton?.text = ad.callToAction?.trim()
            val button = ctaButton
            // The label length decides the width and line rules. Example with the 96 dp base:
            // "Install Now" has 11 characters, so it gets 144 dp and one line. "Shop Our
            // Collection" has 19 characters and a space, so it gets about 105.6 dp, two lines and
            // 13 sp text.
            val length = button?.text.toString().length
            // Long labels containing a space may wrap onto two lines
            if (length >= 13 && button?.text?.contains(" ") != false) {
                // The condition is also true when button is null, but then every call on button is
                // skipped anyway.
                button?.maxWidth = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, buttonBaseWidth * 1.1f, context.resources.displayMetrics
                ).toInt()
                button?.maxLines = 2
            } else {
                button?.maxWidth = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, buttonBaseWidth * 1.5f, context.resources.displayMetrics
                ).toInt()
                button?.maxLines = 1
            }
            // For labels of 13 or more characters, text with a space shrinks to 13 sp and text
            // without a space shrinks to 12 sp, so a single long word fits on its one line.
            if (length >= 13) {
                if (button != null) {
                    button.setTextSize(
                        TypedValue.COMPLEX_UNIT_SP, if (button.text?.contains(" ") == true) 13f else 12f
                    )
                }
            }
        }
    }

    fun OnDestroyOtherBanners() {
        AdManager.destroyOtherBanners(this)
    }

    fun OnDestroyThisBanner() {
        AdManager.destroyBanner(this)
    }

    /**
     * The loop runs from the end so that removeAt does not shift entries that are still to be
     * checked. Every entry that is this adapter is destroyed and removed.
     */
    fun OnDestroyThisInterstitial() {
        for (l in (0 until AdManager.interstitialAdapters.size).reversed()) {
            if (AdManager.interstitialAdapters[l] == this) {
                AdManager.destroyInterstitial(AdManager.interstitialAdapters[l])
                AdManager.interstitialAdapters.removeAt(l)
            }
        }
    }

    /**
     * Starts a native banner load that asks for title, text, CTA, icon and rating. Its listener
     * gets this adapter, the context and the size, and the adapter is added to the banner list.
     */
    fun RequestNativeBanner(context: Context, appCode: String, size: AdSize?, request: MediationAdRequest?) {
        // The static renderer uses a binder with layout id 0. Static ads do not need its views,
        // because MakeNativeBannerView builds them in code.
        val staticRenderer = MoPubStaticNativeAdRenderer(ViewBinder.Builder(0).build())
        val assets = EnumSet.of(
            RequestParameters.NativeAdAsset.TITLE,
            RequestParameters.NativeAdAsset.TEXT,
            RequestParameters.NativeAdAsset.CALL_TO_ACTION_TEXT,
            RequestParameters.NativeAdAsset.ICON_IMAGE,
            RequestParameters.NativeAdAsset.STAR_RATING
        )
        // This renderer is registered first and inflates the network's banner layout.
        // DownloadNativeBannerView later looks up its view ids to style it.
        val fanRenderer = FacebookAdRenderer(
            FacebookAdRenderer.FacebookViewBinder.Builder(R.layout.ads_fan_native_banner)
                .adIconViewId(R.id.ads_fan_native_banner_icon)
                .advertiserNameId(R.id.ads_fan_native_banner_advertiser)
                .adChoicesRelativeLayoutId(R.id.ads_fan_native_banner_adchoice)
                .titleId(R.id.ads_fan_native_banner_title)
                .textId(R.id.ads_fan_native_banner_body)
                .callToActionId(R.id.ads_fan_native_banner_cta)
                .build()
        )
        // The extras are set on the loader before the request is made, so they go with it.
        val localExtras = HashMap<String, Any>()
        localExtras["native_banner"] = true
        nativeBannerLoader = MoPubNative(context, appCode, NativeBannerNetworkListener(this, context, size))
        nativeBannerLoader!!.registerAdRenderer(fanRenderer)
        nativeBannerLoader?.setLocalExtras(localExtras)
        nativeBannerLoader?.registerAdRenderer(staticRenderer)
        nativeBannerLoader?.makeRequest(
            RequestParameters.Builder()
                .keywords(buildKeywords(request, false))
                .userDataKeywords(buildKeywords(request, true))
                .location(request?.location)
                .desiredAssets(assets)
                .build()
        )
        // The adapter joins AdManager's banner list when the request is made, before any result.
        // That lets a later successful banner destroy it.
        AdManager.bannerAdapters.add(this)
    }

    /**
     * The interstitial version of RequestNativeBanner. It also asks for the main image and
     * sponsored text, and its renderer layout adds a media view.
     */
    fun RequestNativeInterstitial(context: Context, appCode: String, request: MediationAdRequest?) {
        val staticRenderer = MoPubStaticNativeAdRenderer(ViewBinder.Builder(0).build())
        val assets = EnumSet.of(
            RequestParameters.NativeAdAsset.TITLE,
            RequestParameters.NativeAdAsset.TEXT,
            RequestParameters.NativeAdAsset.CALL_TO_ACTION_TEXT,
            RequestParameters.NativeAdAsset.MAIN_IMAGE,
            RequestParameters.NativeAdAsset.ICON_IMAGE,
            RequestParameters.NativeAdAsset.STAR_RATING,
            RequestParameters.NativeAdAsset.SPONSORED
        )
        val fanRenderer = FacebookAdRenderer(
            FacebookAdRenderer.FacebookViewBinder.Builder(R.layout.ads_fan_native_interstitial)
                .adIconViewId(R.id.ads_fan_native_interstitial_icon)
                .advertiserNameId(R.id.ads_fan_native_interstitial_advertiser)
                .sponsoredNameId(R.id.ads_fan_native_interstitial_sponsored)
                .adChoicesRelativeLayoutId(R.id.ads_fan_native_interstitial_adchoice)
                .mediaViewId(R.id.ads_fan_native_interstitial_media)
                .titleId(R.id.ads_fan_native_interstitial_title)
                .textId(R.id.ads_fan_native_interstitial_body)
                .callToActionId(R.id.ads_fan_native_interstitial_cta)
                .build()
        )
        nativeInterstitialLoader = MoPubNative(context, appCode, NativeInterstitialNetworkListener(this, context))
        nativeInterstitialLoader!!.registerAdRenderer(fanRenderer)
        nativeInterstitialLoader?.registerAdRenderer(staticRenderer)
        nativeInterstitialLoader?.makeRequest(
            RequestParameters.Builder()
                .keywords(buildKeywords(request, false))
                .userDataKeywords(buildKeywords(request, true))
                .location(request?.location)
                .desiredAssets(assets)
                .build()
        )
        // The adapter joins the interstitial list when the request is made, so
        // removeOtherInterstitials from another adapter can release it before it loads.
        AdManager.interstitialAdapters.add(this)
    }

    /**
     * Standard MoPub banner at 50 dp height. BannerViewListener gets this adapter to report
     * results.
     */
    fun RequestNormalBanner(context: Context, appCode: String, request: MediationAdRequest?) {
        bannerView = MoPubView(context)
        bannerView!!.setAdUnitId(appCode)
        bannerView?.setKeywords(buildKeywords(request, false))
        bannerView?.setUserDataKeywords(buildKeywords(request, true))
        bannerView?.setBannerAdListener(BannerViewListener(this))
        bannerView?.loadAd(MoPubView.MoPubAdSize.HEIGHT_50)
        // Auto-refresh is turned off after loadAd, so each banner is a single load.
        bannerView?.setAutorefreshEnabled(false)
        AdManager.bannerAdapters.add(this)
    }

    /**
     * Fills the color fields from the "spb_theme" preference. Any missing value, read error or
     * non-numeric text falls back to theme 1.
     */
    fun SetNativeBannerColor(context: Context) {
        val prefs = PreferenceManager.getDefaultSharedPreferences(context.applicationContext)
        var theme = 1
        try {
            var themeValue = "1"
            if (prefs != null) {
                try {
                    val stored = prefs.getString("spb_theme", "1")
                    if (stored != null) themeValue = stored
                } catch (_: Exception) {
                }
            }
            // For example, a stored "3" gives theme 3. A stored "dark" makes toInt throw, and the
            // theme stays 1.
            theme = themeValue.toInt()
        } catch (_: Exception) {
        }
        backgroundColor = ThemeColors.backgroundColor(theme)
        titleColor = ThemeColors.textColor(theme)
        accentColor = ThemeColors.accentColor(theme)
        adTagBackground = ThemeColors.tagBackgroundColor(theme)
        adTagTextColor = ThemeColors.tagTextColor(theme)
        ctaBackground = ThemeColors.buttonColor(theme)
        // The CTA text is always opaque white, whatever the theme.
        ctaTextColor = 0xFFFFFFFF.toInt()
    }

    /**
     * MoPubInterstitial needs an Activity. Any other context, including null, fails at once with
     * an internal error.
     */
    fun RequestNormalInterstitial(
        b: Context?,
        appCode: String,
        mediationAdRequest: MediationAdRequest?
    ) {
        if (b is Activity) {
            mopubInterstitial = MoPubInterstitial(b, appCode)
            mopubInterstitial!!.setKeywords(
                buildKeywords(mediationAdRequest, false)
            )
            mopubInterstitial?.setUserDataKeywords(
                buildKeywords(mediationAdRequest, true)
            )
            mopubInterstitial?.setInterstitialAdListener(object :
                MoPubInterstitial.InterstitialAdListener {
                override fun onInterstitialLoaded(interstitial: MoPubInterstitial) {
                    context = b
                    // Setting this to false sends showInterstitial to the mopubInterstitial branch
                    // instead of the native one.
                    interstitialReady = false
                    interstitialListener?.onAdLoaded()
                    removeOtherInterstitials()
                }

                // A failed load releases the interstitial and takes this adapter off AdManager's
                // list before reporting no fill, whatever the MoPub error code is.
                override fun onInterstitialFailed(
                    interstitial: MoPubInterstitial,
                    errorCode: MoPubErrorCode
                ) {
                    mopubInterstitial?.destroy()
                    mopubInterstitial = null
                    OnDestroyThisInterstitial()
                    interstitialListener?.onAdFailedToLoad(
                        AdError(
                            AdRequest.ERROR_CODE_NO_FILL, "Custom(MoPub): No Fill", "undefined"
                        )
                    )
                }

                override fun onInterstitialShown(interstitial: MoPubInterstitial) {
                    interstitialListener?.onAdOpened()
                }

                // A click is reported to the mediation listener both as a click and as leaving the
                // application.
                override fun onInterstitialClicked(interstitial: MoPubInterstitial) {
                    interstitialListener?.onAdClicked()
                    interstitialListener?.onAdLeftApplication()
                }

                override fun onInterstitialDismissed(interstitial: MoPubInterstitial) {
                    // Restores the media volume muted when the interstitial was shown
                    if (b != null) {
                        try {
                            if (AudioMuteState.muted) {
                                val manager = b.getSystemService(Context.AUDIO_SERVICE) as AudioManager
                                if (Build.VERSION.SDK_INT >= 23) manager.adjustStreamVolume(
                                    AudioManager.STREAM_MUSIC,
                                    AudioManager.ADJUST_UNMUTE,
                                    0
                                ) else manager.setStreamMute(AudioManager.STREAM_MUSIC, false)
                                // Clearing the shared flag means another dismissal will not unmute
                                // again.
                                AudioMuteState.muted = false
                            }
                        } catch (_: Exception) {
                        }
                    }
                    interstitialListener?.onAdClosed()
                }
            })
            mopubInterstitial?.load()
            AdManager.interstitialAdapters.add(this)
        } else {
            // Reached when the context is not an Activity.
            interstitialListener?.onAdFailedToLoad(
                AdError(
                    AdRequest.ERROR_CODE_INTERNAL_ERROR, "Custom(MoPub): Internal Error", "undefined"
                )
            )
        }
    }

    /**
     * Releases each kind of ad that is present. Each block checks its own anchor field, so
     * destroying an adapter that only served one format leaves the other fields alone.
     */
    fun TreatOnDestroy() {
        if (!destroyed) {
            destroyed = true
            if (bannerView != null) {
                bannerView?.destroy()
                bannerView = null
            }
            // A code-built native banner must stop the timer and clear the ad's registration on
            // bannerRow before the ad is destroyed.
            if (nativeBannerContainer != null) {
                isAdVisible = false
                cancelFlipTimer()
                val row = bannerRow
                if (row != null) {
                    nativeBannerAd?.clear(row)
                }
                nativeBannerAd?.destroy()
                nativeBannerLoader?.destroy()
                nativeBannerLoader = null
                nativeBannerRoot = null
                nativeBannerContainer = null
            }
            // nativeBannerLoader is shared by both native banner paths. Whichever block runs first
            // destroys it and sets it to null, so the second call on it is skipped.
            if (nativeBannerFrame != null) {
                isAdVisible = false
                cancelFlipTimer()
                nativeBannerRendered?.destroy()
                nativeBannerRendered = null
                nativeBannerLoader?.destroy()
                nativeBannerLoader = null
                nativeBannerFrame = null
            }
            if (mopubInterstitial != null) {
                mopubInterstitial?.destroy()
                mopubInterstitial = null
            }
            if (nativeInterstitialLoader != null) {
                // The same key that showInterstitial used, so the entries this adapter put into
                // the shared maps are removed. The other adapters' entries stay.
                val s = toString()
                staticInterstitialAd?.destroy()
                nativeInterstitialAd?.destroy()
                nativeInterstitialLoader?.destroy()
                nativeInterstitialLoader = null
                Map_st.remove(s)
                Map_na.remove(s)
                Map_im.remove(s)
                Map_ic.remove(s)
                Map_nl.remove(s)
            }
        }
    }

    /**
     * Pausing only affects native banners. It marks them hidden and stops the flip timer, and
     * leaves interstitials and standard banners alone.
     */
    fun TreatOnPause() {
        if (!paused) {
            paused = true
            resumed = false
            if (nativeBannerContainer != null || nativeBannerFrame != null) {
                isAdVisible = false
                cancelFlipTimer()
            }
        }
    }

    /**
     * Resuming restarts the flip timer for native banners. startFlipTimer cancels any timer first,
     * so no second timer is created.
     */
    fun TreatOnResume() {
        if (!resumed) {
            resumed = true
            paused = false
            if (nativeBannerContainer != null || nativeBannerFrame != null) {
                isAdVisible = true
                startFlipTimer()
            }
        }
    }

    /**
     * The base CTA width in dp: 192 for banners of 600 dp or wider, otherwise 96. For example, a
     * 728-wide size gives 192.
     */
    private val buttonBaseWidth: Float
        get() = if (isWideBanner) 192f else 96f

    /**
     * Fetches only the icon for a static native banner. It returns a map with "icon_key" on
     * success, or null on any error, including a wait longer than 10 seconds.
     */
    private class IconLoadTask(private var callback: ImageLoadCallback) :
        AsyncTask<Any?, Any?, Any?>() {
        private val timeoutSeconds: Long = 10
        override fun doInBackground(vararg objects: Any?): Any? {
            // A thread pool is created for each run, and the finally block shuts it down with
            // shutdownNow. That interrupts a fetch that timed out, so no thread is left running.
            val executor = Executors.newCachedThreadPool()
            try {
                @Suppress("UNCHECKED_CAST") val urlMap = objects[0] as HashMap<String, URL>?
                val iconFuture = executor.submit(IconFetchTask(urlMap?.get("icon_key")))
                val iconBitmap =
                    iconFuture.get(timeoutSeconds, TimeUnit.SECONDS) as Drawable?
                val resultMap = HashMap<String, Drawable?>()
                resultMap.clear()
                resultMap["icon_key"] = iconBitmap
                return resultMap
            } catch (_: Exception) {
                return null
            } finally {
                executor.shutdownNow()
            }
        }

        /**
         * AsyncTask runs this on the main thread, so the callback can touch views. A null result
         * means the background step failed.
         */
        override fun onPostExecute(o: Any?) {
            @Suppress("UNCHECKED_CAST") val result = o as HashMap<String, Drawable?>?
            super.onPostExecute(result)
            if (result == null) callback.onImagesFailed() else callback.onImagesLoaded(result)
        }
    }

    /**
     * The interstitial version of IconLoadTask. Both fetches are submitted first so they run in
     * parallel. The map has "image_key" and "icon_key".
     */
    private class ImageLoadTask(private var callback: ImageLoadCallback) :
        AsyncTask<Any?, Any?, Any?>() {
        private val timeoutSeconds: Long = 10
        override fun doInBackground(vararg objects: Any?): Any? {
            val executor = Executors.newCachedThreadPool()
            try {
                @Suppress("UNCHECKED_CAST") val urlMap = objects[0] as HashMap<String, URL>?
                val imageFuture = executor.submit(ImageFetchTask(urlMap?.get("image_key")))
                val iconFuture = executor.submit(ImageFetchTask(urlMap?.get("icon_key")))
                // The waits run one after the other, each up to 10 seconds. The icon wait starts
                // after the image wait, so the worst case is about 20 seconds. A timeout on either
                // returns null, and both images are lost.
                val imageBitmap =
                    imageFuture.get(timeoutSeconds, TimeUnit.SECONDS) as Drawable?
                val iconBitmap =
                    iconFuture.get(timeoutSeconds, TimeUnit.SECONDS) as Drawable?
                val resultMap = HashMap<String, Drawable?>()
                resultMap.clear()
                resultMap["image_key"] = imageBitmap
                resultMap["icon_key"] = iconBitmap
                return resultMap
            } catch (_: Exception) {
                return null
            } finally {
                executor.shutdownNow()
            }
        }

        override fun onPostExecute(o: Any?) {
            @Suppress("UNCHECKED_CAST") val result = o as HashMap<String, Drawable?>?
            super.onPostExecute(result)
            if (result == null) callback.onImagesFailed() else callback.onImagesLoaded(result)
        }
    }

    /**
     * Result interface shared by both load tasks. onImagesLoaded gets the drawable map, which may
     * hold null values. onImagesFailed is called when the task returns null.
     */
    interface ImageLoadCallback {
        fun onImagesLoaded(map: HashMap<String, Drawable?>)
        fun onImagesFailed()
    }

    /**
     * Returns either "" or "gmext". With intendedForPII false, the result is "" whenever the
     * request has a location. With it true, the result is "" when MoPub cannot collect personal
     * information or there is no location.
     */
    private fun buildKeywords(mediationAdRequest: MediationAdRequest?, intendedForPII: Boolean): String {
        val builder = StringBuilder("gmext")
        val hasLocation = mediationAdRequest != null && mediationAdRequest.location != null
        // Worked cases: no location and false gives "gmext". Location, consent allowed and true
        // gives "gmext". Location and false gives "". No location and true gives "".
        return if (if (intendedForPII) !MoPub.canCollectPersonalInformation() || !hasLocation else hasLocation) "" else builder.toString()
    }

    /**
     * Called after this adapter's interstitial loads. It destroys and removes every other adapter
     * in the list, so only this one remains. The loop runs backwards to keep indexes valid during
     * removeAt.
     */
    private fun removeOtherInterstitials() {
        for (l in (0 until AdManager.interstitialAdapters.size).reversed()) {
            if (AdManager.interstitialAdapters[l] != this) {
                AdManager.destroyInterstitial(AdManager.interstitialAdapters[l])
                AdManager.interstitialAdapters.removeAt(l)
            }
        }
    }

    /**
     * Body text: up to three lines at 13 sp, with an ellipsis at the end. A null view is ignored.
     */
    private fun styleBodyText(tv: TextView?, tColor: Int) {
        if (tv != null) {
            tv.maxLines = 3
            tv.setTextColor(tColor)
            // setFallbackLineSpacing exists from API 28. It is turned off so that glyphs from
            // fallback fonts do not make the lines taller.
            if (Build.VERSION.SDK_INT >= 28) tv.setFallbackLineSpacing(false)
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
            tv.ellipsize = TextUtils.TruncateAt.END
        }
    }

    /**
     * Turns the view into a rounded, filled "ad" badge. Without a context, the padding falls back
     * to three pixels per dp.
     */
    private fun styleAdTag(con: Context?, tv: TextView?, bgColor: Int, tColor: Int) {
        val padS = (if (con == null) 6f * 3f else TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 6f, con.resources.displayMetrics
        )).toInt()
        val padV = (if (con == null) 3f * 3f else TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 3f, con.resources.displayMetrics
        )).toInt()
        // The localized label comes from resources. For example, a 3-character label in a
        // left-to-right layout becomes "Ad", and a 2-character label is kept as it is.
        var adTagText = con!!.getString(R.string.ads_ads)
        // Long localized labels are replaced by "Ad" except in right-to-left layouts
        if (adTagText.length > 2) {
            val useShortTag = try {
                con.resources?.configuration?.layoutDirection != View.LAYOUT_DIRECTION_RTL
            } catch (_: Exception) {
                true
            }
            if (useShortTag) adTagText = "Ad"
        }
        // Both gradient colors are the same, so the badge is a solid fill. The corner radius
        // reuses the vertical padding, which is 3 dp in pixels.
        val bgShape = GradientDrawable(
            GradientDrawable.Orientation.BOTTOM_TOP, intArrayOf(
                bgColor, bgColor
            )
        )
        bgShape.gradientRadius = 90f
        bgShape.cornerRadius = padV.toFloat()
        bgShape.setStroke(0, 0)
        if (tv != null) {
            tv.minWidth = 15
            tv.minHeight = 15
            tv.maxLines = 1
            tv.setPaddingRelative(padS, 0, padS, 0)
            tv.background = bgShape
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
            tv.setTextColor(tColor)
            tv.text = adTagText
        }
    }

    /**
     * Title text: one bold line at 14 sp, with an ellipsis at the end. A null view is ignored.
     */
    private fun styleTitleText(tv: TextView?, tColor: Int) {
        if (tv != null) {
            tv.maxLines = 1
            tv.setTextColor(tColor)
            tv.setTypeface(null, Typeface.BOLD)
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            tv.ellipsize = TextUtils.TruncateAt.END
        }
    }

    /**
     * Advertiser text: one line at 13 sp. When hPadd is true it gets 6 dp of horizontal padding,
     * otherwise none.
     */
    private fun styleAdvertiserText(con: Context?, tv: TextView?, tColor: Int, hPadd: Boolean) {
        val hPaddVal = if (hPadd) (if (con == null) 6f * 3f else TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 6f, con.resources.displayMetrics
        )).toInt() else 0
        if (tv != null) {
            tv.minWidth = 15
            tv.minHeight = 15
            tv.maxLines = 1
            tv.setPaddingRelative(hPaddVal, 0, hPaddVal, 0)
            tv.setTextColor(tColor)
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
            tv.ellipsize = TextUtils.TruncateAt.END
        }
    }

    /**
     * Gives the button a flat two-state background, a minimum width from buttonBaseWidth, bold 14
     * sp text, and 12 dp of horizontal padding (twice padS).
     */
    private fun styleCallToActionButton(
        con: Context?,
        cf: Button?,
        bgColor: Int,
        tColor: Int,
        ckColor: Int
    ) {
        val padS = AdUtils.dpToPx(con, 6f).toInt()
        // Pressed and selected states use a color mixed from bgColor and ckColor by
        // AdUtils.blendColors with a factor of 0.9.
        val bgColorClicked = AdUtils.blendColors(bgColor, ckColor, 0.9f)
        val clicked = GradientDrawable(
            GradientDrawable.Orientation.BOTTOM_TOP, intArrayOf(
                bgColorClicked, bgColorClicked
            )
        )
        val normal = GradientDrawable(
            GradientDrawable.Orientation.BOTTOM_TOP, intArrayOf(
                bgColor, bgColor
            )
        )
        val stateDrawable = StateListDrawable()
        clicked.gradientRadius = 90f
        normal.gradientRadius = 90f
        clicked.cornerRadius = 0f
        normal.cornerRadius = 0f
        clicked.setStroke(AdUtils.dpToPx(con, 0f).toInt(), 0)
        normal.setStroke(AdUtils.dpToPx(con, 0f).toInt(), 0)
        // StateListDrawable uses the first state that matches. The empty state set matches every
        // state, so it has to be added last as the default.
        stateDrawable.addState(intArrayOf(android.R.attr.state_pressed), clicked)
        stateDrawable.addState(intArrayOf(android.R.attr.state_selected), clicked)
        stateDrawable.addState(IntArray(0), normal)
        if (cf != null) {
            cf.background = stateDrawable
            cf.minimumWidth = AdUtils.dpToPx(con, buttonBaseWidth).toInt()
            cf.setPaddingRelative(padS * 2, 0, padS * 2, 0)
            cf.setTextColor(tColor)
            cf.setTypeface(null, Typeface.BOLD)
            cf.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            // With zero elevation and no state list animator, the button stays flat when pressed
            // and does not lift.
            cf.elevation = 0f
            cf.stateListAnimator = null
        }
    }

    /**
     * Schedules one FireFlipTimer call 4000 ms from now. It does not repeat, so any further flip
     * must be scheduled through another startFlipTimer call.
     */
    fun startFlipTimer() {
        // An earlier timer is cancelled first. After that flipTimer is always null, so the null
        // check below always passes.
        cancelFlipTimer()
        if (flipTimer == null) {
            flipTimer = Timer()
            flipTimer?.schedule(object : TimerTask() {
                override fun run() {
                    FireFlipTimer()
                }
            }, 4000L)
        }
    }

    /**
     * Cancelling the Timer also stops its background thread. Setting the field to null lets
     * startFlipTimer create a fresh one.
     */
    private fun cancelFlipTimer() {
        if (flipTimer != null) {
            flipTimer?.cancel()
            flipTimer = null
        }
    }

    override fun onDestroy() {
        TreatOnDestroy()
    }

    override fun onPause() {
        TreatOnPause()
    }

    override fun onResume() {
        TreatOnResume()
    }

    /**
     * Runs when mediation asks for a banner. The work continues in BannerRequestCallback after
     * MoPub initialization. A null context, a blank app code, or a finishing or destroyed activity
     * fails at once.
     */
    override fun requestBannerAd(
        ctx: Context?, listener: CustomEventBannerListener?,
        serverParam: String?, adSize: AdSize?, adRequest: MediationAdRequest?, extras: Bundle?
    ) {
        // The server parameter is split at '&' into two parts. The first is the app code, and the
        // second is passed to the callback as extra.
        val pSplit = AdUtils.splitFixed(serverParam, '&', 2)
        val appCode = pSplit[0].trim()
        val extra = pSplit[1].trim()
        // A width of 600 dp or more counts as wide. No size counts as 320, which is narrow.
        isWideBanner = (adSize?.width ?: 320) >= 600
        if (ctx != null && !AdUtils.isBlank(appCode)) {
            val activity = ctx as? Activity
            // Both checks pass when the context is not an Activity, because the safe call gives
            // null. So a non-activity context goes ahead with the request.
            if (activity?.isDestroyed != true && activity?.isFinishing != true) {
                AdManager.mopubInitializer().initialize(
                    ctx, appCode, BannerRequestCallback(
                        extra, this, listener, ctx,
                        appCode, adSize, adRequest
                    )
                )
                return
            }
        }
        listener?.onAdFailedToLoad(
            AdError(
                AdRequest.ERROR_CODE_INTERNAL_ERROR, "Custom(MoPub): Internal Error", "undefined"
            )
        )
    }

    /**
     * The interstitial version of requestBannerAd. It has the same parameter split and context
     * checks, and the work continues in InterstitialRequestCallback.
     */
    override fun requestInterstitialAd(
        ctx: Context?, listener: CustomEventInterstitialListener?,
        serverParam: String?, adRequest: MediationAdRequest?, extras: Bundle?
    ) {
        val pSplit = AdUtils.splitFixed(serverParam, '&', 2)
        val appCode = pSplit[0].trim()
        val extra = pSplit[1].trim()
        if (ctx != null && !AdUtils.isBlank(appCode)) {
            val activity = ctx as? Activity
            if (activity?.isDestroyed != true && activity?.isFinishing != true) {
                AdManager.mopubInitializer().initialize(
                    ctx, appCode, InterstitialRequestCallback(
                        extra, this, listener, ctx,
                        appCode, adRequest
                    )
                )
                return
            }
        }
        listener?.onAdFailedToLoad(
            AdError(
                AdRequest.ERROR_CODE_INTERNAL_ERROR, "Custom(MoPub): Internal Error", "undefined"
            )
        )
    }

    /**
     * The interstitialReady flag chooses the path. Native ads open SPBAD_Adapter_MoPub_Activity.
     * Standard ads are shown by MoPub after the media volume is muted. An ad that is missing or
     * not ready is released and reported as closed.
     */
    override fun showInterstitial() {
        val f1: Context? = context
        if (interstitialReady) {
            // Native interstitials are shown in a separate activity that reads the shared maps
            if (nativeInterstitialLoader != null && f1 != null) {
                val ad = staticInterstitialAd
                if (ad != null) {
                    val intent = Intent(f1, SPBAD_Adapter_MoPub_Activity::class.java)
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    // The key is this adapter's toString(), passed as the NIClassID extra.
                    // TreatOnDestroy later removes the map entries under the same key.
                    val s = toString()
                    intent.putExtra("NIClassID", s)
                    Map_st[s] = staticInterstitialAd
                    Map_im[s] = mainImageDrawable
                    Map_ic[s] = iconDrawable
                    Map_nl[s] = nativeInterstitialListener
                    f1.startActivity(intent)
                } else if (nativeInterstitialAd != null) {
                    // A non-static ad is passed as the NativeAd itself, with no drawables. The
                    // activity renders it.
                    val intent = Intent(f1, SPBAD_Adapter_MoPub_Activity::class.java)
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    val s = toString()
                    intent.putExtra("NIClassID", s)
                    Map_na[s] = nativeInterstitialAd
                    Map_nl[s] = nativeInterstitialListener
                    f1.startActivity(intent)
                } else {
                    // Reached when neither ad is set. ad is null here, so only the loader and any
                    // leftover NativeAd are released.
                    ad?.destroy()
                    nativeInterstitialAd?.destroy()
                    nativeInterstitialLoader?.destroy()
                    nativeInterstitialLoader = null
                    nativeInterstitialListener?.onAdClosed()
                }
            } else {
                // No loader or no context means there is nothing to show, so the native state is
                // released and the ad is reported as closed without opening it.
                staticInterstitialAd?.destroy()
                nativeInterstitialAd?.destroy()
                nativeInterstitialLoader?.destroy()
                nativeInterstitialLoader = null
                nativeInterstitialListener?.onAdClosed()
            }
        } else {
            // The mute is recorded in AudioMuteState so that onInterstitialDismissed can undo it.
            // Any error from the audio service is ignored, and the ad is still shown.
            if (mopubInterstitial?.isReady == true) {
                // Mutes media audio while the interstitial is shown
                if (f1 != null) {
                    try {
                        val manager = f1.getSystemService(Context.AUDIO_SERVICE) as AudioManager
                        if (Build.VERSION.SDK_INT >= 23) manager.adjustStreamVolume(
                            AudioManager.STREAM_MUSIC,
                            AudioManager.ADJUST_MUTE, 0
                        ) else manager.setStreamMute(AudioManager.STREAM_MUSIC, true)
                        AudioMuteState.muted = true
                    } catch (_: Exception) {
                    }
                }
                mopubInterstitial?.show()
            } else {
                // A standard interstitial that is not ready is destroyed and reported as closed,
                // so the mediation flow does not wait for an onAdOpened that never comes.
                mopubInterstitial?.destroy()
                mopubInterstitial = null
                interstitialListener?.onAdClosed()
            }
        }
    }

    /**
     * These maps are shared by all adapters, keyed by toString(). st and na hold the ad, im and ic
     * hold the main image and icon drawables, and nl holds the listener.
     */
    companion object {
        var Map_st: HashMap<String, StaticNativeAd?> = HashMap()
        var Map_na: HashMap<String, NativeAd?> = HashMap()
        var Map_im: HashMap<String, Drawable?> = HashMap()
        var Map_ic: HashMap<String, Drawable?> = HashMap()
        var Map_nl: HashMap<String, CustomEventInterstitialListener?> = HashMap()
    }
}
