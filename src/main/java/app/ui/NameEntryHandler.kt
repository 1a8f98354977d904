package app.ui

import android.content.Context
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.Toast
import app.util.AppUtils
import com.braleria.spbook.R

/**
 * OK handler for a name dialog; [kind] selects the body:
 *   0: runs the change for [itemId] on a worker thread and waits for it to finish.
 *   1: trims the typed name and hides the keyboard. If the name is not empty and no other
 *      entry of type 3 already has it, saves it on a worker thread; otherwise shows a toast
 *      (at most once every three seconds) and puts the focus back on the field.
 */
class NameEntryHandler : (AlertDialogFragment) -> Unit {
    val kind: Int
    val owner: PatternFragment
    val itemId: Long
    val target: Any

    constructor(itemId: Long, dialog: AlertDialogFragment, owner: PatternFragment) {
        kind = 0
        this.owner = owner
        this.itemId = itemId
        target = dialog
    }

    constructor(edit: EditText, owner: PatternFragment, itemId: Long) {
        kind = 1
        target = edit
        this.owner = owner
        this.itemId = itemId
    }

    override fun invoke(dialog: AlertDialogFragment) {
        if (kind == 0) {
            // Blocks the calling thread until the change finishes; an interrupt just ends the wait
            // early.
            val t = Thread(DeferredAction3(owner, itemId, dialog, target as AlertDialogFragment, 1))
            t.start()
            try {
                t.join()
            } catch (ex: InterruptedException) {
            }
            return
        }
        val edit = target as EditText
        val name = edit.text.toString().trim()
        val mng = owner.context?.getSystemService(Context.INPUT_METHOD_SERVICE)
        val imm = if (mng is InputMethodManager) mng else null
        // The keyboard is hidden before any check, so it goes away on both save and rejection;
        // with no context nothing is hidden.
        imm?.hideSoftInputFromWindow(edit.windowToken, 0)
        // An empty name neither saves nor warns.
        if (AppUtils.trimmedLength(name) != 0) {
            val items = owner.groups
            var sameName = false
            for (i in 0 until items.size) {
                val item = items[i] as GroupRecord
                // Skipping itemId lets an entry keep its own current name.
                if (item.kind == 3 && item.name.trim() == name.trim() && item.id != itemId) {
                    sameName = true
                }
            }
            if (sameName) {
                val ctx = owner.context
                val msg: CharSequence = ctx?.getString(R.string.lan_samename_exist) ?: ""
                if (ctx != null && msg.isNotEmpty()) {
                    val now = System.currentTimeMillis()
                    // Throttle: at most one toast every three seconds.
                    if (ToastHelper.lastToastTime + 3000L < now) {
                        Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show()
                        // The timestamp is shared by all instances, so rejections from any dialog
                        // count toward the same three-second window.
                        ToastHelper.lastToastTime = now
                    }
                }
                edit.requestFocus()
            } else {
                val wc = owner
                val id = itemId
                // Unlike kind 0, this save is not waited for.
                Thread(DeferredAction3(wc, id, name, dialog, 2)).start()
            }
        }
    }
}
