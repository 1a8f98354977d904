/*
 * Acts on a BeforePushFragment's preferences when a dialog button is pressed, with the action
 * chosen by mType. Type 0 and the default branch clear the ten BP_List keys, and type 0 also
 * removes BP_IsPRec. Both reload the push items only when the synchronous commit succeeds. Types 1
 * and 2 each reset one boolean with apply.
 */
package app.ui

import android.content.SharedPreferences

internal class ResetPrefsFunction(fragment: BeforePushFragment, type: Int) : Function1<Any?, Unit> {

    private var mFragment: BeforePushFragment? = null
    private var mType: Int = 2

    init {
        mFragment = fragment
        mType = type
    }

    override fun invoke(p1: Any?) {
        val a1 = p1 as AlertDialogFragment
        when (mType) {
            0 -> {
                var result: SharedPreferences.Editor? = null
                if (mFragment!!.prefs != null) {
                    result = mFragment!!.prefs!!.edit()
                }
                result?.remove("BP_IsPRec")
                // BP_List must hold at least ten keys, or indexing throws.
                for (i in 0..9) {
                    result?.remove(BeforePushFragment.BP_List[i])
                }
                a1.requestDismiss()
                // commit returns false when the write fails, and in that case the list is not
                // reloaded.
                if (result != null && result.commit()) {
                    mFragment!!.loadPushItems()
                }
            }
            1 -> {
                a1.requestDismiss()
                // With null prefs, only the dialog is closed.
                if (mFragment!!.prefs != null) {
                    mFragment!!.prefs!!.edit()?.putBoolean("noautoatm", false)?.apply()
                }
            }
            2 -> {
                a1.requestDismiss()
                if (mFragment!!.prefs != null) {
                    mFragment!!.prefs!!.edit()?.putBoolean("noautocardpayment", false)?.apply()
                }
            }
            else -> {
                // Works like type 0 without removing BP_IsPRec, but here the dialog is dismissed
                // after the reload.
                var result: SharedPreferences.Editor? = null
                if (mFragment!!.prefs != null) {
                    result = mFragment!!.prefs!!.edit()
                }
                for (i in 0..9) {
                    result?.remove(BeforePushFragment.BP_List[i])
                }
                if (result != null && result.commit()) {
                    mFragment!!.loadPushItems()
                }
                a1.requestDismiss()
            }
        }
    }
}
