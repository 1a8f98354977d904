/*
 * Builds Google Mobile Ads native ad views entirely in code and keeps them in static lists keyed
 * by an int mode. buildAdView lays out the views, styles them from layoutType, binds each asset
 * the NativeAd supplies and appends the finished NativeAdView to the list for mode. getAdView
 * later picks one at random from mode 1, and clearAds destroys and drops a mode's list. The maps
 * are static, so every caller in the process shares them, and views stay held until clearAds runs
 * for their mode.
 */
package app.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.AppCompatButton;

import com.braleria.spbook.R;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.text.StringsKt;
import kotlin.Pair;
import kotlin.collections.MapsKt;

public abstract class NativeAdCache {

    /**
     * Maps key 1 to the string returned by AesCipher.decryptOrFallback, computed once when the
     * class loads.
     */
    public static final HashMap<Integer, String> labelMap = MapsKt.hashMapOf(
            new Pair<>(1, new AesCipher().decryptOrFallback(null, new KeyTables().decodeString(AppUtils.tertiaryWeights, 3))));

    /**
     * Holds the built ad views per mode; buildAdView appends to these lists and clearAds removes
     * them.
     */
    public static final HashMap<Integer, ArrayList<NativeAdView>> adViews = new HashMap<>();
    public static final HashMap<Integer, IntentHolder> adKeys = new HashMap<>();

    /**
     * Destroys every non-null view in the mode's list, then removes both that list and the mode's
     * adKeys entry; when the mode has no list, adKeys is left as it is.
     */
    public static void clearAds(int mode) {
        if (adViews.get(mode) != null) {
            for (NativeAdView item : (ArrayList<NativeAdView>) adViews.get(mode)) {
                if (item != null) {
                    item.destroy();
                }
            }

            adViews.remove(mode);
            adKeys.remove(mode);
        }
    }

    /**
     * Returns the view at index randomInt() modulo the size of the mode-1 list, or null when that
     * list is missing or empty; the count check comes first so the modulo never divides by zero.
     */
    public static NativeAdView getAdView() {
        int count = 0;
        ArrayList list = (ArrayList) adViews.get(1);
        if (list != null) {
            count = list.size();
        }

        if (count != 0 && adViews.get(1) != null) {
            return (NativeAdView) ((ArrayList) adViews.get(1)).get(AppUtils.randomInt() % count);
        }
        return null;
    }

    /**
     * Maps a mode to an ARGB int: modes 2, 3 and 5 have their own values and any other mode gets
     * the default. Casting the long to int keeps its low 32 bits, so values above
     * Integer.MAX_VALUE become negative ints with the same bit pattern.
     */
    public static int getAccentColor(int mode) {
        final long color;
        switch (mode) {
            case 2:
                color = 4287466893L;
                break;
            case 3:
                color = 4289367952L;
                break;
            case 5:
                color = 4289042303L;
                break;
            default:
                color = 4287664272L;
                break;
        }
        return (int) color;
    }

