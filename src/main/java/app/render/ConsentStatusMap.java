package app.render;

import com.google.ads.consent.ConsentStatus;

// Maps each consent status to its case number in a switch over ConsentStatus.
abstract class ConsentStatusMap {
    static final int[] statusCases = new int[ConsentStatus.values().length];

    static {
        // Each lookup is guarded so a constant missing from the library leaves its slot 0 instead
        // of failing class init.
        try {
            statusCases[ConsentStatus.PERSONALIZED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            statusCases[ConsentStatus.UNKNOWN.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            statusCases[ConsentStatus.NON_PERSONALIZED.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
    }
}
