package app.input

import android.net.Uri
import android.view.InputEvent
import kotlinx.coroutines.CoroutineScope

/**
 * Passes a URI and its input event to the repository.
 */
class SuspendUriEventAction(val source: Repository, val uri: Uri, val event: InputEvent?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The event may be null and is forwarded unchanged with the URI.
        source.state.handle(uri, event)
    }
}
