// Stand-in for MoPub (com.mopub:mopub-sdk, retired): no ad server; every load reports no fill.
package com.mopub.nativeads;

public class ViewBinder {
    public final int layoutId;

    ViewBinder(Builder b) { layoutId = b.layoutId; }

    public static class Builder {
        final int layoutId;

        public Builder(int layoutId) { this.layoutId = layoutId; }
        public ViewBinder build() { return new ViewBinder(this); }
    }
}
