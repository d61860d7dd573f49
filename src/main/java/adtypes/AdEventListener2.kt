package adtypes

/**
 * The ad format of a zone, a request or a waterfall; the constant names are the labels the server
 * and the JSON use.
 */
enum class AdEventListener2 {
    APP_OPEN,
    BANNER,
    INTERSTITIAL,
    NATIVE,
    REWARDED,
    PRE_ROLL
}
