// Stand-in for Google's consent SDK (com.google.ads.consent, not served by a registry): the consent states.
package com.google.ads.consent;

public enum ConsentStatus { UNKNOWN, NON_PERSONALIZED, PERSONALIZED }
