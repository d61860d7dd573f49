package ir.tapsell.mediation.billboard.ad.element

/** Whether a click is handled by the SDK itself or opens an address (OnClick.type). */
enum class ActionType {
    INTERNAL, EXTERNAL
}
