/*
 * Reacts either to a premium-state check or to a dialog button for an ActivitySPBook, with the
 * mode fixed by which public constructor is used.
 */
package app.ui

import com.braleria.spbook.ActivitySPBook
import com.braleria.spbook.R

class ThemeSwitchHandler private constructor(
    private val mode: Int,
    private val flag: Boolean,
    private val book: ActivitySPBook
) : Function1<Any?, Unit> {

    /**
     * Argument order picks the mode: book first gives mode 1, flag first gives mode 0.
     */
    constructor(book: ActivitySPBook, flag: Boolean) : this(1, flag, book)

    constructor(flag: Boolean, book: ActivitySPBook) : this(0, flag, book)

    /** Mode 0: acts only when the premium state differs from [flag].
     *  Mode 1: closes the given dialog and shows the help notice dialog. */
    override fun invoke(p: Any?) {
        when (mode) {
            0 -> {
                p as Boolean
                val isPremiumNow = PremiumManager.INSTANCE.isPremium
                // If premium has just become active, the ad layout is refreshed with the
                // background colour for the activity's theme (dark for 2, white otherwise) and the
                // menu is rebuilt; if premium has just been lost, consent info is requested again.
                if (flag != isPremiumNow) {
                    if (isPremiumNow) {
                        val tId = book.themeId
                        val bColor = when (tId) {
                            2 -> 0xFF1B1B1BL
                            else -> 0xFFFFFFFFL
                        }.toInt()
                        PremiumManager.INSTANCE.updateAdLayout(book, bColor)
                        val menuFragment = book.supportFragmentManager
                            .findFragmentByTag("MenuFragment") as? MenuFragment
                        menuFragment?.rebuildMenu(false)
                    } else {
                        book.requestConsentInfo(true)
                    }
                }
            }
            else -> {
                val dialog = p as AlertDialogFragment
                    dialog.requestDismiss()
                    AppUtils.buildThemedSettings(book)
                        .apply {
                            // Both cancel options are turned off, and the OK button passes flag on
                            // to HelpDialogAction.
                            setCancelableOptions(false, false)
                            setTitleRes(R.string.hlp_fht)
                            setMessageRes(R.string.hlp_fhn)
                            setPositiveButtonRes(android.R.string.ok, HelpDialogAction(this, book, flag))
                        }
                    .showWithManager(book.supportFragmentManager)
            }
        }
    }
}
