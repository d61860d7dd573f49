package common

/** The host framework the app runs in, as the Mediator detects it at start; Invalid when none. */
enum class Framework { ReactNative, Invalid }