    /**
     * The views are created up front and then nested: adView holds a vertical wrapper with a
     * spacer, a 64dp-high header row (an icon plus a text column), the body text and a 48dp
     * call-to-action button. Sizes of -1 and -2 are MATCH_PARENT and WRAP_CONTENT. layoutType
     * picks the colors, and mode picks the list the result is stored in.
     */
    public static void buildAdView(Context context, int mode, NativeAd nativeAd, int layoutType) {

        int minPadding = context.getResources().getDimensionPixelSize(R.dimen.pad_min);
        int standardPadding = context.getResources().getDimensionPixelSize(R.dimen.pad_maj);
        int cardPadding = context.getResources().getDimensionPixelSize(R.dimen.cvd_padm);

        LinearLayoutCompat wrapper = new LinearLayoutCompat(context);
        LinearLayoutCompat innerRow = new LinearLayoutCompat(context);
        LinearLayoutCompat contentColumn = new LinearLayoutCompat(context);
        LinearLayoutCompat adTypeRow = new LinearLayoutCompat(context);
        View spacer = new View(context);
        AppCompatImageView iconView = new AppCompatImageView(context);
        AppCompatTextView headlineView = new AppCompatTextView(context, null);
        AppCompatTextView advertiserView = new AppCompatTextView(context, null);
        AppCompatTextView priceView = new AppCompatTextView(context, null);
        AppCompatTextView bodyView = new AppCompatTextView(context, null);
        AppCompatTextView badgeView = new AppCompatTextView(context, null);
        AppCompatButton ctaButton = new AppCompatButton(context, null);

        NativeAdView adView = new NativeAdView(context);
        adView.setLayoutParams(new FrameLayout.LayoutParams(-1, -2));
        adView.setMinimumHeight((int) AppUtils.toPixels(context, 132));
        LinearLayoutCompat.LayoutParams wrapperParams = new LinearLayoutCompat.LayoutParams(-1, -1);

        wrapper.setOrientation(LinearLayout.VERTICAL);
        wrapper.setLayoutParams(wrapperParams);
        wrapper.setGravity(Gravity.TOP);
        adView.addView(wrapper);

        spacer.setLayoutParams(new ViewGroup.LayoutParams(-1, minPadding + (int) AppUtils.toPixels(context, 16)));
        spacer.setPaddingRelative(0, 0, 0, 0);
        wrapper.addView(spacer);

        LinearLayoutCompat.LayoutParams headerParams = new LinearLayoutCompat.LayoutParams(-1, (int) AppUtils.toPixels(context, 64));
        headerParams.setMarginStart(standardPadding);
        headerParams.setMarginEnd(standardPadding);

        innerRow.setOrientation(LinearLayout.HORIZONTAL);
        innerRow.setLayoutParams(headerParams);
        innerRow.setGravity(Gravity.TOP);
        innerRow.setPaddingRelative(0, 0, 0, 0);
        wrapper.addView(innerRow);

        // The icon is 64dp wide and fills the row's 64dp height, so FIT_XY stretches any image
        // into that square.
        iconView.setLayoutParams(new ViewGroup.LayoutParams((int) AppUtils.toPixels(context, 64), -1));
        iconView.setPaddingRelative(0, 0, 0, 0);
        iconView.setScaleType(ImageView.ScaleType.FIT_XY);
        innerRow.addView(iconView);

        LinearLayoutCompat.LayoutParams contentParams = new LinearLayoutCompat.LayoutParams(0, -1, 1.0f);
        // The margins are standardPadding minus minPadding because each text view adds minPadding
        // of its own padding, so the text begins standardPadding from the icon; this assumes
        // pad_maj is at least pad_min.
        contentParams.setMarginStart(standardPadding - minPadding);
        contentParams.setMarginEnd(standardPadding - minPadding);

        contentColumn.setOrientation(LinearLayout.VERTICAL);
        contentColumn.setLayoutParams(contentParams);
        contentColumn.setGravity(Gravity.START);
        innerRow.addView(contentColumn);

        // A height of 0 with weights of 1.2, 1.0 and 1.0 for the headline, adTypeRow and priceView
        // splits the 64dp column in that ratio: 64 × 1.2 / 3.2 = 24dp for the headline and 20dp
        // for each of the other two.
        headlineView.setLayoutParams(new LinearLayoutCompat.LayoutParams(-2, 0, 1.2f));
        applyButtonStyle(layoutType, headlineView);
        headlineView.setPaddingRelative(minPadding, 0, minPadding, 0);
        setSmallTextSize(context, headlineView);

        final long textColor;
        // The headline color depends on layoutType: types 5, 2 and 3 have their own values and the
        // rest use the default. The long is narrowed to an int in the same way as in
        // getAccentColor.
        switch (layoutType) {
            case 5:
                textColor = 4283183104L;
                break;
            case 2:
                textColor = 4294967295L; // 0xFFFFFFFF
                break;
            case 3:
                textColor = 4285015338L;
                break;
            default:
                textColor = 4280295456L;
                break;
        }
        headlineView.setTextColor((int) textColor);
        headlineView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        headlineView.setMaxLines(1);
        headlineView.setEllipsize(TextUtils.TruncateAt.END);
        contentColumn.addView(headlineView);

        LinearLayoutCompat.LayoutParams secondaryParams = new LinearLayoutCompat.LayoutParams(-1, 0, 1.0f);
        secondaryParams.setMarginStart(minPadding);
        secondaryParams.setMarginEnd(minPadding);
        secondaryParams.topMargin = 0;
        secondaryParams.bottomMargin = 0;

        adTypeRow.setOrientation(LinearLayout.HORIZONTAL);
        adTypeRow.setLayoutParams(secondaryParams);
        adTypeRow.setGravity(Gravity.START);
        contentColumn.addView(adTypeRow);

        badgeView.setLayoutParams(new LinearLayoutCompat.LayoutParams(-2, -2));
        badgeView.setGravity(Gravity.CENTER);
        float squareSize = 15;
        int horizontalPadding = context.getResources().getDimensionPixelSize(R.dimen.pad_min);
        int cornerRadius = context.getResources().getDimensionPixelSize(R.dimen.rad_micro);

        // Both gradient stops use the same color, so the badge is a solid fill; setGradientRadius
        // only affects radial gradients and leaves this linear one unchanged.
        int gradientStart = AppUtils.getAccentColor3(layoutType);
        int gradientEnd = AppUtils.getAccentColor3(layoutType);
        GradientDrawable.Orientation orientation = GradientDrawable.Orientation.BOTTOM_TOP;
        GradientDrawable badgeDrawable = new GradientDrawable(orientation, new int[]{gradientStart, gradientEnd});
        badgeDrawable.setGradientRadius(90);
        badgeDrawable.setCornerRadius(cornerRadius);
        badgeDrawable.setStroke(0, 0); // width, color

        // setMinWidth and setMinHeight take pixels, so 15 means 15 px, not dp.
        badgeView.setMinWidth((int) squareSize);
        badgeView.setMinHeight((int) squareSize);
        badgeView.setMaxLines(1);
        badgeView.setPaddingRelative(horizontalPadding, 0, horizontalPadding, 0);
        badgeView.setBackground(badgeDrawable);
        int badgeTextSize = context.getResources().getDimensionPixelSize(R.dimen.font_smallest);
        badgeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, badgeTextSize);

