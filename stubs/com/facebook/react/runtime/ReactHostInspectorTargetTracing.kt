// Stands in for the newer React Native's background-tracing calls on ReactHostInspectorTarget, which
// react-android 0.81.4, the only one served, lacks; the real ones reach React Native's native tracer,
// which cannot load on the JVM. Here no trace ever runs: stopping finds none, and tracing is disabled.
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")
@file:OptIn(com.facebook.react.common.annotations.UnstableReactNativeAPI::class)

package com.facebook.react.runtime

import com.facebook.react.devsupport.inspector.TracingState

internal fun ReactHostInspectorTarget.stopBackgroundTrace(): Boolean = false

internal fun ReactHostInspectorTarget.getTracingState(): TracingState = TracingState.DISABLED
