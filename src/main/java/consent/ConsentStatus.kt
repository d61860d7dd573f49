package consent

/**
 * The user's answer to the consent question, sent with each waterfall request; UNKNOWN until the
 * app sets it.
 */
enum class ConsentStatus {
    CONSENTED,
    NOT_CONSENTED,
    UNKNOWN
}
