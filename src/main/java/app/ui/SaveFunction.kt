/*
 * Closes the dialog passed as the callback argument, then opens a confirmation dialog through
 * ActivityNavigator with the stored context, name and listener.
 */
package app.ui

import android.content.Context

internal class SaveFunction(ctx: Context, name: String, lis: RestoreListener, type: Int) : Function1<Any?, Unit> {

    private var mCtx: Context? = null
    private var mName: String? = null
    private var mLis: RestoreListener? = null
    private var mType: Int = 0

    init {
        mCtx = ctx
        mName = name
        mLis = lis
        mType = type
    }

    override fun invoke(p1: Any?) {
        val a1 = p1 as AlertDialogFragment
        a1.requestDismiss()
        ActivityNavigator.showConfirmDialog(mCtx, mName, mLis)
    }
}
