package app.input

import android.net.Uri
import kotlinx.coroutines.CoroutineScope

/**
 * Passes a URI to the repository.
 */
class SuspendUriAction(val source: Repository, val uri: Uri) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The URI is forwarded unchanged; this finishes when the repository call returns.
        source.state.uri(uri)
    }
}
