// Stands in for Fresco's animated-image module (com.facebook.fresco:animated-*), not on the build, whose
// factory and backend app/adapter/DelegatingAdapter (its animated-backend role) calls under these names.
package com.facebook.fresco.animation.factory

import animutil.AnimatedDrawableUtil

class AnimatedFactoryV2Impl(@JvmField val d: Boolean) {
    @JvmField
    var g: AnimatedDrawableUtil? = null
}
