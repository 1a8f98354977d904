/*
 * Shows a MoPub static native ad as a full-screen portrait interstitial, using an ad id that
 * arrives as the "NIClassID" intent extra or, after recreation, from saved state. That id is the
 * key into the shared maps on SPBAD_Adapter_MoPub, which hold the static ad, its icon and cover
 * drawables, a renderer and the interstitial listener. When a static ad is mapped, onCreate builds
 * the whole view tree in code and fills it from the ad. Otherwise the mapped renderer's view is
 * shown and restyled if it has the interstitial layout ids. onCreate also reports onAdOpened and
 * hides the status bar, onDestroy clears the ad and reports onAdClosed, and the back key is
 * ignored during the first 700 ms.
 */
package com.braleria.spbook

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.ActivityInfo
import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.graphics.drawable.Drawable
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
import android.view.WindowInsetsController
import android.view.WindowManager
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatRatingBar
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat

import common.app.util.AdUtils
import common.app.util.FanCloseListener
import common.app.util.CloseListener
import common.app.util.PrivacyInfoListener

import com.facebook.ads.AdOptionsView
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitialListener
import com.mopub.common.util.Drawables
import com.mopub.nativeads.NativeImageHelper
import com.mopub.nativeads.StaticNativeAd

@SuppressLint("NewApi", "SourceLockedOrientationActivity")
class SPBAD_Adapter_MoPub_Activity : AppCompatActivity() {

    /**
     * Opaque ARGB colours shared by the built layout and by the restyled renderer layout, so both
     * paths look alike.
     */
    companion object {
        val lightBackgroundColor: Int = Color.argb(255, 246, 247, 249)
        val buttonBackgroundColor: Int = Color.argb(255, 63, 126, 251)
        val titleTextColor: Int = Color.argb(255, 32, 32, 32)
        val grayIconColor: Int = Color.argb(255, 112, 112, 112)
        val buttonTextColor: Int = Color.argb(255, 255, 255, 255)

        val sponsoredBackgroundColor: Int = Color.argb(255, 250, 192, 46)
        val sponsoredTextColor: Int = Color.argb(255, 255, 255, 255)
    }

    /**
     * Each getter reads the shared map again on every access using the current nativeClassId, so
     * it returns null while the id is null or has no entry; onCreate copies the values into locals
     * once it has decided which path to take.
     */
    val iconDrawable: Drawable? get() = SPBAD_Adapter_MoPub.Map_ic[nativeClassId]
    val coverImageDrawable: Drawable? get() = SPBAD_Adapter_MoPub.Map_im[nativeClassId]
    val eventListener: CustomEventInterstitialListener? get() =
        SPBAD_Adapter_MoPub.Map_nl[nativeClassId]
    val nativeAd: StaticNativeAd? get() =
        SPBAD_Adapter_MoPub.Map_st[nativeClassId]

    /**
     * Assigned only in the static-ad branch of onCreate; the renderer branch and the early
     * finish() leave them unset, so code outside that branch must not read them unless the static
     * ad was rendered.
     */
    lateinit var rootLayout: LinearLayoutCompat
    lateinit var contentContainer: LinearLayoutCompat

    lateinit var headerRow: LinearLayoutCompat
    lateinit var bodyContainer: LinearLayoutCompat
    lateinit var footerRow: LinearLayoutCompat

    lateinit var iconColumn: LinearLayoutCompat
    lateinit var infoRow: LinearLayoutCompat
    lateinit var mainImageColumn: LinearLayoutCompat
    lateinit var textColumn: LinearLayoutCompat
    lateinit var titleRow: LinearLayoutCompat
    lateinit var badgeRow: LinearLayoutCompat
    lateinit var imageContainer: LinearLayoutCompat

    lateinit var closeButton: AppCompatImageView
    lateinit var mainImage: AppCompatImageView
    lateinit var privacyIcon: AppCompatImageView
    lateinit var coverImage: AppCompatImageView
    lateinit var titleView: AppCompatTextView
    lateinit var adBadgeView: AppCompatTextView
    lateinit var sponsoredView: AppCompatTextView
    lateinit var ratingBar: AppCompatRatingBar
    lateinit var bodyView: AppCompatTextView
    lateinit var ctaButton: AppCompatButton