        final long badgeTextColor;
        // The switch has only a default branch, so the badge text is white for every layoutType.
        switch (layoutType) {
            default:
                badgeTextColor = 4294967295L; // 0xFFFFFFFF
                break;
        }
        badgeView.setTextColor((int) badgeTextColor);
        badgeView.setText(R.string.ads_ads);
        adTypeRow.addView(badgeView);

        // advertiserView shows the advertiser or, when that is blank, the store name, as decided
        // in the binding code below.
        advertiserView.setLayoutParams(new LinearLayoutCompat.LayoutParams(-2, -1));
        advertiserView.setPaddingRelative(minPadding, 0, minPadding, 0);
        setSmallTextSize(context, advertiserView);
        advertiserView.setTextColor(getAccentColor(layoutType));
        advertiserView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        advertiserView.setMaxLines(1);
        advertiserView.setEllipsize(TextUtils.TruncateAt.END);
        adTypeRow.addView(advertiserView);

        // priceView is filled only when the advertiser is blank; otherwise it keeps its slot in
        // the layout with no text.
        priceView.setLayoutParams(new LinearLayoutCompat.LayoutParams(-2, 0, 1.0f));
        priceView.setPaddingRelative(minPadding, 0, minPadding, 0);
        setSmallTextSize(context, priceView);
        priceView.setTextColor(getAccentColor(layoutType));
        priceView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        priceView.setMaxLines(1);
        priceView.setEllipsize(TextUtils.TruncateAt.END);
        contentColumn.addView(priceView);

        LinearLayoutCompat.LayoutParams bodyParams = new LinearLayoutCompat.LayoutParams(-2, -2);
        bodyParams.setMarginStart(standardPadding - minPadding);
        bodyParams.topMargin = standardPadding - minPadding;
        bodyParams.setMarginEnd(standardPadding - minPadding);
        bodyParams.bottomMargin = standardPadding - minPadding;

