/*
 * A dialog callback built by one of two constructors, each of which fixes the variant and the
 * runtime types held in the untyped first and second fields. Variant 0 holds two dialogs and a
 * CategoryBatchFragment and runs a RowDeleteTask. Variant 1 holds two EditTexts and a
 * CurrencySettingsFragment; it hides the keyboard, checks both amounts and runs an ActionTask with
 * the pressed dialog. In both cases the task runs on a new thread that invoke joins, so the caller
 * blocks until the task ends.
 */
package app.ui

import android.content.Context
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.fragment.app.Fragment

class AmountInputValidator : (AlertDialogFragment) -> Unit {
    val requestCode: Int
    val fragment: Fragment
    /**
     * Typed Any? because its real type depends on which constructor was used; invoke casts it back
     * for each variant.
     */
    val first: Any?
    val second: Any?
    val variant: Int

    constructor(requestCode: Int, first: AlertDialogFragment, second: AlertDialogFragment, fragment: CategoryBatchFragment): super() {
        this.variant = 0
        this.fragment = fragment
        this.requestCode = requestCode
        this.first = first
        this.second = second
    }

    constructor(fragment: CurrencySettingsFragment, first: EditText, second: EditText, requestCode: Int): super() {
        this.variant = 1
        this.fragment = fragment
        this.first = first
        this.second = second
        this.requestCode = requestCode
    }

    override fun invoke(p0: AlertDialogFragment) {
        when (variant) {
            0 -> {
                val f = fragment as CategoryBatchFragment
                val firstDialog = first as AlertDialogFragment
                val secondDialog = second as AlertDialogFragment
                val task = RowDeleteTask(requestCode, firstDialog, secondDialog, f)
                val thread = Thread(task)
                thread.start()
                try {
                    // An interrupt while waiting is swallowed, and invoke then returns even if the
                    // task has not finished.
                    thread.join()
                } catch (ignored: InterruptedException) {}
            }
            else -> {
                val f = fragment as CurrencySettingsFragment
                val imm = f.mContext
                    ?.let { context -> context.getSystemService(Context.INPUT_METHOD_SERVICE) }
                    .let { service: Any? -> service as? InputMethodManager }
                val f1 = first as EditText
                val f2 = second as EditText
                listOf(f1, f2).forEach { field ->
                    field?.let { imm?.hideSoftInputFromWindow(it.windowToken, 0) }
                }
                // Both amounts must parse to a non-zero number
                val firstText = f1.text.toString().trim()
                // Example: "12.5" passes, while "", "abc" and "0" all become 0.0 and return here
                // without starting the task.
                if ((try { firstText.toDouble() } catch (ignored: Exception) { 0.0 }) == 0.0) return
                val secondText = f2.text.toString().trim()
                if ((try { secondText.toDouble() } catch (ignored: Exception) { 0.0 }) == 0.0) return
                val task = ActionTask(f, f1, f2, requestCode, p0)
                val thread = Thread(task)
                thread.start()
                try {
                    thread.join()
                } catch (ignored: InterruptedException) {}
            }
        }
    }
}
