/*
 * Walks a view and its descendants, giving each one a PoolingContainerTag holder under the
 * listener tag key if it has none. It then checks that holder's listeners.
 */
package ui.pooling

import android.view.View
import androidx.core.view.allViews
import androidx.customview.poolingcontainer.R

object PoolingContainers {
    @JvmField
    val poolingListenerTagKey: Int = R.id.pooling_container_listener_holder_tag
    @JvmField
    val isPoolingTagKey: Int = R.id.is_pooling_container_tag

    fun updatePoolingContainers(view: View) {
        // allViews yields the view itself first, then its descendants.
        for (child in view.allViews) {
            val poolingContainerListenerHolder = child.getTag(poolingListenerTagKey)
                as PoolingContainerTag?
                ?: PoolingContainerTag().also { holder ->
                    child.setTag(poolingListenerTagKey, holder)
                }

            val listeners = poolingContainerListenerHolder.listeners
            val lastIndex = listeners.lastIndex
            // An empty list has lastIndex -1 and passes. A holder with at least one listener ends
            // the walk with the throw, and later views are not tagged.
            if (-1 < lastIndex) {
                // Any registered listener fails the cast
                listeners[lastIndex]!!.javaClass
                throw ClassCastException()
            }
        }
    }
}
