/*
 * Dismisses the AlertDialogFragment it receives and then runs the optional onDone action; both
 * mode branches do the same, and any other argument type throws.
 */
package app.ui

class CompletionCallback(
    private val onDone: (() -> Unit)?,
    private val mode: Int
) : Function1<Any?, Unit> {

    override fun invoke(p: Any?) {
        when (mode) {
            0 -> {
                (p as AlertDialogFragment).requestDismiss()
                onDone?.invoke()
            }

            else -> {
                (p as AlertDialogFragment).requestDismiss()
                onDone?.invoke()
            }
        }
    }
}
