/*
 * Runs one of three shared actions chosen by mode: mode 0 sets the Mobile Ads app volume to zero,
 * while modes 1 and 2 linkify web URLs in a dialog fragment's message.
 */
package app.ui

import android.text.util.Linkify

import com.google.android.gms.ads.MobileAds

class AppVolumeLinkifier(val mode: Int) : (Any?) -> Unit {

    private operator fun invoke(yes: Boolean) {
        MobileAds.setAppVolume(0f)
    }
    private operator fun invoke(fragment: AlertDialogFragment) { fragment.messageText?.let { Linkify.addLinks(it, Linkify.WEB_URLS) } }

    override fun invoke(p1: Any?) {
        when (mode) {
            // Modes 1 and 2 take the same path; mode 0 expects a Boolean argument.
            0 -> invoke(p1 as Boolean)
            1 -> invoke(p1 as AlertDialogFragment)
            else -> invoke(p1 as AlertDialogFragment)
        }
    }

    companion object {
        @JvmField val MUTE_VOLUME = AppVolumeLinkifier(0)
        @JvmField val LINKIFY_FIRST = AppVolumeLinkifier(1)
        @JvmField val LINKIFY_SECOND = AppVolumeLinkifier(2)
    }
}
