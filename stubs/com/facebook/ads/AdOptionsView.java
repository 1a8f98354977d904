// Stand-in for Facebook Audience Network (com.facebook.android:audience-network-sdk): no ads are served, so this view
// only keeps its settings.
package com.facebook.ads;

import android.content.Context;
import android.widget.LinearLayout;

public class AdOptionsView extends LinearLayout {
    private int iconColor;
    private boolean singleIcon;
    private int iconSizeDp;

    public AdOptionsView(Context context) { super(context); }

    public void setIconColor(int color) { iconColor = color; }
    public void setSingleIcon(boolean single) { singleIcon = single; }
    public void setIconSizeDp(int dp) { iconSizeDp = dp; }
}
