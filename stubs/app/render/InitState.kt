// Stands in for Google Analytics for Firebase's (play-services-measurement, not served) internal
// consent state, as a one-character code names it.
package app.render

enum class InitState {
    UNINITIALIZED,
}
