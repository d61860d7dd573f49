/*
 * Holds a parsed ad response: a suggestion id, the pages to show, a list of reward page strings
 * and optional callbacks. Each page has its elements, background colour, dismiss and complete
 * triggers, and an optional pause layout with its own appear and dismiss triggers, window dim
 * level and elements.
 */
package ir.tapsell.mediation.billboard.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import ir.tapsell.mediation.billboard.ad.callback.Callback
import ir.tapsell.mediation.billboard.ad.draw.timing.TriggerTime

import ir.tapsell.mediation.billboard.network.model.ElementModel

import ir.tapsell.mediation.billboard.ad.draw.color.Color2


@JsonClass(generateAdapter = true)
internal data class AdResponseModel(
    @Json(name = "suggestionId") val id: String,
    val pages: List<PageModel>,
    val rewardPages: List<String>,
    val callbacks: List<Callback>? = null
) {

    @JsonClass(generateAdapter = true)
    internal data class PageModel(
        val tag: String,
        val elements: List<ElementModel>,
        val backgroundColor: Color2,
        val dismissTime: TriggerTime?,
        val completeTime: TriggerTime = TriggerTime.Exact(),
        val pauseLayout: PauseLayout? = null
    ) {

        @JsonClass(generateAdapter = true)
        internal data class PauseLayout(
            val appearTime: List<TriggerTime>,
            val dismissTime: List<TriggerTime>,
            val windowDimLevel: Float,
            val elements: List<ElementModel>
        )
    }

}
