/*
 * Handles a choice from an item menu or confirmation dialog, and mType decides which fragment type
 * the stored fragment is cast to. Type 1 expects the chosen label and edits or deletes an
 * AutoCateKeywordFragment entry. Type 0 dismisses the dialog and then asks to delete. Any other
 * type clears a flag for the item's label in LedgerDatabase for a BeforePushFragment and shows a
 * rate-limited toast.
 */
package app.ui

import android.widget.Toast
import androidx.fragment.app.Fragment
import app.db.LedgerDatabase
import com.braleria.spbook.R

internal class ItemMenuFunction(fragment: Fragment, position: Int, type: Int) : Function1<Any?, Unit> {

    private var mFragment: Fragment? = null
    private var mPosition: Int = 0
    private var mType: Int = 0

    init {
        mFragment = fragment
        mPosition = position
        mType = type
    }

    override fun invoke(p1: Any?) {
        if (mType == 1) {
            // Type 1 receives the chosen action as a String
            val itemLabel = p1 as String
            // Labels other than EDIT and DELETE do nothing.
            if (java.util.Objects.equals(itemLabel, "EDIT")) {
                AutoCateKeywordFragment.showEditDialog(mFragment!! as AutoCateKeywordFragment, mPosition)
            } else if (java.util.Objects.equals(itemLabel, "DELETE")) {
                AutoCateKeywordFragment.confirmDelete(mFragment!! as AutoCateKeywordFragment, mPosition)
            }
            return
        }

        // For every type except 1, the argument must be the dialog, or the cast throws.
        val a1 = p1 as AlertDialogFragment
        when (mType) {
            0 -> {
                a1.requestDismiss()
                AutoCateKeywordFragment.confirmDelete(mFragment!! as AutoCateKeywordFragment, mPosition)
            }
            else -> {
                val bfFragment = mFragment!! as BeforePushFragment
                // The database is opened, changed and closed before the dialog is dismissed.
                val ht = LedgerDatabase(bfFragment.context)
                ht.openDatabase(1)
                ht.setNoaiApp(bfFragment.items[mPosition].label, false)
                ht.closeHelper()
                a1.requestDismiss()
                val ctx = bfFragment.context
                val msg: String = ctx?.getString(R.string.bsf_faz) ?: ""
                if (ctx != null && msg.isNotEmpty()) {
                    val now = System.currentTimeMillis()
                    // lastToastTime is shared, so at most one toast shows per 3000 ms. With the
                    // last toast at 10000 and now at 12000, 13000 is not below 12000, so no toast
                    // is shown.
                    if (ToastHelper.lastToastTime + 3000L < now) {
                        Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show()
                        ToastHelper.lastToastTime = now
                    }
                }
            }
        }
    }
}
