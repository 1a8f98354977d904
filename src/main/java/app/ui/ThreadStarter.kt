package app.ui

import app.context.ContextElement
import app.context.ExecutionContext
import app.functions.BiCallback

class ThreadStarter(val mode: Int, val owner: Any?, val forceRefresh: Boolean) : BiCallback {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        return when (mode) {
            // Modes 0 to 3 start a ServerRequestRunner with the mode as its last argument. Other
            // modes combine the context with the element.
            0, 1, 2, 3 -> {
                startWorker(p1 as AlertDialogFragment, (p2 as Number).toInt())
                Unit
            }
            else -> (p1 as ExecutionContext).plus(p2 as ContextElement)
        }
    }

    private fun startWorker(fragment: AlertDialogFragment, i: Int) {
        when (mode) {
            0 -> {
                // The chosen item index i is passed through, and the worker starts before the
                // dialog is dismissed.
                Thread(ServerRequestRunner(owner as MainController, forceRefresh, i, 0)).start()
                fragment.requestDismiss()
            }
            1 -> {
                Thread(ServerRequestRunner(owner as MainController, forceRefresh, i, 1)).start()
                fragment.requestDismiss()
            }
            2 -> {
                Thread(ServerRequestRunner(owner as MainController, forceRefresh, i, 2)).start()
                fragment.requestDismiss()
            }
            else -> {
                Thread(ServerRequestRunner(owner as MainController, forceRefresh, i, 3)).start()
                fragment.requestDismiss()
            }
        }
    }
}
