package app.db

/*
Cases of RunnableDispatcher that serve only library/SDK internals on minified names; kept out of the build
(kotlin-excludes.txt). Moved verbatim from RunnableDispatcher.kt; they need classes that are not in the tree.

import android.app.job.JobParameters
import android.graphics.Typeface
import android.widget.RelativeLayout
import androidx.profileinstaller.ProfileInstallerInitializer
import com.amazon.aps.ads.util.adview.ApsAdViewImpl
import com.amazon.aps.ads.util.adview.ApsAdViewWebBridge
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import com.inmobi.ads.AdMetaInfo
import com.inmobi.ads.InMobiBanner
import com.inmobi.media.i8_2
import com.inmobi.media.vc
import app.compat.AsyncHandlerFactory
import app.report2.FontRetrievalCallback
import app.util.StringUtils
import java.util.Random
import kotlin.jvm.functions.Function0
import org.json.JSONObject

     * ClassCastException at the cast. Any type with no branch of its own, including 2, 3 and
     * anything above 28, falls through to the final else branch.
        when (type) {
            0 -> {
                target as TaskGuard
                val inner = argument as Runnable
                // The guard is released in finally, so it is freed even when the inner runnable
                // throws.
                try {
                    inner.run()
                } finally {
                    target.release()
                }
            }
            1 -> (target as FontRetrievalCallback).onFontRetrieved(argument as Typeface)
            4 -> {
                target as ProfileInstallerInitializer
                val context = argument as Context
                // Only the posted task runs on the main looper. From API 28 the handler comes from
                // AsyncHandlerFactory instead of a plain Handler.
                val handler = if (Build.VERSION.SDK_INT >= 28) AsyncHandlerFactory.create(Looper.getMainLooper()) else Handler(Looper.getMainLooper())
                // nextInt(1000) gives 0 to 999, so the task runs between 5000 and 5999 ms after
                // posting.
                val randomDelay = Random().nextInt(Math.max(1000, 1))
                handler.postDelayed(InstallerTask(context, 1), (randomDelay + 5000).toLong())
            }
            5 -> ApsAdViewImpl.f(target as ApsAdViewImpl, argument as String)
            6 -> ApsAdViewWebBridge.a(target as ApsAdViewWebBridge, argument as String)
            20 -> (target as JobInfoSchedulerService).jobFinished(argument as JobParameters, false)
            21 -> InMobiBanner.a(target as InMobiBanner, argument as Function0<*>)
            22 -> com.inmobi.ads.controllers.a.a(target as Context, argument as com.inmobi.ads.controllers.a)
            23 -> com.inmobi.ads.controllers.a.a(target as com.inmobi.ads.controllers.a, argument as JSONObject)
            24 -> com.inmobi.ads.controllers.a.a(target as com.inmobi.ads.controllers.a, argument as vc)
            25 -> com.inmobi.ads.controllers.a.e.a(target as i8_2, argument as com.inmobi.ads.controllers.a)
            26 -> com.inmobi.ads.controllers.b_2.a(target as com.inmobi.ads.controllers.b_2, argument as RelativeLayout)
            27 -> com.inmobi.ads.controllers.e_2.n(target as com.inmobi.ads.controllers.e_2, argument as vc)
            28 -> com.inmobi.ads.controllers.e_2.o(target as com.inmobi.ads.controllers.e_2, argument as AdMetaInfo)
            else -> com.inmobi.ads.controllers.e_2.r(target as com.inmobi.ads.controllers.e_2, argument as ByteArray)
        }
*/
