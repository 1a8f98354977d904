package app.capture

import android.view.PixelCopy
import com.inmobi.media.ra
import kotlin.jvm.internal.Ref

/** Forwards the pixel copy result, together with both held values, to [ra]. */
class PixelCopyListener(val ref: Ref.BooleanRef, val handler: ra) : PixelCopy.OnPixelCopyFinishedListener {
    override fun onPixelCopyFinished(result: Int) {
        // The result code is passed on unchanged, together with both held values.
        ra.a(ref, handler, result)
    }
}
