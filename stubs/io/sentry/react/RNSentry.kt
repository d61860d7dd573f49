// Stand-in for @sentry/react-native (an npm library, not on Maven):
// its classes that the app's React packages construct, each under its React name.
package io.sentry.react

import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.views.view.ReactViewManager

class RNSentryModule(context: ReactApplicationContext) : ReactContextBaseJavaModule(context) {
    override fun getName() = "RNSentry"
}

class RNSentryOnDrawReporterManager(context: ReactApplicationContext) : ReactViewManager() {
    override fun getName() = "RNSentryOnDrawReporter"
}
