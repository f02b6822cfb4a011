// Stand-in for the AppLovin MAX SDK configuration (see AppLovinSdk).
package com.applovin.sdk;

/**
 * Has no members here, unlike the real configuration.
 */
public class AppLovinSdkConfiguration {
}
