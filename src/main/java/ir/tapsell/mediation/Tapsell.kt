/*
 * Static entry points that take a Promise from the React Native bridge. Each request, show or
 * destroy call checks its argument, then hands a task to executeOnPrimary. Invalid input is only
 * logged, and the Promise is neither resolved nor rejected. Request calls pass a numeric kind to
 * RequestAdAction or RequestBannerOrNativeAction. Show and destroy calls pass an ad id with a
 * numeric action to AdActionLambda or ShowAdTask.
 */
package ir.tapsell.mediation

import android.util.Log
import app.collections.executeOnPrimary
import com.facebook.react.bridge.Promise
import ir.tapsell.mediation.adapter.legacy.AdActionLambda
import ir.tapsell.mediation.billboard.ShowAdTask

object Tapsell {
    @JvmStatic
    fun setUserConsent(userConsent: Boolean) {
        executeOnPrimary(SetUserConsentAction(userConsent))
    }
    @JvmStatic
    fun requestInterstitialAd(zoneId: String?, callback: Promise) {
        // zoneId!! cannot throw here, because isValidZoneId returns false for null.
        if (isValidZoneId(zoneId)) {
            executeOnPrimary(RequestAdAction(1, callback, zoneId!!))
        } else {
            logInvalidCall("interstitial ad request")
        }
    }

    @JvmStatic
    fun requestRewardedAd(zoneId: String?, callback: Promise) {
        if (isValidZoneId(zoneId)) {
            executeOnPrimary(RequestAdAction(3, callback, zoneId!!))
        } else {
            logInvalidCall("rewarded ad request")
        }
    }

    @JvmStatic
    fun requestNativeAd(zoneId: String?, callback: Promise) {
        if (isValidZoneId(zoneId)) {
            executeOnPrimary(RequestAdAction(2, callback, zoneId!!))
        } else {
            logInvalidCall("native ad request")
        }
    }

    @JvmStatic
    fun requestAppOpenAd(zoneId: String?, callback: Promise) {
        if (isValidZoneId(zoneId)) {
            executeOnPrimary(RequestAdAction(0, callback, zoneId!!))
        } else {
            logInvalidCall("app open ad request")
        }
    }

    @JvmStatic
    fun requestBannerAd(
        zoneId: String?,
        bannerType: Int,
        callback: Promise,
    ) {
        if (isValidZoneId(zoneId)) {
            executeOnPrimary(
                RequestBannerOrNativeAction(
                    zoneId!!,
                    bannerType,
                    callback,
                    0
                )
            )
        } else {
            logInvalidCall("banner ad request")
        }
    }

    @JvmStatic
    fun requestMultipleNativeAds(zoneId: String?, adCount: Int, callback: Promise) {
        // adCount must be at least 2, so a count of 0 or 1 is logged as invalid and ignored. The
        // count travels in the argument slot that banner requests use for bannerType.
        if (isValidZoneId(zoneId) && adCount > 1) {
            executeOnPrimary(
                RequestBannerOrNativeAction(
                    zoneId!!,
                    adCount,
                    callback,
                    1
                )
            )
        } else {
            logInvalidCall("multiple native ads request")
        }
    }

    @JvmStatic
    fun showInterstitialAd(adId: String?) {
        // Only null is rejected; an empty or unknown ad id is passed on unchecked.
        if (adId != null) {
            executeOnPrimary(AdActionLambda(adId, 6))
        } else {
            logInvalidCall("interstitial ad show")
        }
    }

    @JvmStatic
    fun showRewardedAd(adId: String?) {
        if (adId != null) {
            executeOnPrimary(AdActionLambda(adId, 8))
        } else {
            logInvalidCall("rewarded ad show")
        }
    }


    @JvmStatic
    fun showAppOpenAd(adId: String?) {
        if (adId != null) {
            executeOnPrimary(AdActionLambda(adId, 5))
        } else {
            logInvalidCall("app open ad show")
        }
    }

    @JvmStatic
    fun showNativeAd(adId: String?) {
        if (adId != null) {
            executeOnPrimary(AdActionLambda(adId, 7))
        } else {
            logInvalidCall("native ad show")
        }
    }

    @JvmStatic
    fun showBannerAd(adId: String?, verticalPosition: Int) {
        if (adId != null) {
            // Banner show uses ShowAdTask so that the vertical position travels with the id.
            executeOnPrimary(ShowAdTask(adId, verticalPosition, 3))
        } else {
            logInvalidCall("banner ad show")
        }
    }

    @JvmStatic
    fun destroyBannerAd(adId: String?) {
        if (adId != null) {
            executeOnPrimary(AdActionLambda(adId, 3))
        } else {
            logInvalidCall("banner ad destroy")
        }
    }

    @JvmStatic
    fun destroyNativeAd(adId: String?) {
        if (adId != null) {
            executeOnPrimary(AdActionLambda(adId, 4))
        } else {
            logInvalidCall("native ad destroy")
        }
    }

    @JvmStatic
    fun isValidZoneId(zoneId: String?): Boolean {
        // Accepts exactly 24 hex digits, or hex digits grouped 8-4-4-4-12 with hyphens, in either
        // letter case. For example, "abc" fails both patterns, and so does a 24-character id
        // containing a "g".
        if (zoneId != null && (zoneId.matches("^[a-fA-F0-9]{24}$".toRegex()) || zoneId.matches("^[a-fA-F0-9]{8}-[a-fA-F0-9]{4}-[a-fA-F0-9]{4}-[a-fA-F0-9]{4}-[a-fA-F0-9]{12}$".toRegex()))) {
            return true
        }

        // Logs the rejected value itself, which prints the literal text null for a null id.
        Log.e("Tapsell", "Invalid Zone Id were received for $zoneId")
        return false
    }

    @JvmStatic
    fun logInvalidCall(api: String) {
        Log.e(
            "Tapsell",
            "Invalid parameters were received for $api api. The call will be ignored."
        )
    }
}