        bodyView.setLayoutParams(bodyParams);
        applyButtonStyle(layoutType, bodyView);
        bodyView.setPaddingRelative(minPadding, minPadding, minPadding, minPadding);
        setSmallTextSize(context, bodyView);
        bodyView.setTextColor(getAccentColor(layoutType));
        bodyView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        bodyView.setMaxLines(2);
        bodyView.setEllipsize(TextUtils.TruncateAt.END);
        wrapper.addView(bodyView);

        LinearLayoutCompat.LayoutParams ctaParams = new LinearLayoutCompat.LayoutParams(-1, (int) AppUtils.toPixels(context, 48));
        ctaParams.setMarginStart(cardPadding);
        ctaParams.topMargin = standardPadding - minPadding;
        ctaParams.setMarginEnd(cardPadding);
        ctaParams.bottomMargin = cardPadding;

        ctaButton.setLayoutParams(ctaParams);
        ctaButton.setPaddingRelative(standardPadding * 2, 0, standardPadding * 2, 0);

        // The pressed fill and stroke come from AppUtils.blendColors with ratio 0.9f over the
        // category and accent colors. The normal state uses the plain category color, and the 1dp
        // stroke matches each fill.
        int pressedColor = AppUtils.blendColors(0.9f, AppUtils.getCategoryColor(layoutType), AppUtils.getAccentColor4(layoutType));
        int normalColor = AppUtils.getCategoryColor(layoutType);
        int pressedStrokeColor = AppUtils.blendColors(0.9f, AppUtils.getCategoryColor(layoutType), AppUtils.getAccentColor4(layoutType));
        int normalStrokeColor = AppUtils.getCategoryColor(layoutType);
        int cornerRadiusCta = context.getResources().getDimensionPixelSize(R.dimen.mar_micro);

