package app.ui

/**
 * Checkbox callback: stores the new checked state at the changed position of [values].
 */
class BooleanArraySetter : (AlertDialogFragment, Int, Boolean) -> Unit {
    val kind: Int
    val values: BooleanArray

    constructor(values: BooleanArray, kind: Int) {
        this.kind = kind
        this.values = values
    }

    override fun invoke(dialog: AlertDialogFragment, position: Int, checked: Boolean) {
        // Writes into the caller's array; position must lie within its bounds.
        values[position] = checked
    }
}
