package images

import ir.tapsell.mediation.billboard.ImageLoader2

/** The image elements' loader, picked once (Coil, Glide or the basic one) and shared by all. */
object ImageLoaderHolder {
    @JvmField
    var instance: ImageLoader2? = null
}
