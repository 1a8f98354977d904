package app.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.data.CoroutineUtils;
import com.google.android.gms.internal.measurement.zzqk;
import com.google.android.gms.measurement.internal.zzbh;
import com.google.android.gms.measurement.internal.zziq;
import com.google.android.gms.measurement.internal.zziy;
import com.google.android.gms.measurement.internal.zzks;
import com.google.android.gms.measurement.internal.zzkv;

/**
 * One Runnable for three jobs. The constructor used sets kind, and kind decides how subject,
 * holder and other are cast in run.
 */
public final class DeferredTask implements Runnable {

    public final Object subject;
    public final boolean flag;
    public final long time;
    public final Object holder;
    public final Object other;
    public final int kind;

    public DeferredTask(Context context, boolean flag, long time, CoroutineUtils other, StatsRecord2 holder) {
        this.kind = 0;
        this.subject = context;
        this.flag = flag;
        this.time = time;
        this.other = other;
        this.holder = holder;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                // Kind 0 comes from the Context constructor. The saver is created on the running
                // thread and handed to the main thread through Poster.
                Handler handler = new Handler(Looper.getMainLooper());
                // A true flag picks mainHelper, and the saver is given the inverse flag.
                ExpenseSaver saver = new ExpenseSaver((Context) this.subject, !this.flag);
                saver.helper = this.flag ? BudgetStore.getInstance().mainHelper : BudgetStore.getInstance().altHelper;
                handler.post(new Poster(1, this, saver));
                return;
            case 1:
                zziy service = (zziy) this.holder;
                zziq info = (zziq) this.subject;
                service.v(info);
                zziy.x(service, info, this.time, false, this.flag);
                zzqk.a();
                // The second call on service runs only when this check passes. Otherwise other is
                // not used.
                if (service.d().s(null, zzbh.q0)) {
                    zziy.y(service, info, (zziq) this.other);
                    return;
                }
                return;
            // Kind 2 comes from the zzkv constructor.
            default:
                zzkv tracker = (zzkv) this.holder;
                zzks screen = (zzks) this.subject;
                zzks previousScreen = (zzks) this.other;
                boolean flag = this.flag;
                tracker.v(screen, previousScreen, this.time, flag, null);
        }
    }

    public DeferredTask(zzkv holder, zzks subject, zzks other, long time, boolean flag) {
        this.kind = 2;
        this.subject = subject;
        this.other = other;
        this.time = time;
        this.flag = flag;
        this.holder = holder;
    }

    public DeferredTask(zziy holder, zziq subject, long time, boolean flag, zziq other) {
        this.kind = 1;
        this.subject = subject;
        this.time = time;
        this.flag = flag;
        this.other = other;
        this.holder = holder;
    }
}
