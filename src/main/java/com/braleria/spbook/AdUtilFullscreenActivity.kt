/*
 * Shows the native ad held in AdConfig2 as a portrait, full-screen page whose whole view tree is
 * built in code, then clears the shared ad state when the page closes. onCreate reads the ad and
 * sizes every block from the screen metrics and the media aspect ratio. It builds a header with
 * two close controls and a NativeAdView body, fills in whichever ad fields exist, and registers
 * each filled view before calling setNativeAd. onDestroy uses adShown to choose between destroying
 * the shown ad (with an optional task exit) and reporting onAdNotShown, and it always resets
 * AdConfig2. onKeyUp lets Back close the page only after a short delay.
 */
package com.braleria.spbook

import android.annotation.SuppressLint
import android.app.Activity
import android.content.pm.ActivityInfo
import android.graphics.BlendMode
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatRatingBar
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat

import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAdView
import androidx.preference.PreferenceManager

import androidx.appcompat.app.AppCompatActivity
import android.graphics.BlendModeColorFilter
import android.view.WindowInsetsController

import kotlin.math.max
import kotlin.math.min

import app.ui.AppUtils
import app.ui.AdConfig2
import app.ui.FullscreenButtonListener

/**
 * The suppressed lints cover the fixed portrait orientation set in onCreate and the API-specific
 * calls, which are guarded by SDK_INT checks further down.
 */
@SuppressLint("NewApi", "SourceLockedOrientationActivity")
class AdUtilFullscreenActivity : AppCompatActivity() {

    /**
     * Becomes true only as the very last step of onCreate, so an early finish for a missing ad
     * leaves it false. onDestroy uses it to decide between destroying the ad and calling
     * onAdNotShown.
     */
    @JvmField
    var adShown = false
    /**
     * Wall-clock time at which onCreate ran. onKeyUp measures the Back-key delay from it, and zero
     * means onCreate has not yet run.
     */
    @JvmField
    var startTimeMillis: Long = 0

    /**
     * Fixed colours for the generated layout, all fully opaque (alpha 255).
     */
    companion object {
        @JvmField
        val backgroundColor = Color.argb(255, 246, 247, 249)
        @JvmField
        val accentBlue = Color.argb(255, 63, 126, 251)
        @JvmField
        val gradientLightGray = Color.argb(255, 232, 232, 232)
        @JvmField
        val darkTextColor = Color.argb(255, 32, 32, 32)
        @JvmField
        val iconTintGray = Color.argb(255, 112, 112, 112)
        @JvmField
        val whiteColor = Color.argb(255, 255, 255, 255)
        @JvmField
        val buttonTextColor = Color.argb(255, 40, 40, 40)
        /**
         * Fill colour of the small rounded badge drawn behind the ad label.
         */
        @JvmField
        val adLabelColor = Color.argb(255, 250, 192, 46)
        @JvmField
        val adLabelTextColor = Color.argb(255, 255, 255, 255)
    }

