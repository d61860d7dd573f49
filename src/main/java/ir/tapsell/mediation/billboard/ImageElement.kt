/*
 * Defines the image billboard element: an ImageView that loads imageUrl through a process-wide
 * image loader, with a chosen scale type, optional shape clipping and an optional placeholder. The
 * first element built picks the loader (Coil, then Glide, then a basic downloader) and stores it
 * in a holder, so every later element shares it; this needs the core component to be set up first.
 * A failed image load is reported as the element's show failure. Appearing calls onReady at once
 * and then animates; hide, pause and resume do nothing.
 */
package ir.tapsell.mediation.billboard

import android.content.Context
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintSet
import app.collections.animateViews
import app.collections.applyPlaceholder
import app.collections.clearPlaceholder
import app.tasks3.BackgroundTask
import ads.core.HttpClientProvider
import di.CoreComponentHolder
import ir.tapsell.core.internal.TapsellException
import ir.tapsell.mediation.adapter.admob.AdEventLogger
import ir.tapsell.mediation.billboard.ad.draw.animation.Animation
import ir.tapsell.mediation.billboard.ad.draw.position.Position
import ir.tapsell.mediation.billboard.ad.draw.size.Size
import ir.tapsell.mediation.billboard.ad.draw.visibility.Visibility
import logging.Log2
import image.loader.ImageDownloader
import ir.tapsell.mediation.billboard.ad.draw.Placeholder
import ir.tapsell.mediation.billboard.ad.draw.shape.Shape
import ir.tapsell.mediation.billboard.ad.draw.timing.TriggerTime
import ir.tapsell.mediation.billboard.ad.element.OnClick
import images.ImageLoaderHolder

class ImageElement(
    tag: String,
    adId: String,
    size: Size,
    position: Position,
    visibility: Visibility,
    appearTime: TriggerTime,
    disappearTime: TriggerTime?,
    isMandatory: Boolean,
    onClick: OnClick,
    appearAnimations: List<Animation>,
    val imageUrl: String?,
    private val contentScale: ScaleType,
    private val clipShape: Shape?,
    private val overlay: Placeholder?
) : BillboardElement(
    ElementType2.Image,
    tag,
    adId,
    size,
    position,
    visibility,
    appearTime,
    disappearTime,
    isMandatory,
    onClick,
    appearAnimations
) {

    private val imageLoader: ImageLoader2

    init {
        if (ImageLoaderHolder.instance == null) {
            // Without the core component there is no context to build a loader from, so
            // construction fails with UninitializedPropertyAccessException.
            if (CoreComponentHolder.coreComponent == null) {
                throw UninitializedPropertyAccessException("instance")
            }
            val coreComponent = CoreComponentHolder.coreComponent ?: throw UninitializedPropertyAccessException("coreComponent")
            val context = coreComponent.context
            if (CoreComponentHolder.coreComponent == null) {
                throw UninitializedPropertyAccessException("coreComponent")
            }
            // The same HTTP client backs the Coil factory and the basic downloader.
            val client = HttpClientProvider.getClient()
            val factory = PackageHelper(context, client)
            // Prefer Coil, then Glide, and fall back to the basic loader
            var loader = PackageHelper.createImageLoader("Coil", BackgroundTask(factory, 22))
            // When createImageLoader returns null, the next loader in the order is tried.
            if (loader == null) {
                loader = PackageHelper.createImageLoader("Glide", AdEventLogger.glideFactory)
                if (loader == null) {
                    loader = ImageDownloader(client)
                    Log2.debug("Utils", "Start using Basic image loader as fallback")
                }
            }
            // Stored even when it is the basic fallback, so later elements skip the whole lookup.
            ImageLoaderHolder.instance = loader
        }
        imageLoader = ImageLoaderHolder.instance ?: throw UninitializedPropertyAccessException("instance")
    }

    override fun reset() {
        // Hands the URL back to the loader, then drops the placeholder from the current view if
        // one exists.
        imageLoader.init(imageUrl)
        view?.clearPlaceholder()
    }

    override fun createView(context: Context): View {
        val imageView = ImageView(context)
        // This when has no else branch, so every ScaleType value must be mapped here for it to
        // compile.
        imageView.scaleType = when (contentScale) {
            ScaleType.FIT_CENTER -> ImageView.ScaleType.FIT_CENTER
            ScaleType.FIT_XY -> ImageView.ScaleType.FIT_XY
            ScaleType.CENTER_CROP -> ImageView.ScaleType.CENTER_CROP
        }
        clipShape?.let {
            imageView.outlineProvider = ShapeOutlineProvider(imageView, clipShape)
            imageView.clipToOutline = true
        }
        // The placeholder is applied before loading starts, so it is already in place while the
        // image loads.
        overlay?.let { imageView.applyPlaceholder(overlay) }
        // The loader puts the image into the view. A failure is the element's show failure, with
        // the URL and the error message, which may be null.
        imageLoader.load(imageView, imageUrl, {}, {
            onShowFailure(TapsellException("Error loading image element's image: $imageUrl :${it?.message}"))
        })
        return imageView
    }

    override fun updateLayout(context: Context, constraintSet: ConstraintSet) {

    }

    override fun appear(context: Context, onReady: () -> Unit) {
        onReady()
        view?.animateViews(animation)
    }

    override fun hide() {}

    override fun onPause() {}

    override fun onResume() {

    }

}
