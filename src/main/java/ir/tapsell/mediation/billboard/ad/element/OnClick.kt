package ir.tapsell.mediation.billboard.ad.element

import ir.tapsell.mediation.billboard.ad.element.ActionType
import com.squareup.moshi.JsonClass

/**
 * Each subclass fixes its own ActionType, so type always matches the subclass. The generated
 * adapters never read it from or write it to JSON.
 */
sealed class OnClick(val type: ActionType) {
    /**
     * Click actions that are performed by the SDK itself.
     */
    @JsonClass(generateAdapter = true)
    data class Internal(
        val action: Action
    ) : OnClick(ActionType.INTERNAL) {
        /**
         * NO_ACTION has no branch of its own in ElementClickHandler and falls into the empty else.
         */
        enum class Action {
            /**
             * Dismisses the current page after the user clicks on the ad.
             */
            DISMISS,

            /**
             * Toggles the mute state of the ad.
             */
            MUTE,

            /**
             * Does nothing.
             */
            NO_ACTION,
        }
    }
    /**
     * A click action that opens an external address.
     */
    @JsonClass(generateAdapter = true)
    data class External(
        /** The address to be opened when this action is triggered. */
        val url: String
    ) : OnClick(ActionType.EXTERNAL)
}
