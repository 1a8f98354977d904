package app.ui

class DeferredSupplier(val mode: Int, val target: Any?, val arg: Any?) : () -> Any? {
    /**
     * Mode 0 opens the drawer row in arg on the MenuFragment in target and returns Unit.
     */
    override operator fun invoke(): Any? = when (mode) {
        0 -> {
            (target as MenuFragment).openRow((arg as MenuRow).id)
            Unit
        }
        else -> Unit
    }
}
