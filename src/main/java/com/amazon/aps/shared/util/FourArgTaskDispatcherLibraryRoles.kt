/*
 * Cases of FourArgTaskDispatcher that serve only library/SDK internals on minified names; kept out of the build
 * (java-excludes.txt / kotlin-excludes.txt). Moved here verbatim from com/amazon/aps/shared/util/FourArgTaskDispatcher.kt.
 */
// ---- lines 45-58 of the first commit
import com.google.android.gms.internal.ads.wd
import com.google.android.gms.internal.play_billing.k_2
import com.inmobi.commons.core.configs.AdConfig
import com.inmobi.media.b7_2
import com.inmobi.media.e5_2
import com.inmobi.media.u6_2
import com.inmobi.media.xd
import com.inmobi.media.yd
import com.inmobi.sdk.InMobiSdk
import com.inmobi.sdk.SdkInitializationListener
import com.revenuecat.purchases.`PurchasesOrchestrator$Companion$canMakePayments$2$1`
import com.revenuecat.purchases.interfaces.Callback
import db.BookDatabase
import db.RecordTask
// ---- lines 64-71 of the first commit
import kotlin.jvm.internal.s_2
import org.json.JSONObject
import scheduling.EventScheduler
import store.EventStore
import text.Strings
import transport.TransportEvent
import transport.TransportTarget
import util.Equality
// ---- lines 136-143 of the first commit
            0 -> {
                // Kind 0 casts the four untyped arguments to nullable types and passes them in
                // order to APSNetworkManager.a. Nulls pass through, and an argument of the wrong
                // type throws ClassCastException.
                val self = a as APSNetworkManager?
                val first = b as String?
                val second = c as String?
                val third = d as String?
                APSNetworkManager.a(self, first, second, third)
            }

// ---- lines 268-272 of the first commit
                    val cached = wd.k(
                        context.cacheDir.toString(),
                        File.separator,
                        "clevmoney.tmp"
                    )
// ---- lines 442-504 of the first commit
            8 -> {
                // Kind 8 uses non-null casts outside the try, so a null or mistyped argument
                // throws before the catch below is in effect.
                val backend = a as EventScheduler
                val transportTarget = b as TransportTarget
                val callback = c as ScheduleCallback
                val event = d as TransportEvent
                val logger = EventScheduler.LOGGER
                try {
                    // The backend is looked up by the target's backend name; an unknown name
                    // yields null.
                    val transport = backend.backendRegistry.find(transportTarget.backendName)
                    // When no backend is registered, a warning is logged and the case ends without
                    // scheduling anything or calling the callback.
                    if (transport == null) {
                        val message = "Transport backend '${transportTarget.backendName}' is not registered"
                        logger.warning(message)
                        val error = IllegalArgumentException(message)
                        return
                    }

                    // A backend that is not a DecoratingBackend throws ClassCastException, which
                    // the catch logs. The decorated event is then scheduled as ScheduledWork kind
                    // 3 inside the store's runCritical.
                    val decorated = (transport as DecoratingBackend).decorate(event)
                    (backend.guard as EventStore).runCritical(
                        ScheduledWork(3, backend, transportTarget, decorated)
                    )
                } catch (e: Exception) {
                    // Any Exception from lookup, decoration or scheduling is only logged with its
                    // message, and the caller sees a normal return.
                    logger.warning("Error scheduling event " + e.message)
                }
            }

            9 -> {
                // Here b and c swap roles: c is the Context and b the string, and b7_2.a takes
                // self, context, message and listener in that order.
                val self = a as b7_2?
                val context = c as Context?
                val message = b as String?
                val listener = d as u6_2?
                b7_2.a(
                    self,
                    context,
                    message,
                    listener
                )
            }

            10 -> {
                // Kind 10 passes a, b, c and d unchanged and in order to xd.b, after nullable
                // casts.
                val self = a as com.inmobi.media.e_2?
                val adPayload = b as AdConfig?
                val animationType = c as yd?
                val adSize = d as e5_2?
                xd.b(self, adPayload, animationType, adSize)
            }

            /**
             * The arguments go to InMobiSdk.a in the order a, c, b, d, so the listener from c
             * comes before the string from b. A null passes through nullable casts.
             */
            11 -> {
                InMobiSdk.a(
                    a as Context?,
                    c as SdkInitializationListener?,
                    b as String?,
                    d as JSONObject?
                )
            }

// ---- lines 506-516 of the first commit
                // Every kind above 11, and every negative kind, ends up here.
                val client = a as StoreClient?
                val callback = b as Callback?
                val result = c as StoreResult?
                val purchases = d as List<*>?
                `PurchasesOrchestrator$Companion$canMakePayments$2$1`.b(
                    client,
                    callback,
                    result,
                    purchases
                )
