// Stands in for the newer React Native's devsupport TracingState (where a performance trace runs: not at
// all, in the background, or for a Chrome DevTools session), which react-android 0.81.4, the only one
// served, lacks.
package com.facebook.react.devsupport.inspector

enum class TracingState {
    DISABLED,
    ENABLED_IN_BACKGROUND_MODE,
    ENABLED_IN_CDP_MODE,
}
