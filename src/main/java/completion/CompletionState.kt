package completion

/**
 * How far a closed full-screen ad was watched, as its closed report and the JavaScript event carry it.
 */
enum class CompletionState {
    UNKNOWN
}
