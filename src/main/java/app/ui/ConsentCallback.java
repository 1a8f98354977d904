package app.ui;

import com.google.android.gms.internal.consent_sdk.zzj;

import f5.a;
import kotlin.jvm.functions.Function0;

public final class ConsentCallback implements a {
    public final Function0 callback;
    public ConsentCallback(Function0 callback) {
        this.callback = callback;
    }

    @Override
    public void a() {
        // The a() call below runs even when consentForm is null.
        zzj consentInfo = AppUtils.consentForm;
        if(consentInfo == null)
            consentInfo = null;
        boolean canRequest = consentInfo.a();
        if(!canRequest) return;
        // The flag is set before the callback runs. Nothing happens when a() returns false.
        AppUtils.consentReady = true;
        callback.invoke();
    }
}
