// Stands in for React Native's DefaultNewArchitectureEntryPoint, whose load() hands the feature flags
// to C++ and loads native libraries that cannot load on the JVM: here the flags stay in Java.
package com.facebook.react.defaults

import com.facebook.react.internal.featureflags.ReactNativeFeatureFlags
import com.facebook.react.internal.featureflags.ReactNativeFeatureFlagsForTests
import com.facebook.react.internal.featureflags.ReactNativeNewArchitectureFeatureFlagsDefaults

object DefaultNewArchitectureEntryPoint {
    @JvmStatic
    fun load() {
        ReactNativeFeatureFlagsForTests.setUp()
        ReactNativeFeatureFlags.override(ReactNativeNewArchitectureFeatureFlagsDefaults(true))
    }
}