    /**
     * The order of steps matters here: the views are built, the ad fields are bound and each bound
     * view is registered on the NativeAdView, the tree is attached, and only then is setNativeAd
     * called. Every size is computed once from the current metrics.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        startTimeMillis = System.currentTimeMillis()

        // With no ad to show, the activity finishes at once. adShown stays false, so onDestroy
        // reports onAdNotShown and clears the shared state.
        val ad = AdConfig2.nativeAd ?: run {
            finish()
            return
        }

        // =========================================================
        // 1. Setup Screen Metrics & Dimensions
        // =========================================================
        val metrics = AppUtils.getScreenMetrics(this)
        // The metrics triple is used as (width px, height px, density). second / third gives the
        // height in dp, e.g. 2400 / 3.0 = 800.
        val width = metrics.first
        val heightDp = metrics.second / metrics.third
        // The device counts as tall only when its height is above 640dp and its density is above
        // 2.5. For example, 800dp at 3.0 is tall and gets 10dp of vertical media padding, while
        // 800dp at 2.0 gets 0.
        val isOldDeviceFrame = heightDp <= 640.0f
        val isModernDeviceFrame = metrics.third <= 2.5
        val isTallDevice = !isOldDeviceFrame && !isModernDeviceFrame

        // The media aspect ratio is clamped to the range [0.6, 1.0]. No media or a ratio of 0
        // gives 0.6, 1.78 gives 1.0 and 0.75 stays 0.75. mediaH = 112dp × ratio (67.2dp to 112dp)
        // and sets the height of the body-text block, not of the MediaView.
        val mediaAspectRatio = ad.mediaContent?.aspectRatio ?: 0.0f
        val calculatedRatio = min(1.0f, mediaAspectRatio)
        val finalRatio = max(0.6f, calculatedRatio)

        // Each size is a dp value passed through AppUtils.toPixels and truncated by toInt().
        val iconInnerDim = AppUtils.toPixels(this, 36f).toInt()
        val actionBarH = AppUtils.toPixels(this, 56f).toInt()
        val iconBoxW = AppUtils.toPixels(this, 56f).toInt()
        val titleBottomBox = AppUtils.toPixels(this, 5.5f).toInt()
        val mediaH = AppUtils.toPixels(this, 112f * finalRatio).toInt()
        val buttonBoxH = AppUtils.toPixels(this, 88f).toInt()
        val baseSpacing = AppUtils.toPixels(this, 16f).toInt()
        val baseMargin = AppUtils.toPixels(this, 14f).toInt()
        val btnVertPadding = AppUtils.toPixels(this, 10f).toInt()
        val bottomPadBox = AppUtils.toPixels(this, 4f).toInt()
        val mediaPadVert = AppUtils.toPixels(this, if (isTallDevice) 10f else 0f).toInt()
        val mediaPadHorz = AppUtils.toPixels(this, 12f).toInt()
        val bodyPadVert = AppUtils.toPixels(this, 12f).toInt()
        val bodyPadHorz = AppUtils.toPixels(this, 12f).toInt()
        val iconGroupPad = AppUtils.toPixels(this, 6f).toInt()
        val ratingMargin = AppUtils.toPixels(this, 5f).toInt()

        // =========================================================
        // 2. Build Base Root View Layout Structure
        // =========================================================
        val fsView = LinearLayoutCompat(this).apply {
            orientation = LinearLayoutCompat.VERTICAL
            layoutParams = LinearLayoutCompat.LayoutParams(-1, -1)
            setPaddingRelative(0, 0, 0, 0)
            gravity = 17
            setBackgroundColor(backgroundColor)
        }

        // Header Container Box
        val fsHeader = LinearLayoutCompat(this).apply {
            orientation = LinearLayoutCompat.HORIZONTAL
            layoutParams = LinearLayoutCompat.LayoutParams(-1, actionBarH)
            setPaddingRelative(0, 0, 0, 0)
            gravity = 17
        }
        fsView.addView(fsHeader)

        // Header icon button
        val homeIcon = AppCompatImageView(this).apply {
            layoutParams = ViewGroup.LayoutParams(iconBoxW, -1)
            setPaddingRelative(0, 0, 0, 0)
            scaleType = ImageView.ScaleType.CENTER
            setColorFilter(iconTintGray, PorterDuff.Mode.MULTIPLY)
            setImageResource(R.drawable.ic_ad_cancel)
            setOnClickListener(FullscreenButtonListener(this@AdUtilFullscreenActivity, 0))
        }
        fsHeader.addView(homeIcon)

        // Flexible spacing between header icon and text button
        val fsHeaderSpace = View(this).apply {
            layoutParams = LinearLayoutCompat.LayoutParams(0, -1, 1.0f)
            setPaddingRelative(0, 0, 0, 0)
        }
        fsHeader.addView(fsHeaderSpace)

        // Header text button
        val closeBtnLayoutParams = LinearLayoutCompat.LayoutParams(-2, -2).apply {
            marginStart = btnVertPadding
            topMargin = btnVertPadding
            marginEnd = btnVertPadding
            bottomMargin = btnVertPadding
        }
        val fsButtonClose = AppCompatButton(this, null).apply {
            layoutParams = closeBtnLayoutParams
            // Leaves room for two icon-box widths so the button cannot run into the icon. For
            // example, 1080px − 2 × 168px = 744px at density 3.
            maxWidth = width - iconBoxW * 2
            gravity = Gravity.CENTER
            text = getString(R.string.ads_rma)
            visibility = View.VISIBLE
            setOnClickListener(FullscreenButtonListener(this@AdUtilFullscreenActivity, 1))

            // Set Background
            val cornerRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, resources.displayMetrics)
            // Two equal gradient colours give a solid fill. The stroke has width 0.
            fun createButtonBg(color: Int): GradientDrawable {
                return GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, intArrayOf(color, color)).apply {
                    setGradientRadius(90f)
                    this.cornerRadius = cornerRadius
                    setStroke(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0f, resources.displayMetrics).toInt(), Color.TRANSPARENT)
                }
            }
            val selectedBg = createButtonBg(gradientLightGray)
            // The pressed, selected and default states all use the same gray, so pressing the
            // button does not change its colour.
            val defaultBg = createButtonBg(gradientLightGray)

            val latestBackgroundButton = StateListDrawable().apply {
                addState(intArrayOf(android.R.attr.state_pressed), selectedBg)
                addState(intArrayOf(android.R.attr.state_selected), selectedBg)
                addState(intArrayOf(), defaultBg)
            }

            background = latestBackgroundButton
            maxLines = 1
            setPaddingRelative(cornerRadius.toInt(), 0, cornerRadius.toInt(), 0)
            setTextColor(buttonTextColor)
            ellipsize = TextUtils.TruncateAt.END
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 17.0f)
            elevation = 0f
            // Zero elevation and a null state-list animator remove the default raised look and
            // press-elevation animation, so the button stays flat.
            stateListAnimator = null
        }
        fsHeader.addView(fsButtonClose)

        // Native Ad View Container
        val latestNativeAdView = NativeAdView(this).apply {
            layoutParams = FrameLayout.LayoutParams(-1, -1)
            setPaddingRelative(0, 0, 0, 0)
        }
        fsView.addView(latestNativeAdView)

        // Inner Body Wrapper
        val bodyAreaLayout = LinearLayoutCompat(this).apply {
            orientation = LinearLayoutCompat.VERTICAL
            layoutParams = LinearLayoutCompat.LayoutParams(-1, -1)
            setPaddingRelative(0, 0, 0, bottomPadBox)
            gravity = 17
        }
        latestNativeAdView.addView(bodyAreaLayout)

        // Headline / Icon Header Layout Row
        val adHeaderRow = LinearLayoutCompat(this).apply {
            orientation = LinearLayoutCompat.HORIZONTAL
            // The row height is the icon box plus vertical padding on both sides: 56dp + 2 × 12dp
            // = 80dp.
            layoutParams = LinearLayoutCompat.LayoutParams(-1, bodyPadVert * 2 + iconBoxW)
            setPaddingRelative(iconGroupPad, bodyPadVert, iconGroupPad, bodyPadVert)
            gravity = 17
        }
        bodyAreaLayout.addView(adHeaderRow)

        // App Icon Display
        val iconBox = LinearLayoutCompat(this).apply {
            orientation = LinearLayoutCompat.VERTICAL
            layoutParams = LinearLayoutCompat.LayoutParams(iconBoxW, -1)
            setPaddingRelative(0, 0, 0, 0)
            gravity = 17
        }
        adHeaderRow.addView(iconBox)

        val contentIconView = AppCompatImageView(this).apply {
            layoutParams = ViewGroup.LayoutParams(iconInnerDim, iconInnerDim)
            setPaddingRelative(0, 0, 0, 0)
            scaleType = ImageView.ScaleType.FIT_XY
        }
        iconBox.addView(contentIconView)

        // Headline Information Section
        val infoContainer = LinearLayoutCompat(this).apply {
            orientation = LinearLayoutCompat.VERTICAL
            layoutParams = LinearLayoutCompat.LayoutParams(0, -1, 1.0f)
            setPaddingRelative(0, 0, 0, 0)
            // 8388627 is Gravity.START | Gravity.CENTER_VERTICAL.
            gravity = 8388627
        }
        adHeaderRow.addView(infoContainer)

        val headlineView = AppCompatTextView(this, null).apply {
            // The headline and metaDataRow both have height 0 and weight 1, so they split the info
            // column into equal halves.
            layoutParams = LinearLayoutCompat.LayoutParams(-2, 0, 1.0f)
            setPaddingRelative(0, titleBottomBox, 0, 0)
            gravity = 8388627
            textDirection = View.TEXT_DIRECTION_LOCALE
            maxLines = 1
            setTextColor(darkTextColor)
            setTypeface(null, Typeface.BOLD)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 17.0f)
            ellipsize = TextUtils.TruncateAt.END
        }
        infoContainer.addView(headlineView)

        // Subtext / Advertiser / Metadata Row
        val metaDataRow = LinearLayoutCompat(this).apply {
            orientation = LinearLayoutCompat.HORIZONTAL
            layoutParams = LinearLayoutCompat.LayoutParams(-1, 0, 1.0f)
            setPaddingRelative(0, 0, 0, titleBottomBox)
            gravity = 8388627
        }
        infoContainer.addView(metaDataRow)

        // Ad Label Identifier Badge
        val adBadgeTextView = AppCompatTextView(this, null).apply {
            layoutParams = LinearLayoutCompat.LayoutParams(-2, -2)
            setPaddingRelative(iconGroupPad, 0, iconGroupPad, 0)
            gravity = 17
            // The badge text comes from R.string.ads_ads.
            val adLabel = getString(R.string.ads_ads) ?: "Ad"

            val adLabelBackground = GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, intArrayOf(adLabelColor, adLabelColor)).apply {
                setGradientRadius(90f)
                cornerRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3f, resources.displayMetrics)
                setStroke(0, Color.TRANSPARENT)
            }
            minWidth = 15
            minHeight = 15
            maxLines = 1
            background = adLabelBackground
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
            setTextColor(adLabelTextColor)
            text = adLabel
        }
        metaDataRow.addView(adBadgeTextView)

        // Star-Rating Indicator Bar
        val ratingAdBar = AppCompatRatingBar(this, null, android.R.attr.ratingBarStyleSmall).apply {
            layoutParams = LinearLayoutCompat.LayoutParams(-2, -2).apply {
                setMarginStart(ratingMargin)
                setMarginEnd(ratingMargin)
            }
            visibility = View.GONE
        }

        // Tints the stars gray. API 29+ uses BlendModeColorFilter and older versions use the
        // PorterDuff overload. SRC_ATOP colours only the pixels already drawn, so the star shapes
        // are kept.
        val stars = ratingAdBar.progressDrawable
        val sdkVersion = Build.VERSION.SDK_INT
        when {
            sdkVersion >= Build.VERSION_CODES.Q -> {
                if (stars != null) {
                    stars.colorFilter = BlendModeColorFilter(iconTintGray, BlendMode.SRC_ATOP)
                }
            }
            else -> {
                stars?.setColorFilter(iconTintGray, PorterDuff.Mode.SRC_ATOP)
            }
        }

        ratingAdBar.stepSize = 0.1f
        ratingAdBar.setIsIndicator(true)
        metaDataRow.addView(ratingAdBar)

        // Advertiser or Store Presence Directory Label
        val contentTextLabel = AppCompatTextView(this, null).apply {
            layoutParams = LinearLayoutCompat.LayoutParams(-2, -2)
            setPaddingRelative(iconGroupPad, 0, iconGroupPad, 0)
            gravity = 17
            visibility = View.GONE
            minWidth = 15
            minHeight = 15
            maxLines = 1
            setTextColor(iconTintGray)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
            ellipsize = TextUtils.TruncateAt.END
        }
        metaDataRow.addView(contentTextLabel)

        // Primary Ad Media Render Container
        val mediaRootContainer = LinearLayoutCompat(this).apply {
            orientation = LinearLayoutCompat.VERTICAL
            layoutParams = LinearLayoutCompat.LayoutParams(-1, 0, 1.0f)
            setPaddingRelative(0, 0, 0, 0)
            gravity = 17
        }
        bodyAreaLayout.addView(mediaRootContainer)

        // Nested Media Constraints Layout Container
        val mediaInternalSubContainer = LinearLayoutCompat(this).apply {
            orientation = LinearLayoutCompat.VERTICAL
            layoutParams = LinearLayoutCompat.LayoutParams(-1, 0, 1.0f)
            setPaddingRelative(mediaPadHorz, mediaPadVert, mediaPadHorz, mediaPadVert)
            gravity = 17
        }
        mediaRootContainer.addView(mediaInternalSubContainer)

        val mediaView = MediaView(this).apply {
            layoutParams = FrameLayout.LayoutParams(-1, -1)
            setPaddingRelative(0, 0, 0, 0)
        }
        mediaInternalSubContainer.addView(mediaView)

        // Ad Body Context Description Sub-Section
        val adBodyTextField = AppCompatTextView(this, null).apply {
            layoutParams = LinearLayoutCompat.LayoutParams(-1, mediaH)
            setPaddingRelative(bodyPadHorz, bodyPadVert, bodyPadHorz, bodyPadVert)
            gravity = 17
            maxLines = 3
            setTextColor(iconTintGray)

            // On API 28+ this stops fallback fonts from making lines taller, so three lines keep
            // the spacing set just below.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                isFallbackLineSpacing = false
            }
            setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2f, resources.displayMetrics), 1.0f)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f)
            ellipsize = TextUtils.TruncateAt.END
        }
        mediaRootContainer.addView(adBodyTextField)

        // Primary Invocation Action Window
        val ctaLayoutDirectionWrapper = LinearLayoutCompat(this).apply {
            orientation = LinearLayoutCompat.HORIZONTAL
            layoutParams = LinearLayoutCompat.LayoutParams(-1, buttonBoxH)
            setPaddingRelative(0, 0, 0, 0)
            gravity = 17
        }
        bodyAreaLayout.addView(ctaLayoutDirectionWrapper)

        // The vertical margins come from baseSpacing: 0.8 × 16dp = 12.8dp on top and 1.2 × 16dp =
        // 19.2dp below, both truncated to whole pixels.
        val fsCtaButton = AppCompatButton(this, null).apply {
            layoutParams = LinearLayoutCompat.LayoutParams(-1, -2).apply {
                setMarginStart(baseMargin)
                topMargin = (baseSpacing * 0.8f).toInt()
                setMarginEnd(baseMargin)
                bottomMargin = (baseSpacing * 1.2f).toInt()
            }
            gravity = Gravity.CENTER

            // The 15dp base gives a corner radius of a third of it (5dp) and horizontal padding of
            // twice it (30dp).
            val cornerRadiusSize = AppUtils.toPixels(this@AdUtilFullscreenActivity, 15f).toInt()
            val ctaCornerRadius = cornerRadiusSize * 0.33f

            fun createCtaBg(color: Int): GradientDrawable {
                return GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, intArrayOf(color, color)).apply {
                    setGradientRadius(90f)
                    cornerRadius = ctaCornerRadius
                    setStroke(AppUtils.toPixels(this@AdUtilFullscreenActivity, 0f).toInt(), Color.TRANSPARENT)
                }
            }
            // The pressed and selected states use AppUtils.blendColors(0.8f, accentBlue, white).
            // The default state uses plain accentBlue.
            val pressedCta = createCtaBg(AppUtils.blendColors(0.8f, accentBlue, whiteColor))
            val defaultCta = createCtaBg(accentBlue)

            val latestCTABackgroundButton = StateListDrawable().apply {
                addState(intArrayOf(android.R.attr.state_pressed), pressedCta)
                addState(intArrayOf(android.R.attr.state_selected), pressedCta)
                addState(intArrayOf(), defaultCta)
            }

            background = latestCTABackgroundButton
            maxLines = 1
            setPaddingRelative(cornerRadiusSize * 2, 0, cornerRadiusSize * 2, 0)
            setTextColor(whiteColor)
            setTypeface(null, Typeface.BOLD)
            ellipsize = TextUtils.TruncateAt.END
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 19f)
            elevation = 0f
            stateListAnimator = null
        }
        ctaLayoutDirectionWrapper.addView(fsCtaButton)

        // =========================================================
        // 3. Bind Native Data Payload Items Values to UI Fields
        // =========================================================
        // Assign Image or Icon
        when {
            ad.icon != null -> {
                contentIconView.setImageDrawable(ad.icon?.drawable)
                latestNativeAdView.iconView = contentIconView
            }
            ad.images.size > 0 -> {
                contentIconView.setImageDrawable(ad.images[0].drawable)
                latestNativeAdView.iconView = contentIconView
            }
            else -> {
                iconBox.visibility = View.GONE
            }
        }

        // Assign Title Headline
        if (ad.headline != null) {
            headlineView.text = ad.headline
            latestNativeAdView.headlineView = headlineView
        }

        // Assign Attribution Context (Advertisers / Stars / Labels)
        when {
            ad.advertiser != null -> {
                contentTextLabel.text = ad.advertiser
                contentTextLabel.visibility = View.VISIBLE
                latestNativeAdView.advertiserView = contentTextLabel
            }
            // A rating of 0 is treated like no rating and falls through to store or price.
            ad.starRating != null && ad.starRating.toFloat() > 0 -> {
                ratingAdBar.rating = ad.starRating.toFloat()
                ratingAdBar.visibility = View.VISIBLE
                latestNativeAdView.starRatingView = ratingAdBar
            }
            ad.store != null -> {
                contentTextLabel.text = ad.store
                contentTextLabel.visibility = View.VISIBLE
                latestNativeAdView.storeView = contentTextLabel
            }
            ad.price != null -> {
                contentTextLabel.text = ad.price
                contentTextLabel.visibility = View.VISIBLE
                latestNativeAdView.priceView = contentTextLabel
            }
            else -> {
                contentTextLabel.text = ad.callToAction
                contentTextLabel.visibility = View.VISIBLE
            }
        }

        // Assign Media Contents and Body Copy
        if (ad.mediaContent != null) {
            mediaView.setMediaContent(ad.mediaContent)
            latestNativeAdView.mediaView = mediaView
        }
        if (ad.body != null) {
            adBodyTextField.text = ad.body
            latestNativeAdView.bodyView = adBodyTextField
        }
        if (ad.callToAction != null) {
            fsCtaButton.text = ad.callToAction
            latestNativeAdView.callToActionView = fsCtaButton
        }

        // Render Configuration
        setContentView(fsView)

        // Binds the ad to the NativeAdView along with every asset view registered above, so this
        // call must come after all the registrations.
        latestNativeAdView.setNativeAd(ad)

        if (AdConfig2.adCallback != null) {
            // Records the current time in ActivitySPBook.lastExitTime when a callback is set.
            ActivitySPBook.lastExitTime = System.currentTimeMillis()
        }

        // On API 30+ the insets controller hides the status bar, and a swipe shows the bars for a
        // short time. Older versions use FLAG_FULLSCREEN instead.
        if (sdkVersion >= Build.VERSION_CODES.R) {
            window.insetsController?.run {
                hide(WindowInsets.Type.statusBars())
                systemBarsBehavior = WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            }
        } else {
            @Suppress("DEPRECATION")
            window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
        }

        // Set last, so that any return before this point leaves adShown false.
        adShown = true
    }

    /**
     * Runs on both paths. It first handles the shown or not-shown case, then resets every shared
     * AdConfig2 field so the next ad load starts from empty, and only then calls super.onDestroy.
     */
    override fun onDestroy() {
        // Destroy resources
        if (adShown) {
            // Only an ad that was actually displayed is destroyed here. On the other path,
            // nativeAd is simply cleared below.
            AdConfig2.nativeAd?.destroy()
        }

        // Optionally close the whole task when auto-exit is configured
        if (adShown) {
            // Reads "fbconfig_and_ad_full_autoexit" from the default preferences of the callback
            // context's application. A missing or blank value, or an exception while reading,
            // becomes "off". Only an exact "on" after trimming finishes the callback's activity
            // together with the activities below it in its task: " on " exits, "ON" does not. A
            // context that is not an Activity is skipped.
            AdConfig2.adCallback?.let { cb ->
                val activity = cb.context
                val appCtx = activity.applicationContext

                val autoExitRaw = PreferenceManager.getDefaultSharedPreferences(appCtx)?.let { rc ->
                    try {
                        rc.getString("fbconfig_and_ad_full_autoexit", "")
                    } catch (e: Exception) {
                        ""
                    }
                } ?: ""

                val trimmedVal = autoExitRaw.trim()
                val finalVal = trimmedVal.ifEmpty { "off" }

                if (finalVal == "on") {
                    (activity as? Activity)?.finishAffinity()
                }
            }
        } else {
            // When onCreate never got as far as showing the ad, the callback is told through
            // onAdNotShown.
            AdConfig2.adCallback?.onAdNotShown()
        }

        // Reset shared ad state
        AdConfig2.nativeAd = null
        AdConfig2.loading = false
        AdConfig2.loaded = false
        AdConfig2.lastAdTime = 0L
        AdConfig2.adStartTime = 0L
        AdConfig2.adapterName = null
        AdConfig2.adCallback = null

        super.onDestroy()
    }

    /**
     * Back is ignored for the first 777 ms after onCreate and finishes the page after that. Either
     * way, Back returns false; every other key goes to the default handling.
     */
    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (startTimeMillis != 0L && System.currentTimeMillis() >= startTimeMillis + 777L) {
                finish()
            }
            return false
        }
        return super.onKeyUp(keyCode, event)
    }
}
