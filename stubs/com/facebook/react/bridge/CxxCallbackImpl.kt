// Stands in for React Native's CxxCallbackImpl, the JavaScript side of a TurboModule's event emitter:
// the real one hands each event to native code that cannot load on the JVM. This one hands it to send.
package com.facebook.react.bridge

class CxxCallbackImpl(private val send: (List<Any?>) -> Unit) : Callback {
    override fun invoke(vararg args: Any?) = send(args.toList())
}
