// Stand-in for @sentry/react-native's replay views (an npm library, not on Maven):
// its classes that the app's React packages construct, each under its React name.
package io.sentry.react.replay

import com.facebook.react.views.view.ReactViewManager

class RNSentryReplayMaskManager : ReactViewManager() {
    override fun getName() = "RNSentryReplayMask"
}

class RNSentryReplayUnmaskManager : ReactViewManager() {
    override fun getName() = "RNSentryReplayUnmask"
}
