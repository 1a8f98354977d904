package androidx.activity

// Bound reference to the dispatcher's updateEnabledCallbacks
class x_2(
    private val receiver: OnBackPressedDispatcher,
    @JvmField val kind: Int
) : () -> Unit {

    override fun invoke() {
        // Every kind calls d(); kind does not change what runs.
        receiver.d()
    }
}