        GradientDrawable pressedDrawable = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP,
                new int[]{pressedColor, pressedColor});

        GradientDrawable normalDrawable = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP,
                new int[]{normalColor, normalColor});

        StateListDrawable stateDrawable = new StateListDrawable();

        pressedDrawable.setGradientRadius(90);
        normalDrawable.setGradientRadius(90);
        pressedDrawable.setCornerRadius(cornerRadiusCta);
        normalDrawable.setCornerRadius(cornerRadiusCta);

        pressedDrawable.setStroke((int) AppUtils.toPixels(context, 1), pressedStrokeColor);
        normalDrawable.setStroke((int) AppUtils.toPixels(context, 1), normalStrokeColor);

        // StateListDrawable uses the first matching entry, so the empty state set must be added
        // last; otherwise it would match every state and hide the pressed look. The selected state
        // reuses the pressed drawable.
        stateDrawable.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
        stateDrawable.addState(new int[]{android.R.attr.state_selected}, pressedDrawable);
        stateDrawable.addState(new int[]{}, normalDrawable);

        ctaButton.setBackground(stateDrawable);

        int ctaTextSize = context.getResources().getDimensionPixelSize(R.dimen.font_large);
        ctaButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, ctaTextSize);
        ctaButton.setTextColor(0xFFFFFFFF);
        ctaButton.setGravity(Gravity.CENTER);
        ctaButton.setMaxLines(1);
        wrapper.addView(ctaButton);

        // Each asset view is registered with the NativeAdView only when the ad supplies that
        // asset; a missing asset leaves its view in the layout with no text or image.
        if (nativeAd.getHeadline() != null) {
            String headline = nativeAd.getHeadline();
            // The headline is trimmed and wrapped by AppUtils.boldHtml before it is shown.
            headlineView.setText(AppUtils.boldHtml(StringsKt.trim(headline == null ? "" : headline).toString()));
            adView.setHeadlineView(headlineView);
        }

        if (nativeAd.getBody() != null) {
            bodyView.setText(nativeAd.getBody());
            adView.setBodyView(bodyView);
        }

        if (nativeAd.getCallToAction() != null) {
            ctaButton.setText(nativeAd.getCallToAction());
            adView.setCallToActionView(ctaButton);
        }

        // Without an icon, the first entry of getImages() is used instead; when that list is also
        // empty, the icon view stays blank and is not registered.
        if (nativeAd.getIcon() == null) {
            List<NativeAd.Image> images = nativeAd.getImages();
            if (images.size() > 0) {
                Drawable drawable = (images.get(0)).getDrawable();
                iconView.setImageDrawable(drawable);
                adView.setIconView(iconView);
            }
        } else {
            Drawable drawable = (nativeAd.getIcon()).getDrawable();
            iconView.setImageDrawable(drawable);
            adView.setIconView(iconView);
        }

        // A blank advertiser switches the row to store plus price; a non-blank advertiser fills
        // advertiserView and leaves price and store unset.
        if (AppUtils.isBlank(nativeAd.getAdvertiser())) {
            if (nativeAd.getStore() != null) {
                advertiserView.setText(nativeAd.getStore());
                adView.setStoreView(advertiserView);
            }

            if (nativeAd.getPrice() != null) {
                priceView.setText(nativeAd.getPrice());
                adView.setPriceView(priceView);
            }
        } else if (nativeAd.getAdvertiser() != null) {
            advertiserView.setText(nativeAd.getAdvertiser());
            adView.setAdvertiserView(advertiserView);
        }

        // Called once all the asset views above are assigned, so the ad is bound to the views just
        // set.
        adView.setNativeAd(nativeAd);

        // The mode's list is created on first use; later calls append to it, so repeated builds
        // for the same mode accumulate views until clearAds(mode) runs.
        if (adViews.get(mode) == null) {
            adViews.put(mode, new ArrayList());
            ArrayList existingAds = (ArrayList) adViews.get(mode);
            if (existingAds != null) {
                existingAds.clear();
            }
        }

        ((ArrayList) adViews.get(mode)).add(adView);
    }

    /**
     * Gives a text view a transparent background that turns to a light shade while pressed or
     * selected, with corner radius 0 and no stroke.
     */
    public static void applyButtonStyle(int layoutType, AppCompatTextView rowA) {
        int resultSquare = AppUtils.getBaseColor(layoutType);
        int resultRow = AppUtils.getCategoryColor(layoutType);

        // Each channel is about 90% of the base color plus 10% of the category color, truncated to
        // int; a base red of 200 and a category red of 100 give 200 × 0.9 + 100 × 0.1 = 190.
        int outerShade = Color.rgb(
                (int) (Color.red(resultSquare) * 0.9f + Color.red(resultRow) * 0.100000024f),
                (int) (Color.green(resultSquare) * 0.9f + Color.green(resultRow) * 0.100000024f),
                (int) (Color.blue(resultSquare) * 0.9f + Color.blue(resultRow) * 0.100000024f));

        GradientDrawable pressed = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP,
                new int[]{outerShade, outerShade});

        // Both stops are 0, an ARGB value with zero alpha, so the unpressed background is fully
        // transparent.
        GradientDrawable normal = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP,
                new int[]{0, 0});

        StateListDrawable stateDrawable = new StateListDrawable();

        pressed.setGradientRadius(90);
        normal.setGradientRadius(90);
        pressed.setCornerRadius(0);
        normal.setCornerRadius(0);

        pressed.setStroke(0, 0);
        normal.setStroke(0, 0);
        stateDrawable.addState(new int[]{android.R.attr.state_pressed}, pressed);
        stateDrawable.addState(new int[]{android.R.attr.state_selected}, pressed);
        stateDrawable.addState(new int[]{}, normal);

        rowA.setBackground(stateDrawable);
    }

    /**
     * Sets the text size from the font_smaller dimension in raw pixels, so the dimension's density
     * scaling is not applied a second time.
     */
    public static void setSmallTextSize(Context context, AppCompatTextView textView) {
        int textSizePx = context.getResources().getDimensionPixelSize(R.dimen.font_smaller);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx);
    }
}