    /**
     * Key into the SPBAD_Adapter_MoPub maps; it is written to saved state under "MPCLASSID" so a
     * recreated activity finds the same ad.
     */
    var nativeClassId: String? = null
    /**
     * Creation time in milliseconds, which onKeyUp uses to ignore an early back press.
     */
    var startTime: Long = 0
    /**
     * Set to true only after one of the two render paths has called setContentView; onDestroy
     * checks it before clearing the ad.
     */
    var isAdRendered = false

    /**
     * Chooses between three outcomes: finish when there is no id, build a custom layout when a
     * static ad is mapped, or fall back to the renderer in Map_na; when neither ad is found the
     * activity finishes.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        startTime = System.currentTimeMillis()

        // A fresh launch reads the id from the intent, and a recreated one reads the copy that
        // onSaveInstanceState stored; a missing intent yields an empty id.
        nativeClassId = if (savedInstanceState == null) {
            val intent = intent
            if (intent != null) intent.getStringExtra("NIClassID") else ""
        } else {
            savedInstanceState.getString("MPCLASSID")
        }

        // A null or empty id means there is nothing to look up, so the activity closes before it
        // sets any content.
        if (AdUtils.isEmpty(nativeClassId)) {
            finish()
        } else {
            if (nativeAd != null) {
                val displayProps = AdUtils.getDisplayInfo(this)
                val width = displayProps.first
                val height = displayProps.second
                val density = displayProps.third
                // Treated as a tablet when the screen is taller than 640 units after dividing by
                // density and the density is above 2.5; for example, 2560 / 3.5 ≈ 731 counts as a
                // tablet, while 1920 / 3.0 = 640 does not, because the check is strictly greater.
                val isTablet = height / density > 640f && density > 2.5
                val iconDrawable = iconDrawable
                val imgDrawable = coverImageDrawable
                val nativeAd = nativeAd

                // A weighted spacer in the header that pushes the close button to the start and
                // the privacy icon to the end.
                val cos = View(this)

                // Pixel sizes from AdUtils.dpToPx; only the top and bottom image margins change on
                // tablets, where they grow to 16 and 20 units.
                val headerHeight = AdUtils.dpToPx(this, 56f).toInt()
                val footerHeight = AdUtils.dpToPx(this, 88f).toInt()
                val adLabelSize = AdUtils.dpToPx(this, 24f).toInt()
                val padding = AdUtils.dpToPx(this, 16f).toInt()
                val padding2x = AdUtils.dpToPx(this, 14f).toInt()
                val headMarginTop = AdUtils.dpToPx(this, if (isTablet) 16f else 0f).toInt()
                val leftRightMargin = AdUtils.dpToPx(this, 14f).toInt()
                val headMarginBottom = AdUtils.dpToPx(this, if (isTablet) 20f else 5.714286f).toInt()
                val sideMargin = AdUtils.dpToPx(this, 14f).toInt()
                val vpadding = AdUtils.dpToPx(this, 6f).toInt()
                val vpadding2x = AdUtils.dpToPx(this, 2f).toInt()
                val ratingBarHeight = AdUtils.dpToPx(this, 48f).toInt()

                // Tree: rootLayout holds headerRow (close, spacer, privacy icon) and
                // contentContainer. contentContainer holds bodyContainer (infoRow with icon and
                // text column, cover image, body text) above footerRow with the button.
                rootLayout = LinearLayoutCompat(this, null, 0)
                contentContainer = LinearLayoutCompat(this, null, 0)
                headerRow = LinearLayoutCompat(this, null, 0)
                bodyContainer = LinearLayoutCompat(this, null, 0)
                footerRow = LinearLayoutCompat(this, null, 0)
                iconColumn = LinearLayoutCompat(this, null, 0)
                infoRow = LinearLayoutCompat(this, null, 0)
                mainImageColumn = LinearLayoutCompat(this, null, 0)
                textColumn = LinearLayoutCompat(this, null, 0)
                titleRow = LinearLayoutCompat(this, null, 0)
                badgeRow = LinearLayoutCompat(this, null, 0)
                imageContainer = LinearLayoutCompat(this, null, 0)
                closeButton = AppCompatImageView(this, null, 0)
                privacyIcon = AppCompatImageView(applicationContext)
                ctaButton = AppCompatButton(this, null, R.attr.buttonStyle)
                mainImage = AppCompatImageView(this, null, 0)
                coverImage = AppCompatImageView(this, null, 0)
                titleView = AppCompatTextView(this, null, android.R.attr.textViewStyle)
                adBadgeView = AppCompatTextView(this, null, android.R.attr.textViewStyle)
                sponsoredView = AppCompatTextView(this, null, android.R.attr.textViewStyle)
                ratingBar = AppCompatRatingBar(this, null, android.R.attr.ratingBarStyleSmall)
                bodyView = AppCompatTextView(this, null, android.R.attr.textViewStyle)

                rootLayout.orientation = LinearLayoutCompat.VERTICAL
                rootLayout.layoutParams = LinearLayoutCompat.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT)
                rootLayout.setGravity(Gravity.CENTER)
                rootLayout.setBackgroundColor(lightBackgroundColor)

                headerRow.orientation = LinearLayoutCompat.HORIZONTAL
                headerRow.layoutParams = LinearLayoutCompat.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    headerHeight)
                headerRow.setPaddingRelative(0, 0, 0, 0)
                headerRow.setGravity(Gravity.CENTER)
                rootLayout.addView(headerRow)

                contentContainer.orientation = LinearLayoutCompat.VERTICAL
                contentContainer.layoutParams = LinearLayoutCompat.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT)
                contentContainer.setGravity(Gravity.CENTER)
                contentContainer.setBackgroundColor(lightBackgroundColor)
                rootLayout.addView(contentContainer)

                // A height of 0 with weight 1 lets the body take all the height the 88-unit footer
                // leaves free.
                bodyContainer.orientation = LinearLayoutCompat.VERTICAL
                bodyContainer.layoutParams = LinearLayoutCompat.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    0,
                    1f
                )
                bodyContainer.setPaddingRelative(0, 0, 0, 0)
                bodyContainer.setGravity(Gravity.CENTER)
                contentContainer.addView(bodyContainer)

                footerRow.orientation = LinearLayoutCompat.HORIZONTAL
                footerRow.layoutParams = LinearLayoutCompat.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, footerHeight)
                footerRow.setPaddingRelative(0, 0, 0, 0)
                footerRow.setGravity(Gravity.CENTER)
                contentContainer.addView(footerRow)

                closeButton.layoutParams = ViewGroup.LayoutParams(
                    headerHeight, ViewGroup.LayoutParams.MATCH_PARENT
                )
                closeButton.setPaddingRelative(0, 0, 0, 0)
                closeButton.scaleType = ImageView.ScaleType.CENTER
                // MULTIPLY tints the white clear icon to the gray icon colour.
                closeButton.setColorFilter(grayIconColor, PorterDuff.Mode.MULTIPLY)
                closeButton.setImageResource(R.drawable.ic_clear_white_24dp)
                headerRow.addView(closeButton)
                // The activity is passed to CloseListener, and the listener is attached only after
                // the view is in the header.
                closeButton.setOnClickListener(CloseListener(this))

                cos.layoutParams = LinearLayoutCompat.LayoutParams(0,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    1f
                )
                cos.setPaddingRelative(0, 0, 0, 0)
                headerRow.addView(cos)

                iconColumn.orientation = LinearLayoutCompat.VERTICAL
                iconColumn.layoutParams = LinearLayoutCompat.LayoutParams(
                    headerHeight, ViewGroup.LayoutParams.MATCH_PARENT)
                iconColumn.setGravity(Gravity.CENTER)
                iconColumn.setPaddingRelative(0, 0, 0, 0)
                headerRow.addView(iconColumn)

                // A new view has no layout params, so new 24-unit square params are made; any
                // params already present are reused and resized to the same square.
                val privacyIconParams = if (privacyIcon.layoutParams == null) {
                    FrameLayout.LayoutParams(adLabelSize, adLabelSize)
                } else {
                    privacyIcon.layoutParams as FrameLayout.LayoutParams
                }
                privacyIconParams.width = adLabelSize
                privacyIconParams.height = adLabelSize
                privacyIconParams.gravity = Gravity.CENTER
                privacyIcon.layoutParams = privacyIconParams
                privacyIcon.setPaddingRelative(0, 0, 0, 0)
                iconColumn.addView(privacyIcon)
                privacyIcon.bringToFront()
                // Receives both the activity and the static ad so a tap can act on that ad's
                // privacy information.
                privacyIcon.setOnClickListener(
                    PrivacyInfoListener(this, nativeAd))

                // A fixed-height row with side margins; its bottom margin is larger on tablets,
                // which separates it from the cover image.
                infoRow.orientation = LinearLayoutCompat.HORIZONTAL
                infoRow.layoutParams = LinearLayoutCompat.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        headerHeight)
                    .apply {
                        marginStart = sideMargin
                        topMargin = 0
                        marginEnd = sideMargin
                        bottomMargin = headMarginBottom
                    }
                infoRow.setPaddingRelative(0, 0, 0, 0)
                infoRow.setGravity(Gravity.CENTER)
                bodyContainer.addView(infoRow)

                // The cover image keeps the drawable's aspect ratio across the available width
                val imageContainerParams = if (imgDrawable == null) {
                    LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        0, 1f)
                } else {
                    // Height is the drawable's intrinsic height scaled to the padded width, plus
                    // the top and bottom padding; for example, h=600, w=1200, width=1080 and 42 px
                    // side margins give 600 * 996 / 1200 = 498 px, which becomes 594 px on a
                    // tablet at density 3 after adding 2 * 48 px.
                    val h = imgDrawable.intrinsicHeight
                    val w = imgDrawable.intrinsicWidth
                    LinearLayoutCompat.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        (2 * headMarginTop) + (h * (width - 2 * leftRightMargin) / w)
                    )
                }
                imageContainer.orientation = LinearLayoutCompat.VERTICAL
                imageContainer.layoutParams = imageContainerParams
                imageContainer.setGravity(Gravity.CENTER)
                // The same margins are applied as padding here, which is why the height
                // calculation above subtracts them from the width and adds them to the height.
                imageContainer.setPaddingRelative(leftRightMargin, headMarginTop,
                    leftRightMargin, headMarginTop)
                bodyContainer.addView(imageContainer)

                bodyView.layoutParams = LinearLayoutCompat.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT)
                    .apply {
                    marginStart = sideMargin
                    topMargin = headMarginBottom
                    marginEnd = sideMargin
                    bottomMargin = 0
                }
                bodyView.setPaddingRelative(0, 0, 0, 0)
                bodyView.gravity = Gravity.CENTER
                // The body text is limited to three lines and ellipsized, so long ad copy cannot
                // push the footer off screen.
                styleBodyText(bodyView, grayIconColor)
                bodyContainer.addView(bodyView)

                mainImageColumn.orientation = LinearLayoutCompat.VERTICAL
                mainImageColumn.layoutParams = LinearLayoutCompat.LayoutParams(
                    ratingBarHeight,
                    ViewGroup.LayoutParams.MATCH_PARENT)
                mainImageColumn.setPaddingRelative(0, 0, 0, 0)
                mainImageColumn.setGravity(Gravity.CENTER)
                infoRow.addView(mainImageColumn)

                textColumn.orientation = LinearLayoutCompat.VERTICAL
                textColumn.layoutParams = LinearLayoutCompat.LayoutParams(0,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    1f
                )
                // The text column takes the width left after the 48-unit icon column, and its two
                // weighted rows split its height equally.
                textColumn.setPaddingRelative(vpadding, vpadding2x, vpadding, vpadding2x)
                textColumn.setGravity(Gravity.CENTER)
                infoRow.addView(textColumn)

                mainImage.layoutParams = ViewGroup.LayoutParams(
                    ratingBarHeight, ratingBarHeight
                )
                mainImage.setPaddingRelative(0, 0, 0, 0)
                mainImage.scaleType = ImageView.ScaleType.FIT_XY
                mainImageColumn.addView(mainImage)

                titleRow.orientation = LinearLayoutCompat.HORIZONTAL
                titleRow.layoutParams = LinearLayoutCompat.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    0,
                    1f
                )
                titleRow.setPaddingRelative(0, vpadding2x, 0, vpadding2x)
                // The title is pulled toward the bottom of its half so that it sits just above the
                // badge row.
                titleRow.setGravity(Gravity.START or Gravity.BOTTOM)
                textColumn.addView(titleRow)

                badgeRow.orientation = LinearLayoutCompat.HORIZONTAL
                badgeRow.layoutParams = LinearLayoutCompat.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    0,
                    1f
                )
                badgeRow.setPaddingRelative(0, vpadding2x, 0, vpadding2x)
                badgeRow.setGravity(Gravity.START or Gravity.CENTER_VERTICAL)
                textColumn.addView(badgeRow)

                titleView.setPaddingRelative(0, 0, 0, 0)
                titleView.layoutParams = LinearLayoutCompat.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                titleView.gravity = Gravity.START or Gravity.CENTER_VERTICAL
                styleTitleText(titleView, titleTextColor, true)
                titleRow.addView(titleView)

                adBadgeView.layoutParams = LinearLayoutCompat.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                adBadgeView.gravity = Gravity.CENTER
                // The badge text comes from the ads_ads string resource and is drawn on a rounded
                // solid yellow background.
                styleAdBadge(
                    this,
                    adBadgeView, sponsoredBackgroundColor, sponsoredTextColor)
                badgeRow.addView(adBadgeView)

                ratingBar.layoutParams = LinearLayoutCompat.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                    .apply {
                        marginStart = vpadding2x
                        marginEnd = vpadding2x
                    }
                styleRatingBar(ratingBar, grayIconColor)
                // The rating bar and the sponsor label both start hidden; once the ad is bound, at
                // most one of them is made visible.
                ratingBar.visibility = View.GONE
                badgeRow.addView(ratingBar)

                sponsoredView.layoutParams = LinearLayoutCompat.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                sponsoredView.gravity = Gravity.CENTER
                styleSponsoredText(this, sponsoredView, grayIconColor)
                sponsoredView.visibility = View.GONE
                badgeRow.addView(sponsoredView)

                coverImage.layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                coverImage.setPaddingRelative(0, 0, 0, 0)
                imageContainer.addView(coverImage)

                // The button fills the 88-unit footer except for its margins, so its height is
                // fixed by the footer and not by its text.
                ctaButton.layoutParams = LinearLayoutCompat.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT)
                    .apply {
                    marginStart = padding2x
                    topMargin = padding
                    marginEnd = padding2x
                    bottomMargin = padding
                }
                ctaButton.gravity = Gravity.CENTER
                styleButton(this,
                    ctaButton, buttonBackgroundColor, buttonTextColor)
                footerRow.addView(ctaButton)

                // The tree is attached before prepare and before data is bound, so the ad receives
                // views that already belong to the window.
                setContentView(rootLayout)
                // onDestroy hands this same container to clear, and only when isAdRendered is set.
                nativeAd?.prepare(contentContainer)

                // With no privacy icon URL the bundled MoPub privacy icon drawable is used;
                // otherwise NativeImageHelper loads the icon from the URL into the view.
                if (nativeAd?.privacyInformationIconImageUrl == null) {
                    privacyIcon.setImageDrawable(Drawables.NATIVE_PRIVACY_INFORMATION_ICON.createDrawable(this))
                } else {
                    NativeImageHelper.loadImageView(
                        nativeAd.privacyInformationIconImageUrl,
                        privacyIcon)
                }

                // Each text is set only when it is not empty according to AdUtils.isEmpty, and it
                // is trimmed first; otherwise the view keeps its default text.
                if (!AdUtils.isEmpty(nativeAd?.title)) titleView.text = nativeAd?.title?.trim()
                if (!AdUtils.isEmpty(nativeAd?.text)) bodyView.text = nativeAd?.text?.trim()
                if (!AdUtils.isEmpty(nativeAd?.callToAction))
                    ctaButton.text = nativeAd?.callToAction?.trim()

                if (iconDrawable != null)
                    mainImage.setImageDrawable(iconDrawable)

                if (imgDrawable != null)
                    coverImage.setImageDrawable(imgDrawable)

                // Without a positive rating, the sponsor or call-to-action text is shown instead
                if (nativeAd?.starRating != null && (nativeAd.starRating?.toFloat() ?: 0f) > 0) {
                    // Because the step size is 0.1, a rating such as 4.3 shows as four stars and a
                    // partly filled fifth star.
                    ratingBar.rating = nativeAd.starRating?.toFloat() ?: 0f
                    ratingBar.visibility = View.VISIBLE
                } else {
                    if (!AdUtils.isEmpty(nativeAd?.sponsored)) {
                        sponsoredView.visibility = View.VISIBLE
                        sponsoredView.text = nativeAd?.sponsored?.trim()
                    } else if (!AdUtils.isEmpty(nativeAd?.callToAction)) {
                        sponsoredView.visibility = View.VISIBLE
                        sponsoredView.text = nativeAd?.callToAction?.trim()
                    }
                }
                // Reported only after the ad content is on screen; the renderer path reports it
                // only when the layout matched.
                eventListener?.onAdOpened()
                hideSystemBars()
                isAdRendered = true
            } else {
                // Fallback path: a renderer stored under the same id builds and fills its own view
                // instead of the custom layout.
                val nId = SPBAD_Adapter_MoPub.Map_na[nativeClassId]
                if (nId != null) {
                    val rootLayout = LinearLayoutCompat(this, null, 0).apply {
                        layoutParams = LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT)
                    }
                    // The new root is passed as the parent when creating the view, and the
                    // rendered view is then added to it as its only child.
                    val adView = nId.createAdView(this, rootLayout)
                    nId.renderAdView(adView)
                    rootLayout.addView(adView)

                    // Whether the rendered view contains the interstitial container id decides
                    // both the restyling and whether onAdOpened is sent.
                    val isFBInterstitialNative =
                        rootLayout.findViewById<LinearLayout>(
                            R.id.ads_fan_native_interstitial_all).let {
                                if (it != null) {
                                    val exitButton =
                                        rootLayout.findViewById<ImageView>(
                                            R.id.ads_fan_native_interstitial_exit)
                                    exitButton.setColorFilter(grayIconColor, PorterDuff.Mode.MULTIPLY)
                                    exitButton.setImageResource(R.drawable.ic_clear_white_24dp)
                                    exitButton.setOnClickListener(FanCloseListener(this@SPBAD_Adapter_MoPub_Activity))
                                    styleTitleText(rootLayout.findViewById(
                                        R.id.ads_fan_native_interstitial_advertiser),
                                        titleTextColor, false)
                                    rootLayout.findViewById<TextView>(
                                        R.id.ads_fan_native_interstitial_sponsored).let {
                                        it?.maxLines = 1
                                        it?.setTextColor(grayIconColor)
                                        // A label that is empty after trimming characters at or
                                        // below a space is replaced with the literal "Sponsored".
                                        if (it?.text?.toString()?.trim { ch -> ch <= ' ' }.isNullOrEmpty())
                                            it?.text = "Sponsored"
                                        it?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
                                        it?.ellipsize = TextUtils.TruncateAt.END
                                    }

                                    rootLayout.findViewById<RelativeLayout>(
                                        R.id.ads_fan_native_interstitial_adchoice).let {
                                                // The options view is restyled only when the choices
                                                // container holds exactly one child and that child
                                                // is an AdOptionsView.
                                                if (it?.childCount == 1) {
                                                    val adOptionsView = it.getChildAt(0)
                                                    if (adOptionsView != null && adOptionsView is AdOptionsView) {
                                                        adOptionsView.setIconColor(grayIconColor)
                                                        adOptionsView.setSingleIcon(false)
                                                        adOptionsView.setIconSizeDp(24)
                                                    }
                                                }
                                            }

                                    rootLayout.findViewById<TextView>(
                                        R.id.ads_fan_native_interstitial_title)?.apply {
                                        maxLines = 1
                                        setTextColor(titleTextColor)
                                        setTypeface(null, Typeface.BOLD)
                                        setTextSize(TypedValue.COMPLEX_UNIT_SP,
                                            19f)
                                        ellipsize = TextUtils.TruncateAt.END
                                    }
                                    styleBodyText(rootLayout.findViewById(
                                        R.id.ads_fan_native_interstitial_body), grayIconColor)
                                    styleButton(this@SPBAD_Adapter_MoPub_Activity,
                                        rootLayout.findViewById(R.id.ads_fan_native_interstitial_cta),
                                        buttonBackgroundColor, buttonTextColor)

                                    // The container gets the same light background as the custom
                                    // layout.
                                    it.setBackgroundColor(lightBackgroundColor)
                                    true
                                } else {
                                    false
                                }
                            }
                    setContentView(rootLayout)

                    // hideSystemBars and isAdRendered run for any rendered view, but onAdOpened is
                    // sent only when the interstitial layout was found.
                    if (isFBInterstitialNative) eventListener?.onAdOpened()
                    hideSystemBars()
                    isAdRendered = true
                } else {
                    finish()
                }
            }
        }
    }

    /**
     * On Android R and later only the status bar is hidden, and a swipe shows it for a short time;
     * older versions use FLAG_FULLSCREEN, which is why the deprecation warning is suppressed.
     */
    @Suppress("DEPRECATION")
    fun hideSystemBars() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window.insetsController?.let { controller ->
                    controller.hide(WindowInsets.Type.statusBars())
                    controller.systemBarsBehavior = WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            }
        } else {
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }
    }

    /**
     * Null-tolerant, because the renderer path passes the result of findViewById, which may be
     * null.
     */
    fun styleBodyText(tv: TextView?, tColor: Int) {
        tv?.maxLines = 3
        tv?.setTextColor(tColor)

        // Fallback line spacing is turned off on P and later so tall glyphs do not change the
        // 2-unit line spacing set below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            tv?.setFallbackLineSpacing(false)
        }
        tv?.setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2f,
            resources.displayMetrics), 1f)

        tv?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f)

        tv?.ellipsize = TextUtils.TruncateAt.END
    }

    /**
     * Tints the progress drawable, which holds the star images, using BlendModeColorFilter on Q
     * and later and the deprecated PorterDuff call on older versions; the bar is set as
     * indicator-only so users cannot change the rating.
     */
    fun styleRatingBar(rb: RatingBar, tColor: Int) {
        val st = rb.progressDrawable
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            st?.colorFilter = BlendModeColorFilter(
                tColor, BlendMode.SRC_ATOP)
        } else {
            @Suppress("DEPRECATION")
            st?.setColorFilter(tColor, PorterDuff.Mode.SRC_ATOP)
        }

        rb.stepSize = 0.1f
        rb.setIsIndicator(true)
    }

    /**
     * The label uses 6-unit horizontal padding, and its corner radius equals the 3-unit vertical
     * value; for example, at density 3 that is 18 px of padding and a 9 px radius.
     */
    fun styleAdBadge(
        con: Context, tv: TextView,
        bgColor: Int, tColor: Int
    ) {
        val ph = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6f, con.resources.displayMetrics).toInt()
        val pv = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3f, con.resources.displayMetrics).toInt()

        val ad =
            con.getString(R.string.ads_ads) ?: "Ad"

        // A gradient with the same colour at both ends draws a solid fill; the gradient radius has
        // no effect because the drawable uses the default linear gradient type.
        val lgd = GradientDrawable(
            GradientDrawable.Orientation.BOTTOM_TOP,
            intArrayOf(
                bgColor,
                bgColor
            )
        )
        lgd.gradientRadius = 90f
        lgd.cornerRadius = pv.toFloat()
        lgd.setStroke(0, 0)

        tv.minWidth = 15
        tv.minHeight = 15
        tv.maxLines = 1
        tv.setPaddingRelative(ph, 0, ph, 0)
        tv.background = lgd
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
        tv.setTextColor(
            tColor
        )
        tv.text = ad
    }

    /**
     * Same size and padding rules as the badge but with no background, so the text sits inline
     * next to the badge.
     */
    fun styleSponsoredText(con: Context, tv: TextView, tColor: Int) {
        val ph = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6f, con.resources.displayMetrics).toInt()

        tv.minWidth = 15
        tv.minHeight = 15
        tv.maxLines = 1
        tv.setPaddingRelative(ph, 0, ph, 0)
        tv.setTextColor(tColor)
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)

        tv.ellipsize = TextUtils.TruncateAt.END
    }

    /**
     * Only the built layout passes isBold as true; the renderer path leaves the advertiser name at
     * its normal weight.
     */
    fun styleTitleText(tv: TextView?, tColor: Int, isBold: Boolean) {
        tv?.maxLines = 1
        tv?.setTextColor(tColor)
        if (isBold) tv?.setTypeface(null, Typeface.BOLD)
        tv?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f)
        tv?.ellipsize = TextUtils.TruncateAt.END
    }

    /**
     * Builds a rounded background with pressed and normal states, then applies the padding, text
     * style and flat look to the button.
     */
    fun styleButton(
        con: Context, cf: Button?,
        bgColor: Int, tColor: Int
    ) {
        val dp15 = AdUtils.dpToPx(con, 15f).toInt()
        // The pressed colour is a mix of the background and text colours, so a tap lightens the
        // blue toward white.
        val pressedColor = AdUtils.blendColors(bgColor, tColor, 0.8f)
        // Horizontal padding is 30 units and vertical padding is 0, so the text height and footer
        // height set the button size; at density 3, dp15 = 45 px, so ph = 90 px and the corner
        // radius is 14.85 px.
        val ph = dp15 * 2
        val pv = 0

        val bgcDrawableOnPressed = GradientDrawable(
            GradientDrawable.Orientation.BOTTOM_TOP,
            intArrayOf(
                pressedColor, pressedColor
            )
        )

        val bgcDrawableOnRelease = GradientDrawable(
            GradientDrawable.Orientation.BOTTOM_TOP,
            intArrayOf(
                bgColor,
                bgColor
            )
        )

        val outSD = StateListDrawable()
        bgcDrawableOnPressed.gradientRadius = 90f
        bgcDrawableOnRelease.gradientRadius = 90f

        bgcDrawableOnPressed.cornerRadius = (dp15 * 0.33f)
        bgcDrawableOnRelease.cornerRadius = (dp15 * 0.33f)

        bgcDrawableOnPressed.setStroke(
            AdUtils.dpToPx(con, 0f)
                .toInt(), 0
        )
        bgcDrawableOnRelease.setStroke(
            AdUtils.dpToPx(con, 0f)
                .toInt(), 0
        )

        // StateListDrawable uses the first state set that matches, so pressed and selected come
        // first, and the empty set added last acts as the default.
        outSD.addState(
            intArrayOf(
                android.R.attr.state_pressed
            ), bgcDrawableOnPressed
        )
        outSD.addState(
            intArrayOf(
                android.R.attr.state_selected
            ), bgcDrawableOnPressed
        )
        outSD.addState(IntArray(0), bgcDrawableOnRelease)

        cf?.background = outSD
        cf?.maxLines = 1
        cf?.setPaddingRelative(ph, pv, ph, pv)
        cf?.setTextColor(tColor)
        cf?.setTypeface(null, Typeface.BOLD)
        cf?.ellipsize = TextUtils.TruncateAt.END
        cf?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19f)
        // Removing elevation and the state list animator drops the press shadow animation, so only
        // the colour change shows a press.
        cf?.elevation = 0f
        cf?.stateListAnimator = null
    }

    /**
     * The listener is told onAdClosed on every destroy, including when onCreate finished early
     * without showing anything.
     */
    override fun onDestroy() {
        // contentContainer is assigned only on the static-ad path; in the renderer path nativeAd
        // is null, so the lateinit field is never read there.
        if (isAdRendered && nativeAd != null) nativeAd?.clear(contentContainer)
        eventListener?.onAdClosed()
        super.onDestroy()
    }

    /**
     * Back is handled on key up; the event is reported as not consumed whether or not the activity
     * finishes.
     */
    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        return when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                if (startTime != 0L) {
                    // Presses within 700 ms of creation are ignored; for example, if created at t,
                    // a press at t+500 does nothing and a press at t+800 finishes the activity.
                    if (startTime + 700 <= System.currentTimeMillis()) finish()
                }
                false
            }
            else -> super.onKeyUp(keyCode, event)
        }
    }

    /**
     * The key "MPCLASSID" must match the one onCreate reads when savedInstanceState is not null;
     * if the id is null, nothing is stored and the recreated activity finishes.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        nativeClassId?.let { outState.putString("MPCLASSID", it) }
        super.onSaveInstanceState(outState)
    }

}
