// Stand-in for an AppLovin MAX error (see com.applovin.sdk.AppLovinSdk).
package com.applovin.mediation;

/**
 * Empty here; AppLovin's MaxError has getCode and getMessage.
 */
public interface MaxError {
}
