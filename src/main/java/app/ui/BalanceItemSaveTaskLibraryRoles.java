/*
 * Cases of BalanceItemSaveTask that serve only library/SDK internals on minified names; kept out of the build
 * (java-excludes.txt / kotlin-excludes.txt). Moved here verbatim from app/ui/BalanceItemSaveTask.java.
 */
// ---- lines 9-22 of the first commit
import com.google.android.gms.ads.internal.client.zzba;
import com.google.android.gms.ads.internal.util.zze;
import com.google.android.gms.ads.internal.zzt;
import com.google.android.gms.internal.ads.zzbfu;
import com.google.android.gms.internal.ads.zzbgc;
import com.google.android.gms.internal.ads.zzbqe;
import com.google.android.gms.internal.ads.zzbri;
import com.google.android.gms.internal.ads.zzbrj;
import com.google.android.gms.internal.ads.zzcep;
import com.google.android.gms.measurement.internal.zzhs;
import com.google.android.gms.measurement.internal.zziy;
import com.google.android.gms.measurement.internal.zzks;
import com.google.android.gms.measurement.internal.zzkv;
import com.google.android.gms.measurement.internal.zznd;
// ---- lines 127-172 of the first commit
            case 1: {
                // One log line before and one after taking engine.a's monitor show whether the
                // wait for the lock stalled.
                zze.zza("loadJavascriptEngine > ADMOB_UI_HANDLER.postDelayed: Trying to acquire lock");
                zzbrj engine = (zzbrj) target;
                synchronized (engine.a) {
                    zze.zza("loadJavascriptEngine > ADMOB_UI_HANDLER.postDelayed: Lock acquired");
                    zzbri session = (zzbri) first;
                    zzbqe loader = (zzbqe) second;
                    ArrayList latencies = (ArrayList) third;
                    long loadStart = time;
                    // Only a session state other than -1 and 1 takes the timeout path: zzg is
                    // called on the session, loader.zzc is queued on the zzcep.zze executor, and a
                    // rejection message is logged. States -1 and 1 log and return at once,
                    // skipping the log after the lock.
                    if (session.zze() != -1 && session.zze() != 1) {
                        session.zzg();
                        zzcep.zze.execute(loader::zzc);
                        zzbfu budget = zzbgc.zzd;
                        // The value read for key zzbgc.zzd is used only in the message text.
                        Object timeoutMs = zzba.zzc().zza(budget);
                        int sessionState = session.zze();
                        int finalStatus = engine.i;
                        // Only the first recorded latency is shown. With latencies [120] the text
                        // reads ". While waiting ... latency is 120", and the next part adds "
                        // ms.".
                        String latencyInfo = latencies.isEmpty()
                                ? ". Still waiting for the engine to be loaded"
                                : ". While waiting for the /jsLoaded gmsg, observed the loadNewJavascriptEngine latency is " + latencies.get(0);
                        // The total is the current time minus time; with time 1000 and clock 4500
                        // the message gives 3500.
                        long elapsed = zzt.zzB().currentTimeMillis() - loadStart;
                        zze.zza(
                                "Could not finish the full JS engine loading in "
                                        + timeoutMs
                                        + " ms. JS engine session reference status(fullLoadTimeout) is "
                                        + sessionState
                                        + ". Update status(fullLoadTimeout) is "
                                        + finalStatus
                                        + latencyInfo
                                        + " ms. Total latency(fullLoadTimeout) is "
                                        + elapsed
                                        + " ms at timeout. Rejecting.");
                    } else {
                        zze.zza("loadJavascriptEngine > ADMOB_UI_HANDLER.postDelayed: Lock released, the promise is already settled");
                        return;
                    }
                }
                zze.zza("loadJavascriptEngine > ADMOB_UI_HANDLER.postDelayed: Lock released");
// ---- lines 174-226 of the first commit
            }
            case 2: {
                String subKey = (String) second;
                Object accessParam = first;
                zzhs parent = (zzhs) target;
                // With a null subKey, F becomes context and E is cleared only when F was null or
                // already equal to context; a different F keeps its value and its E.
                if (subKey == null) {
                    zznd service = parent.a;
                    String context = (String) accessParam;
                    service.zzl().h();
                    String previousContext = service.F;
                    if (previousContext == null || previousContext.equals(context)) {
                        service.F = context;
                        service.E = null;
                    }
                } else {
                    // With a subKey, a new zzks is built from third, subKey and time, and F and E
                    // are replaced unconditionally; the equals result is discarded.
                    zzks appIdParam = new zzks((String) third, subKey, time);
                    zznd service = parent.a;
                    String context = (String) accessParam;
                    service.zzl().h();
                    String previousContext = service.F;
                    if (previousContext != null) {
                        previousContext.equals(context);
                    }
                    service.F = context;
                    service.E = appIdParam;
                }
                return;
            }
            case 3: {
                zziy receiver = (zziy) target;
                // The arguments are passed in the order second, first, third, time.
                receiver.F((String) second, (String) first, third, time);
                return;
            }
            default: {
                zzkv service = (zzkv) target;
                Bundle bundle = (Bundle) first;
                zzks oldScreen = (zzks) second;
                zzks newScreen = (zzks) third;
                // screen_name and screen_class are removed before the bundle is passed to g().s
                // under "screen_view"; a null bundle is passed on unchanged.
                if (bundle != null) {
                    bundle.remove("screen_name");
                    bundle.remove("screen_class");
                }
                Bundle filtered = service.g().s("screen_view", bundle, null, false);
                // The filtered bundle goes to v with both screens, time and true.
                service.v(oldScreen, newScreen, time, true, filtered);
                return;
            }
