// Stands in for Fresco's animated-image module (com.facebook.fresco:animated-*), not on the build, whose
// factory and backend app/adapter/DelegatingAdapter (its animated-backend role) calls under these names.
package backend

import android.graphics.Rect
import animation.AnimatedImageResult
import animutil.AnimatedDrawableUtil

class AnimatedBackend(val util: AnimatedDrawableUtil?, val image: AnimatedImageResult, val bounds: Rect?, val downscale: Boolean)
