// Stand-in for Google's consent SDK's ConsentForm: a plain dialog that lets the user choose
// personalised or non-personalised ads, stores the choice and reports it to the listener.
package com.google.ads.consent;

import android.app.AlertDialog;
import android.content.Context;

public class ConsentForm {
    private final Context context;
    private final ConsentFormListener listener;
    private boolean loaded;

    private ConsentForm(Builder builder) {
        context = builder.context;
        listener = builder.listener;
    }

    /**
     * Reports loaded at once on the calling thread, unlike Google's consent SDK, which fetches the
     * form and calls onConsentFormLoaded later.
     */
    public void load() {
        loaded = true;
        listener.onConsentFormLoaded();
    }

    public void show() {
        if (!loaded) {
            listener.onConsentFormError("Consent form is not ready to be displayed.");
            return;
        }
        new AlertDialog.Builder(context)
                .setTitle("Personalised ads")
                .setMessage("Can we use your data to show you ads that suit you?")
                .setPositiveButton("Yes, personalised ads", (d, w) -> choose(ConsentStatus.PERSONALIZED))
                .setNegativeButton("No, non-personalised ads", (d, w) -> choose(ConsentStatus.NON_PERSONALIZED))
                .setCancelable(false)
                .show();
        listener.onConsentFormOpened();
    }

    void choose(ConsentStatus status) {
        ConsentInformation.getInstance(context).setConsentStatus(status);
        // Always reports userPrefersAdFree as false.
        listener.onConsentFormClosed(status, false);
    }

    public static class Builder {
        final Context context;
        ConsentFormListener listener = new ConsentFormListener() {};

        public Builder(Context context) {
            this.context = context;
        }

        public Builder withListener(ConsentFormListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder withPersonalizedAdsOption() {
            return this;
        }

        public Builder withNonPersonalizedAdsOption() {
            return this;
        }

        public ConsentForm build() {
            return new ConsentForm(this);
        }
    }
}
