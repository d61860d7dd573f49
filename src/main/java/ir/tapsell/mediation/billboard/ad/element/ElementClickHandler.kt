/*
 * Handles a tap on an ad element by first adding the element's tag to the ad's clicked-tag
 * collection and then acting on the element's OnClick. An External action emits a ClickedAdInfo.
 * It then checks three targets in turn and stops at the first one that can be handled: an app with
 * a fixed package, a web URI rebuilt from the link's id parameter, and the raw URL. An Internal
 * action emits the ad id on the dismiss or mute-toggle stream.
 */
package ir.tapsell.mediation.billboard.ad.element

import app.collections.AdEntryLookup
import android.content.Context
import android.net.Uri
import com.google.android.gms.internal.ads.Y7_2
import tracking.AdRegistry
import intents.IntentHelper
import ir.tapsell.mediation.billboard.ClickedAdInfo
import logging.Log2

/**
 * elementStateNotifier holds the per-ad clicked-tag collections, and adStateNotifier carries the
 * click, page-dismiss and mute-toggle event streams.
 */
class ElementClickHandler(
    private val elementStateNotifier: AdRegistry,
    private val adStateNotifier: Y7_2
) {

    @Suppress("NestedBlockDepth", "UNCHECKED_CAST")
    fun handleClick(context: Context?, adId: String, elementTag: String, onClick: OnClick) {
        Log2.logger.event("Billboard", "Draw", "Element clicked",
                "Tag" to elementTag, "OnClick" to onClick.type)

        // Mark element as clicked
        AdEntryLookup.forAd(adId, elementStateNotifier.states)
                .add(elementTag)

        // Only External clicks emit a click event, and NO_ACTION leaves just the tag recorded
        // above.
        when (onClick) {
            is OnClick.External -> {
                Log2.logger.debug("Billboard", "Show", "Triggering ad click")
                adStateNotifier.clickEvents.emit(ClickedAdInfo(adId, elementTag))

                val urlString = onClick.url
                val uri = Uri.parse(urlString)

                // Only the bazaar scheme gets the two store attempts, and any other scheme goes
                // straight to the generic check.
                if (uri.scheme == "bazaar") {
                    val canOpenBazaar = IntentHelper.canHandle(context,
                            IntentHelper.viewIntent(uri).setPackage("com.farsitel.bazaar"))
                    if (canOpenBazaar) return

                    val queryMap = uri.queryParameterNames.associateWith {
                        uri.getQueryParameter(it)
                    }

                    // A missing or blank id leaves marketUri null, and control falls through. For
                    // example, id=com.example&ref=x gives an https URI with path app/com.example
                    // and query ref=x, since every other parameter is copied.
                    val marketUri = queryMap["id"]?.takeIf { it.isNotBlank() }?.let { appId ->
                        Uri.Builder().scheme("https")
                                .authority("cafebazaar.ir")
                                .appendPath("app")
                                .appendPath(appId)
                                .apply {
                                    queryMap
                                            .filterNot { it.key == "id" }
                                            .forEach { (key, value) ->
                                                appendQueryParameter(key, value)
                                            }
                                }
                                .build()
                    }
                    marketUri
                            ?.takeIf { IntentHelper.canHandle(context, IntentHelper.viewIntent(it)) }
                            ?.let { return }
                }

                val isUrlOpenable = IntentHelper.canHandle(context, IntentHelper.viewIntent(uri))
                // Reached only when no earlier step returned, and an unhandled URL is logged, not
                // thrown.
                if (!isUrlOpenable) {
                    Log2.logger.warn("Billboard", "Unable to launch intent for url: $urlString")
                }
            }
            is OnClick.Internal -> when (onClick.action) {
                OnClick.Internal.Action.DISMISS -> {
                    Log2.logger.debug("Billboard", "Show", "Triggering page dismiss")
                    adStateNotifier.pageDismissEvents.emit(adId)
                }
                OnClick.Internal.Action.MUTE -> {
                    Log2.logger.debug("Billboard", "Show", "Triggering mute toggle")
                    adStateNotifier.muteToggleEvents.emit(adId)
                }
                else -> {}
            }
        }
    }
}
