// Stands in for React Native's WritableNativeMap, the map Arguments.createMap() makes: the real one
// keeps its entries in native code that cannot load on the JVM. This one keeps them in a JavaOnlyMap.
package com.facebook.react.bridge

class WritableNativeMap private constructor(private val map: JavaOnlyMap) : WritableMap by map {
    constructor() : this(JavaOnlyMap())

    override fun toString() = map.toString()
}
