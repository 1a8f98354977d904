package app.report2

/*
Cases of DispatchRunnable that serve only library/SDK internals on minified names; kept out of the build
(kotlin-excludes.txt). Moved verbatim from DispatchRunnable.kt; they need classes that are not in the tree.

import com.google.android.material.sidesheet.SideSheetBehavior

 * means on), and is passed through unchanged for the other kinds.
        when (kind) {
            0 -> (target as FontRetrievalCallback).onFontRetrievalFailed(index)
            // Kinds 4 to 6 and any other value hand target and index to a static method of the
            // target's type. An unlisted kind reaches the last branch, so its target must be of
            // that type.
            4 -> {
                SideSheetBehavior.b(target as SideSheetBehavior, index)
            }
            5 -> com.inmobi.ads.controllers.c_2.B(target as com.inmobi.ads.controllers.c_2, index)
            6 -> com.inmobi.media.d6_2.a(target as com.inmobi.media.d6_2, index)
            else -> com.inmobi.media.g6.a(target as com.inmobi.media.g6, index)
        }
*/
