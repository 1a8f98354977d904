/*
 * Saves a named item for a PatternFragment when a dialog's confirm action runs. It trims the typed
 * name and hides the keyboard. It then rejects a blank name, a name already used by another kind-1
 * GroupRecord, or an item whose description and tag are both blank. Only after those checks does
 * it run SaveItemTask on a thread and wait for it.
 */
package app.ui

import android.content.Context
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import app.util.AppUtils as TextUtils2
import com.braleria.spbook.R

internal class NameSaveFunction(field: EditText, fragment: PatternFragment, id: Long, item: StatsRecord2, callback: Marker2) : Function1<AlertDialogFragment, Unit> {

    private var mField: EditText? = null
    private var mItem: StatsRecord2? = null
    private var mId: Long = 0L
    private var mCallback: Marker2? = null
    private var mFragment: PatternFragment? = null

    init {
        mField = field
        mFragment = fragment
        mId = id
        mItem = item
        mCallback = callback
    }

    override fun invoke(p1: AlertDialogFragment) {
        val name = mField!!.text.toString().trim()

        val im = mFragment!!.context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        im?.hideSoftInputFromWindow(mField!!.windowToken, 0)

        // A blank name only refocuses the field, with no message.
        if (TextUtils2.trimmedLength(name) != 0) {
            val entries = mFragment!!.entries
            var duplicate = false
            for (i in entries.indices) {
                // Only kind-1 records count, and the record whose id matches mId is skipped, so an
                // item may keep its own name.
                if ((entries[i] as GroupRecord).kind == 1) {
                    if (((entries[i] as GroupRecord).name).trim() == name.trim() && (entries[i] as GroupRecord).id != mId) {
                        duplicate = true
                    }
                }
            }
            if (!duplicate) {
                var itemIncomplete = false
                // Either a description or a tag is enough; when both are null or blank, a toast is
                // shown and nothing is saved.
                if (mItem!!.description == null || TextUtils2.trimmedLength(mItem!!.description) == 0) {
                    if (mItem!!.tag == null || TextUtils2.trimmedLength(mItem!!.tag) == 0) {
                        itemIncomplete = true
                        val toast = ToastHelper(mFragment!!.context, R.string.sbb_mga)
                        toast.showToast()
                    }
                }
                if (!itemIncomplete) {
                    // The dialog and callback go to SaveItemTask, which receives the trimmed name;
                    // join makes invoke wait until the save thread ends.
                    val r0 = SaveItemTask(mFragment, mItem, name, mId, p1, mCallback)
                    val t = Thread(r0)
                    t.start()
                    try { t.join() } catch (e: InterruptedException) { /* ignore */ }
                }
            } else {
                val toast = ToastHelper(mFragment!!.context, R.string.lan_samename_exist)
                toast.showToast()
                // On a duplicate the field takes focus again so the user can change the name.
                mField!!.requestFocus()
            }
        } else {
            mField!!.requestFocus()
        }
    }
}
