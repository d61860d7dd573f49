/*
 * Describes a view's index and offset range, size, scale, rotation, alpha, quality and extras,
 * with -1 as the starting value of each number. Equality covers every field, and the hash skips
 * only the extras.
 */
package data.model

import java.util.Objects

class ViewportState {
    var startIndex = -1
    var endIndex = -1
    var startOffset = -1
    var endOffset = -1
    var width = -1
    var height = -1
    var scale = -1.0
    var rotation = -1.0
    var alpha = -1.0
    var quality = -1
    /**
     * Each state gets its own RequestExtras, which is compared with that class's equals.
     */
    var extras = RequestExtras()

    override fun equals(other: Any?): Boolean {
        if (other != null && other is ViewportState) {
            // The Double fields use ==, so the -1.0 starting values match each other.
            return startIndex == other.startIndex &&
                    endIndex == other.endIndex &&
                    startOffset == other.startOffset &&
                    endOffset == other.endOffset &&
                    width == other.width &&
                    height == other.height &&
                    scale == other.scale &&
                    rotation == other.rotation &&
                    alpha == other.alpha &&
                    quality == other.quality &&
                    extras == other.extras
        }
        return false
    }

    // The extras are left out: equal states still hash alike.
    override fun hashCode(): Int = Objects.hash(
        startIndex, endIndex, startOffset, endOffset, width, height, scale, rotation, alpha, quality,
    )
}
