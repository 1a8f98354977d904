/*
 * Runs a delete-related action for a PatternFragment when it is invoked as a one-argument callback
 * whose argument is ignored. The constructor used fixes mType. Type 0 gathers ids and hands them
 * to confirmDelete. Type 1 opens a themed confirmation dialog titled with the name. Type 2 runs
 * DeferredAction3 on a thread for a list of item ids and waits for it to finish.
 */
package app.ui

import com.braleria.spbook.ActivitySPBook
import com.braleria.spbook.R

internal class DeleteFunction : Function1<Any?, Unit> {

    private var mId: Long = 0L
    private var mName: String? = null
    private var mItemIds: ArrayList<Long>? = null
    private var mFragment: PatternFragment? = null
    private var mCallback: AlertDialogFragment? = null
    /**
     * 0, 1 or 2, set by the constructor used; invoke sends any value other than 0 and 1 down the
     * DeferredAction3 path.
     */
    private var mType: Int = 0
    private var mLis: ActionCallback2? = null

    constructor(fragment: PatternFragment, id: Long, callback: AlertDialogFragment, lis: ActionCallback2) {
        mType = 0
        mFragment = fragment
        mId = id
        mCallback = callback
        mLis = lis
    }

    constructor(fragment: PatternFragment, id: Long, name: String, callback: AlertDialogFragment) {
        mType = 1
        mFragment = fragment
        mId = id
        mName = name
        mCallback = callback
    }

    constructor(fragment: PatternFragment, itemIds: ArrayList<Long>, callback: AlertDialogFragment, month: Long) {
        mType = 2
        mFragment = fragment
        mItemIds = itemIds
        mCallback = callback
        // In this form mId holds the month passed in rather than an entry id.
        mId = month
    }

    override fun invoke(p1: Any?) {
        when (mType) {
            0 -> {
                val entries = mFragment!!.entries
                val ids = ArrayList<Long>()
                // -1 means every selected entry. Entries are scanned from last to first, so A
                // (selected), B, C (selected) gives ids [C, A]. Each entry must be a GroupRecord,
                // or the cast throws.
                if (mId == -1L) {
                    for (i in entries.indices.reversed()) {
                        if ((entries[i] as GroupRecord).selected) {
                            ids.add((entries[i] as GroupRecord).id)
                        }
                    }
                } else {
                    ids.add(mId)
                }
                mFragment!!.confirmDelete(ids, mCallback!!, mLis)
            }
            1 -> {
                val builder = AppUtils.buildThemedSettings(mFragment!!.context)
                builder.setTitle(mName)
                builder.setMessageRes(R.string.lan_redel)
                // Confirming hands the id, callback and fragment to NameEntryHandler; cancel only
                // closes the dialog.
                builder.setPositiveButtonRes(android.R.string.ok, NameEntryHandler(mId, mCallback!!, mFragment!!))
                builder.setNegativeButtonRes(android.R.string.cancel, null)
                builder.showWithManager((mFragment!!.context as ActivitySPBook).supportFragmentManager)
            }
            else -> {
                // Both ids and callback are required here; join makes invoke wait until the
                // thread's run ends.
                val task = DeferredAction3(mFragment!!, mItemIds!!, mCallback!!, mId)
                val t = Thread(task)
                t.start()
                try { t.join() } catch (e: InterruptedException) {}
            }
        }
    }
}
