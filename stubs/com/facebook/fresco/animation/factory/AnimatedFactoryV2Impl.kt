// Stands in for Fresco's animated-image module (com.facebook.fresco:animated-*), not on the build, whose
// factory and backend app/adapter/DelegatingAdapter (its animated-backend role) and app/bridge3/TaggedDelegate (its GIF
// decode role) call under these names.
package com.facebook.fresco.animation.factory

import animutil.AnimatedDrawableUtil

class AnimatedFactoryV2Impl(@JvmField val d: Boolean) {
    @JvmField
    var g: AnimatedDrawableUtil? = null

    /** The GIF image factory (app/bridge3/TaggedDelegate's decode role), made on first use. */
    @JvmField
    var e: Any? = null

    @JvmField
    var a: Any? = null

    @JvmField
    var k: Any? = null
}
