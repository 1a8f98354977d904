package app.ui;

import com.google.android.ump.ConsentInformation;

import kotlin.jvm.functions.Function0;

public final class ConsentCallback implements ConsentInformation.OnConsentInfoUpdateSuccessListener {
    public final Function0 callback;
    public ConsentCallback(Function0 callback) {
        this.callback = callback;
    }

    @Override
    public void onConsentInfoUpdateSuccess() {
        // The canRequestAds() call below runs even when consentForm is null.
        ConsentInformation consentInfo = AppUtils.consentForm;
        if(consentInfo == null)
            consentInfo = null;
        boolean canRequest = consentInfo.canRequestAds();
        if(!canRequest) return;
        // The flag is set before the callback runs. Nothing happens when ads cannot be requested.
        AppUtils.consentReady = true;
        callback.invoke();
    }
}
