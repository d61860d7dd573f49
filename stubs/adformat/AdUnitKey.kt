// Stands in for Google Mobile Ads SDK internals (its signal generator's web view start-up; obfuscated, not on the build),
// known here by this name, which app/compat/MultiTypeWrapper (its signal-generator callback) names the ad format with.
package adformat

enum class AdUnitKey { BANNER, INTERSTITIAL, REWARDED, NATIVE, APP_OPEN }
