// Stand-in for an AppLovin MAX ad (see com.applovin.sdk.AppLovinSdk).
package com.applovin.mediation;

/**
 * Empty here; AppLovin's MaxAd has getters such as getAdUnitId.
 */
public interface MaxAd {
}
