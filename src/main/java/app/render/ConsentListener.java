/*
 * Receives the result of a consent-information update and turns it into the GDPR manager's
 * personalized flag. On failure it falls back to the value saved under GDPR_save. On success it
 * stores the EEA-or-unknown location check as isEu and persists it under IS_EU_save. The consent
 * status decides personalization only in that case; otherwise personalization is enabled. Both
 * callbacks catch every Throwable and log it, so no error leaves them.
 */
package app.render;

import android.app.Activity;

import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

class ConsentListener implements ConsentInfoUpdateListener {
    final Activity activity;


    final GdprManager consent;

    ConsentListener(
            GdprManager consent, Activity activity
    ) {
        this.consent = consent;
        this.activity = activity;

    }

    @Override
    public void onFailedToUpdateConsentInfo(String errorDescription) {
        try {
            AppLog.logInfo("GDPR", "onFailedToUpdateConsentInfo. isPersonalized= " + consent.personalized);

            // No fresh status is available here, so the flag saved in the game's preferences is
            // used.
            consent.setPersonalized( Prefs.getBooleanSetting("GDPR_save", App.getGame()));
        } catch (Throwable ex) {
            AppLog.logException(ex);
        }
    }

    @Override
    public void onConsentInfoUpdated(ConsentStatus consentStatus) {
        try {
            ConsentInformation consentInformation;

            // The game is refreshed both before and after the consent values change.
            App.getGame().refresh();

            consentInformation = ConsentInformation.getInstance(activity);
            // The result of isRequestLocationInEeaOrUnknown() becomes isEu and is stored under IS_EU_save.
            consent.isEu = consentInformation.isRequestLocationInEeaOrUnknown();

            Prefs.setBooleanSetting("IS_EU_save", App.getGame(), consent.isEu);
            AppLog.logInfo("GDPR", "onConsentInfoUpdated. isEU= " + consent.isEu);
            AppLog.logInfo("GDPR", "onConsentInfoUpdated. consentStatus= " + consentStatus);

            if (consent.isEu) {
                // IF the USER is not IN EU - we assume that he allows using his data
                switch (consentStatus) {
                    // UNKNOWN shares the NON_PERSONALIZED branch, so an undecided user in the EEA
                    // or an unknown region is not personalized.
                    case NON_PERSONALIZED:
                    case UNKNOWN:
                        consent.setPersonalized(false);
                        break;
                    case PERSONALIZED:
                        consent.setPersonalized(true);
                        break;

                }

            } else {
                consent.setPersonalized( true);
            }
            App.getGame().refresh();
        } catch (Throwable ex) {
            AppLog.logException(ex);
        }
    }
}
