/*
 * Tracks whether the user is treated as being in the EU and whether ads are personalized.
 * checkConsent restores the saved EU flag and personalization choice and applies them through
 * setPersonalized. It then asks ConsentInformation for a fresh status, which is delivered to a
 * ConsentListener holding this manager and the activity. loadForm and showForm post
 * ConsentFormLoader and ConsentFormShowTask to the UI thread.
 */
package app.render;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentInformation;

public class GdprManager {
    boolean loaded;
    public boolean isEu = true;
    public boolean personalized = true;
    String[] publisherIds;
    ConsentForm consentForm;

    GdprManager(String[] publisherIds) {
        AppLog.logDebug("GDPR", "crete MyGDPR.");
        this.publisherIds = publisherIds;
    }

    void checkConsent(Activity activity) {
        SharedPreferences sp = activity.getSharedPreferences("settingsMessage", Context.MODE_PRIVATE);
        // If the key was never saved, the user is treated as in the EU, and the same default
        // applies in getBoolean.
        boolean isEUSaved = sp.contains("IS_EU_save");
        AppLog.logDebug("GDPR", "isEUSaved= " + isEUSaved);
        if (isEUSaved) {
            this.isEu = sp.getBoolean("IS_EU_save", true);
        } else {
            this.isEu = true;
        }
        AppLog.logDebug("GDPR", "loaded isEU= " + this.isEu);
        // Outside the EU personalization is forced on. Since setPersonalized also writes the
        // preference and toggles the ad controller, both branches re-persist the value and
        // reconfigure ads on every check.
        if (this.isEu) {
            boolean savedPersonalized = Prefs.getBooleanSetting("GDPR_save", App.getGame());
            AppLog.logDebug("GDPR", "loaded.= " + savedPersonalized);
            setPersonalized(savedPersonalized);
        } else {
            setPersonalized(true);
        }
        // The status request is asynchronous, and its result reaches ConsentListener after this
        // method has returned.
        ConsentInformation.getInstance(activity)
                .requestConsentInfoUpdate(this.publisherIds, new ConsentListener(this, activity));
    }

    void loadForm() {
        App.getGame().runOnUiThread(new ConsentFormLoader(this));
    }

    public void showForm() {
        AppLog.logDebug("GDPR", "form.show()");
        App.getGame().runOnUiThread(new ConsentFormShowTask(this));
    }

    /**
     * Persists the choice and switches the ad controller to match.
     */
    public void setPersonalized(boolean personalized) {
        this.personalized = personalized;
        Prefs.setBooleanSetting("GDPR_save", App.getGame(), personalized);
        App.getGame().getAdController().setEnabled(personalized);
        AppLog.logDebug("GDPR", "statusChange. isPersonalized= " + personalized);
    }
}
