// Stand-in for the Chartboost ads SDK's CBError: the error kinds its delegate receives.
package com.chartboost.sdk.Model;

public final class CBError {
    public enum CBImpressionError { INTERNAL, NO_AD_FOUND }

    public enum CBClickError { URI_INVALID, INTERNAL }
}
