/*
 * Runs one of two jobs that share a field set, chosen by which constructor built the object. Kind
 * 0 checks whether a controller may issue a command, tells the session about the controller, and
 * queues the command work. Kind 1 scales captured bitmap tiles onto the strategy's screenshot
 * canvas, recycles each tile, then reports the capture. The int and object fields change meaning
 * with kind, so each branch casts them back to the types its constructor stored.
 */
package app.bridge5

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.view.View
import app.screenshot.ScreenshotStrategy
import app.tiles.BitmapTile
import io.sentry.J2_2
import io.sentry.android.replay.v_2
import io.sentry.android.replay.viewhierarchy.h
import java.util.concurrent.atomic.AtomicBoolean

// kind 0 runs a controller command, kind 1 composites captured bitmap tiles into the screenshot
class PixelCopyTask : Runnable {
    /**
     * Set only by the constructors: the command constructor sets 0 and the tile constructor sets
     * 1.
     */
    val kind: Int
    val host: Any
    val subject: Any
    /**
     * This holds the command code for kind 0 and the x offset for kind 1; secondValue likewise
     * holds the token or the y offset.
     */
    val firstValue: Int
    val target: Any
    val secondValue: Int
    /**
     * This holds the reply listener for kind 0 and the view-hierarchy node passed to onCaptured
     * for kind 1.
     */
    val callback: Any

    constructor(dispatcher: CommandDispatcher, controller: ControllerInfo, command: Int, session: MediaSessionImpl, token: Int, replyTarget: ControllerEventListener) {
        kind = 0
        host = dispatcher
        subject = controller
        firstValue = command
        target = session
        secondValue = token
        callback = replyTarget
    }

    override fun run() {
        when (kind) {
            0 -> {
                val dispatcher = host as CommandDispatcher
                val controller = subject as ControllerInfo
                val session = target as MediaSessionImpl
                val replyTarget = callback as ControllerEventListener
                val cm = dispatcher.connectedControllers
                val command = firstValue
                val token = secondValue
                // An unavailable command is neither queued nor announced to the session.
                if (cm.isCommandAvailable(controller, command)) {
                    // The session is notified before queueing on both paths.
                    session.onControllerCommand(controller)
                    when (command) {
                        // command 27 runs at once instead of waiting in the queue
                        27 -> {
                            // The reply executes synchronously, before the placeholder is queued,
                            // so the queue still records an entry for the command.
                            replyTarget.execute(session, controller, token)
                            cm.enqueueCommand(controller, command, PlaceholderCommand())
                        }
                        else -> cm.enqueueCommand(controller, command, { replyTarget.execute(session, controller, token) })
                    }
                } else {
                    // Result code -4 is sent straight back with the original token.
                    CommandDispatcher.sendResult(session, controller, token, CommandResult(-4))
                }
            }
            else -> {
                val strategy = host as ScreenshotStrategy
                val tiles = subject as Array<BitmapTile?>
                val root = target as View
                val node = callback as h
                // Compositing requires an open strategy and a live screenshot bitmap; failing
                // either check sends control to the recycle-only path.
                if (!(strategy.isClosed as AtomicBoolean).get() && !(strategy.screenshot as Bitmap).isRecycled) {
                    for (tile in tiles) {
                        if (tile != null) {
                            val bitmap = tile.bitmap as Bitmap
                            if (!bitmap.isRecycled) {
                                // Canvas and paint come from Lazy holders, so the first drawn tile
                                // creates them.
                                val destCanvas = (strategy.lazyCanvas as Lazy<*>).value as Canvas
                                val destPaint = (strategy.lazyPaint as Lazy<*>).value as Paint
                                val tmpSrc = strategy.tmpSrc as Rect
                                val tmpDst = strategy.tmpDst as RectF
                                val tileX = tile.x
                                val tileY = tile.y
                                val config = strategy.config as v_2
                                val scaleX = config.c
                                val scaleY = config.d
                                // Tile positions are shifted by the offsets and then scaled. For
                                // example, x=120 with offsetX=100 and scaleX=0.5 gives left=10,
                                // and a tile 80 pixels wide gives right=50.
                                val left = (tileX - firstValue) * scaleX
                                val top = (tileY - secondValue) * scaleY
                                // The source rect covers the whole tile, so each tile is drawn in
                                // full, scaled into the destination rect.
                                tmpSrc.set(0, 0, bitmap.width, bitmap.height)
                                tmpDst.set(left, top, bitmap.width * scaleX + left, bitmap.height * scaleY + top)
                                destCanvas.drawBitmap(bitmap, tmpSrc, tmpDst, destPaint)
                                // Each tile bitmap is recycled immediately after drawing, so tiles
                                // cannot be reused after this task.
                                bitmap.recycle()
                            }
                        }
                    }
                    // This is called once after the loop, even if every tile was null or already
                    // recycled.
                    strategy.onCaptured(root, node)
                } else {
                    (strategy.options as J2_2).logger
                        .j(io.sentry.j2_2.DEBUG, "PixelCopyStrategy is closed, skipping compositing")
                    // On the closed path tile bitmaps are still recycled, but onCaptured is never
                    // called.
                    for (tile in tiles) {
                        if (tile != null) {
                            val bitmap = tile.bitmap as Bitmap
                            if (!bitmap.isRecycled) {
                                bitmap.recycle()
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The offsets go into firstValue and secondValue, matching their use in run().
     */
    constructor(strategy: ScreenshotStrategy, tiles: Array<BitmapTile?>, offsetX: Int, offsetY: Int, root: View, node: h) {
        kind = 1
        host = strategy
        subject = tiles
        firstValue = offsetX
        secondValue = offsetY
        target = root
        callback = node
    }
}
