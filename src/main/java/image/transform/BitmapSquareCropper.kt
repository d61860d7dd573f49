// SuspendLambda is internal to the Kotlin standard library.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package image.transform

import ads.core.DrawableScaler
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.drawable.BitmapDrawable
import image.listener.ImageCache
import image.request.CropOptions
import image.request.RenderRequest
import image.transformations.SquareTransform
import image.util.BitmapConfigs
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive

/**
 * A suspend lambda that turns the current drawable into a bitmap and draws it into a centered
 * square once for each SquareTransform. It returns a new CropResult that keeps the sampling flag,
 * data source and cache key.
 */
internal class BitmapSquareCropper(
    private val transformer: ImageTransformer,
    private val current: CropResult,
    private val Item: CropOptions,
    private val fallbackSource: List<SquareTransform>,
    private val name: ImageCache,
    private val source: RenderRequest,
    completion: Continuation<Any?>?) : SuspendLambda(2, completion), Function2<CoroutineScope, Continuation<CropResult>, Any?> {

    /**
     * Set by create and read in invokeSuspend for the cancellation checks.
     */
    private var scope: Any? = null

    @Suppress("UNCHECKED_CAST")
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        // Each call gets a fresh copy with the same captured values and its own scope.
        val cropper = BitmapSquareCropper(transformer, current, Item, fallbackSource, name, source, completion as Continuation<Any?>)
        cropper.scope = value
        return cropper
    }

    override fun invoke(value: CoroutineScope, completion: Continuation<CropResult>): Any? {
        // The body has no suspension points, so the call returns the CropResult directly.
        return (create(value, completion) as BitmapSquareCropper).invokeSuspend(Result.success(Unit))
    }

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        // Rethrows if resumed with a failure.
        result.getOrThrow()
        val scope = this.scope as CoroutineScope
        val value = current.drawable
        var bitmapCropped: Bitmap = if (value is BitmapDrawable) {
            var bitmap: Bitmap = value.bitmap
            val config = bitmap.config ?: Bitmap.Config.ARGB_8888
            // A bitmap with a config outside transformableConfigs is re-rendered from the drawable
            // using the options' config, size and scale.
            if (config !in BitmapConfigs.transformableConfigs) {
                bitmap = DrawableScaler.toBitmap(value, Item.config, Item.size, Item.scale, Item.allowInexactSize)
            }
            bitmap
        }
        else {
            DrawableScaler.toBitmap(value, Item.config, Item.size, Item.scale, Item.allowInexactSize)
        }
        for (index in 0 until fallbackSource.size) {
            val cropRequest = fallbackSource.get(index)
            // The square side is the shorter edge, so a 300x200 bitmap gives a 200x200 target.
            val bitmapSize = Math.min(bitmapCropped.width, bitmapCropped.height)
            val config = bitmapCropped.config ?: Bitmap.Config.ARGB_8888
            val cropped = Bitmap.createBitmap(bitmapSize, bitmapSize, config)
            cropped.density = bitmapCropped.density
            cropped.setHasAlpha(bitmapCropped.hasAlpha())
            val size = cropRequest.cropper
            // The target is square, so sideLength equals bitmapSize.
            size.sideLength = Math.max(cropped.width, cropped.height)
            // An image that is already square at this side is kept, and the blank square is
            // dropped.
            if (bitmapCropped.width != size.sideLength || bitmapCropped.height != size.sideLength) {
                val max = size.sideLength
                val width = bitmapCropped.width
                var dx = 0.0f
                val dy: Float
                val scale: Float
                // Since max is positive, this compares width with height. For 300x200: scale =
                // 200/200 = 1 and dx = (200 - 300) * 0.5 = -50, cutting 50 pixels from each side.
                if (width * max > bitmapCropped.height * max) {
                    scale = size.sideLength.toFloat() / bitmapCropped.height
                    dx = (size.sideLength - bitmapCropped.width * scale) * 0.5f
                    dy = 0.0f
                }
                else {
                    scale = size.sideLength.toFloat() / bitmapCropped.width
                    dy = (size.sideLength - bitmapCropped.height * scale) * 0.5f
                }
                val matrix = Matrix()
                matrix.setScale(scale, scale)
                // Half a pixel is added to both offsets before translating.
                val translateX = dx + 0.5f
                val translateY = dy + 0.5f
                matrix.postTranslate(translateX, translateY)
                val paint = Paint()
                paint.setAntiAlias(true)
                paint.setFilterBitmap(true)
                val canvas = Canvas(cropped)
                canvas.drawBitmap(bitmapCropped, matrix, paint)
                // Detaches the canvas so it no longer draws into cropped.
                canvas.setBitmap(null)
                bitmapCropped = cropped
            }
            // Throws if the scope was cancelled, checked after every transform.
            scope.coroutineContext.ensureActive()
        }
        val resources = source.context.resources
        // The square bitmap is wrapped using the request context's resources.
        return CropResult(BitmapDrawable(resources, bitmapCropped), current.isSampled, current.dataSource, current.cacheKey)
    }
}
