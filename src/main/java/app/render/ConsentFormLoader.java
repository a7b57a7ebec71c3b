/*
 * Loads a consent form from the Google consent SDK and passes its results to GdprManager. run
 * builds the form with this object as its listener and starts the load, and the SDK then calls
 * back when the form has loaded, closed or failed. On an error the failure is only logged, so the
 * manager's loaded flag stays unset.
 */
package app.render;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentStatus;

/**
 * Builds and loads the consent form on the UI thread. Once loaded, the form is kept on the
 * manager (the Privacy button appears); the choice made in it is stored as the personalised flag.
 */
class ConsentFormLoader extends ConsentFormListener implements Runnable {
    final GdprManager gdpr;
    ConsentForm form;

    ConsentFormLoader(GdprManager gdpr) {
        this.gdpr = gdpr;
    }

    @Override
    public void run() {
        form = new ConsentForm.Builder(App.getGame())
                .withListener(this)
                .withPersonalizedAdsOption()
                .withNonPersonalizedAdsOption()
                .build();
        form.load();
    }

    @Override
    public void onConsentFormLoaded() {
        // The form is stored before loaded is set, so code that has seen loaded as true also finds
        // consentForm set.
        gdpr.consentForm = form;
        gdpr.loaded = true;
    }

    @Override
    public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
        AppLog.logDebug("GDPR", "form closed. consentStatus= " + consentStatus);
        // Any status other than PERSONALIZED turns personalised ads off, including an unknown
        // status.
        gdpr.setPersonalized(consentStatus == ConsentStatus.PERSONALIZED);
    }

    @Override
    public void onConsentFormError(String reason) {
        AppLog.logWarning("GDPR", "consent form error: " + reason);
    }
}
