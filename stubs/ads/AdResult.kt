// Stands in for Google Mobile Ads SDK internals (obfuscated, not on the build), known here by this name, which
// app/bridge3/TaggedDelegate (its ad-load callback) hands on.
package ads

class AdResult
